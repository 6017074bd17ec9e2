/*
 * Drives the pay module through its static entry points under Robolectric and records every
 * payment and query answer in one list as "orderId code text" strings, so each test can check both
 * the content and the order of the answers. Pay tests first sleep past the per-process repeat
 * window. They then either await the asynchronous Alipay answer, or play the WeChat H5 flow by
 * hand: take the intent that was started, build the page, and feed its captured WebViewClient a
 * weixin redirect. Requests that reach the stub server are read back to check their parameters.
 * Static switches are reset in finally blocks so that later tests see the defaults.
 */
package com.selrovan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import app.pay.core.ResourceUtil;
import stubs.server.StubServer;
import stubs.server.YyhPayApi;
import testsupport.Async;

/** The pay module: PaySdkAPI.startPay, queryOrder, setDebugModel and setTestApi. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkAPITest {

    /** Keeps the WebViewClient of the (never shown) WeChat H5 page, to play the page's redirect. */
    @Implements(WebView.class)
    public static class CapturingWebView extends ShadowWebView {
        /**
         * Static so the test can reach the client after the page has built its WebView. Each
         * setWebViewClient call overwrites it, so after a recreate it holds the client of the
         * newest page.
         */
        static WebViewClient client;

        @Implementation
        @Override
        protected void setWebViewClient(WebViewClient webViewClient) {
            // The shadow's own behaviour is kept, so the WebView still reports the client it was
            // given.
            super.setWebViewClient(webViewClient);
            client = webViewClient;
        }
    }

    private StubServer server;
    private Activity activity;
    /**
     * Filled by both the pay callback and the query listener, in the order the answers arrive.
     */
    private final List<String> results = new ArrayList<String>();
    private final PayCallback callback = new PayCallback() {
        @Override
        public void onPayResult(PayResult payResult) {
            // The order id comes first, so an order with an empty id produces a string that starts
            // with a space.
            results.add(payResult.getOrderId() + " " + payResult.getResultCode() + " " + payResult.getResultStr());
        }
    };
    private final QueryListener listener = new QueryListener() {
        @Override
        public void onQueryCompleted(PayResult payResult) {
            results.add(payResult.getOrderId() + " " + payResult.getResultCode() + " " + payResult.getResultStr());
        }

        @Override
        public void onQueryError(PayException e) {
            results.add("error " + e.getMessage());
        }
    };

    @Before
    public void setUp() {
        server = StubServer.get();
        // setup() takes the host activity through to resumed, so startPay has a live activity to
        // start the WeChat page from.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The repeat check runs on the wall clock and is kept per process. */
    private static void waitPastRepeatWindow() {
        try {
            // 1100 ms clears the window with some margin. The check outlives a single test, so
            // every test that starts a pay calls this first.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // The test fails here rather than going on while the window may still be open.
            throw new AssertionError(e);
        }
    }

    @Test
    public void startPayRefusesEmptyOrderAndRepeatAndAlipayAnswersUnpaid() {
        waitPastRepeatWindow();
        // The empty order id and A2 are refused at once, while A1 waits for the asynchronous
        // Alipay answer. That is why the expected order is the empty order, then A2, then A1.
        PaySdkAPI.startPay(activity, PayType.ALIPAY_CHANNEL, new PayOrder("", "out_trade_no=A0"), callback);
        PaySdkAPI.startPay(activity, PayType.ALIPAY_CHANNEL, new PayOrder("A1", "out_trade_no=A1"), callback);
        PaySdkAPI.startPay(activity, PayType.ALIPAY_CHANNEL, new PayOrder("A2", "out_trade_no=A2"), callback);
        Async.await("alipay answer", () -> results.size() == 3);
        assertEquals(" 1003 订单信息为空", results.get(0));
        assertEquals("A2 1003 请勿重复提交订单", results.get(1));
        // The default PayTask answer "4000" comes back as code 1003 with the failure text.
        assertEquals("A1 1003 支付失败", results.get(2));

        // Without this second wait, A3 would fall inside the window opened by A1 and A2 and be
        // refused as a repeat.
        waitPastRepeatWindow();
        // "9000" makes the payment come back as success (1001). The finally block restores "4000"
        // so that later tests get the unpaid answer again.
        PayTask.answer = "9000";
        try {
            PaySdkAPI.startPay(activity, PayType.ALIPAY_CHANNEL, new PayOrder("A3", "out_trade_no=A3"), callback);
            Async.await("paid answer", () -> results.size() == 4);
        } finally {
            PayTask.answer = "4000";
        }
        assertEquals("A3 1001 支付成功", results.get(3));
    }

    @Test
    @Config(shadows = CapturingWebView.class)
    public void weChatH5WithoutWeChatReportsNotInstalled() {
        waitPastRepeatWindow();
        PaySdkAPI.startPay(activity, PayType.WECHAT_H5_CHANNEL,
                new PayOrder("W1", "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=W1"), callback);
        // Robolectric does not start activities itself, so the page is built from the intent that
        // startPay recorded.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WeChatH5PayActivity page = Robolectric.buildActivity(WeChatH5PayActivity.class, intent).setup().get();
        // With checking switched on, starting an intent that no installed activity handles fails,
        // just as it would without WeChat installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The null WebView is enough for the page's client to handle the weixin scheme as if the
        // page had redirected.
        CapturingWebView.client.shouldOverrideUrlLoading(null, "weixin://wap/pay?prepayid=W1");
        assertEquals("[W1 1003 未安装微信，请安装后再支付]", results.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    @Config(shadows = CapturingWebView.class)
    public void weChatH5PageRecreatedAfterRotationStillAnswers() {
        waitPastRepeatWindow();
        PaySdkAPI.startPay(activity, PayType.WECHAT_H5_CHANNEL,
                new PayOrder("W7", "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=W7"), callback);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // recreate() destroys and rebuilds the page, as a rotation would. The answer must still
        // reach the callback that was passed to startPay.
        Robolectric.buildActivity(WeChatH5PayActivity.class, intent).setup().recreate();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        CapturingWebView.client.shouldOverrideUrlLoading(null, "weixin://wap/pay?prepayid=W7");
        assertEquals("[W7 1003 未安装微信，请安装后再支付]", results.toString());
    }

    @Test
    @Config(shadows = CapturingWebView.class)
    public void weChatH5PaidTapWhileResumeQueryPendingAnswersOnce() {
        waitPastRepeatWindow();
        // The stub server will report W8 as paid when it is queried.
        YyhPayApi.markPaid("W8");
        PaySdkAPI.startPay(activity, PayType.WECHAT_H5_CHANNEL,
                new PayOrder("W8", "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=W8"), callback);
        ActivityController<WeChatH5PayActivity> page = Robolectric.buildActivity(WeChatH5PayActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // Activity checking stays off here, so the WeChat launch succeeds and the page waits for
        // the payer to return.
        CapturingWebView.client.shouldOverrideUrlLoading(null, "weixin://wap/pay?prepayid=W8");
        // Pausing and resuming the page is the return from WeChat, which starts the resume query.
        page.pause().resume();
        // Runs the main-thread tasks that are due within one second, so the result dialog is shown
        // before it is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(page.get(), "success_pay_result")).performClick();
        // Waits until the page has reported that its query completed, so a second answer, if one
        // came, would already be in the list.
        Async.await("paid tap answer", () -> server.last("/pay-sdk/order/event").param("params")
                .contains("PayConfirmQueryCompleted"));
        // One entry only: the tap and the pending query must not both answer.
        assertEquals("[W8 1001 支付成功]", results.toString());
    }

    @Test
    public void queryOrderAnswersFromServer() {
        PaySdkAPI.queryOrder(activity, "Q1", listener);
        Async.await("query answer", () -> !results.isEmpty());
        // The stub server answers an unpaid order, which comes back as code 1003.
        assertEquals("[Q1 1003 支付失败]", results.toString());
        assertTrue(server.last("/pay-sdk/order/query").param("params").contains("\"orderId\":\"Q1\""));
        // This silence is the baseline for the debug test that follows.
        assertTrue("no debug log unless switched on", ShadowLog.getLogsForTag("PaySdk").isEmpty());
    }

    @Test
    public void debugModelLogsAndTestApiUsesTestServer() {
        PaySdkAPI.setDebugModel(true);
        // Both switches are static and are reset in the finally block, so other tests keep the
        // normal path and a silent log.
        PaySdkAPI.setTestApi(true);
        try {
            PaySdkAPI.queryOrder(activity, "Q2", listener);
            Async.await("query answer", () -> !results.isEmpty());
        } finally {
            PaySdkAPI.setDebugModel(false);
            PaySdkAPI.setTestApi(false);
        }
        // With the test API on, the request goes under /pay-sdk-test instead of /pay-sdk.
        assertTrue(server.last("/pay-sdk-test/order/query").param("params").contains("\"orderId\":\"Q2\""));
        assertTrue(ShadowLog.getLogsForTag("PaySdk").get(0).msg.contains("Q2"));
    }
}
