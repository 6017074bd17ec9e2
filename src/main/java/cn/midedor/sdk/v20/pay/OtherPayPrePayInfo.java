/*
 * Carries the prepay data of a joint-operation payment; OtherPayStrategy fills it with fastjson
 * from its prepay JSON string and reads the order ID, notify URL and price from it.
 */
package cn.midedor.sdk.v20.pay;

/**
 * 作用: 联运支付 预支付信息
 */

public class OtherPayPrePayInfo {

    private String orderId;


    private String notifyurl;

    /**
     * Kept as text; OtherPayStrategy turns it into a float, so "6.00" becomes 6.0.
     */
    private String payPrice;

    private Integer waresid;


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public String getNotifyurl() {
        return notifyurl;
    }

    public void setNotifyurl(String notifyurl) {
        this.notifyurl = notifyurl;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public Integer getWaresid() {
        return waresid;
    }

    public void setWaresid(Integer waresid) {
        this.waresid = waresid;
    }
}
