/*
 * Covers the purchase path. YYHSDKAPI.startPay checks the wares with the server, and the pay hub
 * screen offers the pay types. Each test runs with an initialised SDK and a signed-in account that
 * is cleared afterwards, and waits past the start throttle first. Every answer to the pay callback
 * is recorded, so a test can check that a refused order leaves the earlier answers unchanged and
 * that backing out adds one cancel. The hub is built directly from its createIntent, and pay types
 * are chosen by child position.
 */
package com.selrovan.usersdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import app.pay.core.ResourceUtil;
import app.sdk.core.account.AccountManager;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.Wares;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.PayParams;
import com.yyh.sdk.PayResultCallback;
import com.yyh.sdk.YYHSDKAPI;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.server.YyhCenterApi;
import testsupport.Async;

/** Purchase: YYHSDKAPI.startPay to the wares check, and the pay hub behind it. */
@RunWith(RobolectricTestRunner.class)
public class YYHPayHubTest {

    private StubServer server;
    private Activity game;
    /**
     * Filled by the pay callback, one entry per answer, in arrival order.
     */
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() {
        server = StubServer.get();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        CPInfo info = new CPInfo();
        info.appId = 10001;
        info.appKey = "test-app-key";
        info.publicKey = "PUBLIC_KEY_PLACEHOLDER";
        info.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        YYHSDKAPI.init(game, info, null);
        Account account = new Account();
        account.userName = "yyh_buyer";
        account.ticket = "ticket-1";
        AccountManager.setAccount(game, account);
        // PayUtils refuses a start within a second of the last one (wall clock, kept per process)
        waitPastThrottle();
    }

    /**
     * The same purchase each time: wares 7 at price 6, with the CP order id, private info and
     * notify URL passed on to the server.
     */
    private void startPay() {
        PayParams params = new PayParams();
        params.waresId = 7;
        params.waresName = "100金币";
        params.price = 6f;
        params.cpOrderId = "cp-1001";
        params.cpPrivateInfo = "qn";
        params.notifyUrl = "http://cp.example/notify";
        YYHSDKAPI.startPay(game, params, new PayResultCallback() {
            @Override
            public void onPaySuccess() {
                results.add("success");
            }

            @Override
            public void onPayCanceled() {
                results.add("cancel");
            }

            @Override
            public void onPayFailed(int code, String message) {
                results.add("failed " + code);
            }
        });
    }

    @After
    public void signOut() {
        AccountManager.setAccount(game, null);
    }

    @Test
    public void startPayAsksServerForWaresAndRefusedSignatureFails() {
        startPay();
        Async.await("pay result", () -> !results.isEmpty());
        // The stub refuses the signature of the wares check, which comes back as failure 2014.
        assertEquals("[failed 2014]", results.toString());
        StubServer.Request request = server.last("/user-sdk/pay/wares");
        assertEquals("7", request.param("wares_id"));
        assertEquals("yyh_buyer", request.param("user_name"));
        // The sign parameter is a 40-character string.
        assertEquals(40, request.param("sign").length());
        assertEquals("收银台启动失败:验签失败", ShadowToast.getTextOfLatestToast());
        // A refused check never opens the hub.
        assertNull("no pay hub past a refused signature", shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void startPayWithoutAccountFailsAndLeavesNoDialog() {
        AccountManager.setAccount(game, null);
        startPay();
        // Without an account, startPay fails at once with 1015, so there is nothing to wait for.
        assertEquals("[failed 1015]", results.toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void payHubShowsWaresPaysUnpaidAndBackCancels() {
        // The program's own start registers the callback; the hub is opened as if the check passed
        startPay();
        // This wait makes sure the start's 2014 failure is already recorded before the hub acts.
        Async.await("refused wares", () -> !results.isEmpty());
        Wares wares = new Wares();
        wares.waresId = 7;
        wares.waresName = "100金币";
        // Hub amounts are in hundredths: 600 is shown as ¥6.00.
        wares.price = 600;
        wares.payable = 600;
        YyhCenterApi.setBalance("yyh_buyer", 12.5);
        YYHPayHubActivity hub = Robolectric.buildActivity(YYHPayHubActivity.class,
                YYHPayHubActivity.createIntent(game, wares, "cp-1001", "qn", "http://cp.example/notify")).setup().get();
        assertEquals("100金币", text(hub, "yyh_text_payHub_wares_name"));
        assertEquals("¥6.00", text(hub, "yyh_text_payHub_wares_payable"));
        Async.await("bean balance", () -> text(hub, "yyh_text_payHub_bean_count").equals("12.5应用豆"));

        ViewGroup types = hub.findViewById(ResourceUtil.getId(hub, "yyh_linear_payHub_pay_type_layout"));
        // Child 2 is the bean pay type. The balance of 12.5 is not enough, so nothing is paid.
        clickPayType(hub, types, 2);
        Async.await("bean pay answer", () -> "应用豆余额不足，未支付".equals(ShadowToast.getTextOfLatestToast()));
        // The bean request carries the payable amount in hundredths.
        assertEquals("600", server.last("/user-sdk/pay/bean").param("payable"));

        // Child 0 is Alipay, sent as the ALIPAY_MOBILE channel.
        clickPayType(hub, types, 0);
        Async.await("alipay order", () -> "下单失败:验签失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ALIPAY_MOBILE", server.last("/user-sdk/pay/order").param("pay_channel"));
        // A failed order only shows a toast; the pay callback gets no second answer.
        assertEquals("[failed 2014]", results.toString());

        hub.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(ResourceUtil.getId(hub, "yyh_pay_cancel_negative_button")).performClick();
        // The negative button only closes the dialog, and the hub stays open.
        assertFalse(dialog.isShowing());
        assertFalse(hub.isFinishing());
        hub.onBackPressed();
        dialog.findViewById(ResourceUtil.getId(hub, "yyh_pay_cancel_positive_button")).performClick();
        // Confirming the cancel adds one cancel answer and finishes the hub.
        assertEquals("[failed 2014, cancel]", results.toString());
        assertTrue(hub.isFinishing());
    }

    private static String text(Activity activity, String id) {
        TextView view = activity.findViewById(ResourceUtil.getId(activity, id));
        // The id is the failure message, so a missing view names itself.
        assertNotNull(id, view);
        return view.getText().toString();
    }

    /** The click throttles run on the wall clock: 1 s for a start, 1.5 s for a pay type. */
    private static void waitPastThrottle() {
        try {
            // 1600 ms covers both the 1 s start throttle and the 1.5 s pay-type throttle.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void clickPayType(Activity hub, ViewGroup types, int index) {
        waitPastThrottle();
        // The click goes to the item's content view inside the child at that position.
        types.getChildAt(index).findViewById(ResourceUtil.getId(hub, "yyh_linear_payTypeItem_content")).performClick();
    }
}
