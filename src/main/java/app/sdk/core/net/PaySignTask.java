/*
 * Builds the pay/wares request from the game's PayParams and the user name, and signs it in the
 * constructor. The static sign method is shared by the other pay requests. Each joins its fields
 * as key=value pairs in key order and passes that text here.
 */
package app.sdk.core.net;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;
import app.pay.core.ToastUtil;

import com.yyh.sdk.PayParams;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Asks the server for the wares of a purchase; the answer carries the wares and the server's
 * signature over them. The request itself is signed with the app key.
 */
public class PaySignTask extends ApiRequest {

    @SerializedName("user_name")
    private String userName;

    @SerializedName("wares_id")
    private int waresId;

    @SerializedName("wares_name")
    private String waresName;

    @SerializedName("price")
    private float price;

    @SerializedName("cp_order_id")
    private String cpOrderId;

    @SerializedName("sign")
    private String sign;

    public PaySignTask(Context context, PayParams params, String userName, ApiCallback callback)
            throws GeneralSecurityException {
        super(context, "pay/wares", callback);
        this.userName = userName;
        this.waresId = params.waresId;
        this.waresName = params.waresName;
        this.price = params.price;
        this.cpOrderId = params.cpOrderId;
        // Runs after the fields are set because it reads the fields, not the params. price is a
        // float, so 6 becomes "6.0" in the signed text. Any change of field order or number format
        // changes the signature.
        this.sign = sign("cp_order_id=" + cpOrderId + "&price=" + price + "&user_name=" + userName
                + "&wares_id=" + waresId);
    }

    /**
     * HMAC-SHA1 of the text keyed with the app key, as lowercase hex; the pay requests sign their
     * fields with it.
     */
    public static String sign(String content) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(String.valueOf(ToastUtil.getAppKey()).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] digest = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Each byte gives two hex digits, including negative bytes (-1 becomes "ff"), so the
            // 20-byte SHA-1 digest becomes 40 characters.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
