/*
 * Carries everything one payment needs: the app identity, the order fields, the pay service host
 * and the chosen PayWay, plus the inherited Activity and HTTP settings. Every field is a mutable
 * string or enum with no validation, so any of them may be null when read.
 */
package cn.midedor.sdk.v20.entity;

import cn.midedor.sdk.v20.enums.PayWay;

/**
 * 作用: 支付参数。游戏设置订单信息，PayCenter 补上应用信息和支付服务地址。
 */
public class PayParams extends BaseParams {
    /**
     * appId, partnerId and version are the three values that PaySwitchBuilder copies into the
     * signed pay-switch query.
     */
    private String appId;
    private String partnerId;
    private String version;
    private String payServiceHost;
    /**
     * Null until something sets it; PayViewHelper's cancel button passes this current value back
     * unchanged, so the value seen there may be null.
     */
    private PayWay payWay;
    private String tradeId;
    /**
     * tradeName and reqFee also appear in the pay-way dialog as one line, with the fee after a ￥
     * sign.
     */
    private String tradeName;
    private String tradeDesc;
    /**
     * Kept as text exactly as given; nothing in this class parses or formats it, so its unit and
     * format are up to whoever sets it.
     */
    private String reqFee;
    private String qn;
    private String notifyUrl;
    private String payerId;
    private String extInfo;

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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPayServiceHost() {
        return payServiceHost;
    }

    public void setPayServiceHost(String payServiceHost) {
        this.payServiceHost = payServiceHost;
    }

    public PayWay getPayWay() {
        return payWay;
    }

    public void setPayWay(PayWay payWay) {
        this.payWay = payWay;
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
}
