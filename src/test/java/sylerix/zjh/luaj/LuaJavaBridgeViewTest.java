/*
 * Robolectric tests that call LuaJavaBridge's static methods, the calls Lua makes, against an
 * AppActivity built fresh in setUp and the shared StubServer. They check what the user would see
 * through Robolectric shadows: toasts, dialogs and their buttons, intents the activity started,
 * requested orientation and measured layout heights. After each bridge call a test idles the main
 * looper, so UI work the call posted to the main thread has run before the asserts. Work done on
 * other threads, such as the APK download or the HTTP login, is waited for with Async.await, which
 * keeps idling the looper while it polls.
 */
package sylerix.zjh.luaj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;

import app.dialog.AuthDialog;
import app.pay.core.PasswordEncoder;
import app.pay.core.ResourceUtil;

import cn.midedor.core.utils.PreferenceUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrovan.usersdk.ui.YYHLoginActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.security.Permission;

import stubs.server.GameServerApi;
import stubs.server.StubServer;
import stubs.server.YyhUserApi;
import testsupport.Async;

@RunWith(RobolectricTestRunner.class)
public class LuaJavaBridgeViewTest {

	/**
	 * StubServer.get starts the server only once, so its routes and the static data its API
	 * classes hold stay the same across tests, for example GameServerApi.updateApk.
	 */
	private StubServer server;
	/**
	 * Kept so that a test can replay a configuration change on the same activity, as the startH5
	 * test does.
	 */
	private ActivityController<AppActivity> controller;
	private AppActivity app;

	@Before
	public void setUp() {
		server = StubServer.get();
		// setup() takes the activity through create, start and resume and makes it visible, so
		// dialogs the bridge opens have a showing window to attach to.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		app = controller.get();
	}

	/**
	 * Depth-first search that checks a view before its children and returns the first match, or
	 * null when none matches; for example, a decor view holding a FrameLayout that holds a WebView
	 * yields that WebView.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void tipsShowAToastAndTheLoadingDialogShowsAndHides() {
		// The toast is read only after the looper idles, so a toast posted from the call has been
		// shown by then.
		LuaJavaBridge.tipsWhithString("金币不足");
		ShadowLooper.idleMainLooper();
		assertEquals("金币不足", ShadowToast.getTextOfLatestToast());

		LuaJavaBridge.showDialog("");
		ShadowLooper.idleMainLooper();
		// The same dialog object is checked after hidDialog, so hiding has to close this instance
		// and not merely open or replace another one.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		LuaJavaBridge.hidDialog("");
		ShadowLooper.idleMainLooper();
		assertFalse(loading.isShowing());
	}

	@Test
	public void updateGameDownloadsTheApkAndOpensTheInstaller() throws Exception {
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
		GameServerApi.updateApk = "stand-in APK".getBytes("UTF-8");
		// A second argument of 0 gives a dialog whose cancel (negative) button is visible; the
		// next test passes 1.
		LuaJavaBridge.updateGame(server.baseUrl() + "/update.apk", 0);
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive click starts the download off the main thread; peek waits for the recorded
		// start without taking it, and getNextStartedActivity then takes it.
		Async.await("installer", () -> shadowOf(app).peekNextStartedActivity() != null);

		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// left open: closing a ParcelFileDescriptor under Robolectric needs --add-opens java.base/java.io
		InputStream apk = app.getContentResolver().openInputStream(install.getData());
		// The bytes read through the intent's URI must equal what /update.apk served, which proves
		// the installer gets the downloaded file.
		assertEquals("stand-in APK", new String(apk.readAllBytes(), "UTF-8"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void forcedUpdateCannotBeCancelledAndStaysAfterTheDownload() throws Exception {
		GameServerApi.updateApk = "stand-in APK".getBytes("UTF-8");
		LuaJavaBridge.updateGame(server.baseUrl() + "/update.apk", 1);
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With 1 the negative button is hidden, so the player cannot decline.
		assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
		// The dialog is still showing after a back press, so back does not cancel the forced
		// update.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Async.await("installer", () -> shadowOf(app).peekNextStartedActivity() != null);
		// Unlike the update with 0, the dialog is still showing after the installer has been
		// started.
		assertTrue(dialog.isShowing());
	}

	/**
	 * Starts in landscape; startH5 with 1 asks for sensor portrait while the page shows, the
	 * game's own orientation is restored on dismiss, and 0 asks for sensor landscape.
	 */
	@Test
	@Config(qualifiers = "land")
	public void startH5OpensThePagePortraitForOrientationOneElseLandscape() {
		// Saved so the test can check that dismissing the page brings this exact value back.
		int gameOrientation = app.getRequestedOrientation();
		LuaJavaBridge.startH5(server.baseUrl() + "/page", 1);
		ShadowLooper.idleMainLooper();
		Dialog page = ShadowDialog.getLatestDialog();
		WebView web = find(page.getWindow().getDecorView(), WebView.class);
		assertEquals(server.baseUrl() + "/page", shadowOf(web).getLastLoadedUrl());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, app.getRequestedOrientation());
		// Turns the device to portrait; assertSame holds only if the activity handles the change
		// itself instead of being recreated, so the open page dialog stays attached.
		RuntimeEnvironment.setQualifiers("+port");
		assertSame(app, controller.configurationChange().get());
		page.dismiss();
		ShadowLooper.idleMainLooper();
		assertEquals(gameOrientation, app.getRequestedOrientation());

