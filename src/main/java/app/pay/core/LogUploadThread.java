/*
 * Runs one upload pass off the caller's thread: the whole offline log is read with
 * PayLogUtils.readLogFile and, when not empty, handed to NotifySync.uploadLog.
 */
package app.pay.core;

import android.content.Context;
import android.text.TextUtils;

/**
 * Uploads the log file that PayLogUtils kept while offline; SdcardLogCallback deletes the file once
 * the server has taken it.
 */
class LogUploadThread extends Thread {
    private final Context context;

    LogUploadThread(Context context) {
        // The application context keeps the thread from holding an activity alive while it runs.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        String log = PayLogUtils.readLogFile(context);
        if (!TextUtils.isEmpty(log)) {
            NotifySync.uploadLog(context, log);
        }
    }
}
