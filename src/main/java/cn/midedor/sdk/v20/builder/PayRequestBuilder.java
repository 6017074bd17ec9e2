/*
 * Turns PayParams into a signed PayRequest. Each string field is copied with null mapped to "",
 * and the pay way becomes its enum name. The signature is computed last, over the map that
 * ParamUtils builds from the filled request.
 */
package cn.midedor.sdk.v20.builder;

import app.pay.core.Md5Utils;
import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.entity.PayRequest;
import cn.midedor.sdk.v20.util.ParamUtils;

import java.util.Map;

/**
 * 作用: 由支付参数生成下单请求并签名
 */
public class PayRequestBuilder {

    public static PayRequest build(PayParams payParams) {
        PayRequest request = new PayRequest();
        request.setAppId(valueOf(payParams.getAppId()));
        request.setPartnerId(valueOf(payParams.getPartnerId()));
        request.setVersion(valueOf(payParams.getVersion()));
        request.setTradeId(valueOf(payParams.getTradeId()));
        request.setTradeName(valueOf(payParams.getTradeName()));
        request.setTradeDesc(valueOf(payParams.getTradeDesc()));
        request.setReqFee(valueOf(payParams.getReqFee()));
        request.setQn(valueOf(payParams.getQn()));
        request.setNotifyUrl(valueOf(payParams.getNotifyUrl()));
        request.setPayerId(valueOf(payParams.getPayerId()));
        // extInfo is copied as it is, without the null-to-empty mapping.
        request.setExtInfo(payParams.getExtInfo());
        request.setPayProductCode(payParams.getPayWay() == null ? "" : payParams.getPayWay().name());
        // Signing has to follow every other setter so the signature covers the final values.
        request.setSign(sign(ParamUtils.buildSignMap(request)));
        return request;
    }

    /**
     * 签名：参数按 key 排序拼成查询串后取 MD5（小写十六进制）。
     */
    static String sign(Map<String, String> params) {
        try {
            return Md5Utils.md5(ParamUtils.buildQueryString(params));
        } catch (Exception e) {
            MLog.e("PayRequestBuilder", "sign error:" + e.getMessage());
            // A signing error leaves an empty sign, and the request is still returned.
            return "";
        }
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
