/*
 * Every getter goes through findField to reach the text view, and getText trims its text. getPhone
 * and getIdCard match the whole trimmed text against a pattern; getCaptcha, getName and
 * getPassword only reject empty text.
 */
package app.pay.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Reads the text of an input field, trimmed. The checked getters give null when the text is empty
 * or not of the expected form; they show nothing, the caller decides what to do.
 */
public class InputUtil {

    /**
     * Whole-string match: 12345678901 passes, while +8612345678901 or a number with inner spaces
     * fails.
     */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    /**
     * Either 15 digits, or 17 digits plus a final digit, X or x; no checksum is tested.
     */
    private static final Pattern ID_CARD = Pattern.compile("\\d{15}|\\d{17}[\\dXx]");

    /**
     * The trimmed text of a text field, or of the first edit field inside a compound view; ""
     * when there is none.
     */
    public static String getText(View view) {
        TextView field = findField(view);
        if (field == null || field.getText() == null) {
            // Also "" when findField finds no text view, so callers need not check for null.
            return "";
        }
        return field.getText().toString().trim();
    }

    /**
     * An 11-digit mainland mobile number starting with 1, else null.
     */
    public static String getPhone(View view) {
        return matching(getText(view), PHONE);
    }

    /**
     * A 15-digit or 18-character ID card number (last may be X), else null.
     */
    public static String getIdCard(View view) {
        return matching(getText(view), ID_CARD);
    }

    public static String getCaptcha(View view) {
        return nonEmpty(getText(view));
    }

    public static String getName(View view) {
        return nonEmpty(getText(view));
    }

    /**
     * The password as typed (not trimmed: spaces may belong to it); null when empty.
     */
    public static String getPassword(View view) {
        TextView field = findField(view);
        if (field == null || field.getText() == null) {
            return null;
        }
        // Only text that is empty as typed gives null; a password of three spaces is kept as is.
        return nonEmpty(field.getText().toString());
    }

    private static String matching(String text, Pattern pattern) {
        return pattern.matcher(text).matches() ? text : null;
    }

    private static String nonEmpty(String text) {
        return text.length() > 0 ? text : null;
    }

    /**
     * A plain TextView is returned only when it is the given view itself; inside groups only an
     * EditText is taken.
     */
    private static TextView findField(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof EditText) {
                    return (TextView) child;
                }
                // The search is depth-first, in child order. For a group holding a label TextView
                // and then a frame with an EditText, the label is skipped and the frame's EditText
                // is returned.
                TextView inner = child instanceof ViewGroup ? findField(child) : null;
                if (inner instanceof EditText) {
                    return inner;
                }
            }
        }
        return null;
    }
}
