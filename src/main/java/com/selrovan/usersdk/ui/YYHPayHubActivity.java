/*
 * Presents the payment screen for one Wares order and offers three ways to pay:
 * PayType.ALIPAY_CHANNEL, PayType.WECHAT_H5_CHANNEL or the bean balance. createIntent packs the
 * order and CP fields into extras. onCreate reads them back through parseIntent and finishes
 * before any layout is set if a required one is missing or no user is logged in. The two channel
 * buttons go through createOrder, which asks the server for a signed pay order and passes its id
 * and params to PaySdkAPI in startPay. The bean button goes through payWithBean, which pays on the
 * server directly. Either success reports code 0 through PayUtils.notifyPayResult and finishes;
 * confirming cancel in the back dialog reports code 2.
 */
package com.selrovan.usersdk.ui;

import app.sdk.core.account.AccountManager;
import app.dialog.PayCancelDialog;
import app.dialog.ProgressDialog;
import app.sdk.internal.net.BeanBalanceRequest;
import app.sdk.internal.net.BeanPayRequest;
import app.sdk.internal.net.PayOrderRequest;
import app.net.request.ApiCallback;
import app.pay.core.ActivityUtil;
import app.pay.core.LogUtil;
import app.pay.core.PayUtils;
import app.pay.core.PayLogUtils;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrovan.pay.PayCallback;
import com.selrovan.pay.PayResult;
import com.selrovan.pay.PaySdkAPI;
import com.selrovan.pay.PayType;
import com.selrovan.usersdk.model.OrderStatus;
import com.selrovan.usersdk.model.PayOrder;
import com.selrovan.usersdk.model.DataResponse;
import com.selrovan.usersdk.model.Wares;
import com.selrovan.usersdk.widget.PayTypeItemView;
import com.yyh.sdk.ChargeResultCallback;
import com.yyh.sdk.YYHSDKAPI;

import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.util.Locale;

import org.json.JSONException;

public class YYHPayHubActivity extends Activity {
    /**
     * Static, so the 1500 ms throttle in isFrequentClick is shared by all three pay buttons and
     * outlives a single instance of the activity.
     */
    private static long lastClickTime;

