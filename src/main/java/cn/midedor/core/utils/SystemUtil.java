/*
 * Reads device identifiers through system services, turning a null value or any exception, such as
 * a missing permission, into an empty string.
 */
package cn.midedor.core.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 作用: 设备信息工具类；取不到的信息返回空字符串。
 */
public class SystemUtil {
	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getMAC() {
		try {
			// Uses AppUtil's stored context, unlike the IMEI and IMSI methods, which take one from
			// the caller.
			WifiManager manager = (WifiManager) AppUtil.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = manager.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMEI(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId and getSubscriberId throw SecurityException without the phone-state
			// permission, and the catch maps that to "".
			String imei = manager.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = manager.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}
}
