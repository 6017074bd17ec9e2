/*
 * Shows a real-name authentication form for the current account and sends it to the server. The
 * constructor builds the view once from the account's state. An already authenticated account gets
 * read-only fields. An account with a phone on record skips the captcha. Any other account must
 * pass captcha verification first. Submitting follows one of two paths: onSubmit either sends
 * AuthRequest directly, or sends CaptchaRequest, whose callback then calls onCaptchaVerified to
 * send AuthRequest. The listener is told when a request starts (onShowDialog), when it ends
 * (onDismissDialog), and whether the user succeeded or cancelled.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.sdk.core.account.AccountManager;
import app.sdk.core.request.AuthRequest;
import app.sdk.core.request.CaptchaRequest;
import app.pay.core.ActivityUtil;
import app.pay.core.InputUtil;
import app.pay.core.ResourceUtil;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.widget.CaptchaEditText;
import com.selrovan.usersdk.widget.VoiceCaptchaView;
import com.yyh.sdk.YYHSDKAPI;

public class AuthDialog extends Dialog implements View.OnClickListener {
    private CaptchaEditText captchaInput;
    private EditText nameInput;
    private EditText idcardInput;
    /**
     * Set from the constructor argument before createView reads it. When true, the cancel text
     * replaces the close view.
     */
    private boolean cancelStyle;
    /**
     * Package-private because the request callbacks and PhoneSupplier call it directly. It may be
     * null, and every use checks for that first.
     */
    AuthDialogListener listener;
    /**
     * Package-private so that PhoneSupplier can read the number the captcha widget needs.
     */
    EditText phoneInput;
    /**
     * Read once when the dialog is created. If it is null, the constructor returns before any view
     * exists, so the other methods must not run.
     */
    private Account account = AccountManager.getAccount();

    public interface AuthDialogListener {
        void onAuthenticationSuccess();

        void onAuthenticationCancel();

        void onShowDialog();

        void onDismissDialog();
    }

    // Keeps the first 3 and last 4 characters of values longer than 7 and stars the rest.
    private String mask(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (3 < value.length() && 4 < value.length() && value.length() > 7) {
                StringBuilder prefix = new StringBuilder(value.substring(0, 3));
                int diff = value.length() - 4;
                // Adds one star for each character between the kept prefix and suffix. For
                // example, "13812345678" (length 11) gives diff 7 and 4 stars, which makes
                // "138****5678". Values of length 7 or less come back unchanged.
                for (int i = 0; i < diff - 3; i++) {
                    prefix.append("*");
                }
                value = prefix.append(value.substring(value.length() - 4)).toString();
            }
        }
        return value;
    }

    /**
     * Does nothing when the phone or captcha input is empty. Otherwise it shows progress and
     * verifies the captcha. On success, CaptchaVerifyCallback continues through onCaptchaVerified.
     */
    private void sendCaptcha() {
        String phone = InputUtil.getPhone(this.phoneInput);
        if (!TextUtils.isEmpty(phone)) {
            String captcha = InputUtil.getCaptcha(this.captchaInput);
            if (!TextUtils.isEmpty(captcha)) {
                if (this.listener != null) {
                    this.listener.onShowDialog();
                }
                new CaptchaRequest(this.getContext(), phone, 2, captcha, new CaptchaVerifyCallback(this)).execute();
            }
        }
    }

    /**
     * Authenticates with the account's ticket. AuthenticateCallback handles the result, including
     * hiding progress.
     */
    private void submitAuth(String name, String idcard) {
        new AuthRequest(this.getContext(), this.account.ticket, name, idcard, new AuthenticateCallback(this)).execute();
    }

    private View createView() {
        View contentView = LayoutInflater.from(this.getContext()).inflate(ResourceUtil.getLayoutId(this.getContext(), "yyh_widget_authentication_dialog"), null);
        ViewGroup viewClose = contentView.findViewById(ResourceUtil.getViewId(this.getContext(), "yyh_layout_authentication_dialog_close"));
        TextView buttonSubmit = contentView.findViewById(ResourceUtil.getViewId(this.getContext(), "yyh_button_authentication_dialog_submit"));
        phoneInput = contentView.findViewById(ResourceUtil.getViewId(this.getContext(), "yyh_edit_authentication_dialog_phone"));
        this.captchaInput = contentView.findViewById(ResourceUtil.getViewId(this.getContext(), "yyh_edit_authentication_dialog_captcha"));
        nameInput = contentView.findViewById(ResourceUtil.getViewId(this.getContext(), "yyh_edit_authentication_dialog_name"));
        idcardInput = contentView.findViewById(ResourceUtil.getViewId(this.getContext(), "yyh_edit_authentication_dialog_idcard"));
        VoiceCaptchaView voiceCaptchaView = contentView.findViewById(ResourceUtil.getViewId(this.getContext(), "yyh_view_authentication_dialog_voice"));
        TextView textHelp = contentView.findViewById(ResourceUtil.getViewId(this.getContext(), "yyh_text_authentication_dialog_help_qq"));
        TextView textCancel = contentView.findViewById(ResourceUtil.getViewId(this.getContext(), "yyh_text_authentication_dialog_cancel"));
        // cancelStyle decides which exit control is shown: the close view, which only dismisses,
        // or the cancel text, which only notifies the listener.
        if (cancelStyle) {
            viewClose.setVisibility(View.GONE);
            textCancel.setVisibility(View.VISIBLE);
        } else {
            viewClose.setVisibility(View.VISIBLE);
            textCancel.setVisibility(View.GONE);
        }
        this.captchaInput.setSendChannel(1);
        this.captchaInput.setUsage(4);
        this.captchaInput.setVoiceCaptchaView(voiceCaptchaView);
        // The captcha widget gets the phone number from phoneInput through PhoneSupplier each time
        // it needs one.
        this.captchaInput.setCallback(new PhoneSupplier(this));
        // An authenticated account only has its stored data displayed, masked where needed. The
        // submit button is hidden, so no request can be started from this state.
        if (this.account.isRealNameAuthentication()) {
            if (!TextUtils.isEmpty(this.account.phone)) {
                this.phoneInput.setText(this.mask(this.account.phone));
            } else {
                this.phoneInput.setVisibility(View.GONE);
            }
            this.phoneInput.setEnabled(false);
            this.phoneInput.setFocusable(false);
            this.nameInput.setText(this.account.name);
            this.nameInput.setEnabled(false);
            this.nameInput.setFocusable(false);
            this.idcardInput.setText(this.mask(this.account.idcard));
            this.idcardInput.setEnabled(false);
            this.idcardInput.setFocusable(false);
            this.captchaInput.setVisibility(View.GONE);
            voiceCaptchaView.setVisibility(View.GONE);
            buttonSubmit.setVisibility(View.GONE);
            textHelp.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(this.account.phone)) {
            this.phoneInput.setText(this.mask(this.account.phone));
            this.phoneInput.setEnabled(false);
            this.phoneInput.setFocusable(false);
            this.captchaInput.setVisibility(View.GONE);
            voiceCaptchaView.setVisibility(View.GONE);
        }
        buttonSubmit.setOnClickListener(this);
        viewClose.setOnClickListener(this);
        textCancel.setOnClickListener(this);
        return contentView;
    }

    /**
     * Builds the content view in the constructor, so the setters and click handling depend on the
     * account being non-null here.
     */
    public AuthDialog(Activity activity, boolean showCancel) {
        super(activity, ResourceUtil.getStyleId(activity, "YYHDialogTheme"));
        if (this.account == null) {
            return;
        }
        this.cancelStyle = showCancel;
        // The window size depends on orientation. The unauthenticated layout is taller (300
        // against 230 in landscape) because it also shows the captcha and submit controls.
        if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            this.addContentView(createView(), ActivityUtil.createLayoutParams(activity, 0.4444444444444444, (this.account.isRealNameAuthentication() ? 230.0 : 300.0) / 360, 320, 0));
        } else {
            this.addContentView(createView(), ActivityUtil.createLayoutParams(activity, 0.8888888888888888, (this.account.isRealNameAuthentication() ? 240.0 : 310.0) / 720, 0, this.account.isRealNameAuthentication() ? 230 : 300));
        }
        // Back presses and outside touches cannot close the dialog. It closes only through the
        // close view or after a successful authentication.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    /**
     * The name and ID card must both be non-empty, or nothing happens. Without a stored phone, the
     * captcha path runs first, and the name and ID are read again after verification.
     */
    private void onSubmit() {
        final String name = InputUtil.getName(this.nameInput);
        if (!TextUtils.isEmpty(name)) {
            final String idcard = InputUtil.getIdCard(this.idcardInput);
            if (!TextUtils.isEmpty(idcard)) {
                if (TextUtils.isEmpty(this.account.phone)) {
                    this.sendCaptcha();
                } else {
                    if (this.listener != null) {
                        this.listener.onShowDialog();
                    }
                    this.submitAuth(name, idcard);
                }
            }
        }
    }

    /**
     * Called by CaptchaVerifyCallback after a successful verification. It re-reads the inputs at
     * that moment instead of reusing the values checked in onSubmit.
     */
    final void onCaptchaVerified() {
        final String name = InputUtil.getName(this.nameInput);
        if (!TextUtils.isEmpty(name)) {
            final String idcard = InputUtil.getIdCard(this.idcardInput);
            if (!TextUtils.isEmpty(idcard)) {
                this.submitAuth(name, idcard);
            }
        }
    }

    public AuthDialog setListener(AuthDialog.AuthDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * View ids are looked up by resource name on every click. Close dismisses without telling the
     * listener. Cancel tells the listener but leaves dismissing to it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getViewId(this.getContext(), "yyh_layout_authentication_dialog_close")) {
            this.dismiss();
        } else if (v.getId() == ResourceUtil.getViewId(this.getContext(), "yyh_button_authentication_dialog_submit")) {
            this.onSubmit();
        } else if (v.getId() == ResourceUtil.getViewId(this.getContext(), "yyh_text_authentication_dialog_cancel") && this.listener != null) {
            this.listener.onAuthenticationCancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
