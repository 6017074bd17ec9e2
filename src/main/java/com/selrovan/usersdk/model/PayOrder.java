/*
 * Holds an order returned by the server and checks that it was signed by the holder of the bundled
 * public key. parseResponse wraps DataResponse.parse with PayOrderParser, fromJson builds the
 * object from the "data" fields, and verifySign rebuilds the signed text from payOrderId and
 * payParams and checks sign against it.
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
 * 支付下单
 */
public class PayOrder {

    // 支付单号
    public String payOrderId;

    public String payParams;

    public String sign;

    /**
     * Returns null, not a failed response, when the reply is not a JSON object, so callers must
     * check for null before calling isSuccess.
     */
    public static DataResponse<PayOrder> parseResponse(String responseString) {

        try {
            return DataResponse.parse(responseString, new PayOrderParser());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    static PayOrder fromJson(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }
        PayOrder payOrder = new PayOrder();
        // optString gives "" for a missing key, so the fields are never null after fromJson.
        payOrder.payOrderId = jsonObject.optString("payOrderId");
        payOrder.payParams = jsonObject.optString("payParams");
        payOrder.sign = jsonObject.optString("sign");
        return payOrder;
    }

    /**
     * 生成待签名字符串
     */
    private String buildSignContent() {
        // Field order and separators must match what the server signed: payOrderId "A1" and
        // payParams "x=1" give "payOrderId=A1&payParams=x=1".
        StringBuilder sb = new StringBuilder();
        sb.append("payOrderId=")
                .append(payOrderId)
                .append("&payParams=")
                .append(payParams);

        return sb.toString();
    }

    /**
     * Verifies sign over payOrderId and payParams with the bundled public key. Any exception
     * yields false, so false covers both a bad signature and a bad key.
     */
    public boolean verifySign() {
        boolean flag = false;
        try {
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
