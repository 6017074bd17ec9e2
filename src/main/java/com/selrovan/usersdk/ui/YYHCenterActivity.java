/*
 * Renders the signed-in user's account center as a dialog-sized screen and routes every action on
 * it. onCreate closes the screen at once unless a user is logged in and an app id and key exist;
 * otherwise it binds the views, and refreshView fills them from AccountManager's current Account
 * and starts the balance and coupon requests. Every tap goes through the single onClick
 * dispatcher. Each tap opens a sub-screen, a form dialog or a request, and each request's callback
 * updates only the rows it affects. The formDialog and switchAccountDialog fields are shared with
 * the asynchronous callbacks, which always act on the dialog most recently shown.
 */
package com.selrovan.usersdk.ui;

import app.sdk.core.account.AccountManager;
import app.sdk.core.account.ClientLoginHelper;
import app.sdk.core.data.PreferenceUtil;
import app.dialog.AccountSwitchDialog;
import app.dialog.AuthDialog;
import app.dialog.DownloadDialog;
import app.dialog.FormDialog;
import sdk.internal.core.request.AccountListRequest;
import app.sdk.internal.net.BeanBalanceRequest;
import sdk.internal.core.request.BindPhoneRequest;
import app.sdk.core.request.CaptchaRequest;
import sdk.internal.core.request.ChangePasswordRequest;
import sdk.internal.core.request.CouponRequest;
import app.sdk.core.request.LoginRequest;
import sdk.internal.core.request.SetPasswordRequest;
import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.pay.core.ActivityUtil;
import app.pay.core.LogUtil;
import app.pay.core.Md5Utils;
import app.pay.core.PasswordEncoder;
import app.pay.core.PayUtils;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ApiResponse;
import com.selrovan.usersdk.model.DataResponse;
import com.selrovan.usersdk.model.UnreadCount;
import com.selrovan.usersdk.widget.CircleImageView;
import com.selrovan.usersdk.widget.WidgetYYHFormView;
import com.android.volley.toolbox.ImageLoader;
import com.yyh.sdk.ChargeResultCallback;
import com.yyh.sdk.YYHSDKAPI;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Acts as its own click listener, so every clickable view wired in bindViews is handled by the one
 * onClick method.
 */
