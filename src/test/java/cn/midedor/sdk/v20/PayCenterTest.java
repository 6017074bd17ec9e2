/*
 * Robolectric tests of the cn.midedor pay flow started through SdkManage.startPay, with StubServer
 * answering the order and pay-switch requests and Recorder catching the reported result. They
 * cover the switch-on path (pay-way dialog, order, H5 pay page, order query on Back, delivery
 * notice), an order the server refuses, a zero fee and a missing network refused before any
 * request, and how PayCenter.onActivityResult maps result extras to SDKResultCode. setUp grants
 * READ_PHONE_STATE, builds a plain activity and turns the pay switch off.
 */
package cn.midedor.sdk.v20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.PreferenceUtils;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.view.HPActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.MidedorPayApi;
import stubs.server.StubServer;
import testsupport.Async;

@RunWith(RobolectricTestRunner.class)
public class PayCenterTest {
    /**
     * Paths that payRequests counts; SWITCH requests count only when they carry appId.
     */
    private static final String ORDER = "/xtgamespay/service/fastProcess/";
    private static final String SWITCH = "/service/paySwitch/";

    private StubServer server;
    private Application app;
    private Activity activity;
    /**
     * A new Recorder per test, since JUnit creates a new instance for each test method.
     */
    private final Recorder result = new Recorder();

    @Before
    public void setUp() {
        server = StubServer.get();
        app = RuntimeEnvironment.getApplication();
        AppUtil.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The switch is a static on MidedorPayApi, so each test starts with it off.
        MidedorPayApi.paySwitchOn = false;
    }

    /**
     * Builds an order for the test activity with a fixed qn and a notify URL pointing back at
     * StubServer.
     */
    private PayParams order(String tradeId, String reqFee) {
        PayParams params = new PayParams();
        params.setActivity(activity);
        params.setTradeId(tradeId);
        params.setTradeName("金币");
        params.setTradeDesc("金币");
        params.setReqFee(reqFee);
        params.setQn("{\"payID\":3}");
        params.setNotifyUrl(server.baseUrl() + "/game/notify");
        return params;
    }

    @Test
    public void switchOnChosenWeChatWayOpensPayPageAndEndsUnpaidWithDeliveryNotice() {
        MidedorPayApi.paySwitchOn = true;
        // With the switch on, startPay shows the pay-way dialog before any order is placed.
        SdkManage.getInstance().startPay(order("T100", "6"), result);
        Async.await("pay-way dialog", () -> payWayButton(PayWay.PAY_CHANNEL_W) != null);
        payWayButton(PayWay.PAY_CHANNEL_W).performClick();
        Async.await("pay page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The order carries the chosen product code, the dialog has closed, and the order id
        // MDT100 (tradeId T100 with MD in front) is kept under invoice.
        assertEquals("PAY_CHANNEL_W", server.last(ORDER).param("payProductCode"));
        assertNull(payWayButton(PayWay.PAY_CHANNEL_W));
        assertEquals("MDT100", PreferenceUtils.getPrefString("invoice", ""));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HPActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not start activities, so the pay page is built from the recorded
        // intent.
        HPActivity page = Robolectric.buildActivity(HPActivity.class, intent).setup().get();
        // The page's first content child is its WebView, which loads /h5pay/ for the order with
        // the server's base URL as Referer.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.baseUrl() + "/h5pay/?orderId=MDT100", shadowOf(webView).getLastLoadedUrl());
        assertEquals(server.baseUrl(), shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));

        // Leaving the pay page queries the order; since it is unpaid, the result is COMMON_PAY_ERR
        // and the page finishes.
        page.onBackPressed();
        Async.await("pay result", () -> result.code != null);
        assertEquals(SDKResultCode.COMMON_PAY_ERR, result.code);
        assertEquals("MDT100", server.last("/xtgamespay/service/orderQuery/").param("orderId"));
        assertTrue(page.isFinishing());
        // invoice is emptied only once the delivery notice has gone out through the pay-switch
        // request with the invoice in its param.
        Async.await("delivery notice", () -> PreferenceUtils.getPrefString("invoice", "").isEmpty());
        assertTrue(server.last(SWITCH).param("param").contains("\"invoice\":\"MDT100\""));
    }

