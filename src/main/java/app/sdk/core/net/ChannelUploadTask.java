/*
 * Sends the log text as the "log" parameter of a request to the log/upload path, with the caller's
 * callback passed to ApiRequest.
 */
package app.sdk.core.net;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;

/**
 * Uploads event logs (PayLogUtils's JSON entries, one or the kept file's list) to the server.
 */
public class ChannelUploadTask extends ApiRequest {

    @SerializedName("log")
    private String log;

    public ChannelUploadTask(Context context, String log, ApiCallback callback) {
        super(context, "log/upload", callback);
        this.log = log;
    }
}
