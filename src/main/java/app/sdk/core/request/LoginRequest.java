/*
 * A request to account/ticketLogin whose one parameter is the ticket, such as the one
 * AccountManager stores.
 */
package app.sdk.core.request;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;

/**
 * Signs in again with a stored ticket; the reply carries the account.
 */
public class LoginRequest extends ApiRequest {

    @SerializedName("ticket")
    private String ticket;

    public LoginRequest(Context context, String ticket, ApiCallback callback) {
        super(context, "account/ticketLogin", callback);
        this.ticket = ticket;
    }
}
