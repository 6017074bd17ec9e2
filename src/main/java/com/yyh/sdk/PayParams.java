/*
 * Mutable holder of one purchase request whose toString lists every field.
 */
package com.yyh.sdk;

/**
 * One purchase asked for by the game (YYHSDKAPI.startPay).
 */
public class PayParams {

    public int waresId;

    public String waresName;

    // Price in yuan
    public float price;

    public String cpOrderId;

    public String cpPrivateInfo;

    public String notifyUrl;

    @Override
    public String toString() {
        // Fields are printed as they are, so a null string shows as "null".
        return "PayParams{waresId=" + waresId
                + ", waresName=" + waresName
                + ", price=" + price
                + ", cpOrderId=" + cpOrderId
                + ", cpPrivateInfo=" + cpPrivateInfo
                + ", notifyUrl=" + notifyUrl + "}";
    }
}
