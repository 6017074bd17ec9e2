/*
 * Thin wrappers over android.util.Log: debug writes at debug level, error at error level, and log
 * and print at info level, using the YYHSDK tag when none is given.
 */
package app.pay.core;

import android.util.Log;

/**
 * The SDK's log lines, handed on to android.util.Log.
 */
public class LogUtil {

    private static final String TAG = "YYHSDK";

    public static void debug(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String message) {
        error(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void print(String message) {
        log(TAG, message);
    }
}
