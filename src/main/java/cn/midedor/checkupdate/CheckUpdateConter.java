/*
 * Shows an update prompt, downloads the new APK on a background thread with percentage progress,
 * then hands it to the package installer through UpdateApkProvider. show builds the dialog and
 * attaches the positive button's listener after show(). download streams the file into the
 * download directory and posts progress and the final result back to the UI thread, and install
 * launches the installer with a content URI. getDownloadDir is shared with UpdateApkProvider so
 * both resolve the same file. A forced update keeps the dialog open and non-cancelable even after
 * a successful download.
 */
package cn.midedor.checkupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import cn.midedor.core.utils.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示框，下载新版本安装包并安装。强制更新时不能取消。
 */
public class CheckUpdateConter {

	private static final String TAG = "CheckUpdateConter";

	public static AlertDialog show(final Activity activity, final CheckUpdateOption option) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(option.getAppName())
				.setMessage(option.isForceUpdate() ? "发现新版本，请更新后继续游戏" : "发现新版本，是否更新？")
				.setCancelable(!option.isForceUpdate())
				.setPositiveButton("立即更新", null);
		if (!option.isForceUpdate()) {
			builder.setNegativeButton("以后再说", null);
		}
		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// 按钮点击后不自动关闭对话框，强制更新时对话框一直留着
		final Button update = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// getButton returns the button only after dialog.show(), so the listener is set here and
		// not through the builder.
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled so a second download cannot start at the same time; it is re-enabled on
				// the UI thread when the attempt ends, whether it succeeded or failed.
				update.setEnabled(false);
				dialog.setMessage("正在下载...");
				download(activity, option, dialog, update);
			}
		});
		return dialog;
	}

	/**
	 * Prefers the app-specific external Downloads directory, and falls back to the internal files
	 * directory when getExternalFilesDir returns null because external storage is unavailable.
	 */
	static File getDownloadDir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir;
	}

	private static void download(final Activity activity, final CheckUpdateOption option, final AlertDialog dialog, final Button update) {
		final File apk = new File(getDownloadDir(activity), option.getFileName());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(option.getNewAppUrl()).openConnection();
					conn.setConnectTimeout(20 * 1000);
					conn.setReadTimeout(20 * 1000);
					// Only HTTP 200 counts; any other status leaves ok false and the dialog shows
					// the failure message.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// getContentLength is -1 when the server sends no length, and then no
						// percentage is posted.
						final int total = conn.getContentLength();
						apk.getParentFile().mkdirs();
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(apk);
						byte[] buffer = new byte[8192];
						int n;
						int done = 0;
						while ((n = in.read(buffer)) > 0) {
							out.write(buffer, 0, n);
							done += n;
							if (total > 0) {
								// Multiplying in long keeps done*100 from overflowing int on large
								// files; e.g. done 4,000,000 of total 16,000,000 gives 25.
								final int percent = (int) (done * 100L / total);
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dialog.setMessage("正在下载... " + percent + "%");
									}
								});
							}
						}
						out.close();
						in.close();
						ok = true;
					}
				} catch (Exception e) {
					MLog.e(TAG, "download error: " + e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// Copied into a final local so the UI-thread Runnable can read it.
				final boolean downloaded = ok;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (downloaded) {
							dialog.setMessage("下载完成，请安装新版本");
							install(activity, apk);
						} else {
							dialog.setMessage("下载失败，请重试");
						}
						update.setEnabled(true);
						// Optional updates close after a successful download; forced ones keep the
						// dialog up so the game stays blocked.
						if (downloaded && !option.isForceUpdate()) {
							dialog.dismiss();
						}
					}
				});
			}
		}).start();
	}

	private static void install(Activity activity, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(UpdateApkProvider.getUri(activity, apk), "application/vnd.android.package-archive");
		// READ_URI permission lets the installer read the content URI served by UpdateApkProvider.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(intent);
	}
}
