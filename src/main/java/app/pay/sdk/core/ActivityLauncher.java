/*
 * A single static launch call hands the given activity to YYHCenterActivity.start; it keeps no
 * state of its own.
 */
package app.pay.sdk.core;

import android.app.Activity;

import com.selrovan.usersdk.ui.YYHCenterActivity;

/**
 * Opens the user centre from the floating toolbar.
 */
public class ActivityLauncher {

    public static void launch(Activity activity) {
        YYHCenterActivity.start(activity);
    }
}