		LuaJavaBridge.startH5(server.baseUrl() + "/page", 0);
		ShadowLooper.idleMainLooper();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, app.getRequestedOrientation());
	}

	/**
	 * Looks the id up by its resource name at run time, clicks, then idles so the page switch has
	 * been applied.
	 */
	private static void click(Activity page, String name) {
		page.findViewById(ResourceUtil.getId(page, name)).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The page's own height fits the content frame its window gives it. */
	private static void assertFits(Window window) {
		ViewGroup content = window.findViewById(android.R.id.content);
		View page = content.getChildAt(0);
		// Exact width but unspecified height gives the page's natural height, which is then
		// compared with the frame's laid-out height; at w640dp-h360dp xhdpi the screen is 1280x720
		// px, so the frame is at most 720 px tall.
		page.measure(View.MeasureSpec.makeMeasureSpec(page.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		assertTrue(page.getMeasuredHeight() + " > " + content.getHeight(), page.getMeasuredHeight() <= content.getHeight());
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
	public void loginPagesAndTheForcedAuthDialogFitTheLandscapeScreen() {
		// The password is stored in the PasswordEncoder form that login sends; with true as the
		// last argument, logging in is expected to bring up the AuthDialog awaited below.
		YyhUserApi.addAccount("forced_player", PasswordEncoder.encode("pw"), null, "", true);
		LuaJavaBridge.login(server.baseUrl(), 13);
		ShadowLooper.idleMainLooper();
		// Robolectric only records the intent login started, so the test builds YYHLoginActivity
		// itself from that intent.
		YYHLoginActivity login = Robolectric.buildActivity(YYHLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// Each login page is measured: the retrieve-password page, then, after going back, the
		// normal login page.
		click(login, "yyh_text_login_retrieve_password");
		assertFits(login.getWindow());
		click(login, "yyh_layout_back");
		click(login, "yyh_text_login_switchNormalLogin");
		assertFits(login.getWindow());
		((EditText) login.findViewById(ResourceUtil.getId(login, "yyh_edit_login_username"))).setText("forced_player");
		((EditText) login.findViewById(ResourceUtil.getId(login, "yyh_edit_login_password"))).setText("pw");
		click(login, "yyh_button_login_submit");
		// The submit goes to the server off the main thread, so the test polls until the latest
		// dialog is an AuthDialog.
		Async.await("forced auth dialog", () -> ShadowDialog.getLatestDialog() instanceof AuthDialog);
		assertFits(ShadowDialog.getLatestDialog().getWindow());
	}

	@Test
	public void exitGamesFinishesOnlyAfterTheConfirm() {
		LuaJavaBridge.exitGames("");
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出游戏吗", shadowOf(dialog).getMessage().toString());
		// Cancel closes the confirm without finishing the activity.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(app.isFinishing());

		LuaJavaBridge.exitGames("");
		ShadowLooper.idleMainLooper();
		SecurityManager before = System.getSecurityManager();
		// Allows every permission check, which lets the previous manager be set back later, and
		// turns System.exit into a SecurityException so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			// fail throws an AssertionError, which the RuntimeException catch below lets through,
			// so the test fails if the confirm never reached System.exit.
			fail("the process should exit");
		} catch (RuntimeException expected) {
			Throwable cause = expected;
			// The SecurityException may arrive wrapped in another RuntimeException thrown while
			// the looper runs, so the cause chain is walked until it is found.
			while (!(cause instanceof SecurityException)) {
				cause = cause.getCause();
			}
			// The message carries the status passed to System.exit, here 0.
			assertEquals("exit 0", cause.getMessage());
		} finally {
			// Put back even when an assert fails, so later tests run under the previous manager.
			System.setSecurityManager(before);
		}
		// The confirm also finished the activity, not only tried to exit.
		assertTrue(app.isFinishing());
	}

	@Test
	public void playerInfoSetsTheAnalysisAccountForTypesOneAndTwoOnlyAndQueriesAnswer() {
		// 41 is the Lua function id; Cocos2dxLuaJavaBridge.received returns what that function was
		// sent, here JSON whose key array starts with uid.
		LuaJavaBridge.RegisterPlayerInfoFunc(41);
		assertEquals("uid", JSON.parseObject(Cocos2dxLuaJavaBridge.received(41).get(0)).getJSONArray("key").getString(0));

		// In these fields 7 is read back as uid, Ann as name, 3 as vipLevel and the sixth field,
		// 1, as sex; type 3 stores nothing.
		LuaJavaBridge.SendPlayerInfoToJAVA("{7,Ann,3,0,0,1,2}", 3);
		assertNull(PreferenceUtils.getPrefString("analysis_account", null));
		LuaJavaBridge.SendPlayerInfoToJAVA("{7,Ann,3,0,0,1,2}", 2);
		JSONObject account = JSON.parseObject(PreferenceUtils.getPrefString("analysis_account", null));
		assertEquals("7/Ann/1/3", account.getString("uid") + "/" + account.getString("name") + "/"
				+ account.getString("sex") + "/" + account.getIntValue("vipLevel"));

		// These lookups answer with fixed codes and need no earlier call.
		assertEquals(2, LuaJavaBridge.SearchFunction("SwitchAccout"));
		assertEquals(1, LuaJavaBridge.SearchFunction("editAvater"));
		assertEquals(1, LuaJavaBridge.getAccountConfig(""));
		assertEquals(2, LuaJavaBridge.isLoginSdk(""));
	}
}
