/*
 * Stand-in for the Alipay SDK's PayTask (the real SDK is not available here). It opens no cashier
 * and takes no money: payV2 answers resultStatus 4000 (not paid) unless a test sets answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The resultStatus payV2 answers; tests may set another. */
    public static volatile String answer = "4000";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        // Only resultStatus; the SDK's map also holds result and memo.
        result.put("resultStatus", answer);
        return result;
    }
}
