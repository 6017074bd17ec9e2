/*
 * Runs the program's start as a printed walkthrough rather than a set of assertions. It builds
 * AppActivity, adds a YYH account and makes the LuaJavaBridge calls that the Lua scripts would
 * make: login, then requestPay, then SwitchAccout. The login window the bridge starts is created
 * by hand and filled in like a player would. Each bridge call passes an integer Lua function id,
 * and Cocos2dxLuaJavaBridge.received(id) collects what that function was given.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.pay.core.PasswordEncoder;
import app.pay.core.ResourceUtil;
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
import stubs.server.YyhUserApi;
import sylerix.zjh.luaj.LuaJavaBridge;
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
		YyhUserApi.addAccount("player_one", PasswordEncoder.encode("secret1"), "", "", false);
		System.out.println("== AppActivity started; the stand-in holds the YYH account player_one");

		System.out.println("== Lua: LuaJavaBridge.RegisterReStartGameFunc(2); LuaJavaBridge.login(host, 1)");
		// Registers function id 2 as the restart function before logging in, and sends the login
		// reply to function id 1.
		LuaJavaBridge.RegisterReStartGameFunc(2);
		LuaJavaBridge.login(server.baseUrl(), 1);
		ShadowLooper.idleMainLooper();
		// AppActivity only records the start of the login window, so the window is built here from
		// that intent.
		Intent window = shadowOf(app).getNextStartedActivity();
		YYHLoginActivity login = Robolectric.buildActivity(YYHLoginActivity.class, window).setup().get();
		System.out.println("== the player types player_one / secret1 into the login window and presses login");
		login.findViewById(ResourceUtil.getId(login, "yyh_text_login_switchNormalLogin")).performClick();
		((EditText) login.findViewById(ResourceUtil.getId(login, "yyh_edit_login_username"))).setText("player_one");
		((EditText) login.findViewById(ResourceUtil.getId(login, "yyh_edit_login_password"))).setText("secret1");
		login.findViewById(ResourceUtil.getId(login, "yyh_button_login_submit")).performClick();
		// Waits until Lua function 1 has received its first value, the login reply.
		Async.await("the login reply", () -> !Cocos2dxLuaJavaBridge.received(1).isEmpty());
		// The value is passed through Tools.decodeData before printing, since the bridge hands it
		// over encoded.
		System.out.println("== the reply decoded: " + Tools.decodeData(Cocos2dxLuaJavaBridge.received(1).get(0), 15));

		System.out.println("== Lua: LuaJavaBridge.requestPay(host, 3, \"{\\\"uid\\\":7}\", \"60钻石\", 6, 2, 1, 0)");
		// Granted in advance so the pay flow does not stop at a permission request.
		shadowOf(app.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		LuaJavaBridge.requestPay(server.baseUrl() + "/notify", 3, "{\"uid\":7}", "60钻石", 6, 2, 1, 0);
		// Accepts any toast that starts with the same prefix as the pay result texts, whatever
		// outcome the server gives.
		Async.await("the pay result", () -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("支付"));
		System.out.println("== pay result shown to the player: " + ShadowToast.getTextOfLatestToast());

		System.out.println("== Lua: LuaJavaBridge.SwitchAccout(\"\")");
		LuaJavaBridge.SwitchAccout("");
		ShadowLooper.idleMainLooper();
	}
}
