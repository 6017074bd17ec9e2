/*
 * A request to the letter/latest path whose only parameter is the ticket; the caller's callback
 * goes to ApiRequest with it.
 */
package app.sdk.core.net;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;

/**
 * Fetches the latest private letter to the holder of a ticket.
 */
public class LetterFetchTask extends ApiRequest {

    @SerializedName("ticket")
    private String ticket;

    public LetterFetchTask(Context context, String ticket, ApiCallback callback) {
        super(context, "letter/latest", callback);
        this.ticket = ticket;
    }
}
