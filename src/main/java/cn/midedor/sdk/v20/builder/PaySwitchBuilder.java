/*
 * Builds a signed pay-switch query by copying the app id, partner id and version from PayParams
 * into a PaySwitchRequest and signing those three values.
 */
package cn.midedor.sdk.v20.builder;

import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.entity.PaySwitchRequest;
import cn.midedor.sdk.v20.util.ParamUtils;

import java.util.Map;

/**
 * 作用: 由支付参数生成支付开关查询请求并签名
 */
public class PaySwitchBuilder {

    public static PaySwitchRequest build(PayParams payParams) {
        PaySwitchRequest request = new PaySwitchRequest();
        request.setAppId(payParams.getAppId());
        request.setPartnerId(payParams.getPartnerId());
        request.setVersion(payParams.getVersion());
        Map<String, String> signMap = ParamUtils.objectToSortedMap(request);
        // The sign key is dropped so that the signature never covers the sign field itself.
        signMap.remove("sign");
        request.setSign(PayRequestBuilder.sign(signMap));
        return request;
    }
}
