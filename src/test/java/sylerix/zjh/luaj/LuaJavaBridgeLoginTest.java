/*
 * Checks login through LuaJavaBridge with a stored ticket. ticketFor signs an account in at the
 * YYH API with a plain HttpURLConnection and returns its ticket, and AccountManager.refreshTicket
 * stores it so the login window signs in without any typing. The bridge then calls the game server
 * at the StubServer root and passes the encoded reply to Lua function 11. A later account switch
 * must call restart function 12 and clear the stored ticket.
 */
package sylerix.zjh.luaj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.sdk.core.account.AccountManager;
import cn.midedor.Tools;
import cn.midedor.core.utils.AppUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.ui.YYHLoginActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import stubs.server.StubServer;
import stubs.server.YyhUserApi;
import testsupport.Async;

@RunWith(RobolectricTestRunner.class)
public class LuaJavaBridgeLoginTest {

	private StubServer server;
	private AppActivity app;

	@Before
	public void setUp() {
		server = StubServer.get();
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Signs an account in at the stand-in YYH API and returns its ticket, as a stored login keeps it. */
	public static String ticketFor(String userName) throws Exception {
		YyhUserApi.addAccount(userName, "pw", null, null, false);
		HttpURLConnection conn = (HttpURLConnection) new URL(StubServer.get().baseUrl() + "/user-sdk/account/login").openConnection();
		// setDoOutput(true) makes HttpURLConnection send a POST by default, and the form body is
		// written before the reply is read.
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(("user_name=" + userName + "&password=pw").getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("ticket");
		}
	}

	@Test
	public void loginWithStoredTicketGivesLuaTheGameServerReplyAndSwitchOrLogoutRestarts() throws Exception {
		String ticket = ticketFor("lua_player");
		AccountManager.refreshTicket(app, ticket);
		LuaJavaBridge.RegisterReStartGameFunc(12);
		LuaJavaBridge.login(server.baseUrl(), 11);
		ShadowLooper.idleMainLooper();
		Intent window = shadowOf(app).getNextStartedActivity();
		assertEquals(YYHLoginActivity.class.getName(), window.getComponent().getClassName());
		Robolectric.buildActivity(YYHLoginActivity.class, window).setup();
		Async.await("Lua login function", () -> !Cocos2dxLuaJavaBridge.received(11).isEmpty());

		// The game server call must be a GET carrying action yyhLogin, the channel id from AppUtil
		// inside the param JSON and the stored ticket inside the data JSON.
		StubServer.Request request = server.last("/");
		assertEquals("GET", request.method);
		assertEquals("yyhLogin", request.param("action"));
		assertEquals(AppUtil.getChannelID(), JSON.parseObject(request.param("param")).getString("channel_id"));
		assertEquals(ticket, JSON.parseObject(request.param("data")).getString("ticket"));
		// After decoding, the reply must name the account and carry the userId of the current
		// account.
		JSONObject reply = JSON.parseObject(Tools.decodeData(Cocos2dxLuaJavaBridge.received(11).get(0), 15));
		assertEquals("lua_player", reply.getString("name"));
		assertEquals(AccountManager.getCurrentAccount().userId, reply.getIntValue("uid"));

		Account other = new Account();
		other.userName = "lua_player2";
		// Calls the listener directly to report a switch to another account before Lua asks for
		// SwitchAccout.
		AccountManager.getListener().onSwitchAccount(AccountManager.getCurrentAccount(), other);
		LuaJavaBridge.SwitchAccout("");
		ShadowLooper.idleMainLooper();
		// The restart function must have received two empty strings, and the stored ticket must be
		// cleared.
		assertEquals(Arrays.asList("", ""), Cocos2dxLuaJavaBridge.received(12));
		assertEquals("", AccountManager.getTicket(app));
	}
}
