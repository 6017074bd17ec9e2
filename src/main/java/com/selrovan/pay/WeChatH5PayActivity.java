package com.selrovan.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import app.pay.core.ResourceUtil;

/** Activity to integrate with WeChat H5 Pay API. */
public class WeChatH5PayActivity extends Activity {
    /**
     * The callback cannot travel in the Intent, so createIntent parks it here and
     * validateOrderIntent takes it. It stays until the activity really finishes, so an activity
     * recreated after rotation takes it again. A second createIntent before the activity starts
     * replaces the first callback.
     */
    private static PayCallback pendingCallback;
    private PayCallback callback;
    private PayOrder payOrder;
    private PayProgressDialog progressDialog;
    private PayResultConfirmDialog confirmDialog;
    /**
     * Latest result of the onResume query that did not end the flow, or a query error mapped to
     * 1004; only the failure button reads it.
     */
    private PayResult pendingResult;
    /**
     * True between onResume and onPause; the delayed query checks it so it runs only if the
     * activity is still in front 400 ms later.
     */
    private boolean resumed;
    /**
     * Set once WeChat has started; it makes onResume query the order and keeps the 8-second timer
     * from failing the payment.
     */
    private boolean wechatStarted = false;
    /**
     * Used only on API 19 and below, so that the link handler loads the script redirect to the pay
     * page at most once.
     */
    private boolean needsDataLoad = true;
    /**
     * Every path that checks this flag also sets it before calling the callback.
     */
    private boolean resultDelivered = false;

    /**
     * Must run before the activity starts, because onCreate reads pendingCallback through
     * validateOrderIntent.
     */
    static Intent createIntent(Activity context, PayOrder payOrder, PayCallback callback) {
        pendingCallback = callback;

        Bundle bundle = new Bundle();
        bundle.putParcelable("PARAM_REQUIRED_PARCELABLE_ORDER", payOrder);

        Intent wxIntent = new Intent(context, WeChatH5PayActivity.class);
        wxIntent.putExtras(bundle);

        return wxIntent;
    }

    /** Gives the caller this result unless the page has already given one. */
    private void deliverOnce(PayResult payResult) {
        if (!resultDelivered) {
            resultDelivered = true;
            callback.onPayResult(payResult);
        }
    }

    private boolean validateOrderIntent(Intent intent) {
        callback = pendingCallback;
        if (callback == null) {
            // Restored in a new process: the caller's callback is gone, so no result can be given.
            return false;
        }

        this.payOrder = intent.getParcelableExtra("PARAM_REQUIRED_PARCELABLE_ORDER");

        String url = this.payOrder.getPayData();
        // Pay data must begin with the expected pay host prefix; anything else gets code 1003, and
        // onCreate finishes the activity before a page loads.
        if (!url.startsWith("https://wx.tenpay.com")) {
            callback.onPayResult(new PayResult(this.payOrder.getOrderId(), 1003,
                    getString(ResourceUtil.getStringId(this, "pay_result_invalid_mweb_url"))));
            return false;
        }
        return true;
    }

