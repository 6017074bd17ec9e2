/*
 * Drives the login screen, which switches between a phone-plus-captcha mode and a
 * username-plus-password mode. The host activity must implement LoginListener: onCreate enforces
 * this, and close, retrieve-password and success events go to it. Submitting shows the loading
 * dialog and starts a PhoneLoginTask or AccountLoginTask, whose callback objects in this package
 * dismiss the dialog and route the parsed response to handleLoginResult. Package-private fields
 * and methods are shared with those helper classes, which also drive the history popup, the
 * agreement links and the debug commands.
 */
package app.login.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.account.ui.HistoryAdapter;
import app.dialog.DownloadDialog;
import app.pay.core.InputUtil;
import app.pay.core.PasswordEncoder;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;
import app.pay.core.LogUtil;
import app.net.request.AccountLoginTask;
import app.net.request.PhoneLoginTask;
import app.net.request.VerifyTask;

import android.support.v4.app.FragmentActivity;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.DataResponse;
import com.selrovan.usersdk.model.SavedAccount;
import com.selrovan.usersdk.widget.CaptchaEditText;
import com.selrovan.usersdk.widget.VoiceCaptchaView;

import java.util.List;

/**
 * 账号登录界面
 */
public class LoginFragment extends LoadingFragment implements View.OnClickListener, CaptchaEditText.Callback {
    /**
     * Package-private so HistorySelectListener, PopupDismissListener and DebugCommandWatcher can
     * reach the inputs, the history arrow and the saved records.
     */
    EditText usernameInput;
    EditText passwordInput;
    ImageView historyArrow;
    List<SavedAccount> historyRecords;
    private TextView switchLoginButton;
    private EditText phoneInput;
    private CaptchaEditText captchaInput;
    private VoiceCaptchaView voiceCaptchaView;
    private TextView fastLoginTips;
    private View usernameContainer;
    private View passwordContainer;
    /**
     * Starts in phone mode; because the instance is retained, a rebuilt view gets back whichever
     * mode was last chosen when onViewCreated calls switchLoginMode.
     */
    private boolean isPhoneLogin = true;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * 确认Activity是否实现了{@linkplain LoginListener}接口
     */
    private void ensureCallback() {
        // Throws during onCreate, so a host activity without LoginListener fails as soon as the
        // fragment is created rather than on the first click.
        if (getLoginCallback() == null) {
            throw new RuntimeException("Activity must be implements LoginCallback");
        }
    }

    /**
     * 获取activity中的LoginListener回调接口
     *
     * @return 如果activity没有实现LoginCallback接口则返回null
     */
    private LoginListener getLoginCallback() {
        LoginListener loginCallback = null;
        FragmentActivity activity = getActivity();
        // instanceof is false for null, so before attach or after detach this returns null, which
        // is why every caller checks the result.
        if (activity instanceof LoginListener) {
            loginCallback = (LoginListener) activity;
        }
        return loginCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across activity recreation; only the view and the
        // lookups in onViewCreated are rebuilt.
        setRetainInstance(true);
        ensureCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layouts, ids, strings and drawables are all resolved by name through ResourceUtil at
        // runtime, not through generated R constants.
        return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yyh_fragment_login"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 查找界面组件
        usernameInput = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_edit_login_username"));
        passwordInput = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_edit_login_password"));
        historyArrow = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_image_login_record"));
        phoneInput = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_edit_login_phone"));
        captchaInput = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_view_login_captcha"));
        voiceCaptchaView = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_view_login_voiceCaptcha"));
        fastLoginTips = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_text_login_fastLoginTips"));
        switchLoginButton = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_text_login_switchNormalLogin"));
        usernameContainer = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_frame_login_username_container"));
        passwordContainer = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_frame_login_password_container"));
        // 设置点击事件
        view.findViewById(ResourceUtil.getId(getActivity(), "yyh_layout_login_close")).setOnClickListener(this);
        view.findViewById(ResourceUtil.getId(getActivity(), "yyh_button_login_submit")).setOnClickListener(this);
        view.findViewById(ResourceUtil.getId(getActivity(), "yyh_text_login_retrieve_password")).setOnClickListener(this);
        view.findViewById(ResourceUtil.getId(getActivity(), "yyh_text_login_thirdPartyLogin")).setOnClickListener(this);
        switchLoginButton.setOnClickListener(this);
        historyArrow.setOnClickListener(this);
        // 设置协议提示文本
        setupAgreementText();
        // 设置验证码信息
        captchaInput.setSendChannel(1);
        captchaInput.setUsage(1);
        // The captcha widget is wired to the voice captcha view and to this fragment, whose
        // getPhoneNumber tells it which number to use.
        captchaInput.setVoiceCaptchaView(voiceCaptchaView);
        captchaInput.setCallback(this);
        // 设置调试输入字段监听
        usernameInput.addTextChangedListener(new DebugCommandWatcher(this));
        // 加载账号历史记录
        loadAccountHistory();
        // 设置默认登录方式
        switchLoginMode(isPhoneLogin);
    }

