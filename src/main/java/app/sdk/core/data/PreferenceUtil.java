/*
 * Wraps one SharedPreferences file, yyh_sdk_preferences, opened in MODE_PRIVATE, with string and
 * boolean getters and setters; setBoolean does the same as putBoolean.
 */
package app.sdk.core.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, all in one SharedPreferences file.
 */
public class PreferenceUtil {

    private static final String PREFERENCE_NAME = "yyh_sdk_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background but updates the in-memory copy at once, so a get
        // right after a put already sees the new value.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
