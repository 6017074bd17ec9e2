/*
 * Asks for runtime permissions and reports a single yes or no. checkPermission answers true at
 * once below API 23 or when everything is already granted. Otherwise it takes a fresh request
 * code, parks the callback in a static map and calls requestPermissions.
 * onRequestPermissionsResult removes the callback and reports true only when every permission was
 * granted.
 */
package cn.midedor.core.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

/**
 * 作用: 运行时权限申请。等待结果的回调按请求码静态保存，
 * 由 Activity 的 onRequestPermissionsResult 转给 onRequestPermissionsResult。
 */
public class PermissionUtils {
	private static final SparseArray<PermissionsCallback> pending = new SparseArray<>();
	/**
	 * Counts up from 0x3A00, so each pending request gets its own code and results cannot reach
	 * the wrong callback.
	 */
	private static int nextRequestCode = 0x3A00;

	public interface PermissionsCallback {
		void onPermissionsResult(boolean isOk);
	}

	public static PermissionUtils newInstance() {
		return new PermissionUtils();
	}

	public void checkPermission(Activity activity, PermissionsCallback callback, String... permissions) {
		if (Build.VERSION.SDK_INT < 23 || isGranted(activity, permissions)) {
			callback.onPermissionsResult(true);
			return;
		}
		int requestCode;
		// Guarded so allocating a code and storing the callback happen together, even when callers
		// run on different threads.
		synchronized (pending) {
			requestCode = nextRequestCode++;
			pending.put(requestCode, callback);
		}
		activity.requestPermissions(permissions, requestCode);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionsCallback callback;
		synchronized (pending) {
			callback = pending.get(requestCode);
			pending.remove(requestCode);
		}
		// Unknown or already handled codes are ignored.
		if (callback == null) {
			return;
		}
		// An empty result array, which Android sends when the request is interrupted, counts as
		// denied.
		boolean isOk = grantResults != null && grantResults.length > 0;
		if (grantResults != null) {
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					isOk = false;
				}
			}
		}
		callback.onPermissionsResult(isOk);
	}

	private static boolean isGranted(Activity activity, String... permissions) {
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
