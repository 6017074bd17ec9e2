/*
 * Base for login strategies. The constructor keeps the params and callback and reads the Activity
 * from the params, so params must be non-null. Subclasses implement doLogin and report through
 * mCallBack.
 */
package cn.midedor.sdk.v20.login;

import android.app.Activity;

import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.LoginParams;

/**
 * 作用: 登录策略基类。BaseSdkManage 通过 (LoginParams, CallBack) 构造方法创建子类。
 */
public abstract class BaseLoginStrategy {
    protected LoginParams mLoginParams;
    protected CallBack mCallBack;
    protected Activity mContext;

    public BaseLoginStrategy(LoginParams params, CallBack callBack) {
        mLoginParams = params;
        mCallBack = callBack;
        mContext = params.getActivity();
    }

    public abstract void doLogin();
}
