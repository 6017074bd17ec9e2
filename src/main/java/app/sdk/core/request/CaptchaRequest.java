/*
 * A request to captcha/verify carrying the phone, the captcha and an integer usage under those
 * parameter names, with nothing else added; the usage codes come from the caller.
 */
package app.sdk.core.request;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;

/**
 * Checks a captcha that was sent to a phone; usage tells what the check is for.
 */
public class CaptchaRequest extends ApiRequest {

    @SerializedName("phone")
    private String phone;

    @SerializedName("usage")
    private int usage;

    @SerializedName("captcha")
    private String captcha;

    public CaptchaRequest(Context context, String phone, int usage, String captcha, ApiCallback callback) {
        super(context, "captcha/verify", callback);
        this.phone = phone;
        this.usage = usage;
        this.captcha = captcha;
    }
}
