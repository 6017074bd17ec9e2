/*
 * PayViewHelper offers buttons only for W and A; OTHER is never chosen there.
 */
package cn.midedor.sdk.v20.enums;

/**
 * 作用: 支付方式：微信H5、支付宝H5、其他（联运）支付
 */
public enum PayWay {
    PAY_CHANNEL_W,
    PAY_CHANNEL_A,
    PAY_CHANNEL_OTHER
}
