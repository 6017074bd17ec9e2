/*
 * Builds the captcha/send request from the target, type, usage and a voice switch, copying the
 * first three as given.
 */
package app.sdk.core.request;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;

/**
 * Asks for a captcha: type 1 sends it to a phone (by SMS, or by a voice call when voice is 1),
 * type 2 to a mail address.
 */
public class SendCaptchaRequest extends ApiRequest {

    @SerializedName("target")
    private String target;

    @SerializedName("type")
    private int type;

    @SerializedName("usage")
    private int usage;

    @SerializedName("voice")
    private int voice;

    public SendCaptchaRequest(Context context, String target, int type, int usage, boolean voice, ApiCallback callback) {
        super(context, "captcha/send", callback);
        this.target = target;
        this.type = type;
        this.usage = usage;
        // The boolean is sent as an integer: true becomes 1 and false becomes 0.
        this.voice = voice ? 1 : 0;
    }
}
