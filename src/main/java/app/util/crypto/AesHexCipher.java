/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries ciphertext as
 * uppercase hex. The key and the IV both come from stored bytes run through Rc4Cipher.transform.
 * The same pair is derived on every call, so decrypt reverses encrypt. Any failure is swallowed
 * and comes back as null.
 */
package app.util.crypto;

import android.util.Base64;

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

    public static String encrypt(String text) {
        byte[] encryptedBytes = null;
        try {
            // getBytes uses the platform default charset, and decrypt rebuilds the string with
            // that same default, so a round trip assumes both sides share it.
            encryptedBytes = aesEncrypt(getKey(), text.getBytes());
        } catch (Exception e) {
        }

        if (encryptedBytes != null) {
            return toHex(encryptedBytes);
        }
        return null;
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(stringBuffer, bytes[i]);
        }
        return stringBuffer.toString();
    }

    private static void appendHexByte(StringBuffer stringBuffer, byte b) {
        // Writes the high nibble and then the low nibble; masking with 15 drops the sign-extended
        // bits, so byte -1 becomes "FF".
        stringBuffer.append("0123456789ABCDEF".charAt((b >> 4) & 15)).append("0123456789ABCDEF".charAt(b & 15));
    }

    private static byte[] getKey() {
        // Placeholder: the obfuscated 16-byte AES key goes here
        return Rc4Cipher.transform(new byte[16]);
    }

    private static byte[] hexToBytes(String hex) {
        // Expects an even-length hex string, and a trailing odd digit is dropped. A non-hex pair
        // throws NumberFormatException, which decrypt turns into null.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Integer.valueOf(hex.substring(i * 2, (i * 2) + 2), 16).byteValue();
        }
        return bytes;
    }

    private static byte[] aesEncrypt(byte[] key, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(getIv()));
        return cipher.doFinal(data);
    }

    public static String decrypt(String hex) {
        try {
            return new String(aesDecrypt(getKey(), hexToBytes(hex)));
        } catch (Exception unused) {
            return null;
        }
    }

    private static byte[] getIv() {
        try {
            byte[] decode = Base64Codec.decode("IUQSvE6r1TfFPdPEjfklLw==".getBytes("UTF-8"), Base64.NO_WRAP);
            if (decode != null) {
                return Rc4Cipher.transform(decode);
            }
        } catch (Exception unused) {
        }
        // Reached when the Base64 decode throws or returns null, giving a 16-byte array in place
        // of the transformed IV.
        return new byte[16];
    }

    private static byte[] aesDecrypt(byte[] key, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(getIv()));
        return cipher.doFinal(data);
    }
}
