/*
 * Request for account/setPassword that sends the account's ticket, read once when constructed, and
 * the password exactly as passed; unlike ChangePasswordRequest it needs no old password.
 */
package sdk.internal.core.request;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;

import com.selrovan.usersdk.model.Account;

/**
 * Sets the first password of a fast-login account.
 */
public class SetPasswordRequest extends ApiRequest {

    @SerializedName("ticket")
    private String ticket;

    @SerializedName("password")
    private String password;

    public SetPasswordRequest(Context context, Account account, String password, ApiCallback callback) {
        super(context, "account/setPassword", callback);
        this.ticket = account.ticket;
        this.password = password;
    }
}
