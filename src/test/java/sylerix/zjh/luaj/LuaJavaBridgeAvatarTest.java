/*
 * Tests the avatar calls that LuaJavaBridge offers. editAvater opens an ACTION_PICK chooser,
 * uploads the chosen image to the game host and gives the new name to a Lua function.
 * downloadAvatar writes a fetched avatar to the path stored by saveAvaterPath. The chooser is
 * answered through shadowOf(app).receiveResult. The upload test first logs in with a stored
 * ticket, so that a current account and a game host are in place.
 */
package sylerix.zjh.luaj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.sdk.core.account.AccountManager;
import cn.midedor.sdk.v20.AvatarCenter;

import com.selrovan.usersdk.ui.YYHLoginActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

import stubs.server.GameServerApi;
import stubs.server.StubServer;
import testsupport.Async;

@RunWith(RobolectricTestRunner.class)
public class LuaJavaBridgeAvatarTest {

	private StubServer server;
	private AppActivity app;

	@Before
	public void setUp() {
		server = StubServer.get();
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Starts editAvater and answers the image chooser with the result given. */
	private File editAvater(int successFunc, int resultCode, Intent chosen) {
		// The chosen picture is written to this file under the app's files directory, and the
		// upload test later compares its bytes with the request body.
		File avatar = new File(app.getFilesDir(), "head/me.png");
		LuaJavaBridge.editAvater(1, 2, "", avatar.getPath(), successFunc);
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult pick = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// receiveResult delivers the answer to the activity with the request code of the recorded
		// pick.
		shadowOf(app).receiveResult(pick.intent, resultCode, chosen);
		return avatar;
	}

	/** A photo-like picture: every pixel its own colour, so its PNG bytes are not form text. */
	private Intent chosenImage() throws Exception {
		File image = new File(app.getCacheDir(), "photo.png");
		// 600 × 300 gives 180,000 pixels. Seeding Random with 7 draws the same picture on every
		// run, and OR-ing in 0xff000000 keeps every pixel fully opaque.
		int[] pixels = new int[600 * 300];
		Random random = new Random(7);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = random.nextInt() | 0xff000000;
		}
		try (FileOutputStream out = new FileOutputStream(image)) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			Bitmap.createBitmap(pixels, 600, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answers the chooser the way a picker does, with a file: Uri as the result data.
		return new Intent().setData(Uri.fromFile(image));
	}

	@Test
	public void editAvaterUploadsTheChosenImageToTheLoginHostAndGivesLuaItsName() throws Exception {
		// Storing a ticket made by LuaJavaBridgeLoginTest.ticketFor lets the login below complete
		// without typing.
		AccountManager.refreshTicket(app, LuaJavaBridgeLoginTest.ticketFor("avatar_player"));
		LuaJavaBridge.login(server.baseUrl(), 20);
		ShadowLooper.idleMainLooper();
		// The login window has to be created for the ticket login to run, even though nothing is
		// typed into it.
		Robolectric.buildActivity(YYHLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		Async.await("login reply", () -> !Cocos2dxLuaJavaBridge.received(20).isEmpty());

		File avatar = editAvater(21, Activity.RESULT_OK, chosenImage());
		Async.await("avatar name", () -> !Cocos2dxLuaJavaBridge.received(21).isEmpty());

		// The latest request to the server root is expected to be the upload, identified by its
		// action parameter.
		StubServer.Request upload = server.last("/");
		assertEquals("uploadAvatar", upload.param("action"));
		assertEquals(String.valueOf(AccountManager.getCurrentAccount().userId), upload.param("uid"));
		// The body must equal the saved avatar file byte for byte, so the upload sends exactly
		// what was stored.
		assertArrayEquals(Files.readAllBytes(avatar.toPath()), upload.body);
		String name = Cocos2dxLuaJavaBridge.received(21).get(0);
		assertTrue(name, name.startsWith("avatar_") && name.endsWith(".png"));
		assertEquals("修改头像成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editAvaterReportsCancelAndFailedUpload() throws Exception {
		// A cancelled pick returns no Intent, and the cancel toast appears once the looper is
		// idled.
		editAvater(22, Activity.RESULT_CANCELED, null);
		ShadowLooper.idleMainLooper();
		assertEquals("修改头像已取消！", ShadowToast.getTextOfLatestToast());

		// Pointing the game host at a path the server does not serve makes the upload fail, and
		// Lua function 22 must then receive nothing.
		AvatarCenter.setGameHost(server.baseUrl() + "/gone");
		editAvater(22, Activity.RESULT_OK, chosenImage());
		Async.await("failure toast", () -> "修改头像失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Cocos2dxLuaJavaBridge.received(22).isEmpty());
	}

	@Test
	public void downloadAvatarSavesToTheSavedPathBeforeLuaHearsSuccess() throws Exception {
		File path = new File(app.getFilesDir(), "avatars/7.png");
		GameServerApi.avatars.put("7", "stand-in avatar 7".getBytes("UTF-8"));
		LuaJavaBridge.saveAvaterPath(path.getPath());
		LuaJavaBridge.downloadAvatar(0, 31, server.baseUrl() + "/avatar?name=7", 32);
		// Checked without waiting, so downloadAvatar is expected to have written the file and told
		// Lua "success" by the time it returns.
		assertEquals(Collections.singletonList("success"), Cocos2dxLuaJavaBridge.received(32));
		assertEquals("stand-in avatar 7", new String(Files.readAllBytes(path.toPath()), "UTF-8"));
	}
}
