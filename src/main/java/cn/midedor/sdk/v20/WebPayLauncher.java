/*
 * Opens HPActivity for a web payment, passing the URL, referer, order query, order id and
 * orientation as intent extras. The callback lives in a public static field, so each setCallBack
 * replaces it for every user. setCallBack returns the singleton for chaining.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;
import android.content.Intent;

import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.view.HPActivity;

public class WebPayLauncher {
    private static WebPayLauncher instance;

    private WebPayLauncher() {
    }

    public static WebPayLauncher getInstance() {
        if (instance == null)
            instance = new WebPayLauncher();
        return instance;
    }
    public static CallBack callBack;

    public WebPayLauncher setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return instance;
    }

    /**
     * Uses startActivity rather than startActivityForResult, so no result comes back through
     * onActivityResult.
     */
    public void startWebPay(Activity activity, String wapRequestUrl, String orderQuery, String orderId, String referer, boolean isLandscape) {
        Intent intent = new Intent();
        intent.setClass(activity, HPActivity.class);
        intent.putExtra("landscape", isLandscape);
        intent.putExtra("wapRequestUrl", wapRequestUrl);
        intent.putExtra("referer", referer);
        intent.putExtra("orderQuery", orderQuery);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

}
