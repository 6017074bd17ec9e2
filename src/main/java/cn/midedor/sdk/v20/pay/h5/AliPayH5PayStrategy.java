/*
 * Starts an Alipay H5 payment in a web page and turns the page's result into an SDKResultCode for
 * the caller. doPay parses the prepay JSON string held by BasePayStrategy into a PreInfo. It then
 * registers a result callback on the WebPayLauncher singleton and starts the web payment with the
 * PreInfo's URL, order query, order ID and referer, in that order within one call chain. The
 * callback hands the caller's mCallBack a null message and a code, and the status text it builds
 * goes only to the log.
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
 * 作用: 支付宝  H5支付 实现
 */

public class AliPayH5PayStrategy extends BasePayStrategy {

    public AliPayH5PayStrategy(PayParams payParams, String prePayInfo, CallBack callBack) {
        super(payParams, prePayInfo, callBack);
    }

    @Override
    public void doPay() {
        MLog.i("OtherPayStrategy", "AliPayH5PayStrategy 支付 :" + mPrePayInfo);
        // The prepay string has to be a JSON object; the url, orderQuery, orderId and referer read
        // from it are passed to the launcher unchanged.
        PreInfo preInfo = JSON.parseObject(mPrePayInfo, PreInfo.class);
        MLog.i("OtherPayStrategy", "AliPayH5PayStrategy 支付 url :" + preInfo.getUrl());
        WebPayLauncher
                .getInstance()
                .setCallBack(new CallBack() {
                    @Override
                    public void onCallBack(String responseInfo, SDKResultCode sdkResultCode) {
                        MLog.e("OtherPayStrategy", "onCallBack resultInfo :" + responseInfo + "  code:" + sdkResultCode);
                        // A COMMON_PAY_OK from the launcher is not taken as success on its own:
                        // the response is parsed, and the order-query code inside it decides the
                        // result.
                        if (sdkResultCode == SDKResultCode.COMMON_PAY_OK) {
                            PayResponseParser parser = new PayResponseParser(responseInfo);
                            String resultInfo = parser.parse();
                            OrderQuery orderQuery = JSON.parseObject(resultInfo, OrderQuery.class);
                            StringBuilder orderStatus = new StringBuilder();
                            String code = orderQuery.getCode();
                            String msg = orderQuery.getMsg();
                            // Code 00 maps to COMMON_PAY_OK and 01 to COMMON_USER_CANCEL_ERR,
                            // while 02, 03 and any other code map to COMMON_PAY_ERR. For example,
                            // code 02 with msg timeout logs the failure text with 错误码:02 followed
                            // by the reason.
                            if (code.equals("00")) {
                                orderStatus.append("交易状态:成功");
                                mCallBack.onCallBack(null, SDKResultCode.COMMON_PAY_OK);
                            } else if (code.equals("01")) {
                                orderStatus.append("交易状态:取消");
                                mCallBack.onCallBack(null, SDKResultCode.COMMON_USER_CANCEL_ERR);
                            } else if (code.equals("02")) {
                                orderStatus
                                        .append("交易状态:失败")
                                        .append("\n")
                                        .append("错误码:")
                                        .append(code)
                                        .append("原因:" + msg);
                                mCallBack.onCallBack(null, SDKResultCode.COMMON_PAY_ERR);
                            } else if (code.equals("03")) {
                                orderStatus
                                        .append("交易状态:未知")
                                        .append("\n")
                                        .append("原因:" + msg);
                                mCallBack.onCallBack(null, SDKResultCode.COMMON_PAY_ERR);
                            } else {
                                orderStatus
                                        .append("respCode=").append(code).append("\n")
                                        .append("respMsg=").append(msg);
                                mCallBack.onCallBack(null, SDKResultCode.COMMON_PAY_ERR);
                            }
                            MLog.e("OtherPayStrategy", "AliPayH5PayStrategy "+orderStatus);
                        } else {
                            // Any other launcher code is passed through to the caller unchanged.
                            mCallBack.onCallBack(null, sdkResultCode);
                        }
                    }
                })
                .startWebPay(mContext, preInfo.getUrl(), preInfo.getOrderQuery(), preInfo.getOrderId(), preInfo.getReferer(), true);

    }
}
