/*
 * A request to the notify/latest path that carries just the ticket, under the parameter name
 * "ticket", together with the caller's callback.
 */
package app.sdk.core.net;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;

/**
 * Fetches the latest notice of the game for the holder of a ticket.
 */
public class NotifyFetchTask extends ApiRequest {

    @SerializedName("ticket")
    private String ticket;

    public NotifyFetchTask(Context context, String ticket, ApiCallback callback) {
        super(context, "notify/latest", callback);
        this.ticket = ticket;
    }
}
