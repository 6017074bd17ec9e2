/*
 * Checks the recharge screen that PayUtils.startCharge opens: how it validates the amount and what
 * order request it sends. The SDK is initialised and a signed-in account is stored before each
 * test and cleared after it, so no later test inherits the user. The test takes the started
 * intent, builds the screen, types amounts and clicks pay, sleeping past the pay-button throttle
 * before each click. The stub refuses the order, so the callback must not run and the screen must
 * stay open.
 */
package com.selrovan.usersdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.widget.EditText;

import app.pay.core.PayUtils;
import app.pay.core.ResourceUtil;
import app.sdk.core.account.AccountManager;

import com.selrovan.usersdk.model.Account;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.YYHSDKAPI;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import testsupport.Async;

/** Recharge: PayUtils.startCharge opens the charge screen, which checks the amount and orders. */
@RunWith(RobolectricTestRunner.class)
public class YYHChargeTest {

    private StubServer server;
    private Activity game;

    @Before
    public void setUp() {
        server = StubServer.get();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        CPInfo info = new CPInfo();
        info.appId = 10001;
        info.appKey = "test-app-key";
        info.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        YYHSDKAPI.init(game, info, null);
        // Debug mode is switched off because it is static and may have been left on.
        YYHSDKAPI.setDebugModel(false);
        Account account = new Account();
        account.userName = "yyh_charger";
        account.ticket = "ticket-2";
        AccountManager.setAccount(game, account);
    }

    @After
    public void signOut() {
        // The account is static state, so it is cleared for the next test.
        AccountManager.setAccount(game, null);
    }

    @Test
    public void chargeRefusesEmptyAndOverLimitAmountAndOrdersValidOne() {
        final List<String> charged = new ArrayList<String>();
        PayUtils.startCharge(game, () -> charged.add("charged"));
        YYHChargeActivity charge = Robolectric.buildActivity(YYHChargeActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        EditText custom = charge.findViewById(ResourceUtil.getId(charge, "yyh_edit_charge_custom"));

        // Typing clears the preset amounts, so emptying the field leaves no amount
        custom.setText("5");
        custom.setText("");
        clickPay(charge);
        assertEquals("请选择或输入充值金额", ShadowToast.getTextOfLatestToast());

        custom.setText("10001");
        clickPay(charge);
        // 10001 is one more than the 10000 limit.
        assertEquals("单次充值不能超过10000元", ShadowToast.getTextOfLatestToast());

        custom.setText("50");
        // Selects Alipay as the channel before paying.
        charge.findViewById(ResourceUtil.getId(charge, "yyh_layout_charge_alipay")).performClick();
        clickPay(charge);
        // The stub server refuses the signature, and the screen reports the failed order in a
        // toast.
        Async.await("charge order", () -> "下单失败:验签失败".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Request request = server.last("/user-sdk/pay/charge");
        assertEquals("yyh_charger", request.param("user_name"));
        // The amount is sent in hundredths: 50 × 100 = 5000.
        assertEquals("5000", request.param("payable"));
        assertEquals("ALIPAY_MOBILE", request.param("pay_channel"));
        assertTrue(charged.isEmpty());
        assertFalse(charge.isFinishing());
    }

    /** The pay button ignores a click within 1.5 s of the last one (wall clock, kept per process). */
    private static void clickPay(Activity charge) {
        try {
            // 1600 ms clears the 1.5 s window.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        charge.findViewById(ResourceUtil.getId(charge, "yyh_button_charge_pay")).performClick();
    }
}
