/*
 * Starts the third-party login flow and relays its outcome. On success the account is serialized
 * to JSON and handed to the caller's callback with a login-success code, and the floating toolbar
 * is shown. An error only shows a toast, and a cancel starts the login again.
 */
package cn.midedor.sdk.v20.login;

import android.app.Activity;
import android.widget.Toast;

import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.enums.SDKResultCode;

import com.alibaba.fastjson.JSON;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ErrorMsg;
import com.yyh.sdk.LoginCallback;
import com.yyh.sdk.YYHSDKAPI;

public class OtherLogin extends BaseLoginStrategy {

    public OtherLogin(LoginParams params, CallBack callBack) {
        super(params, callBack);
    }

    @Override
    public void doLogin() {
        YYHSDKAPI.login(mContext, new LoginCallback() {
            @Override
            public void onLoginSuccess(Activity activity, Account account) {
                // 登录成功
                String data = JSON.toJSONString(account);
                // Set before the callback fires, so the action is already in place when the caller
                // handles the success.
                mLoginParams.setAction("yyhLogin");
                mCallBack.onCallBack(data, SDKResultCode.LOGIN_SUCCESS);
                YYHSDKAPI.showToolbar(mContext, true); // 显示悬浮窗
            }

            @Override
            public void onLoginError(Activity activity, ErrorMsg errorMsg) {
                // 登录失败
                Toast.makeText(mContext, errorMsg.message, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onLoginCancel() {
                // 取消登录后重新发起登录
                doLogin();

            }
        });
    }
}
