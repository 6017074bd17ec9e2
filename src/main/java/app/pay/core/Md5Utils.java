/*
 * md5 hashes the text's UTF-8 bytes with MessageDigest and spells the 16-byte digest out as hex;
 * PasswordEncoder relies on it.
 */
package app.pay.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex digits; null gives null.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives exactly two digits: 0x0a gives "0a" and the byte -1 gives "ff",
                // so 16 bytes always make 32 characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so callers need not catch a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
