/*
 * Thin wrapper over android.util.Log. The one-argument forms use the fixed tag "MLog", and
 * String.valueOf turns a null message into "null" so Log never receives null.
 */
package cn.midedor.core.utils;

import android.util.Log;

/**
 * 作用: 日志输出，不带 tag 时使用默认 tag。
 */
public class MLog {
	private static final String TAG = "MLog";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
