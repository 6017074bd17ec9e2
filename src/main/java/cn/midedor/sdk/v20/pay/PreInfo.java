/*
 * Bean for the pre-pay answer of an H5 payment. HPActivity reads Intent extras named orderId,
 * orderQuery and referer that match three of these fields. The accessors for Mweb_url keep the
 * field's spelling, getMweb_url and setMweb_url, so that name is the property name.
 */
package cn.midedor.sdk.v20.pay;

/**
 * 作用: H5 支付 预支付信息
 */
public class PreInfo {
    /** 订单号 */
    private String orderId;
    /** 支付宝 H5 支付页面 */
    private String url;
    /** 微信 H5 支付页面 */
    private String Mweb_url;
    /** 订单查询地址 */
    private String orderQuery;
    /** 打开支付页面时带的 Referer */
    private String referer;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMweb_url() {
        return Mweb_url;
    }

    public void setMweb_url(String mweb_url) {
        Mweb_url = mweb_url;
    }

    public String getOrderQuery() {
        return orderQuery;
    }

    public void setOrderQuery(String orderQuery) {
        this.orderQuery = orderQuery;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
}
