/*
 * Shows a tappable voice-captcha link. Once CaptchaEditText.setVoiceCaptchaView has linked the
 * two, a tap makes that field send the captcha by voice, and the link is disabled while the field
 * reports a send in progress.
 */
package com.selrovan.usersdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pay.core.ResourceUtil;

/**
 * “收不到短信？语音验证码”：tapping the link has the CaptchaEditText it belongs to send the captcha by
 * a voice call.
 */
public class VoiceCaptchaView extends LinearLayout implements CaptchaEditText.SendStateListener, View.OnClickListener {

    private TextView voiceText;
    /**
     * Set only through CaptchaEditText.setVoiceCaptchaView; until then, taps do nothing.
     */
    private CaptchaEditText captchaEditText;

    public VoiceCaptchaView(Context context) {
        this(context, null);
    }

    public VoiceCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "yyh_widget_voice_captcha"), this, true);
        voiceText = findViewById(ResourceUtil.getId(context, "yyh_text_voiceCaptcha"));
        voiceText.setOnClickListener(this);
    }

    void setCaptchaEditText(CaptchaEditText captchaEditText) {
        this.captchaEditText = captchaEditText;
    }

    @Override
    public void setAllowSend(boolean allow) {
        // Called with false by sendCaptcha as a request starts.
        voiceText.setEnabled(allow);
    }

    @Override
    public void onClick(View v) {
        if (captchaEditText != null) {
            // sendCaptcha applies its own checks, so a tap while sending or without a target sends
            // nothing.
            captchaEditText.sendCaptcha(true);
        }
    }
}