    @Test
    public void refusedOrderReportsPayServiceError() {
        // An empty tradeId is still sent, and the server's refusal is reported as
        // COMMON_PAY_SERVICE_ERR.
        SdkManage.getInstance().startPay(order("", "6"), result);
        Async.await("pay result", () -> result.code != null);
        assertEquals(SDKResultCode.COMMON_PAY_SERVICE_ERR, result.code);
        assertEquals("", server.last(ORDER).param("tradeId"));
    }

    @Test
    public void refusedMoneyLimitAndNoNetworkReportWithoutRequest() {
        // Requests counted up front, so the last check proves neither refused order sent any.
        int before = payRequests();
        SdkManage.getInstance().startPay(order("T300", "0"), result);
        // A fee of "0" is refused at once, with no waiting, as COMMON_USER_CANCEL_ERR.
        assertEquals(SDKResultCode.COMMON_USER_CANCEL_ERR, result.code);

        result.code = null;
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next startPay fails at once with
        // COMMON_NETWORK_NOT_AVAILABLE_ERR.
        shadowOf(manager).setActiveNetworkInfo(null);
        SdkManage.getInstance().startPay(order("T301", "6"), result);
        assertEquals(SDKResultCode.COMMON_NETWORK_NOT_AVAILABLE_ERR, result.code);
        // Runs posted work first, so a request queued on the main looper would still be counted.
        ShadowLooper.idleMainLooper();
        assertEquals(before, payRequests());
    }

    @Test
    public void activityResultMapsPayResultAndRespCode() {
        // READ_PHONE_STATE is denied here, and each startPay must still leave the result unset
        // until onActivityResult.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Each extra name and value maps to the code at the same index: pay_result success to
        // COMMON_PAY_OK, respCode 02 to COMMON_USER_CANCEL_ERR, respCode 01 and pay_result fail to
        // COMMON_PAY_ERR.
        String[][] cases = {{"pay_result", "success"}, {"respCode", "02"}, {"respCode", "01"}, {"pay_result", "fail"}};
        SDKResultCode[] expected = {SDKResultCode.COMMON_PAY_OK, SDKResultCode.COMMON_USER_CANCEL_ERR,
                SDKResultCode.COMMON_PAY_ERR, SDKResultCode.COMMON_PAY_ERR};
        for (int i = 0; i < cases.length; i++) {
            result.code = null;
            SdkManage.getInstance().startPay(order("T40" + i, "6"), result);
            assertNull(result.code);
            // Request code 1 and RESULT_OK are the same for every case, so only the extra decides
            // the code.
            PayCenter.getInstance().onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(cases[i][0], cases[i][1]));
            assertEquals(cases[i][1], expected[i], result.code);
            // On success the info is the tradeId, T400 for case 0.
            if (i == 0) assertEquals("T400", result.info);
        }
    }

    /**
     * Returns the button tagged with the given PayWay in any showing dialog, or null when no such
     * dialog is open.
     */
    private static View payWayButton(PayWay way) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                View button = dialog.getWindow().getDecorView().findViewWithTag(way);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /** Keeps the last result the SDK reported. */
    static final class Recorder implements BaseSdkManage.SdkManageCallBack {
        /**
         * volatile because Async.await polls these fields while the SDK may report from another
         * thread.
         */
        volatile SDKResultCode code;
        volatile String info;

        @Override
        public void onSuccess(SDKResultCode code, String resultInfo) {
            // info is written before code, since tests wait for code to be set and then read info.
            this.info = resultInfo;
            this.code = code;
        }

        @Override
        public void onFailure(SDKResultCode code, String errInfo) {
            this.info = errInfo;
            this.code = code;
        }

        @Override
        public void onCancel() {
            // onCancel carries no code, so it is recorded as COMMON_USER_CANCEL_ERR.
            this.code = SDKResultCode.COMMON_USER_CANCEL_ERR;
        }

        @Override
        public void onStart(SDKResultCode code, Object obj) {
        }
    }

    private int payRequests() {
        List<StubServer.Request> requests;
        // The list is copied under its own lock so requests added meanwhile do not disturb the
        // count.
        synchronized (server.received) {
            requests = new ArrayList<>(server.received);
        }
        int count = 0;
        for (StubServer.Request request : requests) {
            if (request.path.equals(ORDER) || (request.path.equals(SWITCH) && request.param("appId") != null)) {
                count++;
            }
        }
        return count;
    }
}
