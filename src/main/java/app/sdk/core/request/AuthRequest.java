/*
 * A request to account/realNameAuth with three parameters, ticket, name and idcard, copied as
 * given. Unlike the pay requests, it adds no sign field.
 */
package app.sdk.core.request;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;

/**
 * Submits the real name and ID card of the signed-in account; the reply carries the account.
 */
public class AuthRequest extends ApiRequest {

    @SerializedName("ticket")
    private String ticket;

    @SerializedName("name")
    private String name;

    @SerializedName("idcard")
    private String idcard;

    public AuthRequest(Context context, String ticket, String name, String idcard, ApiCallback callback) {
        super(context, "account/realNameAuth", callback);
        this.ticket = ticket;
        this.name = name;
        this.idcard = idcard;
    }
}