    /**
     * A null order throws IllegalArgumentException here; otherwise it would only be caught in
     * parseIntent, which finishes without a message. cpPrivateInfo and cpNotifyUrl may be null,
     * and an empty cpOrderId passes here but fails parseIntent. A non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK for startActivity to work.
     */
    public static Intent createIntent(Context context, Wares orderInfo, String cpOrderId, String cpPrivateInfo, String cpNotifyUrl) {
        Intent intent = new Intent(context, YYHPayHubActivity.class);
        if (orderInfo == null) throw new IllegalArgumentException("mWaresInfo is null");
        intent.putExtra("EXTRA_PARCELABLE_ORDER_INFO", orderInfo);
        intent.putExtra("EXTRA_STRING_CP_ORDER_ID", cpOrderId);
        intent.putExtra("EXTRA_STRING_CP_PRIVATE_INFO", cpPrivateInfo);
        intent.putExtra("EXTRA_STRING_CP_NOTIFY_URL", cpNotifyUrl);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Created on the first back press and reused on later presses.
     */
    private PayCancelDialog backDialog;

    private Wares orderInfo;
    private String cpOrderId;
    private String cpPrivateInfo;
    private String cpNotifyUrl;

    /**
     * The progress dialog stays up until a callback branch or the signing failure below dismisses
     * it. Log codes follow the branch taken: 4010 success, 4011 signing exception, 4012 network
     * error, 4013 failed or unparsable response, 4014 bad signature.
     */
    private void payWithBean() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在支付...");
        progressDialog.show();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onCompleted(String content) {
                DataResponse<OrderStatus> response = OrderStatus.parseResponse(content);
                if (response != null && response.isSuccess()) {
                    // A successful response must also pass its signature check. If it fails,
                    // nothing is reported to PayUtils and the screen stays open for another try.
                    if (response.data.verifySign()) {
                        PayUtils.notifyPayResult(0, getString(ResourceUtil.getStringId(YYHPayHubActivity.this, "yyh_text_pay_success")));
                        PayLogUtils.logPay(YYHPayHubActivity.this, 4010, orderInfo.toString());
                        finish();
                    } else {
                        ToastUtil.show(YYHPayHubActivity.this, "支付失败:验签失败");
                        PayLogUtils.logPay(YYHPayHubActivity.this, 4014, orderInfo.toString());
                    }
                } else {
                    // Uses a fixed text when the response is null or has an empty message.
                    ToastUtil.show(YYHPayHubActivity.this, (response == null || TextUtils.isEmpty(response.getMessage())) ? "支付失败:api异常" : response.getMessage());
                    PayLogUtils.logPay(YYHPayHubActivity.this, 4013, orderInfo.toString());
                }
                progressDialog.dismiss();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(YYHPayHubActivity.this, "支付失败:网络异常");
                LogUtil.log("YYHPayHubActivity", "ConsumePayBean Error -> " + e.getMessage());
                PayLogUtils.logPay(YYHPayHubActivity.this, 4012, orderInfo.toString());
                progressDialog.dismiss();
            }
        };
        try {
            // Relies on a logged-in user, which parseIntent checked at creation; building the
            // request can throw GeneralSecurityException, which is handled below.
            new BeanPayRequest(this, AccountManager.getCurrentUser().userName, orderInfo, cpOrderId, cpPrivateInfo, cpNotifyUrl, callback).execute();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            ToastUtil.show(YYHPayHubActivity.this, "支付失败:签名异常");
            PayLogUtils.logPay(YYHPayHubActivity.this, 4011, orderInfo.toString());
            progressDialog.dismiss();
        }
    }

    /**
     * Only result code 1001 from PaySdkAPI counts as success. Any other code shows its result
     * string and leaves the screen open, and the raw code is logged first in every case.
     */
    private void startPay(PayType payType, String orderId, String payParams) {
        PaySdkAPI.startPay(this, payType, new com.selrovan.pay.PayOrder(orderId, payParams), new PayCallback() {
            @Override
            public void onPayResult(PayResult payResult) {
                PayLogUtils.logPay(YYHPayHubActivity.this, payResult.getResultCode(), "orderId=" + payResult.getOrderId());
                if (payResult.getResultCode() == 1001) {
                    PayUtils.notifyPayResult(0, getString(ResourceUtil.getStringId(YYHPayHubActivity.this, "yyh_text_pay_success")));
                    finish();
                } else {
                    ToastUtil.show(YYHPayHubActivity.this, payResult.getResultStr());
                }
            }
        });
    }

    /**
     * payChannel is one of the two strings that initPayTypes passes. "WX_MWEB" maps to
     * PayType.WECHAT_H5_CHANNEL and any other value maps to PayType.ALIPAY_CHANNEL. Log codes 3010
     * to 3014 follow the same branches as in payWithBean, with the channel appended to the
     * message.
     */
    private void createOrder(final String payChannel) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在检查支付环境...");
        progressDialog.show();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onCompleted(String content) {
                DataResponse<PayOrder> response = PayOrder.parseResponse(content);
                if (response != null && response.isSuccess()) {
                    if (response.data.verifySign()) {
                        PayType channel = payChannel.equals("WX_MWEB") ? PayType.WECHAT_H5_CHANNEL : PayType.ALIPAY_CHANNEL;
                        // The external pay flow is launched before the 3010 log entry is written
                        // and before this progress dialog is dismissed.
                        startPay(channel, response.data.payOrderId, response.data.payParams);
                        PayLogUtils.logPay(YYHPayHubActivity.this, 3010, orderInfo.toString() + "&payChannel=" + payChannel);
                    } else {
                        ToastUtil.show(YYHPayHubActivity.this, "下单失败:验签失败");
                        PayLogUtils.logPay(YYHPayHubActivity.this, 3014, orderInfo.toString() + "&payChannel=" + payChannel);
                    }
                } else {
                    ToastUtil.show(YYHPayHubActivity.this, "下单失败:" + (response != null ? response.getMessage() : "api异常"));
                    LogUtil.log("YYHPayHubActivity", "CreateOrder Error -> " + (response != null ? response.getMessage() : "response is null"));
                    PayLogUtils.logPay(YYHPayHubActivity.this, 3013, orderInfo.toString() + "&payChannel=" + payChannel);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(YYHPayHubActivity.this, "下单失败:网络异常");
                LogUtil.log("YYHPayHubActivity", "CreateOrder Error -> " + e.getMessage());
                PayLogUtils.logPay(YYHPayHubActivity.this, 3012, orderInfo.toString() + "&payChannel=" + payChannel);
                progressDialog.dismiss();
            }
        };
        try {
            new PayOrderRequest(this, AccountManager.getCurrentUser().userName, orderInfo, cpOrderId, cpPrivateInfo, cpNotifyUrl, payChannel, callback).execute();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            ToastUtil.show(this, "下单失败:签名异常");
            PayLogUtils.logPay(this, 3011, orderInfo.toString() + "&payChannel=" + payChannel);
            progressDialog.dismiss();
        }
    }

    /**
     * The fields are assigned before validation, so they hold whatever the intent carried even
     * when false is returned. Returns false for a missing order, a null or empty cpOrderId, or no
     * logged-in user.
     */
    private boolean parseIntent(Intent intent) {
        orderInfo = intent.getParcelableExtra("EXTRA_PARCELABLE_ORDER_INFO");
        cpOrderId = intent.getStringExtra("EXTRA_STRING_CP_ORDER_ID");
        cpPrivateInfo = intent.getStringExtra("EXTRA_STRING_CP_PRIVATE_INFO");
        cpNotifyUrl = intent.getStringExtra("EXTRA_STRING_CP_NOTIFY_URL");

        if (orderInfo == null) return false;
        if (TextUtils.isEmpty(cpOrderId)) return false;
        if (!AccountManager.isLoggedIn()) return false;
        return true;
    }

    private void showOrderInfo() {
        TextView txtWaresName = findViewById(ResourceUtil.getId(this, "yyh_text_payHub_wares_name"));
        TextView txtWaresPrice = findViewById(ResourceUtil.getId(this, "yyh_text_payHub_wares_price"));
        TextView txtWaresPayable = findViewById(ResourceUtil.getId(this, "yyh_text_payHub_wares_payable"));

        txtWaresName.setText(orderInfo.waresName);
        // Divides by 100 to two decimals with half-even rounding, so a price of 1999 shows as
        // ¥19.99 and 5 shows as ¥0.05.
        txtWaresPrice.setText("¥" + BigDecimal.valueOf(orderInfo.price).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN).toString());
        txtWaresPayable.setText("¥" + BigDecimal.valueOf(orderInfo.payable).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN).toString());
    }

    /**
     * Binds the recharge link and requests the balance. A successful charge calls this method
     * again, which rebinds the listener and refreshes the count.
     */
    private void loadBeanBalance(final String userName) {
        final TextView txtBeanCount = findViewById(ResourceUtil.getId(this, "yyh_text_payHub_bean_count"));
        TextView txtBeanCharge = findViewById(ResourceUtil.getId(this, "yyh_text_payHub_bean_charge"));
        txtBeanCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayUtils.startCharge(YYHPayHubActivity.this, new ChargeResultCallback() {
                    @Override
                    public void onChargeSuccess() {
                        loadBeanBalance(AccountManager.getCurrentUser().userName);
                        ToastUtil.show(YYHPayHubActivity.this, "充值成功");
                    }
                });
            }
        });
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onCompleted(String content) {
                DataResponse<Double> response = null;
                try {
                    // 0.0 is the default given to parseNumber; a JSONException leaves response
                    // null, so the displayed count is left unchanged.
                    response = DataResponse.parseNumber(content, 0.0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (response != null && response.isSuccess()) {
                    // Formats to two decimals and parses back to a double, so 2.5 shows as 2.5 and
                    // 3 as 3.0. Locale.US keeps a dot as the separator, so parseDouble also works
                    // on comma locales.
                    txtBeanCount.setText(Double.parseDouble(String.format(Locale.US, "%.2f", response.data)) + "应用豆");
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.log("YYHPayHubActivity", "GetPayBalance Error -> " + e.getMessage());
            }
        };
        new BeanBalanceRequest(this, userName, callback).execute();
    }

    private void initPayTypes() {
        TextView txtServerCenter = findViewById(ResourceUtil.getId(this, "yyh_text_payHub_server_center"));
        LinearLayout layoutPayTypes = findViewById(ResourceUtil.getId(this, "yyh_linear_payHub_pay_type_layout"));
        // Cleared first so a repeated call does not add the three items twice.
        layoutPayTypes.removeAllViews();

        txtServerCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YYHWebActivity.start(YYHPayHubActivity.this, "http://events.example/backend-web/payServiceCentre/info", "服务中心");
            }
        });

        PayTypeItemView payAlipay = new PayTypeItemView(this);
        payAlipay.setIcon(ResourceUtil.getDrawable(this, "yyh_paytype_alipay"));
        payAlipay.setTitle("支付宝支付");
        payAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The throttle runs before any network call, so a quick double tap cannot create
                // two orders.
                if (isFrequentClick()) {
                    LogUtil.log("YYHPayHubActivity", "频繁操作");
                    return;
                }
                createOrder("ALIPAY_MOBILE");
            }
        });

        PayTypeItemView payWechat = new PayTypeItemView(YYHPayHubActivity.this);
        payWechat.setIcon(ResourceUtil.getDrawable(YYHPayHubActivity.this, "yyh_paytype_wechat"));
        payWechat.setTitle("微信支付");
        payWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrequentClick()) {
                    LogUtil.log("YYHPayHubActivity", "频繁操作");
                    return;
                }
                // The package check comes before ordering, so no order is created when the client
                // is missing.
                if (!isWeChatInstalled()) {
                    ToastUtil.show(YYHPayHubActivity.this, "请安装最新版微信客户端");
                    return;
                }
                createOrder("WX_MWEB");
            }
        });

        PayTypeItemView payBean = new PayTypeItemView(this);
        payBean.setIcon(ResourceUtil.getDrawable(this, "yyh_paytype_bean"));
        payBean.setTitle("应用豆支付");
        payBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrequentClick()) {
                    LogUtil.log("YYHPayHubActivity", "频繁操作");
                    return;
                }
                payWithBean();
            }
        });

        layoutPayTypes.addView(payAlipay);
        layoutPayTypes.addView(payWechat);
        layoutPayTypes.addView(payBean);
    }

    /**
     * 判断是否频繁点击
     *
     * @return true 为频繁点击，不执行操作
     */
    private boolean isFrequentClick() {
        // The first call always passes and stores the time. Later calls pass only when more than
        // 1500 ms separate them from the stored time, as an absolute difference. For taps at t,
        // t+1000 and t+1600, the second is blocked and does not move the stored time, and the
        // third passes because 1600 > 1500.
        long current = System.currentTimeMillis();
        if (lastClickTime == 0) {
            lastClickTime = current;
            return false;
        }
        if (Math.abs(current - lastClickTime) > 1500) {
            lastClickTime = current;
            return false;
        }
        return true;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that is the only
     * case reported as not installed.
     */
    private boolean isWeChatInstalled() {
        boolean installed = true;
        try {
            getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public void onBackPressed() {
        // A back press while the dialog is showing closes the dialog instead of leaving.
        if (backDialog != null && backDialog.isShowing()) {
            backDialog.dismiss();
            return;
        }
        if (backDialog == null) {
            backDialog = new PayCancelDialog(this);
            backDialog.setListener(new PayCancelDialog.PayCancelListener() {
                @Override
                public void onClick(View v) {
                    // The activity finishes only when the dialog is confirmed; the back key alone
                    // never finishes it.
                    PayUtils.notifyPayResult(2, getString(ResourceUtil.getStringId(YYHPayHubActivity.this, "yyh_text_pay_cancel")));
                    finish();
                }
            });
        }
        backDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Validation comes first, and requestWindowFeature has to be called before setContentView.
        if (!parseIntent(getIntent())) {
            finish();
            return;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ActivityUtil.setOrientation(this, YYHSDKAPI.cpInfo.orientation);
        // Any orientation other than SCREEN_ORIENTATION_SENSOR_PORTRAIT gets the horizontal
        // layout.
        setContentView(ResourceUtil.getLayout(this, YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ? "yyh_pay_hub_layout_v" : "yyh_pay_hub_layout_h"));

        // These three look up views by id, so they must come after setContentView.
        loadBeanBalance(AccountManager.getCurrentUser().userName);
        showOrderInfo();
        initPayTypes();

        findViewById(ResourceUtil.getId(this, "yyh_layout_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button uses the same confirm dialog as the back key.
                onBackPressed();
            }
        });
    }
}
