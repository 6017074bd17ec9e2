/*
 * Handles the reply to a captcha send request for a CaptchaEditText. Both outcomes first unlock
 * sending again; a successful parsed response then starts the countdown and confirms delivery by
 * call, phone or email, while a failure shows the server message or a fallback text.
 */
package com.selrovan.usersdk.widget;

import android.text.TextUtils;

import app.net.request.ApiCallback;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;
import com.selrovan.usersdk.model.ApiResponse;

// 验证码发送回调
class CaptchaSendCallback implements ApiCallback {

    final CaptchaEditText editText;

    CaptchaSendCallback(CaptchaEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onCompleted(String content) {
        // Sending is unlocked before the reply is parsed, so the button works again even when the
        // reply reports failure.
        editText.sending = false;
        editText.sendButton.setEnabled(true);
        if (editText.sendStateListener != null) {
            editText.sendStateListener.setAllowSend(true);
        }
        ApiResponse response = ApiResponse.parse(content);
        if (response.isSuccess()) {
            editText.countDown.start();
            // The success text treats captchaType 1 as phone and any other value as email;
            // voiceCaptcha overrides both.
            ToastUtil.showMessage(editText.getContext(), editText.voiceCaptcha ? "正在拨号中，请注意接听电话" :
                    editText.captchaType == 1 ? "验证码已发送至手机" : "验证码已发送至邮箱");
        } else {
            // An empty server message falls back to the voice or text failure message.
            ToastUtil.showMessage(editText.getContext(), !TextUtils.isEmpty(response.getMessage()) ? response.getMessage() :
                    editText.voiceCaptcha ? "获取语音验证码失败" : "获取验证码失败");
        }
    }

    @Override
    public void onError(Exception exception) {
        editText.sending = false;
        editText.sendButton.setEnabled(true);
        if (editText.sendStateListener != null) {
            editText.sendStateListener.setAllowSend(true);
        }
        ToastUtil.showError(editText.getContext(), ResourceUtil.getString(editText.getContext(), "yyh_toast_request_error"));
    }
}
