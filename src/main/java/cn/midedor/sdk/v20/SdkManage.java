/*
 * Adapts the YYH account SDK to the BaseSdkManage interface. getInstance lazily creates the
 * singleton. initSDK must run first: it builds the CPInfo from manifest meta-data, shows the
 * splash and registers account listeners. Those listeners forward switch and logout events to the
 * callback saved by startLogin. Login and pay delegate to the base class with OtherLogin and
 * OtherPayStrategy.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.login.OtherLogin;
import cn.midedor.sdk.v20.pay.paystrategy.OtherPayStrategy;

import com.selrovan.usersdk.model.Account;
import com.yyh.sdk.AccountCallback;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.YYHSDKAPI;

public class SdkManage extends BaseSdkManage {


    /**
     * Set by startLogin and read by the account listeners; until it is set, switch and logout
     * events are only logged.
     */
    public static BaseSdkManage.SdkManageCallBack LoginCallBack;
    private static SdkManage mSdkManage;
    public static CPInfo mCpInfo;

    private SdkManage(){

    }
    public static synchronized  SdkManage getInstance(){
        if (mSdkManage == null){
            mSdkManage = new SdkManage();
        }
        return mSdkManage;
    }

    @Override
    public void initSDK(Activity activity) {
        initCpInfo();
        YYHSDKAPI.startSplash(activity,mCpInfo.orientation,3000);
        YYHSDKAPI.init(activity, mCpInfo, new AccountCallback() {
            @Override
            public void onSwitchAccount(Account oldAccount, Account currentAccount) {
                MLog.d(TAG, "old:" + oldAccount.userName + "\n current:" + currentAccount.userName);
                if (LoginCallBack != null){
                    // Both switch and logout report CHANGE_ACCOUNT_SUCCESS and differ only in the
                    // message text.
                    LoginCallBack.onSuccess(SDKResultCode.CHANGE_ACCOUNT_SUCCESS,"切换账号");
                }

            }

            @Override
            public void onLogout() {
                MLog.d(TAG, "logout success");
                if (LoginCallBack != null){
                    LoginCallBack.onSuccess(SDKResultCode.CHANGE_ACCOUNT_SUCCESS,"退出账号");
                }
            }
        });
    }

    private void initCpInfo() {
        mCpInfo = new CPInfo();
        // Integer.valueOf throws NumberFormatException when APP_ID is missing or not numeric,
        // which aborts initSDK.
        mCpInfo.appId = Integer.valueOf(AppUtil.getMetaDataForName("APP_ID"));
        mCpInfo.appKey = AppUtil.getMetaDataForName("APP_KEY");
        mCpInfo.privateKey = AppUtil.getMetaDataForName("PRIVATE_KEY");
        mCpInfo.publicKey = AppUtil.getMetaDataForName("PUBLIC_KEY");
        mCpInfo.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    @Override
    public void startLogin(LoginParams params, BaseSdkManage.SdkManageCallBack back) {
        LoginCallBack = back;
        // Calls through the static singleton, so getInstance must already have run.
        mSdkManage.login(params,OtherLogin.class,back);
    }

    @Override
    public void startPay(PayParams params, SdkManageCallBack back) {
        // Overrides any pay way the caller set before handing off to the base class.
        params.setPayWay(PayWay.PAY_CHANNEL_OTHER);
        mSdkManage.pay(params,OtherPayStrategy.class,back);
    }

    @Override
    public void onDestroy(Activity activity) {
        YYHSDKAPI.showToolbar(activity, false);
    }

    @Override
    public void exitGames(Activity activity) {
        MLog.e("exitGames()");
    }
}
