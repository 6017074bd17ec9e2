/*
 * A request to account/retrievePassword with the target, type, captcha and new password, all
 * copied as given. type uses the same codes as SendCaptchaRequest (1 for a phone, 2 for a mail
 * address).
 */
package app.sdk.core.request;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;

/**
 * Sets a new password for the account bound to a phone (type 1) or a mail address (type 2),
 * proven by the captcha sent there.
 */
public class RetrievePasswordRequest extends ApiRequest {

    @SerializedName("target")
    private String target;

    @SerializedName("type")
    private int type;

    @SerializedName("captcha")
    private String captcha;

    @SerializedName("password")
    private String password;

    public RetrievePasswordRequest(Context context, String target, int type, String captcha, String password,
                                   ApiCallback callback) {
        super(context, "account/retrievePassword", callback);
        this.target = target;
        this.type = type;
        this.captcha = captcha;
        this.password = password;
    }
}
