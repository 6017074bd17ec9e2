/*
 * Shows short toasts and exposes the SDK settings that the other files read. Every show* variant
 * ends in one of two show methods: the resource one looks up its string and passes it to the text
 * one, which drops a null context or empty text. The app id, app key and public key are read fresh
 * from YYHSDKAPI.cpInfo on each call. They stay 0 or null until a CPInfo is given, and follow it
 * afterwards. The debug switch lives only in a static field.
 */
package app.pay.core;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.sdk.core.account.ClientLoginHelper;

import com.yyh.sdk.CPInfo;
import com.yyh.sdk.YYHSDKAPI;

/**
 * Short toasts (every show* name is the same toast) and the SDK's settings: the game's CPInfo
 * given to YYHSDKAPI.init, the SDK's own version and the debug switch.
 */
public class ToastUtil {

    private static final String SDK_VERSION_NAME = "1.0.0";

    private static boolean debugMode;

    /**
     * Shows the text as a short toast; null context or empty text shows nothing.
     */
    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, which is usually the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the string resource as a short toast.
     */
    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        // A resource whose string is empty shows nothing, because the text overload then returns
        // early. An unknown id throws Resources.NotFoundException from getString.
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastById(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showError(Context context, int resId) {
        show(context, resId);
    }

    public static void showError(Context context, String message) {
        show(context, message);
    }

    public static void showErrorToast(Context context, String message) {
        show(context, message);
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }

    public static void showText(Context context, String message) {
        show(context, message);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, which Math.round makes
        // 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 0 until YYHSDKAPI.init has been given a CPInfo.
     */
    public static int getAppId() {
        CPInfo info = YYHSDKAPI.cpInfo;
        return info != null ? info.appId : 0;
    }

    public static String getAppKey() {
        CPInfo info = YYHSDKAPI.cpInfo;
        return info != null ? info.appKey : null;
    }

    public static String getPublicKey() {
        CPInfo info = YYHSDKAPI.cpInfo;
        return info != null ? info.publicKey : null;
    }

    public static String getSdkVersionName() {
        return SDK_VERSION_NAME;
    }

    public static String getVersion() {
        return SDK_VERSION_NAME;
    }

    /**
     * Set through YYHSDKAPI.setDebugModel.
     */
    public static void setDebugMode(boolean enabled) {
        // Kept only in memory, so each new process starts with debug mode off until this is called
        // again.
        debugMode = enabled;
    }

    public static boolean isDebugMode(Context context) {
        return debugMode;
    }

    /**
     * Demo data and the demo charge amount go with the debug mode.
     */
    public static boolean isDemoMode(Context context) {
        return debugMode;
    }

    /**
     * True when the running app is the market app itself.
     */
    public static boolean isSelroVanMarket(Context context) {
        // Compares this app's own package name with MARKET_PACKAGE. The answer depends on which
        // app the SDK is built into, not on what else is installed.
        return ClientLoginHelper.MARKET_PACKAGE.equals(context.getPackageName());
    }
}
