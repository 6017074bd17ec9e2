/*
 * Reads and writes strings in one private SharedPreferences file named "midedor_sdk", using
 * AppUtil's context, so AppUtil.init must run first.
 */
package cn.midedor.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 作用: SDK 的本地存储
 */
public class PreferenceUtils {
	private static final String NAME = "midedor_sdk";

	private static SharedPreferences getPreferences() {
		return AppUtil.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getPrefString(String key, String defaultValue) {
		return getPreferences().getString(key, defaultValue);
	}

	public static void setPrefString(String key, String value) {
		// apply() writes to disk asynchronously, but later reads see the new value at once.
		getPreferences().edit().putString(key, value).apply();
	}
}
