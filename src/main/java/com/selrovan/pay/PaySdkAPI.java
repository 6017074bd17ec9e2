package com.selrovan.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.pay.core.ResourceUtil;

/**
 * The main API of the pay-sdk, all the external interface should be defined
 * here.
 */
public class PaySdkAPI {
    private static final String TAG = "PaySdkAPI";

    public static boolean connectTestServer;
    private static long lastSubmitTime;

    /**
     * Prevents repeated submits by checking time.
     */
    private static boolean checkRepeatSubmit() {
        // The check is global for the process. A submit within 1000 ms of the last accepted one is
        // refused, and refused calls do not move the window. Example: accepted at 5000 ms, a call
        // at 5800 is refused, and one at 6001 is accepted. Math.abs still lets a backwards clock
        // jump pass after 1000 ms.
        long current = System.currentTimeMillis();
        // Zero means nothing has been submitted yet, so the first call always passes.
        if (0 == lastSubmitTime) {
            lastSubmitTime = current;
            return true;
        }
        long during = Math.abs(current - lastSubmitTime);
        if (during > 1000) {
            lastSubmitTime = current;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks payment result with order ID
     */
    public static void queryOrder(Context context, String orderId, QueryListener listener) {
        PaymentLauncher.queryOrder(context, orderId, listener);
    }

    /**
     * Enables or disables debug logging.
     */
    public static void setDebugModel(boolean enabled) {
        PayLog.debugEnabled = enabled;
    }

    /**
     * Sets whether the test server is used.
     */
    public static void setTestApi(boolean test) {
        connectTestServer = test;
    }

    /**
     * Launches payment in activity.
     *
     * @param activity payment will be pushed up by this content
     * @param payType  type of payment
     * @param payOrder information of order
     * @param callback callback for the result of payment
     */
    public static void startPay(Activity activity, PayType payType, PayOrder payOrder, PayCallback callback) {
        // A null activity is only logged, because there is no context for a toast or a result
        // string. A null callback or order is shown as a toast, because nothing could receive a
        // PayResult.
        if (activity == null) {
            Log.e(TAG, "activity is null");
            return;
        }
        if (callback == null) {
            Toast.makeText(activity, "PayCallback is null ", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (payOrder == null) {
            Toast.makeText(activity, "PayOrder is null ", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // Order data is checked before the repeat check, so an empty order does not use up the
        // one-second window.
        if (TextUtils.isEmpty(payOrder.getOrderId()) || TextUtils.isEmpty(payOrder.getPayData())) {
            callback.onPayResult(new PayResult(payOrder.getOrderId(), 1003,
                    activity.getString(ResourceUtil.getStringId(activity, "pay_result_order_info_empty"))));
            return;
        }

        if (!checkRepeatSubmit()) {
            callback.onPayResult(new PayResult(payOrder.getOrderId(), 1003,
                    activity.getString(ResourceUtil.getStringId(activity, "pay_result_repeated_submit"))));
            return;
        }

        // The window is already consumed at this point, even when payType turns out unsupported. A
        // null payType also gets result 1003.
        if (payType == PayType.ALIPAY_CHANNEL) {
            PaymentLauncher.payWithAlipay(activity, payOrder, callback);
        } else if (payType == PayType.WECHAT_H5_CHANNEL) {
            PaymentLauncher.payWithWechat(activity, payOrder, callback);
        } else {
            callback.onPayResult(new PayResult(payOrder.getOrderId(), 1003,
                    activity.getString(ResourceUtil.getStringId(activity, "pay_result_invalid_pay_type"))));
        }
    }
}
