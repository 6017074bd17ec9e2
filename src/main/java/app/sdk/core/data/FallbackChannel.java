/*
 * One static lookup reads this app's ApplicationInfo with its meta-data and turns the
 * SELROVAN_CHANNEL value into text.
 */
package app.sdk.core.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Channel id given by this app's own manifest (meta-data SELROVAN_CHANNEL, as the market app
 * gives it in its manifest); null when there is none.
 */
public class FallbackChannel {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A number in the manifest comes back as an Integer
            Object channel = info.metaData != null ? info.metaData.get("SELROVAN_CHANNEL") : null;
            // String.valueOf turns either a string or a number into text: a manifest value 1001
            // arrives as Integer 1001 and comes out as "1001".
            return channel != null ? String.valueOf(channel) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
