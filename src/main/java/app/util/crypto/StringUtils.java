/*
 * Provides a Java-style string hash and an emptiness test that accepts null.
 */
package app.util.crypto;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("([\t\r\n])+");

    /**
     * Computes h = h*31 + c with int overflow wrap, matching String.hashCode; "ab" gives 97*31 +
     * 98 = 3105. A null argument throws.
     */
    public static int javaStringHash(String str) {
        int hash = 0;
        if (str.length() > 0) {
            for (char c : str.toCharArray()) {
                hash = (hash * 31) + c;
            }
        }
        return hash;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}
