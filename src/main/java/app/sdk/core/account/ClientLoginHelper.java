/*
 * Drives login through the installed market app. getMarketVersion reads the market's versionCode,
 * or -1 when it is absent, and three checks compare that against CLIENT_LOGIN_VERSION. create
 * builds a helper only when the market is new enough. startLogin starts the market's login
 * activity for a result. The host activity must pass its onActivityResult calls to this helper,
 * which turns the reply into one of the listener's three calls.
 */
package app.sdk.core.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.pay.core.LogUtil;
import app.pay.core.ToastUtil;

/**
 * Login through the installed market app: it signs the user in and hands back a ticket. Older
 * market versions cannot do this and are asked to update.
 */
public class ClientLoginHelper {

    public static final String MARKET_PACKAGE = "com.yingyonghui.market";
    private static final String ACTION_CLIENT_LOGIN = MARKET_PACKAGE + ".action.SDK_LOGIN";
    /**
     * The first market version that answers ACTION_CLIENT_LOGIN.
     */
    private static final int CLIENT_LOGIN_VERSION = 30000;
    private static final int REQUEST_CLIENT_LOGIN = 3001;

    private final ClientLoginListener listener;

    private ClientLoginHelper(ClientLoginListener listener) {
        this.listener = listener;
    }

    /**
     * @return null when no market app that can log in is installed
     */
    public static ClientLoginHelper create(Context context, ClientLoginListener listener) {
        if (!isClientAvailable(context)) {
            return null;
        }
        return new ClientLoginHelper(listener);
    }

    private static int getMarketVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(MARKET_PACKAGE, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 keeps "not installed" apart from every installed version, since isMarketInstalled
            // and isClientUpdateRequired both require version >= 0.
            return -1;
        }
    }

    public static boolean isMarketInstalled(Context context) {
        return getMarketVersion(context) >= 0;
    }

    public static boolean isClientAvailable(Context context) {
        return getMarketVersion(context) >= CLIENT_LOGIN_VERSION;
    }

    public static boolean isClientUpdateRequired(Context context) {
        int version = getMarketVersion(context);
        // Example: versionCode 29999 needs an update, 30000 can log in, and -1 (not installed) is
        // neither.
        return version >= 0 && version < CLIENT_LOGIN_VERSION;
    }

    /**
     * Opens the market's login screen. With justRequest the market hands back the ticket of its
     * signed-in user without asking again.
     *
     * @return false when the market's login screen cannot be started
     */
    public boolean startLogin(Activity activity, boolean justRequest) {
        Intent intent = new Intent(ACTION_CLIENT_LOGIN);
        // Limiting the intent to the market package means no other app can answer the login
        // action.
        intent.setPackage(MARKET_PACKAGE);
        intent.putExtra("app_id", ToastUtil.getAppId());
        intent.putExtra("just_request", justRequest);
        try {
            // When no activity answers the action, this throws ActivityNotFoundException and the
            // method returns false.
            activity.startActivityForResult(intent, REQUEST_CLIENT_LOGIN);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.error("ClientLoginHelper", "start client login failed -> " + e.getMessage());
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes belong to the host activity and are ignored here, so
        // REQUEST_CLIENT_LOGIN must not clash with the host's own codes.
        if (requestCode != REQUEST_CLIENT_LOGIN) {
            return;
        }
        String ticket = data != null ? data.getStringExtra("ticket") : null;
        // RESULT_OK without a ticket counts as a failure, as does any code other than OK or
        // CANCELED.
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(ticket)) {
            listener.onClientLoginSuccess(ticket);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onClientLoginCancel();
        } else {
            listener.onClientLoginFailed();
        }
    }

    public interface ClientLoginListener {

        void onClientLoginSuccess(String ticket);

        void onClientLoginCancel();

        void onClientLoginFailed();
    }
}
