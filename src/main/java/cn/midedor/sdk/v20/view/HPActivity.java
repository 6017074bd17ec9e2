/*
 * onCreate takes every input from Intent extras, and a missing extra leaves its field null. The
 * WebView client keeps http and https links in the page and hands any other scheme to an external
 * app, setting payAppStarted. queryOrder and report share the reported flag, so at most one result
 * is delivered. report is the only place this class calls finish.
 */
package cn.midedor.sdk.v20.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.midedor.core.utils.MLog;
import cn.midedor.core.view.LoadingDialog;
import cn.midedor.sdk.v20.WebPayLauncher;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.network.NetworkAsyncTask;
import cn.midedor.sdk.v20.parser.PayResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 作用: H5 支付页面。带 Referer 打开支付地址，支付应用由页面拉起；
 * 从支付应用返回或关闭页面时查询订单，把查询结果交给 WebPayLauncher.callBack。
 */
public class HPActivity extends Activity {
    private static final String TAG = "HPActivity";
    private String referer;
    private String orderQuery;
    private String orderId;
    /**
     * Set only after an external app really started; onResume clears it, so only the first return
     * afterwards starts a query.
     */
    private boolean payAppStarted = false;
    /**
     * Latches on the first report, so later answers and later Back presses do nothing.
     */
    private boolean reported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Landscape is used when the extra is absent; the sensor variants still allow both
        // rotations within the chosen orientation.
        boolean landscape = intent.getBooleanExtra("landscape", true);
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        String wapRequestUrl = intent.getStringExtra("wapRequestUrl");
        referer = intent.getStringExtra("referer");
        orderQuery = intent.getStringExtra("orderQuery");
        orderId = intent.getStringExtra("orderId");
        MLog.i(TAG, "wapRequestUrl:" + wapRequestUrl + " referer:" + referer);

        WebView webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link is reloaded here instead of returning false, so that the Referer header
                // is added to every page the flow navigates to.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url, refererHeaders());
                    return true;
                }
                // weixin://、alipays:// 等由支付应用打开
                try {
                    Intent payIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(payIntent);
                    // The flag is reached only if startActivity did not throw. A missing app is
                    // logged, and true is still returned so the WebView does not try to load the
                    // scheme itself.
                    payAppStarted = true;
                } catch (ActivityNotFoundException e) {
                    MLog.e(TAG, "no app for " + url);
                }
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(wapRequestUrl, refererHeaders());
    }

    /**
     * Builds a fresh header map on each call; an empty or null referer gives an empty map, so no
     * Referer header is sent.
     */
    private Map<String, String> refererHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        return headers;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate, or any resume without a launched app, does not query.
        if (payAppStarted) {
            payAppStarted = false;
            queryOrder();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the page directly; it closes only through
        // report, once the query succeeds or fails.
        queryOrder();
    }

    /**
     * 查询订单：POST orderQuery，参数 orderId。
     */
    private void queryOrder() {
        // Only reported is checked, so a second query may start while one is pending; report's own
        // check drops the later answer.
        if (reported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId == null ? "" : orderId);
        NetworkAsyncTask task = new NetworkAsyncTask(null, params, new NetworkAsyncTask.NetworkAsyncTaskCallBack() {
            @Override
            public void onStart() {
                LoadingDialog.showLoadingDialog(HPActivity.this);
            }

            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss();
                // The answer counts as paid only when resultCode reads "0"; any other code or
                // unparsable text is a service error. The raw text is passed on in both cases.
                if ("0".equals(new PayResponseParser(result).getResultCode())) {
                    report(result, SDKResultCode.COMMON_PAY_OK);
                } else {
                    report(result, SDKResultCode.COMMON_PAY_SERVICE_ERR);
                }
            }

            @Override
            public void onFailure() {
                LoadingDialog.dismiss();
                // A request failure reports a null message with the timeout code.
                report(null, SDKResultCode.COMMON_REQUEST_TIME_OUT_ERR);
            }
        });
        task.execute(orderQuery);
    }

    private void report(String result, SDKResultCode code) {
        if (reported) {
            return;
        }
        reported = true;
        // With no static callback registered the result is dropped, but the page still finishes.
        if (WebPayLauncher.callBack != null) {
            WebPayLauncher.callBack.onCallBack(result, code);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog a query may have shown, in case the activity is destroyed
        // before the answer arrives.
        LoadingDialog.dismiss();
        super.onDestroy();
    }
}
