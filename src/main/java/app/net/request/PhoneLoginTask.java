/*
 * Holds the phone and captcha fields, serialized under those names, for the account/phoneLogin
 * path; ApiRequest receives the context, path and callback, and both values are stored as passed,
 * unchecked.
 */
package app.net.request;

import android.content.Context;

/**
 * Signs in with a phone number and the captcha sent to it; the reply carries the account.
 */
public class PhoneLoginTask extends ApiRequest {

    @SerializedName("phone")
    private String phone;

    @SerializedName("captcha")
    private String captcha;

    public PhoneLoginTask(Context context, String phone, String captcha, ApiCallback callback) {
        super(context, "account/phoneLogin", callback);
        this.phone = phone;
        this.captcha = captcha;
    }
}
