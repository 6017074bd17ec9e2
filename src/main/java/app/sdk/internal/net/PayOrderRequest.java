/*
 * Builds the pay/order request from the user, the Wares, the game's order fields and the pay
 * channel. The sign is computed last, from the fields already stored.
 */
package app.sdk.internal.net;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;
import app.sdk.core.net.PaySignTask;

import com.selrovan.usersdk.model.Wares;

import java.security.GeneralSecurityException;

/**
 * Creates the pay order of a purchase for one pay channel (ALIPAY_MOBILE or WX_MWEB).
 */
public class PayOrderRequest extends ApiRequest {

    @SerializedName("user_name")
    private String userName;

    @SerializedName("wares_id")
    private int waresId;

    @SerializedName("payable")
    private int payable;

    @SerializedName("cp_order_id")
    private String cpOrderId;

    @SerializedName("cp_private_info")
    private String cpPrivateInfo;

    @SerializedName("notify_url")
    private String notifyUrl;

    @SerializedName("pay_channel")
    private String payChannel;

    @SerializedName("sign")
    private String sign;

    public PayOrderRequest(Context context, String userName, Wares wares, String cpOrderId, String cpPrivateInfo,
                           String notifyUrl, String payChannel, ApiCallback callback) throws GeneralSecurityException {
        super(context, "pay/order", callback);
        this.userName = userName;
        this.waresId = wares.waresId;
        this.payable = wares.payable;
        this.cpOrderId = cpOrderId;
        this.cpPrivateInfo = cpPrivateInfo;
        this.notifyUrl = notifyUrl;
        this.payChannel = payChannel;
        // pay_channel sorts between cp_order_id and payable. For order A1, WX_MWEB, 600, user u
        // and wares 3, the text is
        // "cp_order_id=A1&pay_channel=WX_MWEB&payable=600&user_name=u&wares_id=3". cp_private_info
        // and notify_url are not part of it.
        this.sign = PaySignTask.sign("cp_order_id=" + cpOrderId + "&pay_channel=" + payChannel + "&payable="
                + payable + "&user_name=" + userName + "&wares_id=" + waresId);
    }
}
