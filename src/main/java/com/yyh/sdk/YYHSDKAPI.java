/*
 * Static entry points the game calls into the user SDK, so all state here is process-wide and
 * shared by every caller. init should run first: it stores cpInfo in a public static field and
 * registers the AccountCallback with AccountManager, from which logout later fetches the listener
 * to notify. login keeps the calling activity only weakly, so the login window can reach it
 * through getLoginActivity without keeping a destroyed activity alive. showToolbar owns the single
 * toolbar reference that logout tears down, and startPay passes the order straight to PayUtils.
 */
package com.yyh.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import app.pay.core.PayUtils;
import app.pay.core.PayLogUtils;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;
import app.sdk.core.account.AccountManager;

import com.selrovan.usersdk.ui.YYHLoginActivity;
import com.selrovan.usersdk.widget.FloatingToolbar;

import java.lang.ref.WeakReference;

/**
 * YYH 用户SDK对外接口：初始化、闪屏、登录、注销、悬浮窗、支付
 */
public class YYHSDKAPI {

    /**
     * The game's app id, keys and orientation, set by init.
     */
    public static CPInfo cpInfo;

    /**
     * The toolbar currently added to the window, or null once it has been removed; hiding does
     * nothing while it is null.
     */
    private static FloatingToolbar toolbar;

    /** The game's activity that opened the login window. */
    private static WeakReference<Activity> loginActivity;

    /**
     * 初始化SDK：保存游戏信息和账号回调，上传离线日志并记录初始化
     */
    public static void init(Activity activity, CPInfo cpInfo, AccountCallback accountCallback) {
        YYHSDKAPI.cpInfo = cpInfo;
        // accountCallback may be null, as PayEventLogTest passes; logout checks for null before
        // calling onLogout.
        AccountManager.setListener(accountCallback);
        // Sends event logs that were kept in the log file while offline; PayEventLogTest shows the
        // file is deleted after a successful upload.
        PayLogUtils.uploadLogs(activity);
        PayLogUtils.logInit(activity);
    }

    /**
     * 显示闪屏 yyh_activity_splash，ms 毫秒后关闭
     */
    public static void startSplash(Activity activity, int orientation, int ms) {
        activity.setRequestedOrientation(orientation);
        final Dialog splash = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        splash.setContentView(ResourceUtil.getLayoutId(activity, "yyh_activity_splash"));
        // Not cancelable, so Back cannot close the splash early; only the delayed runnable
        // dismisses it.
        splash.setCancelable(false);
        splash.show();
        // Posted to the main looper because the dialog must be dismissed on the UI thread; ms is a
        // delay in milliseconds, e.g. 2000 keeps the splash up for two seconds.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips dismiss when the dialog is no longer showing.
                if (splash.isShowing()) {
                    splash.dismiss();
                }
            }
        }, ms);
    }

    /**
     * 打开登录窗口，结果通过 loginCallback 返回
     */
    public static void login(Activity activity, LoginCallback loginCallback) {
        // Replaces any earlier login's activity; the weak reference lets a destroyed game activity
        // be collected while the login window is open.
        loginActivity = new WeakReference<Activity>(activity);
        AccountManager.setLoginCallback(loginCallback);
        YYHLoginActivity.launch(activity);
    }

    /**
     * 打开登录窗口的游戏 Activity，已回收时为 null
     */
    public static Activity getLoginActivity() {
        return loginActivity == null ? null : loginActivity.get();
    }

    /**
     * 注销：清除当前账号和保存的登录，移除悬浮窗，通知 AccountCallback.onLogout
     */
    public static void logout(Activity activity) {
        // The login is cleared and the toolbar removed before onLogout, so the game's callback
        // runs with no account and no toolbar.
        AccountManager.clearLogin(activity);
        showToolbar(activity, false);
        AccountCallback listener = AccountManager.getListener();
        if (listener != null) {
            listener.onLogout();
        }
    }

    /**
     * Only switches ToastUtil's debug mode; nothing else in this class reads the flag.
     */
    public static void setDebugModel(boolean debug) {
        ToastUtil.setDebugMode(debug);
    }

    /**
     * 显示或隐藏悬浮窗
     */
    public static void showToolbar(Activity activity, boolean show) {
        if (show) {
            toolbar = FloatingToolbar.showFor(activity);
            toolbar.addToWindow();
        } else if (toolbar != null) {
            toolbar.removeFromWindow();
            // Cleared so a second hide is a no-op and the removed view is no longer held.
            toolbar = null;
        }
    }

    /**
     * 购买道具，结果通过 payResultCallback 返回
     */
    public static void startPay(Activity activity, PayParams payParams, PayResultCallback payResultCallback) {
        // No checks here: the arguments reach PayUtils.pay unchanged, and it is PayUtils that
        // calls payResultCallback.
        PayUtils.pay(activity, payParams, payResultCallback);
    }
}
