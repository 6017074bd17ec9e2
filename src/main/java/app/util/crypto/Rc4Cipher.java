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

    private static Rc4State initState(String str) {
        if (str != null) {
            Rc4State rc4State = new Rc4State();
            for (int i2 = 0; i2 < 256; i2++) {
                rc4State.sBox[i2] = i2;
            }
            rc4State.i = 0;
            rc4State.j = 0;
            int i3 = 0;
            int i4 = 0;
            for (int i5 = 0; i5 < 256; i5++) {
                try {
                    i4 = ((str.charAt(i3) + rc4State.sBox[i5]) + i4) % 256;
                    int i6 = rc4State.sBox[i5];
                    rc4State.sBox[i5] = rc4State.sBox[i4];
                    rc4State.sBox[i4] = i6;
                    i3 = (i3 + 1) % str.length();
                } catch (Exception unused) {
                    return null;
                }
            }
            return rc4State;
        }
        return null;
    }

    public static byte[] transform(byte[] bArr) {
        if (bArr != null) {
            Rc4State initState = initState("QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK");
            if (initState != null) {
                return applyKeystream(bArr, initState);
            }
        }
        return null;
    }

    private static byte[] applyKeystream(byte[] bArr, Rc4State rc4State) {
        if (bArr == null || rc4State == null) {
            return null;
        }
        int i = rc4State.i;
        int i2 = rc4State.j;
        for (int i3 = 0; i3 < bArr.length; i3++) {
            i = (i + 1) % 256;
            i2 = (rc4State.sBox[i] + i2) % 256;
            int i4 = rc4State.sBox[i];
            rc4State.sBox[i] = rc4State.sBox[i2];
            rc4State.sBox[i2] = i4;
            bArr[i3] = (byte) (bArr[i3] ^ ((byte) rc4State.sBox[(rc4State.sBox[i] + rc4State.sBox[i2]) % 256]));
        }
        rc4State.i = i;
        rc4State.j = i2;
        return bArr;
    }
}