    private void loadAccountHistory() {
        // loadAll may give null or an empty list; either way the arrow is hidden, and
        // showHistoryPopup also returns early.
        historyRecords = SavedAccount.loadAll(getActivity());
        historyArrow.setVisibility(historyRecords != null && historyRecords.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void setupAgreementText() {
        String tips = getString(ResourceUtil.getStringId(getContext(), "yyh_text_login_phone_tips"));
        String registerAgreement = getString(ResourceUtil.getStringId(getContext(), "yyh_text_login_agreement_register"));
        String separator = getString(ResourceUtil.getStringId(getContext(), "yyh_text_login_agreement_separator"));
        String privacyAgreement = getString(ResourceUtil.getStringId(getContext(), "yyh_text_login_agreement_privacy"));
        // Example: tips of 10 chars, register text of 4, separator of 1 and privacy text of 4 give
        // a register span over [10,14) and a privacy span over [15,19), so the tips and separator
        // stay plain.
        SpannableStringBuilder builder = new SpannableStringBuilder(tips).append(registerAgreement);
        builder.setSpan(new RegisterAgreementSpan(this), tips.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(separator).append(privacyAgreement);
        builder.setSpan(new PrivacyAgreementSpan(this), tips.length() + registerAgreement.length() + separator.length(),
                builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        fastLoginTips.setText(builder);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan
        // objects.
        fastLoginTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Only visibility and the button label change, so text typed into hidden fields is kept. The
     * voice captcha view goes INVISIBLE rather than GONE in account mode, so it still reserves its
     * space. The label names the other mode, the one a tap switches to.
     */
    private void switchLoginMode(boolean phoneLogin) {
        isPhoneLogin = phoneLogin;
        if (phoneLogin) {
            phoneInput.setVisibility(View.VISIBLE);
            captchaInput.setVisibility(View.VISIBLE);
            voiceCaptchaView.setVisibility(View.VISIBLE);
            usernameContainer.setVisibility(View.GONE);
            passwordContainer.setVisibility(View.GONE);
            switchLoginButton.setText(ResourceUtil.getStringId(getContext(), "yyh_text_account_login"));
        } else {
            phoneInput.setVisibility(View.GONE);
            captchaInput.setVisibility(View.GONE);
            voiceCaptchaView.setVisibility(View.INVISIBLE);
            usernameContainer.setVisibility(View.VISIBLE);
            passwordContainer.setVisibility(View.VISIBLE);
            switchLoginButton.setText(ResourceUtil.getStringId(getContext(), "yyh_text_phone_login"));
        }
    }

    @Override
    public String getPhoneNumber() {
        // Supplies CaptchaEditText with the number from the phone field, read through
        // InputUtil.getPhone just as submitPhoneLogin reads it.
        return InputUtil.getPhone(phoneInput);
    }

    @Override
    public void onClick(View view) {
        // Ids come from runtime lookups rather than compile-time constants, so clicks are matched
        // with an if-else chain instead of a switch.
        if (view.getId() == ResourceUtil.getId(getActivity(), "yyh_layout_login_close")) {
            LoginListener loginCallback = getLoginCallback();
            if (loginCallback != null) {
                loginCallback.onLoginClosed();
            }
        } else if (view.getId() == ResourceUtil.getId(getActivity(), "yyh_image_login_record")) {
            showHistoryPopup();
        } else if (view.getId() == ResourceUtil.getId(getActivity(), "yyh_button_login_submit")) {
            if (isPhoneLogin) submitPhoneLogin();
            else submitAccountLogin();
        } else if (view.getId() == ResourceUtil.getId(getActivity(), "yyh_text_login_retrieve_password")) {
            LoginListener loginCallback = getLoginCallback();
            if (loginCallback != null) {
                loginCallback.onRetrievePassword();
            }
        } else if (view.getId() == ResourceUtil.getId(getActivity(), "yyh_text_login_switchNormalLogin")) {
            switchLoginMode(!isPhoneLogin);
        } else if (view.getId() == ResourceUtil.getId(getActivity(), "yyh_text_login_thirdPartyLogin")) {
            showDownloadPrompt();
        }
    }

    private void submitPhoneLogin() {
        String phoneNumber = InputUtil.getPhone(phoneInput);
        String securityCode = InputUtil.getText(captchaInput);
        // Returns without any message when either field is empty, so no loading dialog or request
        // starts.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(securityCode)) return;
        // The dialog is shown before the task starts; PhoneLoginCallback dismisses it on both
        // success and error.
        showLoading(getString(ResourceUtil.getStringId(getContext(), "yyh_text_progress_login")));
        PhoneLoginTask phoneLoginTask = new PhoneLoginTask(getContext(), phoneNumber, securityCode, new PhoneLoginCallback(this));
        phoneLoginTask.execute();
    }

    void handleLoginResult(DataResponse<Account> response) {
        // Fails when the response is null, not successful, or has no account. Hint example: an
        // unsuccessful response with null data logs "account is null", because the data check
        // comes before the message branch; only a failed response that still carries data logs its
        // message.
        if (response == null || !response.isSuccess() || response.data == null) {
            String hint;
            if (response == null) {
                hint = "login response is null";
            } else if (response.data == null) {
                hint = "login response account is null";
            } else {
                hint = "login response message is " + response.getMessage();
            }
            LogUtil.error("YYHLoginFragment", "login error -> " + hint);
            // Shows the server message when there is one, otherwise the generic login-failed
            // string.
            ToastUtil.showToast(getActivity(), response != null && !TextUtils.isEmpty(response.getMessage()) ? response.getMessage()
                    : getString(ResourceUtil.getStringId(getContext(), "yyh_message_login_failed")));
        } else {
            LogUtil.debug("YYHLoginFragment", "login success ...");
            LoginListener loginCallback = getLoginCallback();
            if (loginCallback != null) {
                // Only reached with non-null data, matching LoginListener's promise that the
                // account is never null.
                loginCallback.onLoginSucceeded(response.data);
            }
        }
    }

    /**
     * Inner, non-static base for the two agreement links; it reads its color from this fragment's
     * context, which is why subclasses call fragment.super() to bind an enclosing instance.
     */
    abstract class ColoredLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ResourceUtil.getColor(getContext(), "yyh_blue"));
            // Blue text without an underline replaces ClickableSpan's default link look.
            ds.setUnderlineText(false);
        }
    }

    private void submitAccountLogin() {
        String username = InputUtil.getText(usernameInput);
        String password = InputUtil.getPassword(passwordInput);
        // An empty username or password does nothing.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            showLoading(getString(ResourceUtil.getStringId(getContext(), "yyh_text_progress_login")));
            // Only the PasswordEncoder form is sent; the callback keeps the typed values so a
            // successful login stores them in history, whose selection writes them straight back
            // into the inputs.
            AccountLoginTask task = new AccountLoginTask(getContext(), username, PasswordEncoder.encode(password),
                    new LoginResultCallback(this, username, password));
            task.execute();
        }
    }

    final void saveAccountRecord(String account, String password) {
        // Each saved entry is stamped with the current time in milliseconds.
        SavedAccount.saveAccount(getActivity(), new SavedAccount(account, password,
                System.currentTimeMillis()));
    }

    private void showHistoryPopup() {
        if (historyRecords == null || historyRecords.size() <= 0) return;
        PopupWindow popupWindow = new PopupWindow();
        ListView listView = new ListView(getActivity());
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setDivider(getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), "yyh_history_divider_line")));
        HistoryAdapter adapter = new HistoryAdapter(historyRecords);
        adapter.setListener(new HistorySelectListener(this, popupWindow));
        listView.setAdapter(adapter);
        // The popup is dpToPx(30) narrower than the username field and shifted right by
        // dpToPx(15), so it sits centered under it: a 600 px field with dpToPx giving 90 and 45
        // yields a 510 px popup starting 45 px in.
        popupWindow.setWidth(usernameInput.getWidth() - ToastUtil.dpToPx(getContext(), 30));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), "yyh_history_popup_bg")));
        // Focusable together with the background drawable lets the popup take touches and close on
        // an outside tap; HistorySelectListener closes it on a pick or an empty list.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listView);
        popupWindow.showAsDropDown(usernameInput, ToastUtil.dpToPx(getContext(), 15), 0);
        // The arrow flips up while the popup is open; PopupDismissListener flips it back down
        // however the popup closes.
        historyArrow.setImageResource(ResourceUtil.getDrawableId(getActivity(), "yyh_arrow_up"));
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    private void showDownloadPrompt() {
        // Third-party login only opens a download prompt here.
        DownloadDialog downloadDialog = new DownloadDialog(getActivity());
        downloadDialog.setTitleText(getString(ResourceUtil.getStringId(getContext(), "yyh_text_download_title_login")));
        downloadDialog.setMessageText(getString(ResourceUtil.getStringId(getContext(), "yyh_text_download_content_login")));
        downloadDialog.setButtonText(getString(ResourceUtil.getStringId(getContext(), "yyh_btn_download_operate_login")));
        downloadDialog.show();
    }

    final void verifyAccount() {
        // No loading dialog is shown, so VerifyCallback has nothing to dismiss.
        VerifyTask verifyTask = new VerifyTask(getContext(), new VerifyCallback(this));
        verifyTask.execute();
    }

    /**
     * Implemented by the host activity; ensureCallback enforces it in onCreate, and each call site
     * still checks for null.
     */
    public interface LoginListener {

        /**
         * 点击了忘记密码按钮
         */
        void onRetrievePassword();

        /**
         * 登录成功回调
         *
         * @param account 登录账号，不为null
         */
        void onLoginSucceeded(Account account);

        /**
         * 点击了关闭操作
         */
        void onLoginClosed();
    }
}
