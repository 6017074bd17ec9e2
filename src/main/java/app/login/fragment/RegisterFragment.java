/*
 * Lets a user set a new password with a captcha sent to a phone or a mail address. The radio
 * group's changes go to RetrieveModeListener; switchRetrieveMode shows the inputs of the current
 * mode and sets the captcha channel. getPhoneNumber answers CaptchaEditText.Callback with the
 * current target. The confirm button runs submitRetrieve, which sends RetrievePasswordRequest with
 * the hashed password and a RetrieveResultCallback. The host activity must implement
 * RegisterListener: it hears the back click directly and success through getRetrieveCallback.
 */
package app.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.pay.core.InputUtil;
import app.pay.core.PasswordEncoder;
import app.pay.core.ResourceUtil;
import app.sdk.core.request.RetrievePasswordRequest;

import com.selrovan.usersdk.widget.CaptchaEditText;
import com.selrovan.usersdk.widget.VoiceCaptchaView;

/**
 * 找回密码界面：通过手机或邮箱收到的验证码设置新密码
 */
public class RegisterFragment extends LoadingFragment implements View.OnClickListener, CaptchaEditText.Callback {
    private EditText phoneInput;
    private EditText emailInput;
    private EditText passwordInput;
    private CaptchaEditText captchaInput;
    private VoiceCaptchaView voiceCaptchaView;
    /**
     * Starts in phone mode. setRetainInstance keeps this instance across activity recreation, so
     * the chosen mode survives and onViewCreated applies it again to the new views.
     */
    private boolean isPhoneMode = true;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    /**
     * 获取activity中的RegisterListener回调接口
     *
     * @return 如果activity没有实现RegisterListener接口则返回null
     */
    private RegisterListener getRegisterListener() {
        Activity activity = getActivity();
        return activity instanceof RegisterListener ? (RegisterListener) activity : null;
    }

    /**
     * The activity's RegisterListener hears a retrieve success through this callback.
     */
    RetrieveCallback getRetrieveCallback() {
        // The listener is read once, when this is called, and the returned callback keeps a
        // reference to that activity.
        final RegisterListener listener = getRegisterListener();
        if (listener == null) {
            // Null only when the activity lacks RegisterListener, which onCreate already rejects.
            return null;
        }
        return new RetrieveCallback() {
            @Override
            public void onRetrieveSuccess() {
                listener.onRetrievePasswordSuccess();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, onCreate runs once, while onCreateView and onViewCreated run
        // again for each new activity.
        setRetainInstance(true);
        if (getRegisterListener() == null) {
            // Fails at creation rather than later, when a click first needs the listener.
            throw new RuntimeException("Activity must be implements RegisterListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yyh_fragment_retrieve"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneInput = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_edit_retrieve_phone"));
        emailInput = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_edit_retrieve_email"));
        passwordInput = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_edit_retrieve_password"));
        captchaInput = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_edit_retrieve_captcha"));
        voiceCaptchaView = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_edit_retrieve_voiceCaptcha"));
        RadioGroup typeGroup = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_radioGroup_retrieve_type"));
        // Mode changes go to RetrieveModeListener, which is given this fragment.
        typeGroup.setOnCheckedChangeListener(new RetrieveModeListener(this));
        view.findViewById(ResourceUtil.getId(getActivity(), "yyh_layout_back")).setOnClickListener(this);
        view.findViewById(ResourceUtil.getId(getActivity(), "yyh_button_retrieve_confirm")).setOnClickListener(this);
        // 找回密码用途的验证码
        captchaInput.setUsage(3);
        captchaInput.setVoiceCaptchaView(voiceCaptchaView);
        captchaInput.setCallback(this);
        // Must come after every view is found: switchRetrieveMode touches four of the fields and
        // would throw on one still null.
        switchRetrieveMode(isPhoneMode);
    }

    /**
     * Phone mode sends the captcha by SMS (or a call) to the phone; mail mode sends it to the mail
     * address and has no voice captcha.
     */
    void switchRetrieveMode(boolean phoneMode) {
        isPhoneMode = phoneMode;
        phoneInput.setVisibility(phoneMode ? View.VISIBLE : View.GONE);
        emailInput.setVisibility(phoneMode ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift in mail
        // mode.
        voiceCaptchaView.setVisibility(phoneMode ? View.VISIBLE : View.INVISIBLE);
        // 1 for phone and 2 for mail, the same codes submitRetrieve passes as the retrieve type.
        captchaInput.setSendChannel(phoneMode ? 1 : 2);
    }

    @Override
    public String getPhoneNumber() {
        // In phone mode, text that is not 1 followed by 10 digits gives null. In mail mode any
        // trimmed text is accepted without a format check.
        return isPhoneMode ? InputUtil.getPhone(phoneInput) : InputUtil.getText(emailInput);
    }

    @Override
    public void onClick(View view) {
        // Ids are looked up by name on every click; with a null listener the back click does
        // nothing.
        if (view.getId() == ResourceUtil.getId(getActivity(), "yyh_layout_back")) {
            RegisterListener listener = getRegisterListener();
            if (listener != null) {
                listener.onBackToLogin();
            }
        } else if (view.getId() == ResourceUtil.getId(getActivity(), "yyh_button_retrieve_confirm")) {
            submitRetrieve();
        }
    }

    private void submitRetrieve() {
        String target = getPhoneNumber();
        String captcha = InputUtil.getText(captchaInput);
        String password = InputUtil.getPassword(passwordInput);
        // Any missing value ends here with no message and no loading. For example, a phone entry
        // of 12345 fails InputUtil.getPhone, so target is null and no request is sent.
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(captcha) || TextUtils.isEmpty(password)) return;
        // Loading is shown before the request starts; RetrieveResultCallback is given this
        // fragment.
        showLoading(getString(ResourceUtil.getStringId(getContext(), "yyh_text_progress_retrieve")));
        // Only the PasswordEncoder hash of the password is sent, and the type code follows the
        // mode: 1 phone, 2 mail.
        new RetrievePasswordRequest(getContext(), target, isPhoneMode ? 1 : 2, captcha, PasswordEncoder.encode(password),
                new RetrieveResultCallback(this)).execute();
    }

    public interface RegisterListener {

        /**
         * 找回密码成功
         */
        void onRetrievePasswordSuccess();

        /**
         * 点击了返回登录
         */
        void onBackToLogin();
    }

    public interface RetrieveCallback {

        void onRetrieveSuccess();
    }
}
