/*
 * Entry points for the pay and charge screens. Each keeps the caller's result callback in a static
 * field until the flow reports back. pay checks login and a one-second click throttle, then starts
 * a signing request whose WaresQueryCallback carries the flow on. notifyPayResult delivers the
 * outcome once and clears the stored callback, and notifyChargeSuccess does the same for
 * startCharge.
 */
package app.pay.core;

import android.content.Context;
import android.content.Intent;

import app.sdk.core.account.AccountManager;
import app.dialog.ProgressDialog;
import app.sdk.core.net.PaySignTask;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.ui.YYHChargeActivity;
import com.yyh.sdk.ChargeResultCallback;
import com.yyh.sdk.PayParams;
import com.yyh.sdk.PayResultCallback;

import java.security.GeneralSecurityException;

public class PayUtils {

    private static ChargeResultCallback chargeCallback;
    private static long lastClickTime;
    private static PayResultCallback payCallback;

    /**
     * Must follow startCharge. The stored callback is cleared before it is called, so it fires
     * only once.
     */
    public static void notifyChargeSuccess() {
        ChargeResultCallback callback = chargeCallback;
        chargeCallback = null;
        callback.onChargeSuccess();
    }

    /**
     * Code 0 means success and 2 means cancel. Any other code is a failure passed through with its
     * message; for example, 1015 calls onPayFailed(1015, message).
     */
    public static void notifyPayResult(int code, String message) {
        PayResultCallback callback = payCallback;
        payCallback = null;
        if (callback == null) {
            return;
        }
        switch (code) {
            case 0: {
                callback.onPaySuccess();
            }
            break;
            case 2: {
                callback.onPayCanceled();
            }
            break;
            default: {
                callback.onPayFailed(code, message);
            }
            break;
        }
    }

    public static void startCharge(Context context, ChargeResultCallback callback) {
        chargeCallback = callback;
        Intent intent = new Intent(context, YYHChargeActivity.class);
        context.startActivity(intent);
    }

	/**
	 * Early failures report codes 1015 (not logged in), 1014 (too frequent) and 2011 (signing
	 * error) directly to the given callback. In those cases the callback is not stored.
	 */
	public static void pay(Context context, PayParams params, PayResultCallback callback) {

        Account account = AccountManager.getCurrentAccount();

        if (account == null) {
            callback.onPayFailed(1015, "请先登录");
            ToastUtil.showToastRes(context, ResourceUtil.getStringId(context, "yyh_toast_login_first"));
            return;
        }

        if (isRapidClick()) {
            callback.onPayFailed(1014, "用户操作过于频繁");
            ToastUtil.showToast(context, "频繁点击");
            LogUtil.error("PayUtils", "Start Pay Failed -> Multiple rapid click");
            return;
        }

        // Stored before the signing request starts, so a later notifyPayResult reaches this
        // caller.
        payCallback = callback;

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在启动收银台");
        progressDialog.show();

        WaresQueryCallback paySignCallback = new WaresQueryCallback(context, params, callback,
                progressDialog);

        try {
            PaySignTask paySignTask = new PaySignTask(context, params,
                    account.userName, paySignCallback);
            paySignTask.execute();
        } catch (GeneralSecurityException e) {
            ToastUtil.showToast(context, "收银台启动失败:签名异常");
            callback.onPayFailed(2011, "收银台启动失败:签名异常");
            PayLogUtils.logPay(context, 2011, params.toString());
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Denies a call within 1000 ms of the last allowed call, and a denied call does not move the
     * reference time. For example, with calls at 0, 500 and 1200 ms, the call at 500 is denied and
     * the call at 1200 is allowed. Because the gap is taken with abs, a clock set back by more
     * than a second also lets a call through.
     */
    private static boolean isRapidClick() {
        boolean isDeny = false;
        long currentTime = System.currentTimeMillis();
        if (lastClickTime == 0) {
            lastClickTime = currentTime;
        } else {
            long timeSpan = currentTime - lastClickTime;
            if (Math.abs(timeSpan) > 1000L) {
                lastClickTime = currentTime;
            } else {
                isDeny = true;
            }
        }
        return isDeny;
    }

}
