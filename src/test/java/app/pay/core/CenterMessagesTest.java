/*
 * Robolectric tests of center messages: notices and letters fetched during login are saved in
 * NotifyStore, set unread flags in PreferenceUtil, light the dot on the floating toolbar, open
 * message dialogs, and can be read and deleted in YYHMessageActivity. The other tests feed replies
 * straight into AccountHandler's response handlers to check that a notice id already stored is not
 * kept twice and that deleting on the notices tab leaves letters alone. setUp gives each test a
 * fresh account and clears the toolbar singleton; tearDown resets what YyhCenterApi published.
 */
package app.pay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.dialog.MessageDialog;
import app.dialog.PersonalDialog;
import app.sdk.core.account.AccountManager;
import app.sdk.core.data.PreferenceUtil;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ErrorMsg;
import com.selrovan.usersdk.model.MessageBase;
import com.selrovan.usersdk.ui.YYHLoginActivity;
import com.selrovan.usersdk.ui.YYHMessageActivity;
import com.selrovan.usersdk.widget.FloatingToolbar;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.LoginCallback;
import com.yyh.sdk.YYHSDKAPI;

import org.junit.After;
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

import java.lang.reflect.Field;
import java.util.List;

import stubs.server.StubServer;
import stubs.server.YyhCenterApi;
import sylerix.zjh.luaj.LuaJavaBridgeLoginTest;
import testsupport.Async;

@RunWith(RobolectricTestRunner.class)
public class CenterMessagesTest {

    private Activity game;
    private NotifyStore store;
    private Account account;

    @Before
    public void setUp() throws Exception {
        // a toolbar left by an earlier test belongs to a window that is gone
        Field shown = FloatingToolbar.class.getDeclaredField("instance");
        // The field is private and static: setAccessible opens it, and set(null, null) clears it
        // on the class itself.
        shown.setAccessible(true);
        shown.set(null, null);
        StubServer.get();
        // Set directly rather than through YYHSDKAPI.init, which would also upload logs and
        // register an account callback.
        YYHSDKAPI.cpInfo = new CPInfo();
        YYHSDKAPI.cpInfo.appId = 1;
        YYHSDKAPI.cpInfo.appKey = "key";
        game = Robolectric.buildActivity(Activity.class).setup().get();
        account = new Account();
        // a name of its own: the store is kept for the whole run and keyed by user name
        account.userName = "reader" + System.nanoTime();
        // The ticket is unique per run too; the first test replaces it with one made for the user
        // name.
        account.ticket = "t" + System.nanoTime();
        AccountManager.setAccount(game, account);
        store = NotifyStore.getInstance(game);
    }

    @After
    public void tearDown() {
        // the notice is the game's: later logins would get it
        YyhCenterApi.reset();
    }

    /**
     * Resolves the SDK's view ids by name, the same way the SDK finds its layouts through
     * ResourceUtil.
     */
    private int id(String name) {
        return ResourceUtil.getId(game, name);
    }

