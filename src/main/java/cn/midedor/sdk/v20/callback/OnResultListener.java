/*
 * Four payment outcomes: start passes a code and any object, success and failure pass a code with
 * the order's PayParams, and cancel passes only the PayParams.
 */
package cn.midedor.sdk.v20.callback;

import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.SDKResultCode;

/**
 * 作用: 支付结果
 */
public interface OnResultListener {
    void onStart(SDKResultCode code, Object obj);

    void onSuccess(SDKResultCode code, PayParams payParams);

    void onCancel(PayParams payParams);

    void onFailure(PayParams payParams, SDKResultCode code);
}
