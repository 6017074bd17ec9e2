/*
 * A request to bean/balance with one parameter, user_name, and the caller's callback; nothing is
 * signed.
 */
package app.sdk.internal.net;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;

/**
 * Bean balance of an account.
 */
public class BeanBalanceRequest extends ApiRequest {

    @SerializedName("user_name")
    private String userName;

    public BeanBalanceRequest(Context context, String userName, ApiCallback callback) {
        super(context, "bean/balance", callback);
        this.userName = userName;
    }
}
