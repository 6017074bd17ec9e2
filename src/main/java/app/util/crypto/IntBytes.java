/*
 * Splits an int into four big-endian bytes; 258 becomes {0, 0, 1, 2}. Negative values keep their
 * two's-complement bytes, because each cast keeps only the low eight bits.
 */
package app.util.crypto;

public class IntBytes {

    public static byte[] toBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) (value % 256);
        int shifted8 = value >> 8;
        bytes[2] = (byte) (shifted8 % 256);
        int shifted16 = shifted8 >> 8;
        bytes[1] = (byte) (shifted16 % 256);
        bytes[0] = (byte) ((shifted16 >> 8) % 256);
        return bytes;
    }
}