    /**
     * Returns the first dialog of the given class that is still showing, or null; the
     * shown-dialogs list holds every dialog shown during the test, so isShowing filters out ones
     * since dismissed.
     */
    private Dialog shown(Class<?> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void messagesFetchedAtLoginAreStoredLightTheDotShowOverTheGameAndAreReadAndDeletedInMessageScreen() throws Exception {
        // The toolbar is shown first so the dot can be checked both before the messages arrive and
        // after.
        YYHSDKAPI.showToolbar(game, true);
        View toolbar = null;
        // Searches every view in Robolectric's window manager; the last one containing the toolbar
        // layout wins, and if none does, toolbar stays null and the next line fails.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(WindowManager.class))).getViews()) {
            toolbar = view.findViewById(id("yyh_layout_widget_toolbar")) != null ? view : toolbar;
        }
        // No message is unread yet, so the dot starts GONE.
        assertEquals(View.GONE, toolbar.findViewById(id("yyh_view_dot_widget_toolbar")).getVisibility());

        // the player signs in with a stored ticket; the login window has closed when the messages arrive
        account.ticket = LuaJavaBridgeLoginTest.ticketFor(account.userName);
        AccountManager.refreshTicket(game, account.ticket);
        // Notice 101 goes to everyone and letter 201 to this ticket, which is why the ticket is
        // set before publishing.
        YyhCenterApi.publishNotice(101, "系统公告", "新版本已上线");
        YyhCenterApi.sendLetter(account.ticket, 201, "您的专属福利", "福利已发放", "");
        // The callbacks are empty: the test watches the store and the screens, not the login
        // result.
        YYHSDKAPI.login(game, new LoginCallback() {
            public void onLoginSuccess(Activity activity, Account account) {
            }

            public void onLoginError(Activity activity, ErrorMsg errorMsg) {
            }

            public void onLoginCancel() {
            }
        });
        // Robolectric only records started activities, so the login window is built by hand from
        // the recorded intent.
        Robolectric.buildActivity(YYHLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // Storing does not happen on the test thread, so the test waits until exactly one notice
        // and one letter are stored.
        Async.await("stored", () -> store.queryNotifies().size() == 1 && store.queryLetters().size() == 1);
        assertEquals("系统公告", store.queryNotifies().get(0).title);
        assertTrue(PreferenceUtil.getBoolean(game, "key_cp_notification_unread", false));
        assertTrue(PreferenceUtil.getBoolean(game, "key_private_letter_unread", false));
        // Runs posted main-thread work so the dot and the message dialog are updated before they
        // are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, toolbar.findViewById(id("yyh_view_dot_widget_toolbar")).getVisibility());
        assertTrue(shown(MessageDialog.class) != null);

        // the personal dialog opens the letters
        shown(PersonalDialog.class).findViewById(id("yyh_dialog_content")).performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        YYHMessageActivity screen = Robolectric.buildActivity(YYHMessageActivity.class, intent).setup().get();
        // Idles the main looper so the adapter is filled and its rows laid out before getChildAt.
        ShadowLooper.idleMainLooper();
        ListView list = screen.findViewById(id("yyh_list_message_content"));
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);

        // Opening the row updates the stored letter, whose type becomes 1.
        row.performClick();
        assertEquals(1, store.queryLetters().get(0).type);
        // A long press opens a popup, and clicking its content deletes the letter and shows the
        // toast 删除成功.
        row.performLongClick();
        PopupWindow popup = shadowOf(game.getApplication()).getLatestPopupWindow();
        popup.getContentView().performClick();
        assertEquals(0, store.queryLetters().size());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Removes the toolbar so its window is not left for later tests; setUp also clears
        // FloatingToolbar.instance in case a test fails before reaching this.
        YYHSDKAPI.showToolbar(game, false);
    }

    @Test
    public void onlyANoticeNotStoredYetIsKept() {
        // A reply with status 0 carrying notice nid 7.
        String reply = "{\"status\":0,\"data\":{\"nid\":7,\"title\":\"a\",\"content\":\"b\"}}";
        AccountHandler.handleNotifyResponse(game, reply, false);
        // The flag is cleared before the same reply is handled again, so a flag still false
        // afterwards proves the duplicate was neither stored nor flagged.
        PreferenceUtil.putBoolean(game, "key_cp_notification_unread", false);
        AccountHandler.handleNotifyResponse(game, reply, false);
        List<MessageBase> notices = store.queryNotifies();
        assertEquals(1, notices.size());
        assertTrue(!PreferenceUtil.getBoolean(game, "key_cp_notification_unread", false));

        // replace turns nid 7 into 8, a new notice, which is stored and sets the flag again.
        AccountHandler.handleNotifyResponse(game, reply.replace("7", "8"), false);
        assertEquals(2, store.queryNotifies().size());
        assertTrue(PreferenceUtil.getBoolean(game, "key_cp_notification_unread", false));
    }

    @Test
    public void longPressOnNoticesTabDeletesTheNoticeNotALetter() {
        // A notice and a letter share id 5, so the check proves the delete acts only on the list
        // of the open tab.
        AccountHandler.handleNotifyResponse(game, "{\"status\":0,\"data\":{\"nid\":5,\"title\":\"n\"}}", false);
        AccountHandler.handleLetterResponse(game, "{\"status\":0,\"data\":{\"mid\":5,\"subtitle\":\"l\"}}", false);
        // EXTRA_MESSAGE_FROM_PAGE 0 opens the notices tab.
        Intent intent = new Intent(game, YYHMessageActivity.class).putExtra("EXTRA_MESSAGE_FROM_PAGE", 0);
        YYHMessageActivity screen = Robolectric.buildActivity(YYHMessageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = screen.findViewById(id("yyh_list_message_content"));
        list.getChildAt(0).performLongClick();
        shadowOf(game.getApplication()).getLatestPopupWindow().getContentView().performClick();
        assertEquals(0, store.queryNotifies().size());
        assertEquals(1, store.queryLetters().size());
    }
}
