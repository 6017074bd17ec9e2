/*
 * Pays through the YYH SDK. doPay parses the prepay JSON into OtherPayPrePayInfo and fills the
 * SDK's own PayParams from it, from app metadata and from the caller's PayParams. It then calls
 * YYHSDKAPI.startPay, whose callback reports back through mCallBack.
 */
package cn.midedor.sdk.v20.pay.paystrategy;

import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.pay.BasePayStrategy;
import cn.midedor.sdk.v20.pay.OtherPayPrePayInfo;

import com.alibaba.fastjson.JSON;
import com.yyh.sdk.PayResultCallback;
import com.yyh.sdk.YYHSDKAPI;

/**
 * 作用: 其他支付方式  实现
 */

public class OtherPayStrategy extends BasePayStrategy {
    public OtherPayStrategy(PayParams payParams, String prePayInfo, CallBack callBack) {
        super(payParams, prePayInfo, callBack);
    }

    @Override
    public void doPay() {
        MLog.e("OtherPayStrategy", "OtherPayStrategy 联运 支付 :" + mPrePayInfo);
        OtherPayPrePayInfo prePayInfo = JSON.parseObject(mPrePayInfo, OtherPayPrePayInfo.class);
        com.yyh.sdk.PayParams payParams=new com.yyh.sdk.PayParams();
        // The ware ID comes from the app metadata entry WARES_ID, not from the prepay data; a
        // value that is not an integer makes Integer.valueOf throw NumberFormatException.
        payParams.waresId=Integer.valueOf(AppUtil.getMetaDataForName("WARES_ID"));
        // The order ID comes from the prepay response.
        payParams.cpOrderId=prePayInfo.getOrderId();
        // The price string is parsed as a float, so "0.01" gives 0.01f; a null price makes
        // Float.parseFloat throw NullPointerException.
        payParams.price=Float.parseFloat(prePayInfo.getPayPrice());
        payParams.waresName=mPayParams.getTradeName();//道具名称
        payParams.cpPrivateInfo=mPayParams.getQn();//支付私有信息
        payParams.notifyUrl=prePayInfo.getNotifyurl();//通知地址
        // Each SDK outcome maps to one SDKResultCode; on failure the SDK's code and errorInfo are
        // only logged, and the caller gets a fixed message.
        YYHSDKAPI.startPay(mContext, payParams, new PayResultCallback() {
            @Override
            public void onPaySuccess() {
                MLog.d("支付成功 ");
                mCallBack.onCallBack("支付成功 ",SDKResultCode.COMMON_PAY_OK);
            }

            @Override
            public void onPayCanceled() {
                MLog.d("支付取消");
                mCallBack.onCallBack("支付取消 ",SDKResultCode.COMMON_USER_CANCEL_ERR);
            }

            @Override
            public void onPayFailed(int code, String errorInfo) {
                MLog.e("支付失败 -> " + code + " - " + errorInfo);
                mCallBack.onCallBack("支付失败 ",SDKResultCode.COMMON_PAY_ERR);
            }
        });
    }
}
