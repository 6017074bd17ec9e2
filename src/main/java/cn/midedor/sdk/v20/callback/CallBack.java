/*
 * A single-method callback that carries a result message and an SDKResultCode.
 */
package cn.midedor.sdk.v20.callback;

import cn.midedor.sdk.v20.enums.SDKResultCode;

/**
 * 作用: 登录、支付策略的结果回调
 */
public interface CallBack {
    void onCallBack(String message, SDKResultCode sdkResultCode);
}
