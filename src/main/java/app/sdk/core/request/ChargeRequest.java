/*
 * Builds the pay/charge request and its sign in the constructor. The signed text lists
 * pay_channel, payable and user_name in key order. For 600 fen (6 yuan) over ALIPAY_MOBILE and
 * user u, it is "pay_channel=ALIPAY_MOBILE&payable=600&user_name=u".
 */
package app.sdk.core.request;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;
import app.sdk.core.net.PaySignTask;

import java.security.GeneralSecurityException;

/**
 * Creates an order that recharges the account's beans; payable is in fen (1/100 yuan).
 */
public class ChargeRequest extends ApiRequest {

    @SerializedName("user_name")
    private String userName;

    @SerializedName("payable")
    private int payable;

    @SerializedName("pay_channel")
    private String payChannel;

    @SerializedName("sign")
    private String sign;

    public ChargeRequest(Context context, String userName, int payable, String payChannel, ApiCallback callback)
            throws GeneralSecurityException {
        super(context, "pay/charge", callback);
        this.userName = userName;
        this.payable = payable;
        this.payChannel = payChannel;
        this.sign = PaySignTask.sign("pay_channel=" + payChannel + "&payable=" + payable + "&user_name=" + userName);
    }
}