public class YYHCenterActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView avatarView;
    private TextView nicknameView, usernameView, balanceView, couponTipsView, messageTipsView, phoneLabelView, phoneNumberView, authStatusView;
    private TextView passwordView;
    private View messageDotView;
    private ViewGroup switchAccountLayout, modifyPhoneLayout, passwordLayout, installMarketLayout;
    /**
     * Replaced on every showSwitchAccountDialog call; both loadSwitchAccounts and the item-click
     * callback read this field, so they act on the latest dialog.
     */
    private AccountSwitchDialog switchAccountDialog;

    /**
     * Holds the most recently shown form; request callbacks dismiss it on success and leave it
     * open on failure so the user can correct input and resubmit.
     */
    private FormDialog formDialog;
    /**
     * Checked before building a new one so that repeated taps do not stack a second authentication
     * dialog over a visible one.
     */
    AuthDialog authenticationDialog;
    /**
     * Counts portrait taps for the hidden switch-account toggle; it is never reset, so every tap
     * from the sixth on re-checks the preference.
     */
    private int portraitTapCount = 0;

    /**
     * The type picks both the form layout and the request fired on submit: 1 bind, 2 bind new, 3
     * verify old, 4 change password, 5 set password. Any other type submits nothing.
     */
    private void showFormDialog(final int type) {
        formDialog = new FormDialog(YYHCenterActivity.this, type).setOnSubmitListener(new FormDialog.OnSubmitListener() {
            @Override
            public void onClick(View v, WidgetYYHFormView formView) {
                // 1: bind phone, 2: bind new phone, 3: verify old phone, 4: modify password, 5: set password
                if (type == 3) {
                    // Type 3 binds nothing; a successful verification replaces this form with a
                    // type 2 form for the new number.
                    verifyOldPhone(formView.getOldPhone(), formView.getCaptcha());
                } else if (type == 1) {
                    bindPhone(formView.getPhone(), formView.getCaptcha());
                } else if (type == 2) {
                    // Type 2 reuses the same bind request as type 1, only reading the number from
                    // the new-phone field.
                    bindPhone(formView.getNewPhone(), formView.getCaptcha());
                } else if (type == 4) {
                    changePassword(formView.getOldPassword(), formView.getNewPassword());
                } else if (type == 5) {
                    setPassword(formView.getPassword());
                }
            }
        });
        formDialog.show();
    }

    public static void start(Context context) {
        // A null context is ignored silently, so callers get no error and no screen.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, YYHCenterActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
        // Android, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a refresh; a cancelled sub-screen leaves the rows as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1001 is the request code used by openMessage; the message screen may have
                // changed the unread flags, so the dot and tip are recomputed from preferences.
                case 1001: {
                    updateMessageState();
                    break;
                }
                // 1002 comes from the coupon-exchange web page; an exchange can change both the
                // balance and the coupon count, so both are fetched again.
                case 1002: {
                    loadBalance(AccountManager.getCurrentAccount().userName);
                    loadCoupon(AccountManager.getCurrentAccount().ticket);
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen needs a login, a non-zero app id and a non-empty app key; returning right
        // after finish keeps bindViews and refreshView from running on a screen that has no
        // content view.
        if (!AccountManager.isLoggedIn() || ToastUtil.getAppId() == 0 || TextUtils.isEmpty(ToastUtil.getAppKey())) {
            finish();
            return;
        }

        setContentView(ResourceUtil.getLayoutId(this, "yyh_activity_center"));
        // Sensor-landscape uses 0.45 as the first size factor; every other orientation uses 0.8,
        // and the remaining arguments are the same.
        if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            ActivityUtil.setDialogSize(this, 0.45, 0.97, 7);
        } else {
            ActivityUtil.setDialogSize(this, 0.8, 0.97, 7);
        }
        // bindViews must run before refreshView, because refreshView writes into the view fields
        // that bindViews assigns.
        bindViews();

        refreshView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the enter animation also plays when returning from a
        // sub-screen.
        overridePendingTransition(ResourceUtil.getAnimId(this, "yyh_anim_enter"), 0);
    }

    @Override
    public void finish() {
        // Overriding finish applies the exit animation on every close path, including the early
        // return in onCreate and logout.
        super.finish();
        overridePendingTransition(0, ResourceUtil.getAnimId(this, "yyh_anim_exit"));
    }

    public void recharge() {
        // Re-checks login because this method is public and can be called apart from the button.
        if (!AccountManager.isLoggedIn()) {
            ToastUtil.showError(this, ResourceUtil.getStringId(this, "yyh_toast_login_first"));
            return;
        }
        PayUtils.startCharge(this, new ChargeResultCallback() {
            @Override
            public void onChargeSuccess() {
                ToastUtil.showError(YYHCenterActivity.this, ResourceUtil.getStringId(YYHCenterActivity.this, "yyh_toast_charge_success"));
                // Only the balance is reloaded after a successful charge; the coupon row is left
                // as it was.
                loadBalance(AccountManager.getCurrentAccount().userName);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by resource name through ResourceUtil on each click rather than taken
        // from constants; the first matching branch wins.
        if (v.getId() == ResourceUtil.getId(this, "yyh_layout_center_coupon")) {
            // 兑换豆券
            String username = AccountManager.getCurrentAccount().userName;
            // The token is the MD5 of the username followed by a fixed suffix; the page opens for
            // result with 1002, so returning with OK reloads the balance and coupons.
            String bonusUrl = "http://api.sdk-portal.example/ticket/yyh_client/" + username + "?token=" + Md5Utils.md5(username + "<TOKEN_SALT>");
            YYHWebActivity.startForResult(this, bonusUrl, "豆券兑换", 1002);
        } else if (v.getId() == ResourceUtil.getId(this, "yyh_layout_center_bill")) {
            // 账单记录
            YYHRecordActivity.start(this);
        } else if (v.getId() == ResourceUtil.getId(this, "yyh_layout_center_message")) {
            // 我的消息
            openMessage();
        } else if (v.getId() == ResourceUtil.getId(this, "yyh_layout_center_modify_phone")) {
            // 修改手机
            showFormDialog(TextUtils.isEmpty(AccountManager.getCurrentAccount().phone) ? 1 : 3);
        } else if (v.getId() == ResourceUtil.getId(this, "yyh_layout_center_password")) {
            // 修改/设置密码
            showFormDialog(AccountManager.getCurrentAccount().isFastLoginState() ? 5 : 4);
        } else if (v.getId() == ResourceUtil.getId(this, "yyh_layout_center_forum")) {
            // 社区
            openMarket();
        } else if (v.getId() == ResourceUtil.getId(this,"yyh_layout_center_gift")){
            //  我的礼包
            YYHGiftActivity.launch(this);
        } else if (v.getId() == ResourceUtil.getId(this, "yyh_btn_center_recharge")) {
            // 充值
            recharge();
        } else if (v.getId() == ResourceUtil.getId(this, "yyh_layout_center_switch_account")) {
            // 切换小号
            showSwitchAccountDialog();
        } else if (v.getId() == ResourceUtil.getId(this, "yyh_layout_center_auth")) {
            // 实名认证
            showAuthenticationDialog();
        } else if (v.getId() == ResourceUtil.getId(this, "yyh_layout_center_install_market")) {
            // 安装市场
            showDownloadDialog("yyh_text_download_title_center_2");
        } else if (v.getId() == ResourceUtil.getId(this, "yyh_layout_center_faq")) {
            // 常见问题
            openWebPage("常见问题", "http://events.sdk-portal.example/backend-web/question/answer/list");
        } else if (v.getId() == ResourceUtil.getId(this, "yyh_layout_center_contact_us")) {
            // 联系客服
            openWebPage("联系客服", "http://events.sdk-portal.example/backend-web/contact/page\n");
        } else if (v.getId() == ResourceUtil.getId(this, "yyh_btn_center_logout")) {
            // 退出账号
            YYHSDKAPI.logout(this);
            // The base context is used for this toast because the activity finishes on the next
            // line.
            ToastUtil.showError(getBaseContext(), ResourceUtil.getStringId(this, "yyh_toast_account_logout"));
            finish();
        } else if (v.getId() == ResourceUtil.getId(this, "yyh_image_center_portrait")) {
            // Six portrait taps turn on the hidden switch-account entry; the row is only shown by
            // updateSwitchAccountVisibility in a later refreshView, which is why the toast asks
            // for a restart.
            portraitTapCount++;
            if (portraitTapCount >= 6) {
                // Checking the flag first means the toast and the write happen only once; later
                // taps do nothing once the flag is stored.
                if (!PreferenceUtil.getBoolean(getBaseContext(), "key_if_show_switch_little_account", false)) {
                    Toast.makeText(YYHCenterActivity.this, "开启切换小号,请重启游戏\n小号功能已废弃，后期将无法切换，请尽快转移账号", Toast.LENGTH_LONG).show();
                    PreferenceUtil.putBoolean(YYHCenterActivity.this, "key_if_show_switch_little_account", true);
                }
            }

        }
    }

    /**
     * Views that only need a click listener stay local; the ones kept as fields are rewritten
     * later by refreshView and the request callbacks. Each lookup is by resource name, so a
     * missing id in the layout would leave a null here.
     */
    private void bindViews() {
        avatarView = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_image_center_portrait"));
        nicknameView = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_text_center_nickname"));
        usernameView = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_text_center_username"));
        balanceView = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_text_center_balance"));
        TextView rechargeView = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_btn_center_recharge"));
        ViewGroup billLayout = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_layout_center_bill"));
        ViewGroup couponLayout = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_layout_center_coupon"));
        ViewGroup messageLayout = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_layout_center_message"));
        ViewGroup forumLayout = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_layout_center_forum"));
        ViewGroup giftLayout = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_layout_center_gift"));
        modifyPhoneLayout = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_layout_center_modify_phone"));
        phoneLabelView = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_text_center_phone"));
        phoneNumberView = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_text_center_phone_number"));
        passwordLayout = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_layout_center_password"));
        passwordView = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_text_center_password"));
        ViewGroup authLayout = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_layout_center_auth"));
        authStatusView = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_text_center_auth_status"));
        switchAccountLayout = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_layout_center_switch_account"));
        installMarketLayout = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_layout_center_install_market"));
        ViewGroup faqLayout = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_layout_center_faq"));
        ViewGroup contactUsLayout = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_layout_center_contact_us"));
        TextView logoutView = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_btn_center_logout"));

        messageDotView = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_view_center_message_dot"));
        messageTipsView = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_text_center_message_tips"));

        couponTipsView = findViewById(ResourceUtil.getId(getBaseContext(), "yyh_text_center_coupon_tips"));


        avatarView.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        billLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        forumLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        modifyPhoneLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        authLayout.setOnClickListener(this);
        switchAccountLayout.setOnClickListener(this);
        installMarketLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
    }

    private void refreshView() {
        // The account is read once and passed to each updater; the same method redraws everything
        // after an account switch.
        Account account = AccountManager.getCurrentAccount();
        fillProfile(account);
        updateMessageState();
        updatePhoneEntry(account);
        updatePasswordEntry(account);
        updateSwitchAccountVisibility();
        updateAuthStatus(account);

        // Balance and coupon are asynchronous, so their rows change after this method has
        // returned.
        loadBalance(account.userName);
        loadCoupon(account.ticket);
        // The install-market row is hidden whenever the market app is already installed.
        installMarketLayout.setVisibility(ClientLoginHelper.isMarketInstalled(this) ? View.GONE : View.VISIBLE);
    }

    private void fillProfile(Account account) {
        // A new ImageLoader is built on each call over the shared request queue.
        avatarView.setImageUrl(account.avatarUrl, new ImageLoader(ApiRequest.getRequestQueue(this), new com.selrovan.usersdk.widget.ImageCache()));
        // An empty nickname falls back to the username, so the title line is never blank for a
        // named account.
        nicknameView.setText(TextUtils.isEmpty(account.nickName) ? account.userName : account.nickName);
        usernameView.setText(account.userName);
    }

    private void updateMessageState() {
        // Either unread flag is enough to show the dot and the unread tip; both must be false to
        // hide it.
        if (PreferenceUtil.getBoolean(getBaseContext(), "key_private_letter_unread", false) || PreferenceUtil.getBoolean(getBaseContext(), "key_cp_notification_unread", false)) {
            messageDotView.setVisibility(View.VISIBLE);
            messageTipsView.setText(ResourceUtil.getStringId(getBaseContext(), "yyh_text_my_message_unread_desc"));
        } else {
            messageDotView.setVisibility(View.GONE);
            messageTipsView.setText(ResourceUtil.getStringId(getBaseContext(), "yyh_text_my_message_desc"));
        }
    }

    private void updatePhoneEntry(Account account) {
        // YYH accounts always show the phone row; other account types show it only when a phone is
        // already present.
        if (account.accountType.equals(Account.YYH_ACCOUNT) || !TextUtils.isEmpty(account.phone)) {
            // The literal string "null" is treated the same as having no phone, so it shows the
            // bind label.
            if (!TextUtils.isEmpty(account.phone) && !account.phone.equals("null")) {
                try {
                    // Keeps the first three and last four characters, for example 13812345678
                    // becomes 138****5678. A number shorter than three characters throws here, and
                    // the catch shows it unmasked.
                    StringBuilder phone = new StringBuilder(account.phone.substring(0, 3));
                    phone.append("****");
                    phone.append(account.phone.substring(account.phone.length() - 4));
                    phoneNumberView.setText(phone.toString());
                } catch (Exception e) {
                    phoneNumberView.setText(account.phone);
                }
                phoneLabelView.setText(ResourceUtil.getStringId(this, "yyh_text_modify_phone"));
            } else {
                phoneLabelView.setText(ResourceUtil.getStringId(this, "yyh_text_bind_phone"));
                phoneNumberView.setText(null);
            }
            modifyPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            modifyPhoneLayout.setVisibility(View.GONE);
        }
    }

    private void updatePasswordEntry(Account account) {
        // Only main YYH accounts get a password row; its label matches the form type that onClick
        // picks, set for fast-login accounts and modify otherwise.
        if (account.isMainAccount() && Account.YYH_ACCOUNT.equals(account.accountType)) {
            passwordView.setText(ResourceUtil.getStringId(this, account.isFastLoginState() ? "yyh_text_set_password" : "yyh_text_modify_password"));
            passwordLayout.setVisibility(View.VISIBLE);
        } else {
            passwordLayout.setVisibility(View.GONE);
        }
    }

    private void updateAuthStatus(Account account) {
        // Shows the authenticated tip when the account reports real-name authentication, and the
        // not-authenticated tip otherwise.
        authStatusView.setText(account.isRealNameAuthentication() ? ResourceUtil.getStringId(this, "yyh_text_authentication_tips") : ResourceUtil.getStringId(this, "yyh_text_no_authentication_tips"));
    }

    private void updateSwitchAccountVisibility() {
        // Driven only by the preference that the portrait-tap toggle writes; it defaults to
        // hidden.
        if (PreferenceUtil.getBoolean(getBaseContext(), "key_if_show_switch_little_account", false)) {
            switchAccountLayout.setVisibility(View.VISIBLE);
        } else {
            switchAccountLayout.setVisibility(View.GONE);
        }
    }

    private void openWebPage(String title, String address) {
        YYHWebActivity.start(this, address, title);
    }

    private void openMarket() {
        // With the market installed, a VIEW intent opens an app-detail URI. When
        // ToastUtil.isSelroVanMarket is true it targets the market's own package, otherwise this
        // app's package. Without the market installed, a download prompt is shown instead.
        if (ClientLoginHelper.isMarketInstalled(this)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String address = ToastUtil.isSelroVanMarket(this) ? "selrovan://AppDetail?pkgname=com.yingyonghui.market" : "selrovan://AppDetail?pkgname=" + getPackageName();
            intent.setData(Uri.parse(address));
            startActivity(intent);
        } else {
            showDownloadDialog("yyh_text_download_title_center");
        }
    }

    /**
     * Only the title resource varies by entry point; the message and button texts are the same for
     * every caller.
     */
    private void showDownloadDialog(String currentTitle) {
        DownloadDialog downloadDialog = new DownloadDialog(this);
        downloadDialog.setTitleText(getString(ResourceUtil.getStringId(this, currentTitle)));
        downloadDialog.setMessageText(getString(ResourceUtil.getStringId(this, "yyh_text_download_content_center")));
        downloadDialog.setButtonText(getString(ResourceUtil.getStringId(this, "yyh_btn_download_operate_center")));
        downloadDialog.show();
    }

    private void showAuthenticationDialog() {
        // Returns early while a dialog is visible, so a fast double tap cannot open two dialogs.
        if (authenticationDialog != null && authenticationDialog.isShowing())
            return;
        authenticationDialog = new AuthDialog(this, false).setListener(new AuthDialog.AuthDialogListener() {
            @Override
            public void onAuthenticationSuccess() {
                // Only the auth-status row is redrawn, using whatever current account
                // AccountManager holds after success.
                updateAuthStatus(AccountManager.getCurrentAccount());
            }

            @Override
            public void onAuthenticationCancel() {

            }

            @Override
            public void onShowDialog() {
                // The dialog drives the screen's loading indicator through these two callbacks
                // while its own request runs.
                showProgress();
            }

            @Override
            public void onDismissDialog() {
                hideLoading();
            }
        });
        authenticationDialog.show();
    }

    private void showSwitchAccountDialog() {
        // The dialog is shown before its list arrives; loadSwitchAccounts at the end fills it when
        // the request completes.
        switchAccountDialog = new AccountSwitchDialog(this);
        switchAccountDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showLoading("切换中...");
                Account account = switchAccountDialog.getAccount(position);
                // Logs in again with the chosen account's ticket; a success is treated as the new
                // current account.
                new LoginRequest(YYHCenterActivity.this, account.ticket, new ApiCallback() {
                    @Override
                    public void onCompleted(String response) {
                        hideLoading();
                        DataResponse<Account> apiResponse = Account.parseResponse(response);
                        if (apiResponse != null && apiResponse.isSuccess() && apiResponse.data != null) {
                            // The listener gets getCurrentAccount as its first argument, read
                            // before saveAccount runs, together with the newly returned account;
                            // it is skipped when either is null.
                            if (AccountManager.getCurrentAccount() != null && AccountManager.getListener() != null) {
                                AccountManager.getListener().onSwitchAccount(AccountManager.getCurrentAccount(), apiResponse.data);
                            }
                            AccountManager.saveAccount(YYHCenterActivity.this,apiResponse.data);
                            ToastUtil.show(YYHCenterActivity.this, "小号切换成功");
                            // A full refreshView follows because every row can differ for the new
                            // account.
                            refreshView();
                        } else {
                            ToastUtil.show(YYHCenterActivity.this, "小号切换失败");
                        }
                        // Dismissed on both server success and failure, but not on a network
                        // error, so the dialog stays open for another choice after onError.
                        switchAccountDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception e) {
                        hideLoading();
                        ToastUtil.showError(YYHCenterActivity.this,ResourceUtil.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
                    }
                }).execute();
            }
        });
        switchAccountDialog.show();

        loadSwitchAccounts();
    }

    private void openMessage() {
        // The notifications unread flag takes priority and opens tab 0; tab 1 opens only when
        // private letters alone are unread. All cases use request code 1001.
        if (PreferenceUtil.getBoolean(this, "key_cp_notification_unread", false)) {
            YYHMessageActivity.startForResult(this, 0, 1001);
        } else if (PreferenceUtil.getBoolean(this, "key_private_letter_unread", false)) {
            YYHMessageActivity.startForResult(this, 1, 1001);
        } else {
            YYHMessageActivity.startForResult(this, 0, 1001);
        }
    }

    /**
     * The response is parsed with a default of 0, and the row updates only when the code is 0.
     * Failures leave the previous text in place.
     */
    private void loadBalance(String userName) {
        new BeanBalanceRequest(this, userName, new ApiCallback() {
            @Override
            public void onCompleted(String response) {
                DataResponse<Double> apiResponse = null;
                try {
                    apiResponse = DataResponse.parseNumber(response, 0d);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (apiResponse != null && apiResponse.getCode() == 0) {
                    // Rounds to two decimals and then parses back to a double, which drops
                    // trailing zeros: 12.5 gives "12.50" and then "12.5", and 3 gives "3.00" and
                    // then "3.0". Locale.US keeps the decimal point, so parseDouble cannot fail on
                    // a comma separator.
                    String balance = String.valueOf(Double.parseDouble(String.format(Locale.US, "%.2f", apiResponse.data)));
                    balanceView.setText(getString(ResourceUtil.getStringId(getBaseContext(), "yyh_text_balance"), balance));
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.error("YYHCenterActivity", "Error -> " + e.getMessage());
            }
        }).execute();
    }

    private void loadCoupon(String ticket) {
        new CouponRequest(this, ticket, new ApiCallback() {
            @Override
            public void onCompleted(String response) {
                DataResponse<UnreadCount> apiResponse = UnreadCount.parseResponse(response);
                // A positive count is put into the format string; a zero count, a failure or
                // missing data all show the default tip.
                if (apiResponse != null && apiResponse.isSuccess() && apiResponse.data != null && apiResponse.data.count > 0) {
                    couponTipsView.setText(getString(ResourceUtil.getStringId(getBaseContext(), "yyh_text_coupon_exchange_desc"), apiResponse.data.count));
                } else {
                    couponTipsView.setText(getString(ResourceUtil.getStringId(getBaseContext(), "yyh_text_coupon_exchange_desc_default")));
                }
            }

            @Override
            public void onError(Exception e) {
                // Network errors are only logged; the coupon tip keeps its previous text.
                LogUtil.error("YYHCenterActivity", "Error -> " + e.getMessage());
            }
        }).execute();
    }

    private void loadSwitchAccounts() {
        // The list is requested for the saved account and handed to the field's dialog when it
        // completes.
        new AccountListRequest(this, AccountManager.getSavedAccount(YYHCenterActivity.this), new ApiCallback() {
            @Override
            public void onCompleted(String response) {
                DataResponse<List<Account>> result = Account.parseListResponse(response);
                if (result != null && result.isSuccess()) {
                    switchAccountDialog.setAccounts(result.data);
                } else {
                    // Falls back to a fixed message when there is no parsed result or the server
                    // message is empty.
                    ToastUtil.show(YYHCenterActivity.this, result == null || TextUtils.isEmpty(result.getMessage()) ? "小号获取失败" : result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showError(YYHCenterActivity.this, ResourceUtil.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
            }
        }).execute();
    }

    private void verifyOldPhone(String phone, String captcha) {
        showLoading("原手机号验证中...");
        // On success the verify form is dismissed and a type 2 form opens. On failure the server
        // message is shown, or the wrong-captcha text when the message is empty.
        new CaptchaRequest(this, phone, 5, captcha, new ApiCallback() {
            @Override
            public void onCompleted(String response) {
                hideLoading();
                ApiResponse apiResponse = ApiResponse.parse(response);
                if (apiResponse.isSuccess()) {
                    if (formDialog != null) {
                        formDialog.dismiss();
                    }
                    showFormDialog(2);
                } else {
                    ToastUtil.show(YYHCenterActivity.this, !TextUtils.isEmpty(apiResponse.getMessage()) ? apiResponse.getMessage() : getString(ResourceUtil.getStringId(YYHCenterActivity.this, "yyh_toast_captcha_wrong")));
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                ToastUtil.showError(YYHCenterActivity.this, ResourceUtil.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
            }
        }).execute();
    }

    private void bindPhone(String phone, String captcha) {
        showLoading("绑定手机中...");
        // Serves both type 1 and type 2 forms; the request is built from the saved account.
        new BindPhoneRequest(this, AccountManager.getSavedAccount(this), phone, captcha, new ApiCallback() {
            @Override
            public void onCompleted(String response) {
                hideLoading();
                DataResponse<Account> apiResponse = Account.parseResponse(response);
                if (apiResponse != null && apiResponse.isSuccess()) {
                    ToastUtil.show(YYHCenterActivity.this, "绑定成功");
                    // Only the in-memory current account receives the returned phone, and only the
                    // phone row is redrawn.
                    AccountManager.getCurrentAccount().phone = apiResponse.data.phone;
                    updatePhoneEntry(AccountManager.getCurrentAccount());
                    if (formDialog != null) {
                        formDialog.dismiss();
                    }
                } else {
                    ToastUtil.show(YYHCenterActivity.this, apiResponse == null || TextUtils.isEmpty(apiResponse.getMessage()) ? "服务器返回出错" : apiResponse.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                ToastUtil.showError(YYHCenterActivity.this, ResourceUtil.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
            }
        }).execute();
    }

    private void changePassword(String oldPassword, final String newPassword) {
        showLoading("密码修改中...");
        // Both passwords pass through PasswordEncoder before the request is sent.
        new ChangePasswordRequest(this, AccountManager.getCurrentAccount().userName, PasswordEncoder.encode(oldPassword), PasswordEncoder.encode(newPassword), new ApiCallback() {
            @Override
            public void onCompleted(String response) {
                hideLoading();
                DataResponse<Account> apiResponse = Account.parseResponse(response);
                if (apiResponse != null && apiResponse.isSuccess()) {
                    ToastUtil.show(YYHCenterActivity.this, "密码修改成功");
                    // A new ticket in the response replaces the stored one. In the Gsou login
                    // state the encoded new password is also written to the quick-login preference
                    // first, so a later quick login uses the new value.
                    if (!TextUtils.isEmpty(apiResponse.data.ticket)) {
                        if (AccountManager.getCurrentAccount().isGsouLoginState()) {
                            PreferenceUtil.putString(YYHCenterActivity.this, "yyh_quick_login_password", PasswordEncoder.encode(newPassword));
                        }
                        AccountManager.refreshTicket(YYHCenterActivity.this, apiResponse.data.ticket);
                    }

                    // The form is dismissed on any success, whether or not a ticket came back.
                    if (formDialog != null) {
                        formDialog.dismiss();
                    }
                } else {
                    ToastUtil.show(YYHCenterActivity.this, apiResponse == null || TextUtils.isEmpty(apiResponse.getMessage()) ? "服务器返回出错" : apiResponse.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                ToastUtil.showError(YYHCenterActivity.this, ResourceUtil.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
            }
        }).execute();
    }

    private void setPassword(String password) {
        showLoading("设置密码中...");
        new SetPasswordRequest(this, AccountManager.getSavedAccount(this), password, new ApiCallback() {
            @Override
            public void onCompleted(String response) {
                hideLoading();
                ApiResponse apiResponse = ApiResponse.parse(response);
                if (apiResponse.isSuccess()) {
                    ToastUtil.show(YYHCenterActivity.this, "设置成功");
                    Account currentAccount = AccountManager.getCurrentAccount();
                    // fastToNormal changes the in-memory account so updatePasswordEntry shows the
                    // modify label, and the next tap opens the change form (type 4) instead of
                    // set.
                    currentAccount.fastToNormal();
                    updatePasswordEntry(currentAccount);
                    if (formDialog != null) {
                        formDialog.dismiss();
                    }
                } else {
                    ToastUtil.show(YYHCenterActivity.this, TextUtils.isEmpty(apiResponse.getMessage()) ? "服务器返回出错" : apiResponse.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                ToastUtil.showError(YYHCenterActivity.this, ResourceUtil.getStringId(YYHCenterActivity.this, "yyh_toast_request_error"));
            }
        }).execute();
    }

}
