/*
 * Thin static pass-through to Android's Base64.decode, using the caller's flags unchanged.
 */
package app.util.crypto;

import android.util.Base64;

public class Base64Codec {

    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
