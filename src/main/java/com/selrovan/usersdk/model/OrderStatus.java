/*
 * Holds a payment order's state and transaction number as returned by the server, together with a
 * signature over them. fromJson copies the three strings. verifySign rebuilds the signed text from
 * state and transactionNo and checks sign against it with a public key.
 */
package com.selrovan.usersdk.model;

import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.core.util.RsaUtil;
import app.pay.core.ToastUtil;

/**
 * 支付结果
 */
public class OrderStatus {

    public String transactionNo;
    public String sign;
    public String state;

    public static DataResponse<OrderStatus> parseResponse(String responseString) {
        try {
            return DataResponse.parse(responseString, new OrderStatusParser());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    static OrderStatus fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        OrderStatus orderStatus = new OrderStatus();
        orderStatus.state = jsonObject.optString("state");
        orderStatus.transactionNo = jsonObject.optString("transactionNo");
        orderStatus.sign = jsonObject.optString("sign");

        return orderStatus;
    }

    private String buildSignContent() {
        StringBuilder sb = new StringBuilder();

        // The text has a fixed key order: state "1" and transactionNo "T100" give
        // "state=1&transactionNo=T100".
        sb.append("state=")
                .append(state)
                .append("&transactionNo=")
                .append(transactionNo);

        return sb.toString();
    }

    public boolean verifySign() {

        boolean flag = false;
        try {
            // Any failure while decoding the key or verifying is printed and leaves the result
            // false, so false covers both a bad signature and an error.
            flag = RsaUtil.verify(
                    sign,
                    buildSignContent(),
                    RsaUtil.toPublicKey(ToastUtil.getPublicKey())
            );
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }
}
