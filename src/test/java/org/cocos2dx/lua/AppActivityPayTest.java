/*
 * Checks the pay path that Lua reaches through LuaJavaBridge.requestPay on AppActivity, against
 * StubServer. setUp builds AppActivity and signs in a fixed Account through AccountManager.
 * tearDown switches MidedorPayApi.paySwitchOn back off and clears the account, because both are
 * static and would otherwise carry into later tests.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.sdk.core.account.AccountManager;
import cn.midedor.sdk.v20.PayCenter;

import com.selrovan.usersdk.model.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MidedorPayApi;
import stubs.server.StubServer;
import sylerix.zjh.luaj.LuaJavaBridge;
import testsupport.Async;

@RunWith(RobolectricTestRunner.class)
public class AppActivityPayTest {

	private StubServer server;
	private AppActivity app;

	@Before
	public void setUp() {
		server = StubServer.get();
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
		Account account = new Account();
		account.userId = 1001;
		account.userName = "lua_player";
		AccountManager.setAccount(app, account);
	}

	@After
	public void tearDown() {
		MidedorPayApi.paySwitchOn = false;
		AccountManager.setAccount(app, null);
	}

	@Test
	public void requestPayOrdersAndEndsInAReportedResult() {
		// The static AppActivity.app must point to the activity built in setUp.
		assertSame(app, AppActivity.app);
		// Granting the permission beforehand keeps this flow from stopping at a permission
		// request.
		shadowOf(app.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Counting first lets the await below react only to an order placed by this call.
		int orders = server.count("/xtgamespay/service/fastProcess/");
		LuaJavaBridge.requestPay(server.baseUrl() + "/notify", 3, "{\"uid\":7}", "60钻石", 6, 2, 1, 0);
		Async.await("order", () -> server.count("/xtgamespay/service/fastProcess/") > orders);
		StubServer.Request order = server.last("/xtgamespay/service/fastProcess/");
		// reqFee and tradeName come straight from the fee 6 and the trade name given to
		// requestPay.
		assertEquals("6", order.param("reqFee"));
		assertEquals("60钻石", order.param("tradeName"));
		Async.await("pay result", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void permissionAndActivityResultsReachThePay() {
		// Turning the switch on leads the flow to the pay switch request that this test waits for.
		MidedorPayApi.paySwitchOn = true;
		int switches = server.count("/service/paySwitch/");
		LuaJavaBridge.requestPay(server.baseUrl() + "/notify", 3, "{}", "60钻石", 6, 2, 1, 0);
		ShadowLooper.idleMainLooper();
		// The permission was not granted here, so the activity asks for it; the answer reuses its
		// request code so the result matches that request.
		int requestCode = shadowOf(app).getLastRequestedPermission().requestCode;
		app.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.READ_PHONE_STATE},
				new int[]{PackageManager.PERMISSION_GRANTED});
		Async.await("pay switch", () -> server.count("/service/paySwitch/") > switches);
		ShadowLooper.idleMainLooper();
		assertNotNull(PayCenter.getInstance());

		// Request code 1 carrying a pay_result of "cancel" must show the cancel toast at once.
		app.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
	}
}
