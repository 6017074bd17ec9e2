/*
 * Exercises the user centre and the screens it opens, using real API requests against a stub
 * server and views looked up by resource name. Each test starts from a reset centre stub and a
 * player1 account that was signed in through the real login request and stored as the current
 * account. Account switches and logouts are recorded in a list. Most flows click an entry, take
 * the newest dialog, fill its fields and submit. Because replies arrive asynchronously, the tests
 * wait on visible results such as text, the current account or a stub record, and then check the
 * request the stub server received.
 */
package com.selrovan.usersdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import app.net.request.AccountLoginTask;
import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.PhoneLoginTask;
import app.pay.core.PasswordEncoder;
import app.pay.core.ResourceUtil;
import app.sdk.core.account.AccountManager;
import app.sdk.core.account.ClientLoginHelper;
import app.sdk.core.data.PreferenceUtil;
import app.sdk.core.request.LoginRequest;
import app.sdk.core.request.SendCaptchaRequest;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.GiftPack;
import com.selrovan.usersdk.model.DataResponse;
import com.yyh.sdk.AccountCallback;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.YYHSDKAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import stubs.server.StubServer;
import stubs.server.YyhCenterApi;
import stubs.server.YyhUserApi;
import testsupport.Async;

@RunWith(RobolectricTestRunner.class)
public class CenterActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the account listener in setUp; it holds "switch old -> new" or "logout".
     */
    private final List<String> events = new ArrayList<String>();
    private StubServer server;
    private Account account;

    @Before
    public void setUp() {
        server = StubServer.get();
        // Clears the balances, coupons, sub-accounts and gifts left by earlier tests.
        YyhCenterApi.reset();
        CPInfo info = new CPInfo();
        info.appId = 1;
        info.appKey = "key";
        info.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // CPInfo is assigned directly instead of through init, which is enough for the centre
        // screens.
        YYHSDKAPI.cpInfo = info;
        YyhUserApi.addAccount("player1", PasswordEncoder.encode("old-pass"), "", "", false);
        // Signing in through the real request gives the account a ticket issued by the server,
        // which the later centre requests carry.
        account = signIn(callback -> new AccountLoginTask(app, "player1", PasswordEncoder.encode("old-pass"), callback));
        AccountManager.setListener(new AccountCallback() {
            @Override
            public void onSwitchAccount(Account oldAccount, Account currentAccount) {
                events.add("switch " + oldAccount.userName + " -> " + currentAccount.userName);
            }

            @Override
            public void onLogout() {
                events.add("logout");
            }
        });
    }

    /** Runs one of the program's API requests and returns the server's reply. */
    private static String call(Function<ApiCallback, ApiRequest> request) {
        // A one-element array lets the anonymous callback hand the reply back to this method.
        String[] reply = new String[1];
        request.apply(new ApiCallback() {
            @Override
            public void onCompleted(String content) {
                reply[0] = content;
            }

            @Override
            public void onError(Exception error) {
                // An error is turned into text, so the wait below always ends. A failed login then
                // shows up in signIn's assertion.
                reply[0] = String.valueOf(error);
            }
        }).execute();
        // Blocks until either callback has filled the slot.
        Async.await("reply", () -> reply[0] != null);
        return reply[0];
    }

    /** Signs in through one of the program's login requests and keeps the account as the login window does. */
    private Account signIn(Function<ApiCallback, ApiRequest> login) {
        DataResponse<Account> response = Account.parseResponse(call(login));
        // The server's message becomes the failure text when the login is refused.
        assertTrue(response.getMessage(), response.isSuccess());
        // Storing the account makes it the current account that the centre and its dialogs read.
        AccountManager.setAccount(app, response.data);
        return response.data;
    }

    private YYHCenterActivity launch() {
        return Robolectric.buildActivity(YYHCenterActivity.class).setup().get();
    }

    private static <T extends View> T view(Object parent, String id) {
        int res = ResourceUtil.getId(RuntimeEnvironment.getApplication(), id);
        // Dialog and Activity share no findViewById supertype, so the parent is cast according to
        // its kind. Any parent that is not a Dialog must be an Activity.
        return parent instanceof Dialog ? ((Dialog) parent).findViewById(res) : ((Activity) parent).findViewById(res);
    }

    private static String text(Object parent, String id) {
        return ((TextView) view(parent, id)).getText().toString();
    }

    @Test
    public void centreShowsNameBalanceAndCoupons() {
        YyhCenterApi.setBalance("player1", 12.5);
        YyhCenterApi.setCoupons(account.ticket, 3);
        account.nickName = "玩家一";
        YYHCenterActivity centre = launch();
        assertEquals("玩家一", text(centre, "yyh_text_center_nickname"));
        assertEquals("player1", text(centre, "yyh_text_center_username"));
        // Name and user name are shown at once. The balance and coupon count arrive from the
        // server, so the test waits for them.
        Async.await("balance", () -> text(centre, "yyh_text_center_balance").equals("豆币余额：12.5"));
        Async.await("coupons", () -> text(centre, "yyh_text_center_coupon_tips").equals("您有3张豆券可兑换"));
        // The coupon count is requested with the ticket of the signed-in account.
        assertEquals(account.ticket, server.last("/user-sdk/coupon/count").param("ticket"));
    }

    @Test
    public void signedInAccountBindsPhoneAndKeepsItAtTheNextLogin() {
        YYHCenterActivity centre = launch();
        assertEquals(View.VISIBLE, view(centre, "yyh_layout_center_modify_phone").getVisibility());
        // An account with no phone shows the bind entry.
        assertEquals("绑定手机", text(centre, "yyh_text_center_phone"));
        assertEquals(View.VISIBLE, view(centre, "yyh_layout_center_password").getVisibility());
        assertEquals("修改密码", text(centre, "yyh_text_center_password"));
        view(centre, "yyh_layout_center_modify_phone").performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) view(form, "yyh_edit_widget_form_phone")).setText("13800138000");
        view(form, "yyh_btn_get_captcha").performClick();
        // The stub records the captcha it sent, so the test can type it in as a user would.
        Async.await("captcha sent", () -> YyhUserApi.captchaFor("13800138000") != null);
        ((EditText) view(form, "yyh_edit_input_captcha")).setText(YyhUserApi.captchaFor("13800138000"));
        view(form, "yyh_button_widget_dialog_submit").performClick();

        Async.await("phone bound", () -> "13800138000".equals(AccountManager.getCurrentAccount().phone));
        // The phone is shown masked, keeping the first 3 and last 4 digits: 13800138000 becomes
        // 138****8000.
        assertEquals("138****8000", text(centre, "yyh_text_center_phone_number"));
        assertFalse(form.isShowing());
        // A fresh login by ticket returns the phone, which proves the server kept the binding
        // rather than only the local account.
        assertEquals("13800138000", signIn(callback -> new LoginRequest(app, account.ticket, callback)).phone);
    }

    @Test
    public void changePasswordReachesServerAndRenewsTicket() {
        account.accountProperty = 2;
        YYHCenterActivity centre = launch();
        view(centre, "yyh_layout_center_password").performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) view(form, "yyh_edit_widget_form_oldPassword")).setText("old-pass");
        ((EditText) view(form, "yyh_edit_widget_form_newPassword")).setText("new-pass");
        String oldTicket = account.ticket;
        view(form, "yyh_button_widget_dialog_submit").performClick();
        // A successful change returns a new ticket, and the current account takes it.
        Async.await("new ticket", () -> !oldTicket.equals(AccountManager.getCurrentAccount().ticket));
        StubServer.Request change = server.last("/user-sdk/account/changePassword");
        assertEquals(PasswordEncoder.encode("old-pass"), change.param("old_password"));
        assertEquals(PasswordEncoder.encode("new-pass"), change.param("new_password"));
        // The stored quick-login password is updated to the new encoded one, so it still works at
        // the next quick login.
        assertEquals(PasswordEncoder.encode("new-pass"), PreferenceUtil.getString(app, "yyh_quick_login_password", ""));
    }

    @Test
    public void authEntryShowsAVerifiedAccountMaskedEvenWithoutPhone() {
        account.isRealName = true;
        account.phone = null;
        // The 18-character id card number is masked to its first 3 and last 4 characters: 3 + 11
        // stars + 4 = 18.
        account.idcard = "110101199001011234";
        YYHCenterActivity centre = launch();
        view(centre, "yyh_layout_center_auth").performClick();
        Dialog auth = ShadowDialog.getLatestDialog();
        // With no phone on the account, the phone row of the auth dialog is hidden.
        assertEquals(View.GONE, view(auth, "yyh_edit_authentication_dialog_phone").getVisibility());
        assertEquals("110***********1234", text(auth, "yyh_edit_authentication_dialog_idcard"));
    }

    @Test
    public void phoneLoginAccountSetsPasswordThenLogsInByName() {
        // A captcha must be sent first; the stub records it for PhoneLoginTask.
        call(callback -> new SendCaptchaRequest(app, "13900139000", 1, 1, false, callback));
        account = signIn(callback -> new PhoneLoginTask(app, "13900139000", YyhUserApi.captchaFor("13900139000"), callback));
        YYHCenterActivity centre = launch();
        // An account created by phone login has no password yet, so the entry offers to set one.
        assertEquals("设置密码", text(centre, "yyh_text_center_password"));
        view(centre, "yyh_layout_center_password").performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) view(form, "yyh_edit_widget_form_password")).setText("first-pass");
        view(form, "yyh_button_widget_dialog_submit").performClick();
        // Setting a password ends the fast-login state of the same account object.
        Async.await("password set", () -> !account.isFastLoginState());
        // The set-password request carries the password exactly as typed.
        assertEquals("first-pass", server.last("/user-sdk/account/setPassword").param("password"));
        assertEquals("修改密码", text(centre, "yyh_text_center_password"));
        // Logging in by user name with the new password proves that the server stored it.
        signIn(callback -> new AccountLoginTask(app, account.userName, PasswordEncoder.encode("first-pass"), callback));
    }

    @Test
    public void formRefusesEmptyFieldsAndWrongPhone() {
        // A baseline is taken instead of expecting zero, so earlier requests to these paths do not
        // matter.
        int sent = server.count("/user-sdk/account/changePassword") + server.count("/user-sdk/account/bindPhone");
        YYHCenterActivity centre = launch();
        view(centre, "yyh_layout_center_password").performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) view(form, "yyh_edit_widget_form_oldPassword")).setText("old-pass");
        view(form, "yyh_button_widget_dialog_submit").performClick();
        // The missing new password is caught before any request is sent, and the form stays open
        // for correction.
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        form.dismiss();

        view(centre, "yyh_layout_center_modify_phone").performClick();
        form = ShadowDialog.getLatestDialog();
        ((EditText) view(form, "yyh_edit_widget_form_phone")).setText("1380013");
        ((EditText) view(form, "yyh_edit_input_captcha")).setText("123456");
        view(form, "yyh_button_widget_dialog_submit").performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        // Neither refused form reached the server.
        assertEquals(sent, server.count("/user-sdk/account/changePassword") + server.count("/user-sdk/account/bindPhone"));
    }

    @Test
    public void switchDialogListsSubAccountsAndSwitchCallsListener() {
        // The switch entry opens the sub-account list only when this preference is on.
        PreferenceUtil.putBoolean(app, "key_if_show_switch_little_account", true);
        YyhCenterApi.addSubAccount(account.ticket);
        YyhCenterApi.addSubAccount(account.ticket);
        YYHCenterActivity centre = launch();
        view(centre, "yyh_layout_center_switch_account").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = view(dialog, "yyh_list_little_dialog_content");
        // the signed-in account itself is not offered
        Async.await("sub-accounts", () -> list.getAdapter().getCount() == 2);
        Account target = (Account) list.getAdapter().getItem(0);
        // The stub names its sub-accounts with this prefix.
        assertTrue(target.userName.startsWith("vice_"));

        // Picking row 0 switches to that sub-account.
        list.performItemClick(null, 0, 0);
        Async.await("switched", () -> !events.isEmpty());
        assertEquals("switch player1 -> " + target.userName, events.get(0));
        assertEquals(target.userName, AccountManager.getCurrentAccount().userName);
    }

    @Test
    public void logoutFromCentreReachesOnLogout() {
        YYHCenterActivity centre = launch();
        view(centre, "yyh_btn_center_logout").performClick();
        // Logout reports synchronously, so no wait is needed.
        assertEquals("[logout]", events.toString());
        assertFalse(AccountManager.isLoggedIn());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void giftsListClaimAndCopyCode() {
        long now = System.currentTimeMillis();
        // Three gifts, with one day being 86400000 ms: one open from yesterday to tomorrow, one
        // that ended yesterday, and one that starts tomorrow. All three must be listed.
        YyhCenterApi.publishGift(app.getPackageName(), "新手礼包", "金币x1000", 0, 10, now - 86400000L, now + 86400000L);
        YyhCenterApi.publishGift(app.getPackageName(), "首充礼包", "钻石x100", 1, 0, now - 2 * 86400000L, now - 86400000L);
        YyhCenterApi.publishGift(app.getPackageName(), "节日礼包", "头像框", -1, 100, now + 86400000L, now + 2 * 86400000L);
        YYHCenterActivity centre = launch();
        view(centre, "yyh_layout_center_gift").performClick();
        Intent intent = shadowOf(centre).getNextStartedActivity();
        YYHGiftActivity gifts = Robolectric.buildActivity(YYHGiftActivity.class, intent).setup().get();
        ListView list = view(gifts, "yyh_list_gift_content");
        Async.await("gift list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // getView builds a fresh row; clicking its operate button claims the first gift.
        list.getAdapter().getView(0, null, list).findViewById(ResourceUtil.getId(app, "yyh_btn_gift_item_operate")).performClick();
        Async.await("code", () -> !TextUtils.isEmpty(((GiftPack) list.getAdapter().getItem(0)).code));
        // The claim carries the activity id of the first gift that was published.
        assertEquals("1", server.last("/user-sdk/gift/code").param("activity_id"));
        // A row is built again after the claim, so it shows the code that was stored on the item.
        View row = list.getAdapter().getView(0, null, list);
        String code = ((TextView) row.findViewById(ResourceUtil.getId(app, "yyh_text_gift_item_code"))).getText().toString();
        assertEquals(((GiftPack) list.getAdapter().getItem(0)).code, code);

        // The copy area puts the shown code on the system clipboard.
        row.findViewById(ResourceUtil.getId(app, "yyh_layout_gift_item_copyArea")).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void forumOpensTheGamesPageInTheInstalledMarket() {
        PackageInfo market = new PackageInfo();
        market.packageName = ClientLoginHelper.MARKET_PACKAGE;
        // Registering the market package makes the forum entry open the game's detail page in the
        // market instead of elsewhere.
        shadowOf(app.getPackageManager()).installPackage(market);
        YYHCenterActivity centre = launch();
        view(centre, "yyh_layout_center_forum").performClick();
        assertEquals("selrovan://AppDetail?pkgname=" + app.getPackageName(),
                shadowOf(centre).getNextStartedActivity().getDataString());
    }

    @Test
    public void billsOpenIncomePageOfAccount() {
        YYHCenterActivity centre = launch();
        view(centre, "yyh_layout_center_bill").performClick();
        Intent intent = shadowOf(centre).getNextStartedActivity();
        YYHRecordActivity record = Robolectric.buildActivity(YYHRecordActivity.class, intent).setup().get();
        // The web view may not exist right after setup, so the test waits for it before reading
        // the URL.
        Async.await("web page", () -> view(record, "yyh_webview_fragment_content") != null);
        WebView page = view(record, "yyh_webview_fragment_content");
        // The bill page loads the income records of the signed-in user.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("type=income&username=player1"));
    }
}
