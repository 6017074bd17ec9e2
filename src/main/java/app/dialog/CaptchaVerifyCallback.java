/*
 * Handles the captcha verification response for AuthDialog. It hides progress, then either moves
 * on to authentication or shows why verification failed.
 */
package app.dialog;

import android.text.TextUtils;

import app.net.request.ApiCallback;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

import com.selrovan.usersdk.model.ApiResponse;

class CaptchaVerifyCallback implements ApiCallback {

    final AuthDialog dialog;

    CaptchaVerifyCallback(AuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCompleted(String resultJson) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onDismissDialog();
        }
        final ApiResponse response = ApiResponse.parse(resultJson);
        if (response.isSuccess()) {
            // Verification passed, so the dialog now submits the name and ID card it currently
            // holds.
            dialog.onCaptchaVerified();
        } else {
            // When the server gives no message, the default wrong-captcha text is shown.
            ToastUtil.showText(dialog.getContext(), !TextUtils.isEmpty(response.getMessage()) ? response.getMessage() : dialog.getContext().getString(ResourceUtil.getStringId(dialog.getContext(), "yyh_toast_captcha_wrong")));
        }
    }

    @Override
    public void onError(Exception e) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onDismissDialog();
        }
        ToastUtil.showTextRes(dialog.getContext(), ResourceUtil.getStringId(dialog.getContext(), "yyh_toast_request_error"));
    }

}
