/*
 * Debug logging gated by a static flag that starts false, so nothing is logged until something
 * sets it.
 */
package com.selrovan.pay;

import android.util.Log;

/** Debug log of the pay module, switched by PaySdkAPI.setDebugModel. */
class PayLog {
    private static final String TAG = "PaySdk";

    static boolean debugEnabled;

    static void log(String message) {
        if (debugEnabled) {
            Log.d(TAG, message);
        }
    }
}
