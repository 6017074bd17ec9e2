/*
 * getImei never throws and never returns null: a missing telephony service, a null id and any
 * exception from the call all give an empty string.
 */
package app.pay.core;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    /**
     * The device id, or "" when the system gives none (no phone, or the app may not read it).
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager != null ? manager.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }
}
