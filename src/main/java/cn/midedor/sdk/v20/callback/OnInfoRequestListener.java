/*
 * Three hooks a caller fires around an order request: start, success and failure.
 */
package cn.midedor.sdk.v20.callback;

/**
 * 作用: 下单请求的进度
 */
public interface OnInfoRequestListener {
    void onInfoRequestStart();

    void onInfoRequestSuccess();

    void onInfoRequestFailure();
}
