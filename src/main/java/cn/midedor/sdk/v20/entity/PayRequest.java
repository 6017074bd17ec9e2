/*
 * Order request whose private field names serve as the parameter names. toMap hands the whole
 * object to ParamUtils.objectToSortedMap, so adding or renaming a field changes the parameters
 * produced. version, payProductCode and sign have setters but no getters, so their values leave
 * the object only through toMap.
 */
package cn.midedor.sdk.v20.entity;

import cn.midedor.sdk.v20.util.ParamUtils;

import java.util.Map;

/**
 * 作用: 下单请求，字段名即请求参数名
 */
public class PayRequest {
    private String appId;
    private String partnerId;
    private String version;
    private String tradeId;
    private String tradeName;
    private String tradeDesc;
    private String reqFee;
    private String qn;
    private String notifyUrl;
    private String payerId;
    private String extInfo;
    /**
     * PayParams has no field of this name, so it must be set here separately from the values taken
     * from PayParams.
     */
    private String payProductCode;
    /**
     * Part of the same field set that toMap reads; PaySwitchBuilder shows the pattern of removing
     * the sign key from such a map before signing.
     */
    private String sign;

    public Map<String, String> toMap() {
        return ParamUtils.objectToSortedMap(this);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public void setTradeDesc(String tradeDesc) {
        this.tradeDesc = tradeDesc;
    }

    public String getReqFee() {
        return reqFee;
    }

    public void setReqFee(String reqFee) {
        this.reqFee = reqFee;
    }

    public String getQn() {
        return qn;
    }

    public void setQn(String qn) {
        this.qn = qn;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getPayerId() {
        return payerId;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setPayProductCode(String payProductCode) {
        this.payProductCode = payProductCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
