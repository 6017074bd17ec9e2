/*
 * Base for payment strategies implementing Payer. The constructor keeps the params, the pre-pay
 * info text and the callback, and reads the Activity from the params, so payParams must be
 * non-null before construction.
 */
package cn.midedor.sdk.v20.pay;

import android.app.Activity;

import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.PayParams;

/**
 * 作用: 支付策略基类。PayCenter 通过 (PayParams, String, CallBack) 构造方法创建子类。
 */
public abstract class BasePayStrategy implements Payer {
    protected PayParams mPayParams;
    protected String mPrePayInfo;
    protected CallBack mCallBack;
    protected Activity mContext;

    public BasePayStrategy(PayParams payParams, String prePayInfo, CallBack callBack) {
        mPayParams = payParams;
        mPrePayInfo = prePayInfo;
        mCallBack = callBack;
        mContext = payParams.getActivity();
    }
}
