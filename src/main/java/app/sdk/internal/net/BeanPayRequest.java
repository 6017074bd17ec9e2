/*
 * Builds the pay/bean request from the user name, the Wares (its id and payable amount), and the
 * game's order id, private info and notify URL. It is signed in the constructor.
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
 * Pays a purchase with the account's beans.
 */
public class BeanPayRequest extends ApiRequest {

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

    @SerializedName("sign")
    private String sign;

    public BeanPayRequest(Context context, String userName, Wares wares, String cpOrderId, String cpPrivateInfo,
                          String notifyUrl, ApiCallback callback) throws GeneralSecurityException {
        super(context, "pay/bean", callback);
        this.userName = userName;
        this.waresId = wares.waresId;
        this.payable = wares.payable;
        this.cpOrderId = cpOrderId;
        this.cpPrivateInfo = cpPrivateInfo;
        this.notifyUrl = notifyUrl;
        // Reads the fields set just above, so it must stay after them. The signed text covers only
        // cp_order_id, payable, user_name and wares_id in key order, e.g.
        // "cp_order_id=A1&payable=600&user_name=u&wares_id=3".
        this.sign = PaySignTask.sign("cp_order_id=" + cpOrderId + "&payable=" + payable + "&user_name=" + userName
                + "&wares_id=" + waresId);
    }
}
