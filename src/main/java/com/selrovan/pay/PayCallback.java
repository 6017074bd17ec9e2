/*
 * Single-method listener that receives the PayResult of one payment.
 */
package com.selrovan.pay;

/** Receives the result of PaySdkAPI.startPay on the main thread. */
public interface PayCallback {
    void onPayResult(PayResult payResult);
}
