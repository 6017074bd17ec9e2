/*
 * Holds the application Context that init sets once, and answers app-level queries from it:
 * channel, manifest meta-data, label and version. It also XOR-decodes server data. Every method
 * that touches context needs init to have run first.
 */
package cn.midedor.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import qp.midedor.thdz.BuildConfig;

/**
 * 作用: 应用信息工具类。init 由应用启动时调用一次，其他工具类从这里取 Context。
 */
public class AppUtil {
	private static Context context;

	public static void init(Context ctx) {
		// The application context is kept so no Activity is held beyond its lifetime.
		context = ctx.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * 渠道号：打包时的渠道（flavor）名，去掉开头的 "_"。
	 */
	public static String getChannelID() {
		// replace removes every underscore, not only a leading one; e.g. a flavor "_abc" yields
		// "abc".
		return BuildConfig.FLAVOR.replace("_", "");
	}

	/**
	 * 读取 meta-data；支付服务地址 MIDEDOR_PAY_SERVICE_HOST 可由同名的系统属性指定。数字类型的 meta-data 以字符串返回，没有时返回 null。
	 */
	public static String getMetaDataForName(String name) {
		// Only this one name can be overridden by a system property; for any other name value
		// starts as null and the meta-data is read.
		String value = "MIDEDOR_PAY_SERVICE_HOST".equals(name) ? System.getProperty(name) : null;
		if (value != null) {
			return value;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(name) != null) {
				// String.valueOf turns integer or boolean meta-data into text.
				return String.valueOf(info.metaData.get(name));
			}
		} catch (Exception e) {
			MLog.e("AppUtil", "getMetaDataForName error:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 游戏服务器返回数据的解码：Base64 解码后每个字节与 (key & 0xFF) 异或，按 UTF-8 读出。
	 */
	public static String decodeData(String data, int key) {
		try {
			byte[] bytes = Base64.decode(data.trim(), Base64.DEFAULT);
			for (int i = 0; i < bytes.length; i++) {
				// Only the low 8 bits of key are used; e.g. key 271 (0x10F) behaves like 15 and
				// flips the low four bits of every byte.
				bytes[i] = (byte) (bytes[i] ^ (key & 0xFF));
			}
			return new String(bytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			MLog.e("AppUtil", "decodeData error:" + e.getMessage());
			// Bad Base64 or null data yields an empty string instead of an exception.
			return "";
		}
	}

	public static String getAppName() {
		return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
	}

	public static String getVersionName() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to the build-time version name when the package lookup fails.
			return BuildConfig.VERSION_NAME;
		}
	}
}
