/*
 * Works out the distribution channel string sent with API requests and keeps it in memory.
 * resolveChannel tries these sources in order: a value saved in preferences, the APK's embedded
 * channel, a content provider, a fallback source, and a marker value in another installed
 * package's manifest. The first non-empty result is saved to preferences. If every source is
 * empty, getChannel uses "default", which is cached in memory but never saved. The manifest path
 * rebuilds binary XML as text with xmlToString and searches that text.
 */
package app.pay.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import channel.ChannelReader;
import app.sdk.core.data.FallbackChannel;
import app.sdk.core.data.PreferenceUtil;

import java.io.IOException;

public class ChannelUtils {

    /**
     * Process-wide cache. Once it holds a non-empty value, including "default", getChannel skips
     * every lookup.
     */
    private static String channelCache;

    /**
     * Renders each attribute on a new line as name="value", with resource references resolved;
     * xmlToString uses it for start tags.
     */
    private static CharSequence attributesToString(XmlResourceParser parser,
            Resources res) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            buffer.append("\n").append(parser.getAttributeName(i)).append("=\"")
                    .append(resolveResourceRef(parser.getAttributeValue(i), res))
                    .append("\"");
        }
        return buffer;
    }

    /**
     * Two first calls can both reach resolveChannel, but its lock makes them run in turn, and the
     * second finds the saved value.
     */
    public static String getChannel(Context context) {
        String channel = ChannelUtils.channelCache;
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        channel = resolveChannel(context);
        if (TextUtils.isEmpty(channel)) {
            channel = "default";
        }
        
        LogUtil.print(String.format("channel: %s", channel));
        ChannelUtils.channelCache = channel;
        return channel;
    }

    private static void appendIndent(StringBuffer buffer, int indent) {
        if (buffer == null) {
            return;
        }

        for (int i = 0; i < indent; i++) {
            buffer.append(" ");
        }
    }

    /**
     * Loads the other package's assets, turns its compiled AndroidManifest.xml into text, and
     * takes the quoted string after the first SELROVAN_CHANNEL marker. Returns null when the
     * package is missing, the manifest can't be opened, or no marker or closing quote is found.
     */
    private static String readChannelFromMarket(Context context) {
        Resources res = null;
        AssetManager am = null;
        String channel = null;
        try {
            Context appContext = context.createPackageContext(
                    "com.yingyonghui.market",
                    Context.CONTEXT_IGNORE_SECURITY
                            | Context.CONTEXT_INCLUDE_CODE);
            am = appContext.getAssets();
            // These Resources exist only so attribute values of the form @id can be resolved to
            // strings.
            res = new Resources(am, context.getResources().getDisplayMetrics(),
                    null);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("ChannelUtils", "Application package com.yingyonghui.market not found");
            return channel;
        }

        XmlResourceParser parser = null;
        try {
            parser = am.openXmlResourceParser("AndroidManifest.xml");
        } catch (IOException e) {
            e.printStackTrace();
            return channel;
        }
        String xmlString = xmlToString(parser, res);
        parser.close();
        int maxLength = xmlString.length();
        int markerIndex = xmlString.indexOf("SELROVAN_CHANNEL");
        if (markerIndex < 0) {
            return channel;
        }
        // Attributes render as \nname="SELROVAN_CHANNEL"\nvalue="abc". Skipping the marker plus
        // one character drops its closing quote; cutting through the next quote leaves abc"…; the
        // value then ends at the following quote, giving abc.
        xmlString = xmlString
                .substring(markerIndex
                        + "SELROVAN_CHANNEL".length() + 1, maxLength);
        xmlString = xmlString.substring(xmlString.indexOf("\"") + 1);
        int valueEnd = xmlString.indexOf("\"");
        if (valueEnd < 0) {
            return channel;
        }
        channel = xmlString.substring(0, valueEnd);

        return channel;
    }

    private static String readChannelFromApk(Context context) {
        ChannelReader reader = ChannelReader.getInstance(context);
        return reader.getChannel();
    }

    /**
     * Returns the first column of the first row, or null when the provider is absent (the query
     * returns null) or the cursor is empty. The finally block closes the cursor on every path.
     */
    private static String readChannelFromProvider(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver
                .query(Uri.parse("content://com.yingyonghui.provider.PAY"), null, null,
                        null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * The class lock makes first lookups from several threads run one after another. A saved
     * preference always wins over the other sources, so once a channel is found it sticks across
     * launches.
     */
    private static String resolveChannel(Context context) {
        synchronized (ChannelUtils.class) {
            String channelName = loadSavedChannel(context);

            if (!TextUtils.isEmpty(channelName)) {
                return channelName;
            }

            channelName = readChannelFromApk(context);

            if (TextUtils.isEmpty(channelName)) {
                channelName = readChannelFromProvider(context);
            }

            if (TextUtils.isEmpty(channelName)) {
                channelName = FallbackChannel.getChannel(context);
            }

            if (TextUtils.isEmpty(channelName)) {
                channelName = readChannelFromMarket(context);
            }

            // Only a non-empty result is saved, so a failed lookup is tried again in the next
            // process.
            if (!TextUtils.isEmpty(channelName)) {
                saveChannel(context, channelName);
            }

            return channelName;

        }
    }

    private static String loadSavedChannel(Context context) {
        return PreferenceUtil.getString(context, "yyh_saved_channel_no", "");
    }

    private static String resolveResourceRef(String value, Resources res) {
        if (value == null) {
            return value;
        }

        if (value.startsWith("@")) {
            if (res != null) {
                try {
                    return res.getString(Integer.parseInt(value.substring(1)));
                } catch (RuntimeException e) {
                }
            }
        }

        return value;
    }

    private static void saveChannel(Context context, String channel) {
        PreferenceUtil.putString(context, "yyh_saved_channel_no", channel);
    }

    /**
     * Re-serialises the parser's event stream as indented XML-like text, which
     * readChannelFromMarket only searches. Any exception ends the walk and returns what was built
     * so far.
     */
    private static String xmlToString(XmlResourceParser parser, Resources res) {
        StringBuffer buffer = new StringBuffer();
        try {
            int event = parser.getEventType();
            int indent = 0;
            while (event != XmlResourceParser.END_DOCUMENT) {
                String postfix = ">";
                // buf always refers to the same buffer, so the postfix lands right after whatever
                // this event wrote.
                StringBuffer buf = buffer;
                // Events without output are skipped entirely
                boolean appendPostfix = true;
                switch (event) {
                case XmlResourceParser.START_DOCUMENT:
                    appendPostfix = false;
                    break;

                case XmlResourceParser.START_TAG:
                    // Indentation is only cosmetic, since the text is searched, never parsed
                    // again.
                    ++indent;
                    buffer.append("\n");
                    appendIndent(buffer, indent);
                    buf = buffer
                            .append("<")
                            .append(parser.getName())
                            .append(attributesToString(parser, res));
                    break;

                case XmlResourceParser.END_TAG:
                    --indent;
                    buffer.append("\n");
                    appendIndent(buffer, indent);
                    buf = buffer.append("</").append(parser.getName());
                    break;

                // The text itself is the postfix, so no ">" follows text nodes.
                case XmlResourceParser.TEXT:
                    postfix = parser.getText();
                    break;

                case XmlResourceParser.CDSECT:
                    postfix = "]]>";
                    buf = buf.append("<!CDATA[").append(parser.getText());
                    break;

                case XmlResourceParser.ENTITY_REF:
                    appendPostfix = false;
                    break;

                case XmlResourceParser.IGNORABLE_WHITESPACE:
                    appendPostfix = false;
                    break;

                case XmlResourceParser.PROCESSING_INSTRUCTION:
                    postfix = "?>";
                    buf = buf.append("<?").append(parser.getText());
                    break;

                case XmlResourceParser.COMMENT:
                    postfix = "-->";
                    buf = buf.append("<!--").append(parser.getText());
                    break;

                case XmlResourceParser.DOCDECL:
                    appendPostfix = false;
                    break;
                }
                if (appendPostfix) {
                    buf.append(postfix);
                }
                // nextToken, unlike next, also reports the comment, whitespace and other token
                // types handled above.
                event = parser.nextToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
