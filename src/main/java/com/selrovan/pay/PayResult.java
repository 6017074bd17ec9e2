/*
 * The three fields are set once in the constructor and have no setters. Callers fill resultStr
 * from a string resource that matches the code.
 */
package com.selrovan.pay;

/**
 * Result of a payment or an order query: 1001 paid, 1002 cancelled, 1003 failed or not started,
 * 1004 unknown (e.g. the query did not answer).
 */
public class PayResult {
    private String orderId;
    private int resultCode;
    private String resultStr;

    public PayResult(String orderId, int resultCode, String resultStr) {
        this.orderId = orderId;
        this.resultCode = resultCode;
        this.resultStr = resultStr;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultStr() {
        return resultStr;
    }
}
