/*
 * Receives the outcome of a purchase started through YYHSDKAPI.startPay.
 */
package com.yyh.sdk;

public interface PayResultCallback {

    void onPaySuccess();

    void onPayCanceled();

    void onPayFailed(int code, String message);
}
