package app.util.crypto;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("([\t\r\n])+");

    public static int javaStringHash(String str) {
        int i = 0;
        if (str.length() > 0) {
            for (char c : str.toCharArray()) {
                i = (i * 31) + c;
            }
        }
        return i;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}
