/*
 * Two channel constants, one for each launch method of PaymentLauncher.
 */
package com.selrovan.pay;

/** Channels that PaySdkAPI.startPay can pay through. */
public enum PayType {
    ALIPAY_CHANNEL,
    WECHAT_H5_CHANNEL
}
