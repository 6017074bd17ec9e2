/*
 * Sends a payment down one of two paths and forwards order queries unchanged to PayOrderClient. On
 * the Alipay path only resultStatus is read from the PayTask map, and toPayResult turns it into a
 * PayResult. On the WeChat path this class returns right after startActivity and hands the
 * callback over through createIntent.
 */
package com.selrovan.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import app.pay.core.ResourceUtil;

/** Starts a payment through the Alipay SDK or the WeChat H5 page, and queries orders. */
class PaymentLauncher {

    /**
     * The Alipay cashier blocks until it closes, so it runs on its own thread; the result is
     * delivered on the main thread. resultStatus 9000 is paid, 6001 cancelled, anything else failed.
     */
    static void payWithAlipay(final Activity activity, final PayOrder payOrder, final PayCallback callback) {
        // Created on the caller's thread but bound to the main looper, so the post from the worker
        // thread runs on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(payOrder.getPayData(), true);
                // A null result map gives a null status, which falls through to the failed case.
                final String status = result != null ? result.get("resultStatus") : null;
                PayLog.log("Alipay resultStatus " + status);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPayResult(toPayResult(activity, payOrder.getOrderId(), status));
                    }
                });
            }
        }).start();
    }

    private static PayResult toPayResult(Context context, String orderId, String status) {
        // "9000" gives 1001 with the result_ok text and "6001" gives 1002 with result_cancel;
        // "4000", null or any other value gives 1003 with result_failed.
        if ("9000".equals(status)) {
            return new PayResult(orderId, 1001, context.getString(ResourceUtil.getStringId(context, "result_ok")));
        } else if ("6001".equals(status)) {
            return new PayResult(orderId, 1002, context.getString(ResourceUtil.getStringId(context, "result_cancel")));
        }
        return new PayResult(orderId, 1003, context.getString(ResourceUtil.getStringId(context, "result_failed")));
    }

    /** The H5 page opens WeChat itself; WeChatH5PayActivity reports the result. */
    static void payWithWechat(Activity activity, PayOrder payOrder, PayCallback callback) {
        activity.startActivity(WeChatH5PayActivity.createIntent(activity, payOrder, callback));
    }

    static void queryOrder(Context context, String orderId, QueryListener listener) {
        PayOrderClient.queryOrder(context, orderId, listener);
    }
}
