/*
 * Combines a captcha text field with a send button. A tap on the button, or on a linked
 * VoiceCaptchaView, calls sendCaptcha, which asks the Callback for the target, blocks further
 * sends and starts a SendCaptchaRequest whose result goes to a CaptchaSendCallback holding this
 * view. A 60-second CountDownTimer is built to relabel the button and is cancelled when the view
 * is detached.
 */
package com.selrovan.usersdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;
import app.sdk.core.request.SendCaptchaRequest;

/**
 * 验证码输入框：输入框加“获取验证码”按钮。The phone (or mail address) the captcha goes to is
 * asked from the Callback each time; a VoiceCaptchaView beside it sends the captcha by a call.
 */
public class CaptchaEditText extends LinearLayout implements View.OnClickListener {

    /**
     * Told whether a captcha may be asked for now (not while one is being sent).
     */
    interface SendStateListener {
        void setAllowSend(boolean allow);
    }

    public interface Callback {
        /**
         * @return 验证码发送的目标（手机号或邮箱），为空时不发送
         */
        String getPhoneNumber();
    }

    TextView sendButton;
    /**
     * Set by sendCaptcha; while it is true, every further send, by text or voice, is ignored.
     */
    boolean sending;
    /**
     * Whether the request in flight was asked for by voice call.
     */
    boolean voiceCaptcha;
    /**
     * 1 发送到手机，2 发送到邮箱
     */
    int captchaType = 1;
    /**
     * Passed unchanged to SendCaptchaRequest; WidgetYYHFormView sets it for each form.
     */
    private int usage;
    private Callback callback;
    SendStateListener sendStateListener;
    CountDownTimer countDown;

    public CaptchaEditText(Context context) {
        this(context, null);
    }

    public CaptchaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "yyh_widget_captcha_edit"), this, true);
        sendButton = findViewById(ResourceUtil.getId(context, "yyh_btn_get_captcha"));
        sendButton.setOnClickListener(this);
        // Ticks once a second for 60 seconds; onTick keeps the button disabled and shows whole
        // seconds left, e.g. 42000 ms left shows "42s".
        countDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendButton.setEnabled(false);
                sendButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                sendButton.setEnabled(true);
                // setText with a resource id loads that string, restoring the button's label.
                sendButton.setText(ResourceUtil.getStringId(getContext(), "yyh_btn_captcha_get"));
            }
        };
    }

    public void setSendChannel(int channel) {
        this.captchaType = channel;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setVoiceCaptchaView(VoiceCaptchaView voiceCaptchaView) {
        // The voice view is both the listener told of the send state and, through
        // setCaptchaEditText, the one that calls back into sendCaptcha(true); passing null only
        // drops the listener.
        this.sendStateListener = voiceCaptchaView;
        if (voiceCaptchaView != null) {
            voiceCaptchaView.setCaptchaEditText(this);
        }
    }

    /**
     * Asks for a captcha by SMS/mail, or by a voice call when voice is true. Nothing is sent while
     * one is on its way or when the target is empty.
     */
    void sendCaptcha(boolean voice) {
        if (sending) {
            return;
        }
        String target = callback != null ? callback.getPhoneNumber() : null;
        if (TextUtils.isEmpty(target)) {
            // captchaType 1 means phone; any other value gets the mail message.
            ToastUtil.showToast(getContext(), captchaType == 1 ? "请输入正确的手机号" : "请输入正确的邮箱");
            return;
        }
        sending = true;
        voiceCaptcha = voice;
        // The button and the voice link are both disabled before the request starts, so a second
        // tap cannot start a parallel send.
        sendButton.setEnabled(false);
        if (sendStateListener != null) {
            sendStateListener.setAllowSend(false);
        }
        new SendCaptchaRequest(getContext(), target, captchaType, usage, voice, new CaptchaSendCallback(this)).execute();
    }

    @Override
    public void onClick(View v) {
        sendCaptcha(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it no longer ticks on a detached button.
        countDown.cancel();
        super.onDetachedFromWindow();
    }
}