    private void dismissConfirmDialog() {
        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }
    }

    private void showConfirmDialog() {
        // The dialog is built once and reused; the listener is set again on each show.
        if (this.confirmDialog == null) {
            this.confirmDialog = new PayResultConfirmDialog(this);
        }
        this.confirmDialog.setClickListener(new PayResultConfirmDialog.PayResultClickListener() {
            @Override
            public void onSuccessClick(View v) {
                // The user says they paid, so the order is queried. Whatever result comes back is
                // forwarded unless a result was already given, and a query error becomes code
                // 1004. The activity finishes either way.
                showProgress(getString(ResourceUtil.getStringId(WeChatH5PayActivity.this, "message_progress_query_order")));
                PaymentLauncher.queryOrder(WeChatH5PayActivity.this, payOrder.getOrderId(), new QueryListener() {
                    @Override
                    public void onQueryCompleted(PayResult payResult) {
                        WeChatH5PayActivity.this.dismissProgress();
                        // Each step reports an event tagged with the order id and WxPay, with the
                        // outcome in the message.
                        PayOrderClient.reportEvent(WeChatH5PayActivity.this,
                                WeChatH5PayActivity.this.payOrder.getOrderId(), "WxPay",
                                "PayConfirmQueryCompleted:" + payResult.getResultStr());
                        WeChatH5PayActivity.this.deliverOnce(payResult);
                        WeChatH5PayActivity.this.finish();
                    }

                    @Override
                    public void onQueryError(PayException e) {
                        WeChatH5PayActivity.this.dismissProgress();
                        PayOrderClient.reportEvent(WeChatH5PayActivity.this,
                                WeChatH5PayActivity.this.payOrder.getOrderId(), "WxPay",
                                "PayConfirmQueryError:" + e.getMessage());
                        WeChatH5PayActivity.this.deliverOnce(new PayResult(WeChatH5PayActivity.this.payOrder.getOrderId(),
                                1004, e.getMessage()));
                        WeChatH5PayActivity.this.finish();
                    }
                });
            }

            @Override
            public void onFailureClick(View v) {
                // Forwards the last result stored by the onResume query. If no query has finished
                // yet, or a result was already given, the activity finishes without calling the
                // callback.
                if (WeChatH5PayActivity.this.pendingResult != null && !WeChatH5PayActivity.this.resultDelivered) {
                    WeChatH5PayActivity.this.resultDelivered = true;
                    PayOrderClient.reportEvent(WeChatH5PayActivity.this,
                            WeChatH5PayActivity.this.payOrder.getOrderId(), "WxPay",
                            "PayConfirmFailure:" + pendingResult.getResultStr());
                    WeChatH5PayActivity.this.callback.onPayResult(pendingResult);
                    // Cleared so the same stored result cannot be forwarded again.
                    WeChatH5PayActivity.this.pendingResult = null;
                }
                WeChatH5PayActivity.this.finish();
            }
        });
        this.confirmDialog.show();
    }

    void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void showProgress(String message) {
        // One progress dialog is created lazily and reused; later calls only change its message.
        if (progressDialog == null) {
            progressDialog = new PayProgressDialog(WeChatH5PayActivity.this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Do not respond to the back key.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a callback or a valid pay URL the activity closes before any WebView is built.
        if (!validateOrderIntent(getIntent())) {
            WeChatH5PayActivity.this.finish();
            return;
        }

        WebView wv = new WebView(this);

        WebSettings webSettings = wv.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // JavaScript is on because the API 19 and lower path reaches the pay page through an
        // inline script redirect.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://")) { // Starts WeChat
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                        // Set only after startActivity returns without error, so the timer and
                        // onResume treat WeChat as started only then.
                        wechatStarted = true;
                        PayOrderClient.reportEvent(WeChatH5PayActivity.this,
                                WeChatH5PayActivity.this.payOrder.getOrderId(), "WxPay",
                                "StartWeChat");
                        // Delay a second to show confirm dialog for WeChat is
                        // opening, and user can check pay result at once.

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WeChatH5PayActivity.this.dismissProgress();
                                WeChatH5PayActivity.this.showConfirmDialog();
                            }
                        }, 1000);
                    } catch (ActivityNotFoundException ex) {
                        // If no app handles the link, code 1003 with the not-installed message is
                        // given directly and the activity finishes.
                        callback.onPayResult(new PayResult(payOrder.getOrderId(), 1003,
                                getString(ResourceUtil.getStringId(WeChatH5PayActivity.this, "pay_result_no_installed_wechat"))));
                        WeChatH5PayActivity.this.dismissProgress();
                        WeChatH5PayActivity.this.finish();
                    }
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) { // Addition HTTP(s) referer.
                    // Only links containing the pay host are handled here; other http(s) links
                    // fall through to return false and load normally in the WebView.
                    if (url.contains("https://wx.tenpay.com")) {
                        // Above API 19 the link is loaded again with a fixed Referer header, and
                        // returning true cancels the WebView's own load.
                        if (Build.VERSION.SDK_INT > 19) { // Loads URL directly above KitKat.
                            Map<String, String> extraHeaders = new HashMap<String, String>();
                            extraHeaders.put("Referer", "http://cong.m.selrovan.com");
                            view.loadUrl(url, extraHeaders);
                            return true;
                        } else if (needsDataLoad) { // Loads data with script.
                            view.loadDataWithBaseURL("http://cong.m.selrovan.com",
                                    "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
                            needsDataLoad = false;
                        }
                    }
                } else {
                    // Any other scheme is swallowed: returning true stops the WebView from loading
                    // it.
                    return true;
                }

                return false;
            }
        });

        // The first load uses the same two strategies as the link handler, chosen by API level.
        if (Build.VERSION.SDK_INT > 19) { // Loads URL directly above KitKat.
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", "http://cong.m.selrovan.com");
            wv.loadUrl(payOrder.getPayData(), extraHeaders);
        } else {  // Loads data with script.
            needsDataLoad = true;
            wv.loadDataWithBaseURL("http://cong.m.selrovan.com",
                    "<script>window.location.href=\"" + payOrder.getPayData() + "\";</script>", "text/html", "utf-8",
                    null);
        }

        // The progress dialog stays up until WeChat opens or the timer below fires.
        showProgress(getString(ResourceUtil.getStringId(WeChatH5PayActivity.this, "message_progress_wechat_start")));
        // 8000 ms after onCreate, if WeChat has not started and the activity is not finishing,
        // code 1003 with the start-failed message is given and the activity finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !wechatStarted) {
                    dismissProgress();
                    PayOrderClient.reportEvent(WeChatH5PayActivity.this,
                            WeChatH5PayActivity.this.payOrder.getOrderId(), "WxPay",
                            "StartWeChatTimeout");
                    callback.onPayResult(new PayResult(payOrder.getOrderId(), 1003,
                            getString(ResourceUtil.getStringId(WeChatH5PayActivity.this, "pay_result_start_wechat_failed"))));
                    WeChatH5PayActivity.this.finish();
                }
            }
        }, 8000);
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        dismissConfirmDialog();
        // pendingCallback is cleared only when the activity is really finishing and the field
        // still holds this activity's callback, so a rotation keeps it and a callback set by a
        // newer createIntent is not wiped.
        if (isFinishing() && pendingCallback == callback) {
            pendingCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Home key event that reaches the activity is consumed; other keys take the default
        // path.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        PayLog.log("WeChatH5PayActivity onPause");
        this.resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        PayLog.log("WeChatH5PayActivity onResume");
        this.resumed = true;
        if (this.wechatStarted) {
            // Queries the order shortly after returning from WeChat,
            // only if the activity is still in the foreground.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (WeChatH5PayActivity.this.resumed) {
                        PayLog.log("WeChatH5PayActivity queryOrder");
                        PaymentLauncher.queryOrder(WeChatH5PayActivity.this, payOrder.getOrderId(), new QueryListener() {
                            @Override
                            public void onQueryCompleted(PayResult payResult) {
                                PayOrderClient.reportEvent(WeChatH5PayActivity.this,
                                        WeChatH5PayActivity.this.payOrder.getOrderId(), "WxPay",
                                        "QueryOrderCompleted:" + payResult.getResultStr());
                                // Only 1001 ends the flow automatically, unless a result was already
                                // given. Other results, and errors mapped to 1004, are kept as
                                // pendingResult for the confirm dialog's failure button.
                                if (payResult.getResultCode() == 1001 && !WeChatH5PayActivity.this.resultDelivered) {
                                    WeChatH5PayActivity.this.resultDelivered = true;
                                    // The confirm dialog is closed because this result ends the
                                    // flow.
                                    WeChatH5PayActivity.this.dismissConfirmDialog();
                                    WeChatH5PayActivity.this.callback.onPayResult(payResult);
                                    WeChatH5PayActivity.this.finish();
                                } else {
                                    // A later query overwrites an earlier result, so the failure
                                    // button forwards the latest one.
                                    WeChatH5PayActivity.this.pendingResult = payResult;
                                }
                            }

                            @Override
                            public void onQueryError(PayException e) {
                                PayOrderClient.reportEvent(WeChatH5PayActivity.this,
                                        WeChatH5PayActivity.this.payOrder.getOrderId(), "WxPay",
                                        "QueryOrderError:" + e.getMessage());
                                WeChatH5PayActivity.this.pendingResult = new PayResult(WeChatH5PayActivity.this.payOrder.getOrderId(),
                                        1004, e.getMessage());
                            }
                        });
                    } else {
                        PayLog.log("WeChatH5PayActivity ignore");
                    }
                }
            }, 400);
        }

        super.onResume();
    }
}
