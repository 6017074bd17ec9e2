/*
 * Turns a flat JSON object into channel settings. The "version" key becomes an int, and every
 * other key becomes a key–value entry in iteration order. find then retrieves entries by key,
 * ignoring case. parse never sets name or remark.
 */
package channel;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfo {

	public String name;
	public int version;
	public String remark;
	public List<Entry> entries;

	public static class Entry {

		public String key;
		public String value;

		public Entry(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * An empty object returns null. Malformed JSON throws JSONException, and a non-numeric version
	 * throws NumberFormatException from Integer.valueOf.
	 */
	public static ChannelInfo parse(String channel) throws JSONException {
		final JSONObject jo = new JSONObject(channel);
		if (jo.length() > 0) {
			ChannelInfo ci = new ChannelInfo();
			for (Iterator<String> it = jo.keys(); it.hasNext();) {
				final String key = it.next();
				final String value = jo.getString(key);
				if ("version".equals(key)) {
					ci.version = Integer.valueOf(value);
				} else {
					// entries stays null when the object holds only "version".
					if (ci.entries == null) {
						ci.entries = new LinkedList<Entry>();
					}
					ci.entries.add(new Entry(key, jo.getString(key)));
				}
			}
			return ci;
		}
		return null;
	}

	public String find(String key) {
		if (key != null && this.entries != null && entries.size() != 0) {
			for (Entry entry : entries) {
				// The match ignores case, so the first of several keys differing only in case
				// wins.
				if (key.equalsIgnoreCase(entry.key)) {
					return entry.value;
				}
			}
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.name).append(" ").append(this.version).append(" ").append(this.remark);
		if (this.entries != null && this.entries.size() > 0) {
			for (final Entry entry : this.entries) {
				// The header is always appended first ("null" for unset fields), so this check is
				// always true and each entry starts on a new line.
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(entry.key).append("=").append(entry.value);
			}
		}
		return sb.toString();
	}
}
