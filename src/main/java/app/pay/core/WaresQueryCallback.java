/*
 * Handles the reply to a wares query made before opening the payment hub. The reply is parsed into
 * a Wares record and its signature is checked; on success an activity is started with the order
 * id, private info and notify URL from the pay parameters. Every failure shows a toast, passes a
 * numbered code to the pay result callback and logs that code with the parameters. Both completion
 * paths end by dismissing the progress dialog, so the caller must have shown it before sending the
 * request.
 */
package app.pay.core;

import android.content.Context;

import app.dialog.ProgressDialog;
import app.net.request.ApiCallback;

import com.selrovan.usersdk.model.DataResponse;
import com.selrovan.usersdk.model.Wares;
import com.selrovan.usersdk.ui.YYHPayHubActivity;
import com.yyh.sdk.PayParams;
import com.yyh.sdk.PayResultCallback;

final class WaresQueryCallback implements ApiCallback {
    final Context context;
    final PayParams params;
    final PayResultCallback callback;
    final ProgressDialog dialog;

    WaresQueryCallback(Context context, PayParams params, PayResultCallback callback, ProgressDialog dialog) {
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override // app.net.request.ApiCallback
    public void onCompleted(String response) {
        String params;
        DataResponse response2 = Wares.parseResponse(response);
        // A null parse result and an unsuccessful response both map to code 2013; only the log
        // line tells them apart, through the response message.
        if (response2 == null || !response2.isSuccess()) {
            ToastUtil.showToast(this.context, "收银台启动失败:api异常");
            this.callback.onPayFailed(2013, "收银台启动失败:api异常");
            PayLogUtils.logPay(this.context, 2013, this.params.toString());
            LogUtil.log("YYHPayUtils", "QueryWaresRequest Error -> " + (response2 != null ? response2.getMessage() : "response is null"));
        } else {
            int code = 2010;
            // A valid signature logs 2010 without calling the callback, while a failed check
            // reports 2014 to the caller.
            if (((Wares) response2.data).verifySign()) {
                this.context.startActivity(YYHPayHubActivity.createIntent(this.context, (Wares) response2.data, this.params.cpOrderId, this.params.cpPrivateInfo, this.params.notifyUrl));
                code = 2010;
                params = this.params.toString();
            } else {
                ToastUtil.showToast(this.context, "收银台启动失败:验签失败");
                this.callback.onPayFailed(2014, "收银台启动失败:验签失败");
                code = 2014;
                params = this.params.toString();
            }
            PayLogUtils.logPay(this.context, code, params);
        }
        this.dialog.dismiss();
    }

    @Override // app.net.request.ApiCallback
    public void onError(Exception e) {
        ToastUtil.showToast(this.context, "收银台启动失败:网络异常");
        this.callback.onPayFailed(2012, "收银台启动失败:网络异常");
        PayLogUtils.logPay(this.context, 2012, this.params.toString());
        LogUtil.log("YYHPayUtils", "QueryWaresRequest Error -> " + e.getMessage());
        this.dialog.dismiss();
    }
}
