/*
 * Checks the small helpers in app.util.crypto: Rc4Cipher applies the same keystream on every call,
 * AesHexCipher round-trips text as uppercase hex blocks, and IntBytes, StringUtils and
 * SystemPropertyReader keep their edge cases.
 */
package app.util.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The helpers of app.util.crypto keep their rules. */
@RunWith(RobolectricTestRunner.class)
public class CryptoHelpersTest {

    @Test
    public void rc4IsOneKeystreamXoredOverTheData() {
        byte[] a = "first message".getBytes(StandardCharsets.UTF_8);
        byte[] b = "other content".getBytes(StandardCharsets.UTF_8);
        // Each call starts the same keystream k, so for every position (a^k)^(b^k) equals a^b.
        byte[] ea = Rc4Cipher.transform(a.clone());
        byte[] eb = Rc4Cipher.transform(b.clone());
        assertFalse(java.util.Arrays.equals(a, ea));
        for (int i = 0; i < a.length; i++) {
            assertEquals("same keystream byte " + i, (byte) (a[i] ^ b[i]), (byte) (ea[i] ^ eb[i]));
        }
        // Transforming twice restores the input, as XOR with the same keystream cancels out.
        assertArrayEquals(a, Rc4Cipher.transform(ea));
    }

    @Test
    public void aesHexRoundTripsAsUpperCaseHexBlocks() {
        String hex = AesHexCipher.encrypt("购买 100金币");
        // Each 16-byte AES block becomes 32 hex digits, so the length is a multiple of 32.
        assertTrue(hex, hex.matches("([0-9A-F]{32})+"));
        assertEquals("购买 100金币", AesHexCipher.decrypt(hex));
        // "00" is one byte, not a whole block, and decrypt answers null instead of throwing.
        assertEquals(null, AesHexCipher.decrypt("00"));
    }

    @Test
    public void smallHelpersKeepTheirRules() {
        // Bytes come out big-endian: 0x01020304 gives 1,2,3,4 and -2, which is 0xFFFFFFFE, gives
        // -1,-1,-1,-2.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, IntBytes.toBytes(0x01020304));
        assertArrayEquals(new byte[] {-1, -1, -1, -2}, IntBytes.toBytes(-2));
        assertEquals("wares".hashCode(), StringUtils.javaStringHash("wares"));
        assertEquals(0, StringUtils.javaStringHash(""));
        assertTrue(StringUtils.isEmpty(null));
        // Only null or empty counts as empty; a single space does not.
        assertFalse(StringUtils.isEmpty(" "));
        // ro.build.version.sdk reads back as Robolectric's SDK level; an unknown key gives the
        // default.
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), SystemPropertyReader.getSystemProperty("ro.build.version.sdk", "x"));
        assertEquals("fallback", SystemPropertyReader.getSystemProperty("no.such.property", "fallback"));
    }
}
