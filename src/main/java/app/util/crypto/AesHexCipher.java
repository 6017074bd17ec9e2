package app.util.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesHexCipher {

    public static String encrypt(String str) {
        byte[] encryptedBytes = null;
        try {
            encryptedBytes = aesEncrypt(getKey(), str.getBytes());
        } catch (Exception e) {
        }

        if (encryptedBytes != null) {
            return toHex(encryptedBytes);
        }
        return null;
    }

    private static String toHex(byte[] bArr) {
        if (bArr == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(bArr.length * 2);
        for (int i = 0; i < bArr.length; i++) {
            appendHexByte(stringBuffer, bArr[i]);
        }
        return stringBuffer.toString();
    }

    private static void appendHexByte(StringBuffer stringBuffer, byte b) {
        stringBuffer.append("0123456789ABCDEF".charAt((b >> 4) & 15)).append("0123456789ABCDEF".charAt(b & 15));
    }

    private static byte[] getKey() {
        // Placeholder: the obfuscated 16-byte AES key goes here
        return Rc4Cipher.transform(new byte[16]);
    }

    private static byte[] hexToBytes(String str) {
        byte[] bArr = new byte[str.length() / 2];
        for (int i = 0; i < bArr.length; i++) {
            bArr[i] = Integer.valueOf(str.substring(i * 2, (i * 2) + 2), 16).byteValue();
        }
        return bArr;
    }

    private static byte[] aesEncrypt(byte[] bArr, byte[] bArr2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(1, secretKeySpec, new IvParameterSpec(getIv()));
        return cipher.doFinal(bArr2);
    }

    public static String decrypt(String str) {
        try {
            return new String(aesDecrypt(getKey(), hexToBytes(str)));
        } catch (Exception unused) {
            return null;
        }
    }

    private static byte[] getIv() {
        try {
            byte[] decode = Base64Codec.decode("IUQSvE6r1TfFPdPEjfklLw==".getBytes("UTF-8"), 2);
            if (decode != null) {
                return Rc4Cipher.transform(decode);
            }
        } catch (Exception unused) {
        }
        return new byte[16];
    }

    private static byte[] aesDecrypt(byte[] bArr, byte[] bArr2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(2, secretKeySpec, new IvParameterSpec(getIv()));
        return cipher.doFinal(bArr2);
    }
}
