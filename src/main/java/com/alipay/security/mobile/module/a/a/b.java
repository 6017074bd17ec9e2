/*
 * Hashes a string with SHA-1 over its UTF-8 bytes and gives lowercase hex, or null when the a_2.a
 * check on the message is true.
 */
package com.alipay.security.mobile.module.a.a;

import java.security.MessageDigest;

/** Tool to manipulate digest. */
public final class b {
    /** Returns digest of the message using sha1 algorithm. */
    public static String a(String message) {
        try {
            if(com.alipay.security.mobile.module.a.a_2.a(message)) {
                return null;
            }
            // getInstance and getBytes declare checked exceptions; the catch below turns them, and
            // any runtime failure, into a null result.
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(message.getBytes("UTF-8"));
            byte[] output = digest.digest();
            StringBuilder builder = new StringBuilder();
            for(int i=0; i<output.length; ++i) {
                // "%02x" pads every byte to two lowercase hex digits, so the 20-byte SHA-1 output
                // always becomes 40 characters; a byte 0x0a gives "0a", not "a".
                builder.append(String.format("%02x", output[i]));
            }
            return builder.toString();
        } catch(Exception e) {
            return null;
        }
    }
}
