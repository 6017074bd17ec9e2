/*
 * Serves the downloaded APK read-only to the package installer. getUri builds a content URI under
 * the authority "<package>.update" with the file name as its path, and openFile maps such a URI
 * back to the same-named file in CheckUpdateConter's download directory. The other provider
 * operations do nothing.
 */
package cn.midedor.checkupdate;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把下载目录里的安装包以 content URI 只读地交给安装程序（Android 7 起不能交出 file URI）
 */
public class UpdateApkProvider extends ContentProvider {

	/**
	 * The authority must match a provider registered for this package with the ".update" suffix,
	 * or the installer cannot resolve the URI.
	 */
	static Uri getUri(Context context, File apk) {
		return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
				.authority(context.getPackageName() + ".update").appendPath(apk.getName()).build();
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Only the last path segment is kept, so the file is always looked up directly inside the
		// download directory.
		File apk = new File(CheckUpdateConter.getDownloadDir(getContext()), new File(uri.getPath()).getName());
		// Opened read-only whatever mode the caller asked for.
		return ParcelFileDescriptor.open(apk, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
