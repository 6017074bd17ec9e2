/*
 * Runs a WeChat H5 payment through the shared WebPayLauncher and reports the outcome to the
 * caller's callback as an SDKResultCode. doPay reads the prepay JSON (mPrePayInfo from
 * BasePayStrategy) into a PreInfo. In one chain it sets a callback on the launcher and then calls
 * startWebPay. The page opens at the PreInfo's mweb_url, along with its order query, order ID and
 * referer.
 */
package cn.midedor.sdk.v20.pay.h5;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.WebPayLauncher;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.parser.PayResponseParser;
import cn.midedor.sdk.v20.entity.OrderQuery;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.pay.BasePayStrategy;
import cn.midedor.sdk.v20.pay.PreInfo;

import com.alibaba.fastjson.JSON;

/**
 * 作用: 微信H5支付
 */

public class WeChatH5PayStrategy extends BasePayStrategy {

    public WeChatH5PayStrategy(PayParams payParams, String prePayInfo, CallBack callBack) {
        super(payParams, prePayInfo, callBack);
    }

    @Override
    public void doPay() {
        MLog.i("OtherPayStrategy", "WeChatH5PayStrategy 支付 :" + mPrePayInfo);
        // Only mweb_url, orderQuery, orderId and referer are used from the parsed PreInfo.
        PreInfo preInfo = JSON.parseObject(mPrePayInfo, PreInfo.class);
        MLog.i("OtherPayStrategy", "WeChatH5PayStrategy 支付 Mweb_url :" + preInfo.getMweb_url());
        WebPayLauncher
                .getInstance()
                .setCallBack(new CallBack() {
                    @Override
                    public void onCallBack(String responseInfo, SDKResultCode sdkResultCode) {
                        MLog.i("OtherPayStrategy", "onCallBack resultInfo :" + responseInfo + "  code:" + sdkResultCode);
                        // Launcher success only means a response came back; PayResponseParser
                        // pulls out the order-query JSON, and its code sets the final result.
                        if (sdkResultCode==SDKResultCode.COMMON_PAY_OK) {
                            PayResponseParser parser=new PayResponseParser(responseInfo);
                            String resultInfo = parser.parse();
                            OrderQuery orderQuery=JSON.parseObject(resultInfo,OrderQuery.class);
                            StringBuilder orderStatus = new StringBuilder();
                            String code=orderQuery.getCode();
                            String msg=orderQuery.getMsg();
                            // Because the literal comes first in each comparison, a null code
                            // never throws and falls to the last branch, which gives
                            // COMMON_PAY_ERR. Code 00 gives COMMON_PAY_OK, 01 gives
                            // COMMON_USER_CANCEL_ERR, and 02 and 03 give COMMON_PAY_ERR.
                            if ("00".equals(code)) {
                                orderStatus.append("交易状态:成功");
                                mCallBack.onCallBack(null,SDKResultCode.COMMON_PAY_OK);
                            } else if ("01".equals(code)) {
                                orderStatus.append("交易状态:取消");
                                mCallBack.onCallBack(null,SDKResultCode.COMMON_USER_CANCEL_ERR);
                            } else if ("02".equals(code)) {
                                orderStatus
                                        .append("交易状态:失败")
                                        .append("\n")
                                        .append("错误码:")
                                        .append(code)
                                        .append("原因:" + msg);
                                mCallBack.onCallBack(null,SDKResultCode.COMMON_PAY_ERR);
                            } else if ("03".equals(code)) {
                                orderStatus
                                        .append("交易状态:未知")
                                        .append("\n")
                                        .append("原因:" + msg);
                                mCallBack.onCallBack(null,SDKResultCode.COMMON_PAY_ERR);
                            } else {
                                orderStatus
                                        .append("respCode=").append(code).append("\n")
                                        .append("respMsg=").append(msg);
                                mCallBack.onCallBack(null,SDKResultCode.COMMON_PAY_ERR);
                            }
                            // orderStatus goes only to the log; every branch hands the caller a
                            // null message.
                            MLog.e("OtherPayStrategy", "WeChatH5PayStrategy "+orderStatus);
                        } else {
                            // Launcher codes other than success go straight to the caller.
                            mCallBack.onCallBack(null,sdkResultCode);
                        }
                    }
                })
                .startWebPay(mContext,preInfo.getMweb_url(),preInfo.getOrderQuery(),preInfo.getOrderId(),preInfo.getReferer(),true);
    }
}
