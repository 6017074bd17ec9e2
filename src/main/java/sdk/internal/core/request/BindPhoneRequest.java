/*
 * Request for account/bindPhone carrying three fields named by their SerializedName values: the
 * account's ticket, read once in the constructor, and the phone and captcha exactly as given, with
 * no checks here.
 */
package sdk.internal.core.request;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;

import com.selrovan.usersdk.model.Account;

/**
 * Binds a phone number, checked by its captcha, to the account of a ticket; answers the account.
 */
public class BindPhoneRequest extends ApiRequest {

    @SerializedName("ticket")
    private String ticket;

    @SerializedName("phone")
    private String phone;

    @SerializedName("captcha")
    private String captcha;

    public BindPhoneRequest(Context context, Account account, String phone, String captcha, ApiCallback callback) {
        super(context, "account/bindPhone", callback);
        // A null account throws here.
        this.ticket = account.ticket;
        this.phone = phone;
        this.captcha = captcha;
    }
}
