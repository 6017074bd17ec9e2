/*
 * Lays out one phone or password form and validates it before submission. setUseType must be
 * called first: it stores the type, shows only the fields for it, sets the captcha usage and, for
 * type 3, fills the phone field with the bound phone, masked. The form is also the
 * CaptchaEditText's Callback, so each captcha send asks getPhoneNumber for the target, which
 * depends on the same type. validate checks the visible fields in order and shows a toast for the
 * first one that fails.
 */
package com.selrovan.usersdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.pay.core.InputUtil;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;
import app.sdk.core.account.AccountManager;

import com.selrovan.usersdk.model.Account;

/**
 * The form inside FormDialog. The use type picks the fields shown: 1 bind phone, 2 bind new phone,
 * 3 verify old phone, 4 modify password, 5 set password. validate() refuses an empty field, a
 * phone number that is not an 11-digit mobile number and a new password equal to the old one.
 */
public class WidgetYYHFormView extends LinearLayout implements CaptchaEditText.Callback {

    private EditText phoneInput;
    private EditText newPhoneInput;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText passwordInput;
    private CaptchaEditText captchaInput;
    private VoiceCaptchaView voiceCaptchaView;
    /**
     * 0 until setUseType runs; for any value outside 1 to 5, validate returns false and no field
     * is shown.
     */
    private int useType;
    /**
     * Unmasked phone of the current account, read only when the type is set to 3; null until then.
     */
    private String oldPhone;

    public WidgetYYHFormView(Context context) {
        this(context, null);
    }

    public WidgetYYHFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "yyh_widget_form"), this, true);
        phoneInput = findViewById(ResourceUtil.getId(context, "yyh_edit_widget_form_phone"));
        newPhoneInput = findViewById(ResourceUtil.getId(context, "yyh_edit_widget_form_newPhone"));
        oldPasswordInput = findViewById(ResourceUtil.getId(context, "yyh_edit_widget_form_oldPassword"));
        newPasswordInput = findViewById(ResourceUtil.getId(context, "yyh_edit_widget_form_newPassword"));
        passwordInput = findViewById(ResourceUtil.getId(context, "yyh_edit_widget_form_password"));
        captchaInput = findViewById(ResourceUtil.getId(context, "yyh_edit_widget_form_captcha"));
        voiceCaptchaView = findViewById(ResourceUtil.getId(context, "yyh_view_widget_form_voiceCaptcha"));
        // Channel 1 is phone, and the form itself supplies the target through getPhoneNumber.
        captchaInput.setSendChannel(1);
        captchaInput.setVoiceCaptchaView(voiceCaptchaView);
        captchaInput.setCallback(this);
    }

    public void setUseType(int type) {
        this.useType = type;
        // Types 1 and 3 show phoneInput and type 2 shows newPhoneInput, all three with the captcha
        // and voice link; type 4 shows the old and new password, type 5 a single password.
        boolean phoneForm = type == 1 || type == 2 || type == 3;
        phoneInput.setVisibility(type == 1 || type == 3 ? View.VISIBLE : View.GONE);
        newPhoneInput.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        captchaInput.setVisibility(phoneForm ? View.VISIBLE : View.GONE);
        voiceCaptchaView.setVisibility(phoneForm ? View.VISIBLE : View.GONE);
        oldPasswordInput.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        newPasswordInput.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        passwordInput.setVisibility(type == 5 ? View.VISIBLE : View.GONE);
        // 3: the captcha goes to the phone already bound, shown masked and not editable
        captchaInput.setUsage(type == 3 ? 5 : 3);
        if (type == 3) {
            Account account = AccountManager.getCurrentAccount();
            oldPhone = account != null ? account.phone : null;
            // A bound phone "13812345678" is shown as "138****5678"; one of 7 characters or fewer
            // is shown unmasked.
            if (!TextUtils.isEmpty(oldPhone) && oldPhone.length() > 7) {
                phoneInput.setText(oldPhone.substring(0, 3) + "****" + oldPhone.substring(oldPhone.length() - 4));
            } else {
                phoneInput.setText(oldPhone);
            }
            // Disabled so the masked text cannot be edited; the captcha still goes to the unmasked
            // oldPhone.
            phoneInput.setEnabled(false);
        }
    }

    /**
     * && stops at the first failed check, so only one toast shows. Type 3 checks only that a phone
     * is bound and a captcha is typed, and type 4 only that both passwords are filled.
     */
    public boolean validate() {
        switch (useType) {
            case 1:
                return checkPhone(phoneInput) && checkFilled(getCaptcha(), "请输入验证码");
            case 2:
                return checkPhone(newPhoneInput) && checkFilled(getCaptcha(), "请输入验证码");
            case 3:
                return checkFilled(getOldPhone(), "未绑定手机号") && checkFilled(getCaptcha(), "请输入验证码");
            case 4:
                return checkFilled(getOldPassword(), "请输入原密码") && checkFilled(getNewPassword(), "请输入新密码");
            case 5:
                return checkFilled(getPassword(), "请输入密码");
            default:
                return false;
        }
    }

    private boolean checkFilled(String value, String hint) {
        if (TextUtils.isEmpty(value)) {
            ToastUtil.showToast(getContext(), hint);
            return false;
        }
        return true;
    }

    private boolean checkPhone(EditText input) {
        // Two toasts tell an empty field from a malformed one; InputUtil.getPhone returning null
        // marks the malformed case.
        if (!checkFilled(InputUtil.getText(input), "请输入手机号")) {
            return false;
        }
        if (InputUtil.getPhone(input) == null) {
            ToastUtil.showToast(getContext(), "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /** Where the captcha goes: null (nothing sent) while the phone typed is not a valid number. */
    @Override
    public String getPhoneNumber() {
        switch (useType) {
            case 2:
                return InputUtil.getPhone(newPhoneInput);
            case 3:
                return getOldPhone();
            default:
                return InputUtil.getPhone(phoneInput);
        }
    }

    /**
     * Raw field text: for type 3 this is the masked "138****5678", so use getOldPhone for the real
     * number.
     */
    public String getPhone() {
        return InputUtil.getText(phoneInput);
    }

    public String getNewPhone() {
        return InputUtil.getText(newPhoneInput);
    }

    public String getOldPhone() {
        return oldPhone;
    }

    public String getCaptcha() {
        return InputUtil.getText(captchaInput);
    }

    public String getOldPassword() {
        return InputUtil.getPassword(oldPasswordInput);
    }

    public String getNewPassword() {
        return InputUtil.getPassword(newPasswordInput);
    }

    public String getPassword() {
        return InputUtil.getPassword(passwordInput);
    }
}
