/*
 * Downloads an image from a URL to the file path set beforehand, blocking the calling thread until
 * the file is written or the download fails; exceptions are caught and only logged.
 */
package com.sylerix.sdk.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 玩家头像：下载到游戏指定的本地文件
 */
public class AvatarUtil {

	private static final String TAG = "AvatarUtil";
	private String localPhotoPath;

	public void setLocalPhotoPath(String localPhotoPath) {
		this.localPhotoPath = localPhotoPath;
	}

	/**
	 * 在调用线程下载头像，存到 setLocalPhotoPath 设定的文件；返回时下载已结束
	 */
	public void downloadAvatar(final String url) {
		// Read once, so a later setLocalPhotoPath does not change the target of a download already
		// running.
		final String path = localPhotoPath;
		if (path == null || path.length() == 0) {
			Log.e(TAG, "downloadAvatar: no local photo path");
			return;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(10 * 1000);
			// Any status other than 200 leaves the file untouched.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "downloadAvatar failed: " + conn.getResponseCode());
				return;
			}
			File file = new File(path);
			if (file.getParentFile() != null) {
				// Creates missing parent folders; a bare file name has no parent and skips this
				// step.
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			Log.e(TAG, "downloadAvatar error: " + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
