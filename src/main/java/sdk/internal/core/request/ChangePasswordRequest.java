/*
 * Request for account/changePassword that names the account by user name, not by ticket like the
 * other account requests; user_name, old_password and new_password are sent exactly as passed, so
 * any encoding must be done before the constructor is called.
 */
package sdk.internal.core.request;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;

/**
 * Changes an account's password (both passwords encoded); answers the account with a new ticket.
 */
public class ChangePasswordRequest extends ApiRequest {

    @SerializedName("user_name")
    private String userName;

    @SerializedName("old_password")
    private String oldPassword;

    @SerializedName("new_password")
    private String newPassword;

    public ChangePasswordRequest(Context context, String userName, String oldPassword, String newPassword, ApiCallback callback) {
        super(context, "account/changePassword", callback);
        this.userName = userName;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
