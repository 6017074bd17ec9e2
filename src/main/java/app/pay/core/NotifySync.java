/*
 * Starts the background API calls for messages and log uploads, pairing each task with the
 * callback that handles its reply. The fetches need a logged-in account with a non-empty ticket
 * and otherwise do nothing. The uploads always run.
 */
package app.pay.core;

import android.content.Context;
import android.text.TextUtils;

import app.sdk.core.account.AccountManager;
import app.sdk.core.net.LetterFetchTask;
import app.sdk.core.net.ChannelUploadTask;
import app.sdk.core.net.NotifyFetchTask;

import com.selrovan.usersdk.model.Account;

public class NotifySync {

    public static void syncNotify(Context context) {
        Account account = AccountManager.getCurrentAccount();

        if (account != null) {
            String ticket = account.ticket;
            if (!TextUtils.isEmpty(ticket)) {
                NotifyFetchTask task = new NotifyFetchTask(context, ticket,
                        new NotifyFetchCallback(context));
                task.execute();
            }
        }
    }

    /**
     * If the upload is not confirmed, ChannelSaveCallback appends the log to the local log file.
     */
    public static void uploadLogEntry(Context context, String log) {
        ChannelUploadTask task = new ChannelUploadTask(context, log,
                new ChannelSaveCallback(log, context));
        task.execute();
    }

    public static void syncLetters(Context context) {
        Account account = AccountManager.getCurrentAccount();

        if (account != null) {
            String ticket = account.ticket;
            if (!TextUtils.isEmpty(ticket)) {
                LetterFetchTask task = new LetterFetchTask(context, ticket,
                        new LetterFetchCallback(context));
                task.execute();
            }
        }
    }
    
    /**
     * SdcardLogCallback deletes the local log file only after a confirmed success; otherwise the
     * file stays.
     */
    public static void uploadLog(Context context, String log) {
		ChannelUploadTask task = new ChannelUploadTask(context, log,
				new SdcardLogCallback(context));
		task.execute();
    }
}
