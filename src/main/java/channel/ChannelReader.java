/*
 * Reads the running app's own APK once, on first use, and parses its appended channel data into
 * ChannelInfo. getChannel returns one fixed entry from it. A failure anywhere leaves info null, so
 * getChannel returns null.
 */
package channel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;

public class ChannelReader {
	/**
	 * volatile makes double-checked locking in getInstance publish a fully constructed instance to
	 * other threads.
	 */
	private static volatile ChannelReader instance = null;

	private ChannelInfo info;

	/**
	 * Only the first call's context is used. Later calls return the same instance and ignore their
	 * argument.
	 */
	public static ChannelReader getInstance(final Context context) {
		if (instance == null) {
			synchronized (ChannelReader.class) {
				if (instance == null) {
					instance = new ChannelReader(context);
				}
			}
		}
		return instance;
	}

	private ChannelReader(final Context context) {
		final PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// The constructor returns here with info still null.
			return;
		}
		final File apk = new File(packageInfo.applicationInfo.sourceDir);
		// The key matters only when the payload is marked encrypted. Its first 8 UTF-8 bytes form
		// the DES key.
		final String channel = ApkChannelParser.readChannel(apk, "YOUR_CHANNEL_KEY");
		if (!TextUtils.isEmpty(channel)) {
			try {
				this.info = ChannelInfo.parse(channel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private String lookup(final String key) {
		if (this.info != null) {
			return this.info.find(key);
		}
		return null;
	}

	public String getChannel() {
		// Matched case-insensitively against the parsed entries.
		return this.lookup("SelroVanChannel");
	}
}
