/*
 * Pay-switch query with four fields that are written only through setters and read only through
 * toMap. PaySwitchBuilder fills appId, partnerId and version, then signs the map of those three.
 */
package cn.midedor.sdk.v20.entity;

import cn.midedor.sdk.v20.util.ParamUtils;

import java.util.Map;

/**
 * 作用: 支付开关查询请求，字段名即请求参数名
 */
public class PaySwitchRequest {
    private String appId;
    private String partnerId;
    private String version;
    /**
     * Set last, because its value is computed from the other three fields.
     */
    private String sign;

    public Map<String, String> toMap() {
        return ParamUtils.objectToSortedMap(this);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
