/*
 * Holds the two fields serialized as user_name and password for the account/login path; ApiRequest
 * receives the context, path and callback, and the password is stored exactly as passed.
 */
package app.net.request;

import android.content.Context;

/**
 * Signs in with a user name and an encoded password; the reply carries the account.
 */
public class AccountLoginTask extends ApiRequest {

    @SerializedName("user_name")
    private String userName;

    @SerializedName("password")
    private String password;

    public AccountLoginTask(Context context, String userName, String password, ApiCallback callback) {
        super(context, "account/login", callback);
        this.userName = userName;
        this.password = password;
    }
}
