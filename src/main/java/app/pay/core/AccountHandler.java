/*
 * Both handlers run the same steps in the same order: parse, drop a repeat of the newest stored
 * item, store it, set the unread preference, broadcast, and only then maybe show a dialog. The
 * unread flag and the broadcast happen even when no dialog can be shown. Only the notice path also
 * reads the user's show-dialog preference.
 */
package app.pay.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.dialog.MessageDialog;
import app.dialog.PersonalDialog;
import app.sdk.core.data.PreferenceUtil;

import com.selrovan.usersdk.model.Notice;
import com.selrovan.usersdk.model.PrivateMessage;
import com.selrovan.usersdk.model.DataResponse;
import com.yyh.sdk.YYHSDKAPI;

/**
 * Handles the fetched latest notice and letter: one not stored yet is kept in NotifyStore, marks
 * its kind unread, tells the floating toolbar (ACTION_NEW_MESSAGE) and, when showDialog is set, is
 * shown over the context's activity, or over the game's that opened the login window once the
 * context has finished: a notice in a MessageDialog (unless the user ticked "ignore" there), a
 * letter as a PersonalDialog.
 */
public class AccountHandler {

    static void handleNotifyResponse(Context context, String content, boolean showDialog) {
        DataResponse<Notice> response = Notice.parseResponse(content);
        // An unparsable, failed or empty response is ignored without any trace.
        if (response == null || !response.isSuccess() || response.data == null) {
            return;
        }
        Notice notice = response.data;
        NotifyStore store = NotifyStore.getInstance(context);
        Notice latest = store.queryLatestNotify();
        // Only the newest stored notice is compared, by id. If it is 42 and the server again
        // returns 42, nothing happens, so repeated polling does not notify twice.
        if (latest != null && latest.id == notice.id) {
            return;
        }
        // Any result but 0 from insertNotify stops here, before the unread flag and the broadcast.
        if (store.insertNotify(notice) != 0) {
            return;
        }
        PreferenceUtil.putBoolean(context, "key_cp_notification_unread", true);
        context.sendBroadcast(new Intent("com.selrovan.usersdk.ACTION_NEW_MESSAGE"));
        // The owner is looked up even when showDialog is false; the lookup changes nothing.
        Activity owner = dialogOwner(context);
        if (showDialog && owner != null
                && PreferenceUtil.getBoolean(context, "key_if_show_cp_notification_dialog", true)) {
            new MessageDialog(owner, true)
                    .setTitle(notice.title)
                    .setContent(notice.content)
                    .setLink(notice.link)
                    .show();
        }
    }

    static void handleLetterResponse(Context context, String content, boolean showDialog) {
        DataResponse<PrivateMessage> response = PrivateMessage.parseResponse(content);
        if (response == null || !response.isSuccess() || response.data == null) {
            return;
        }
        PrivateMessage letter = response.data;
        NotifyStore store = NotifyStore.getInstance(context);
        PrivateMessage latest = store.queryLatestLetter();
        // Same repeat check as for notices, against the id of the newest stored letter.
        if (latest != null && latest.id == letter.id) {
            return;
        }
        // Same insert rule: only 0 goes on to flag and broadcast.
        if (store.insertLetter(letter) != 0) {
            return;
        }
        PreferenceUtil.putBoolean(context, "key_private_letter_unread", true);
        context.sendBroadcast(new Intent("com.selrovan.usersdk.ACTION_NEW_MESSAGE"));
        Activity owner = dialogOwner(context);
        // Letters have no show preference; they show whenever showDialog is set and an owner
        // exists.
        if (showDialog && owner != null) {
            new PersonalDialog(owner).show();
        }
    }

    /**
     * A dialog needs the window of an activity that is still running: the context's, or, once the
     * login window has finished, the game's activity that opened it; null when neither runs.
     */
    private static Activity dialogOwner(Context context) {
        if (!(context instanceof Activity)) {
            // A non-activity context, such as the application context, can host no dialog; the
            // item is still stored and flagged.
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            activity = YYHSDKAPI.getLoginActivity();
        }
        // The replacement is checked too, since it may also be null or finishing.
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
