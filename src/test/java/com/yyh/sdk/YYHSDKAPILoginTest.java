/*
 * Exercises the YYH login window as a game drives it through YYHSDKAPI, against StubServer
 * accounts added with YyhUserApi. setUp initialises the SDK with a fixed CPInfo and an
 * AccountCallback. openLogin registers a LoginCallback, takes the Intent the SDK started and
 * builds YYHLoginActivity from it by hand. Both callbacks append to one events list, and the tests
 * check its order and contents. Server replies are awaited by polling with Async.await, and views
 * are looked up by resource name through ResourceUtil.getId.
 */
package com.yyh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.AuthDialog;
import app.pay.core.PasswordEncoder;
import app.pay.core.ResourceUtil;
import app.sdk.core.account.AccountManager;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ErrorMsg;
import com.selrovan.usersdk.ui.YYHLoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.server.StubServer;
import stubs.server.YyhUserApi;
import testsupport.Async;

/** The YYH login window as a game drives it through YYHSDKAPI, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class YYHSDKAPILoginTest {

    /**
     * StubServer.get() returns a shared server whose received log carries over between tests, so
     * tests compare against a count taken beforehand.
     */
    private StubServer server;
    private Activity game;
    private YYHLoginActivity window;
    /**
     * Holds entries such as "success:<userName>", "error:<code>", "cancel", "switch" and "logout"
     * in the order the callbacks fire.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        server = StubServer.get();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        CPInfo info = new CPInfo();
        info.appId = 10001;
        info.appKey = "test-app-key";
        info.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // init must run before any login, because openLogin and every test depend on the SDK it
        // configures.
        YYHSDKAPI.init(game, info, new AccountCallback() {
            @Override
            public void onSwitchAccount(Account oldAccount, Account currentAccount) {
                events.add("switch");
            }

            @Override
            public void onLogout() {
                events.add("logout");
            }
        });
    }

    /** Opens the login window the way a game does and runs it until it settles. */
    private void openLogin() {
        YYHSDKAPI.login(game, new LoginCallback() {
            @Override
            public void onLoginSuccess(Activity activity, Account account) {
                events.add("success:" + account.userName);
            }

            @Override
            public void onLoginError(Activity activity, ErrorMsg errorMsg) {
                events.add("error:" + errorMsg.code);
            }

            @Override
            public void onLoginCancel() {
                events.add("cancel");
            }
        });
        // The assertion confirms the SDK asked for YYHLoginActivity; Robolectric only records that
        // intent, so the next line creates the window from it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(YYHLoginActivity.class.getName(), intent.getComponent().getClassName());
        window = Robolectric.buildActivity(YYHLoginActivity.class, intent).setup().get();
        // Runs the work the window posted while starting up, so each test begins from a settled
        // page.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns null when the current page lacks the named view, which the tests use to tell which
     * page is showing.
     */
    private View view(String name) {
        return window.findViewById(ResourceUtil.getId(window, name));
    }

    private void type(String name, String text) {
        ((EditText) view(name)).setText(text);
    }

    private void click(String name) {
        // performClick returns true only when a click listener ran, so a view without a handler
        // fails here under its own name.
        assertTrue(name, view(name).performClick());
        ShadowLooper.idleMainLooper();
    }

    private void awaitEvent(String event) {
        Async.await(event, () -> events.contains(event));
    }

    private void loginWithPassword(String name, String password) {
        // The password fields are reached through the switch link, while phoneAndCaptchaLogIn
        // types into the phone field directly.
        click("yyh_text_login_switchNormalLogin");
        type("yyh_edit_login_username", name);
        type("yyh_edit_login_password", password);
        click("yyh_button_login_submit");
    }

    /** Sends the captcha to the phone through a captcha widget and types what the server issued. */
    private void enterCaptcha(View captchaView, String phone) {
        captchaView.findViewById(ResourceUtil.getId(window, "yyh_btn_get_captcha")).performClick();
        // Waits for the toast confirming the send before reading the code, so
        // YyhUserApi.captchaFor returns the captcha issued for this phone.
        Async.await("captcha sent to " + phone, () -> "验证码已发送至手机".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) captchaView.findViewById(ResourceUtil.getId(window, "yyh_edit_input_captcha")))
                .setText(YyhUserApi.captchaFor(phone));
    }

    @Test
    public void splashShowsForTheGivenTime() {
        YYHSDKAPI.startSplash(game, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, 3000);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
        // Checks at 2900 ms and again at 3100 ms, bracketing the 3000 ms duration by 100 ms on
        // each side.
        ShadowLooper.idleMainLooper(2900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(splash.isShowing());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(splash.isShowing());
    }

    @Test
    public void passwordLoginIsSavedToHistoryAndTheStoredTicketLogsStraightIn() {
        // The password is stored in PasswordEncoder form, so a login that types "secret1" only
        // matches if the client encodes it the same way.
        YyhUserApi.addAccount("player01", PasswordEncoder.encode("secret1"), "", "", false);
        openLogin();
        loginWithPassword("player01", "secret1");
        awaitEvent("success:player01");
        assertTrue(window.isFinishing());
        assertEquals("player01", AccountManager.getAccount().userName);

        // next login: the stored ticket signs in without the login page
        openLogin();
        // Two events are expected, because the first password login already recorded
        // "success:player01" at index 0.
        Async.await("ticket login", () -> events.size() == 2);
        assertEquals("success:player01", events.get(1));
        assertNotNull(server.last("/user-sdk/account/ticketLogin"));
        // A null submit button shows the ticket login finished without ever showing the login
        // page.
        assertNull(view("yyh_button_login_submit"));

        // logout forgets the account and its ticket; the login page offers it in the history popup
        YYHSDKAPI.logout(game);
        // Read at once without waiting, so the logout callback is expected to fire synchronously
        // inside logout.
        assertEquals("logout", events.get(2));
        assertNull(AccountManager.getAccount());
        assertEquals("", AccountManager.getTicket(game));
        openLogin();
        assertEquals(View.VISIBLE, view("yyh_image_login_record").getVisibility());
        click("yyh_text_login_switchNormalLogin");
        click("yyh_image_login_record");
        // The history list opens in a separate popup window, so every window root is searched
        // rather than the activity's own layout.
        ShadowWindowManagerImpl windows = Shadow.extract(window.getWindowManager());
        ListView list = null;
        for (View root : windows.getViews()) {
            list = findList(root);
            if (list != null) {
                break;
            }
        }
        assertNotNull("history popup", list);
        // Builds the first row straight from the adapter instead of waiting for the list to lay it
        // out.
        View row = list.getAdapter().getView(0, null, list);
        TextView name = row.findViewById(ResourceUtil.getId(window, "yyh_text_history_username"));
        assertEquals("player01", name.getText().toString());
        name.performClick();
        assertEquals("player01", ((EditText) view("yyh_edit_login_username")).getText().toString());
        // Choosing a history entry is expected to fill in the saved password as well as the name.
        assertEquals("secret1", ((EditText) view("yyh_edit_login_password")).getText().toString());
    }

    /**
     * Searches depth first and returns the first ListView it reaches, or null when the tree has
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void phoneAndCaptchaLogIn() {
        openLogin();
        type("yyh_edit_login_phone", "13800000001");
        enterCaptcha(view("yyh_view_login_captcha"), "13800000001");
        click("yyh_button_login_submit");
        // The expected name is "yyh" followed by the phone number.
        awaitEvent("success:yyh13800000001");
        assertEquals("13800000001", server.last("/user-sdk/account/phoneLogin").param("phone"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        YyhUserApi.addAccount("player02", PasswordEncoder.encode("right"), "", "", false);
        openLogin();
        loginWithPassword("player02", "wrong");
        // The toast must carry the server's error text, while the window stays open and no
        // callback fires.
        Async.await("server reply", () -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(window.isFinishing());
        assertTrue(events.isEmpty());
    }

    @Test
    public void emptyPhoneIsRefused() {
        openLogin();
        int before = server.received.size();
        View captcha = view("yyh_view_login_captcha");
        captcha.findViewById(ResourceUtil.getId(window, "yyh_btn_get_captcha")).performClick();
        // Checked at once without waiting, so the empty phone has to be refused before any request
        // is sent.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) captcha.findViewById(ResourceUtil.getId(window, "yyh_edit_input_captcha"))).setText("123456");
        click("yyh_button_login_submit");
        ShadowLooper.idleMainLooper();
        // An unchanged request count shows that neither the captcha button nor submit reached the
        // server.
        assertEquals(before, server.received.size());
        assertFalse(window.isFinishing());
    }

    @Test
    public void retrievePasswordReturnsToLogin() {
        // This account is given the phone number that the retrieve page is later filled with.
        YyhUserApi.addAccount("player03", PasswordEncoder.encode("old"), "13700000003", "", false);
        openLogin();
        click("yyh_text_login_retrieve_password");
        assertNull(view("yyh_button_login_submit"));
        type("yyh_edit_retrieve_phone", "13700000003");
        // On this page, the captcha widget is the view named yyh_edit_retrieve_captcha.
        enterCaptcha(view("yyh_edit_retrieve_captcha"), "13700000003");
        type("yyh_edit_retrieve_password", "newpass");
        click("yyh_button_retrieve_confirm");
        Async.await("login page again", () -> view("yyh_button_login_submit") != null);
        assertEquals("密码已重置，请用新密码登录", ShadowToast.getTextOfLatestToast());
        // The server must receive the new password in PasswordEncoder form, not as typed.
        assertEquals(PasswordEncoder.encode("newpass"), server.last("/user-sdk/account/retrievePassword").param("password"));
    }

    @Test
    public void forcedRealNameAuthAppearsBeforeSuccess() {
        // Unlike the other accounts, this one is added with the last flag set to true, and the
        // test expects an AuthDialog before any login event.
        YyhUserApi.addAccount("player04", PasswordEncoder.encode("pw"), "13600000004", "", true);
        openLogin();
        loginWithPassword("player04", "pw");
        Async.await("auth dialog", () -> authDialog() != null);
        assertTrue(events.isEmpty());
        Dialog auth = authDialog();
        ((EditText) auth.findViewById(ResourceUtil.getId(window, "yyh_edit_authentication_dialog_name"))).setText("张三");
        ((EditText) auth.findViewById(ResourceUtil.getId(window, "yyh_edit_authentication_dialog_idcard")))
                .setText("11010519491231002X");
        auth.findViewById(ResourceUtil.getId(window, "yyh_button_authentication_dialog_submit")).performClick();
        awaitEvent("success:player04");
        assertTrue(AccountManager.getAccount().isRealNameAuthentication());
        assertFalse(auth.isShowing());
    }

    /**
     * Returns the first AuthDialog that is still showing, skipping any that were shown and have
     * since closed.
     */
    private static Dialog authDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AuthDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void closeReportsCancel() {
        openLogin();
        click("yyh_layout_login_close");
        // "cancel" is read at once, so closing the window is expected to report it synchronously.
        assertEquals("cancel", events.get(0));
        assertTrue(window.isFinishing());
    }
}
