/*
 * Abstract base for platform SDK managers: subclasses supply the init, login, pay, destroy and
 * exit entry points and can use the shared flows here. login builds a login strategy by
 * reflection; on LOGIN_SUCCESS the account string goes to loginGameServer, which sends it to the
 * game server. pay hands ordering to PayCenter and maps its listeners onto SdkManageCallBack.
 * Avatar changes go to AvatarCenter. Every flow reports back to the game only through
 * SdkManageCallBack.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;

import cn.midedor.core.utils.MLog;
import cn.midedor.core.view.LoadingDialog;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.callback.OnInfoRequestListener;
import cn.midedor.sdk.v20.callback.OnResultListener;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.login.BaseLoginStrategy;
import cn.midedor.sdk.v20.network.NetworkAsyncTask;
import cn.midedor.sdk.v20.pay.BasePayStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * 作用: SDK 管理基类：登录（登录策略 + 游戏服务器登录）、支付（PayCenter）、修改头像（AvatarCenter）
 */
public abstract class BaseSdkManage {
    protected static final String TAG = "SdkManage";

    /**
     * One callback shape for login, pay and avatar: onSuccess carries the server reply, the trade
     * id or the avatar name, and pay forwards onStart.
     */
    public interface SdkManageCallBack {
        void onSuccess(SDKResultCode code, String resultInfo);

        void onFailure(SDKResultCode code, String errInfo);

        void onCancel();

        void onStart(SDKResultCode code, Object obj);
    }

    public abstract void initSDK(Activity activity);

    public abstract void startLogin(LoginParams params, SdkManageCallBack back);

    public abstract void startPay(PayParams params, SdkManageCallBack back);

    public abstract void onDestroy(Activity activity);

    public abstract void exitGames(Activity activity);

    /**
     * 用登录策略登录账号；账号登录成功后向游戏服务器（apiUrl）登录，把游戏服务器的返回交给 back。
     */
    public void login(final LoginParams params, Class<? extends BaseLoginStrategy> strategyClass, final SdkManageCallBack back) {
        // 修改头像也上传到这个游戏服务器
        AvatarCenter.setGameHost(params.getApiUrl());
        CallBack callBack = new CallBack() {
            @Override
            public void onCallBack(String message, SDKResultCode sdkResultCode) {
                if (sdkResultCode == SDKResultCode.LOGIN_SUCCESS) {
                    loginGameServer(params, message, back);
                } else {
                    back.onFailure(sdkResultCode, message);
                }
            }
        };
        try {
            // The strategy class needs a public (LoginParams, CallBack) constructor; if lookup,
            // construction or doLogin throws, the error is logged and back receives no call.
            BaseLoginStrategy strategy = strategyClass.getConstructor(LoginParams.class, CallBack.class).newInstance(params, callBack);
            strategy.doLogin();
        } catch (Exception e) {
            MLog.e(TAG, "login error:" + e.getMessage());
        }
    }

    /**
     * 游戏服务器登录：GET apiUrl，参数 action、param（公共参数）、data（账号信息 JSON）。
     */
    private void loginGameServer(LoginParams params, String account, final SdkManageCallBack back) {
        Map<String, String> map = new HashMap<>();
        map.put("action", params.getAction());
        map.put("param", params.getParam());
        // The account string the strategy returned with LOGIN_SUCCESS.
        map.put("data", account);
        NetworkAsyncTask task = new NetworkAsyncTask(params, map, new NetworkAsyncTask.NetworkAsyncTaskCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                back.onSuccess(SDKResultCode.LOGIN_SUCCESS, result);
            }

            @Override
            public void onFailure() {
                // Every failure of this request is reported with the timeout code.
                back.onFailure(SDKResultCode.COMMON_REQUEST_TIME_OUT_ERR, "游戏服务器登录失败");
            }
        });
        task.execute(queryUrl(params.getApiUrl()));
    }

    /**
     * 游戏服务器地址后面补上 "?" 或 "&"：请求客户端把参数直接接在地址后面。
     */
    static String queryUrl(String url) {
        // e.g. "h/api" becomes "h/api?", "h/api?a=1" becomes "h/api?a=1&", and "h/api?" or
        // "h/api?a=1&" stay as they are.
        if (!url.contains("?")) {
            return url + "?";
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            return url + "&";
        }
        return url;
    }

    /**
     * 由 PayCenter 下单并支付，结果交给 back。
     */
    public void pay(final PayParams params, Class<? extends BasePayStrategy> strategyClass, final SdkManageCallBack back) {
        PayCenter.newInstance(params).toPay(strategyClass, new OnInfoRequestListener() {
            @Override
            public void onInfoRequestStart() {
                // The loading dialog covers the order request and is closed on success or failure.
                LoadingDialog.showLoadingDialog(params.getActivity());
            }

            @Override
            public void onInfoRequestSuccess() {
                LoadingDialog.dismiss();
            }

            @Override
            public void onInfoRequestFailure() {
                LoadingDialog.dismiss();
            }
        }, new OnResultListener() {
            @Override
            public void onStart(SDKResultCode code, Object obj) {
                back.onStart(code, obj);
            }

            @Override
            public void onSuccess(SDKResultCode code, PayParams payParams) {
                // The game gets the trade id as result info.
                back.onSuccess(code, payParams.getTradeId());
            }

            @Override
            public void onCancel(PayParams payParams) {
                back.onCancel();
            }

            @Override
            public void onFailure(PayParams payParams, SDKResultCode code) {
                // The result code's enum name doubles as the error text.
                back.onFailure(code, code.name());
            }
        });
    }

    public void startAvatarChoose(Activity activity, String filePath, SdkManageCallBack callback) {
        AvatarCenter.newInstance(activity).startAvatarChoose(filePath, callback);
    }
}
