/*
 * Implements RC4: a fixed key string schedules a 256-entry permutation, and the keystream it
 * yields is XORed into the input. Each transform call builds fresh state, so encrypting and
 * decrypting are the same call, and equal inputs always give equal outputs.
 */
package app.util.crypto;

public class Rc4Cipher {

    private static class Rc4State {
        public int i;
        public int j;
        public int[] sBox;

        private Rc4State() {
            this.sBox = new int[256];
        }
    }

    private static Rc4State initState(String key) {
        if (key != null) {
            Rc4State rc4State = new Rc4State();
            for (int n = 0; n < 256; n++) {
                rc4State.sBox[n] = n;
            }
            rc4State.i = 0;
            rc4State.j = 0;
            int keyIndex = 0;
            int j = 0;
            for (int i = 0; i < 256; i++) {
                try {
                    // Mixes in one key character per step and cycles through the key; the sum is
                    // reduced mod 256, so any char value fits. An empty key makes charAt throw,
                    // and the method then returns null.
                    j = ((key.charAt(keyIndex) + rc4State.sBox[i]) + j) % 256;
                    int swap = rc4State.sBox[i];
                    rc4State.sBox[i] = rc4State.sBox[j];
                    rc4State.sBox[j] = swap;
                    keyIndex = (keyIndex + 1) % key.length();
                } catch (Exception unused) {
                    return null;
                }
            }
            return rc4State;
        }
        return null;
    }

    /**
     * Works in place: the input array is overwritten and returned, so callers lose its original
     * contents.
     */
    public static byte[] transform(byte[] data) {
        if (data != null) {
            Rc4State state = initState("QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK");
            if (state != null) {
                return applyKeystream(data, state);
            }
        }
        return null;
    }

    private static byte[] applyKeystream(byte[] data, Rc4State rc4State) {
        if (data == null || rc4State == null) {
            return null;
        }
        int i = rc4State.i;
        int j = rc4State.j;
        for (int n = 0; n < data.length; n++) {
            i = (i + 1) % 256;
            j = (rc4State.sBox[i] + j) % 256;
            int swap = rc4State.sBox[i];
            rc4State.sBox[i] = rc4State.sBox[j];
            rc4State.sBox[j] = swap;
            // Output byte n is data[n] XOR S[(S[i] + S[j]) mod 256], read after the swap.
            data[n] = (byte) (data[n] ^ ((byte) rc4State.sBox[(rc4State.sBox[i] + rc4State.sBox[j]) % 256]));
        }
        rc4State.i = i;
        rc4State.j = j;
        return data;
    }
}
