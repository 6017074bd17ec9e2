package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.sdk.core.account.AccountManager;
import cn.midedor.Tools;

import com.selrovan.usersdk.ui.YYHLoginActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import sylerix.zjh.luaj.LuaJavaBridge;
import sylerix.zjh.luaj.LuaJavaBridgeLoginTest;
import testsupport.Async;

/**
 * The program's start under Robolectric (not a test): the stand-in server on 127.0.0.1, AppActivity
 * from the manifest, and in the Lua scripts' place a few calls into LuaJavaBridge as the game makes
 * them. The engine stand-in prints what each Lua function receives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.get();
		System.out.println("== stand-in server at " + server.baseUrl());
		AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
		AccountManager.refreshTicket(app, LuaJavaBridgeLoginTest.ticketFor("player_one"));
		System.out.println("== AppActivity started; a YYH login of player_one is stored");

		System.out.println("== Lua: LuaJavaBridge.RegisterReStartGameFunc(2); LuaJavaBridge.login(host, 1)");
		LuaJavaBridge.RegisterReStartGameFunc(2);
		LuaJavaBridge.login(server.baseUrl(), 1);
		ShadowLooper.idleMainLooper();
		Intent window = shadowOf(app).getNextStartedActivity();
		Robolectric.buildActivity(YYHLoginActivity.class, window).setup();
		Async.await("the login reply", () -> !Cocos2dxLuaJavaBridge.received(1).isEmpty());
		System.out.println("== the reply decoded: " + Tools.decodeData(Cocos2dxLuaJavaBridge.received(1).get(0), 15));

		System.out.println("== Lua: LuaJavaBridge.requestPay(host, 3, \"{\\\"uid\\\":7}\", \"60钻石\", 6, 2, 1, 0)");
		shadowOf(app.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		LuaJavaBridge.requestPay(server.baseUrl() + "/notify", 3, "{\"uid\":7}", "60钻石", 6, 2, 1, 0);
		Async.await("the pay result", () -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("支付"));
		System.out.println("== pay result shown to the player: " + ShadowToast.getTextOfLatestToast());

		System.out.println("== Lua: LuaJavaBridge.SwitchAccout(\"\")");
		LuaJavaBridge.SwitchAccout("");
		ShadowLooper.idleMainLooper();
	}
}
