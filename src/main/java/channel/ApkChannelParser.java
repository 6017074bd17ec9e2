/*
 * Reads channel data appended to the end of an APK file and returns it as a UTF-8 string.
 * readFooter checks a four-byte magic at the very end and reads a version flag before it. For flag
 * "1.1", readPayload then walks further back over an encryption byte, a payload length and the
 * payload itself. Encrypted payloads are decrypted with DES/CBC/PKCS5Padding using the given key
 * and a fixed IV. All file reads go backwards from the end through readAt. Any failure makes
 * readChannel return null.
 */
package channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ApkChannelParser {
	/**
	 * DES in CBC mode needs an IV of exactly 8 bytes. Every decryption uses this same one.
	 */
	private static final byte[] iv = new byte[] { 1, 3, 1, 4, 5, 2, 0, 1 };

	/**
	 * Any exception returns null. This includes a missing footer or an unknown flag, since the
	 * null payload makes the String constructor throw.
	 */
	public static String readChannel(final File apkFile, final String key) {
		try {
			return new String(ApkChannelParser.readPayload(apkFile, key), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Little-endian order means the bytes 03 00 give 3.
	 */
	private static short readShort(final byte[] b, int offset) {
		final ByteBuffer bb = ByteBuffer.allocate(2);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.put(b[offset++]);
		bb.put(b[offset++]);
		return bb.getShort(0);
	}

	/**
	 * readFully throws EOFException when fewer bytes than buffer.length remain. A read past the
	 * file's end therefore fails instead of returning partial data.
	 */
	private static void readAt(final RandomAccessFile raf, final long offset, final byte[] buffer)
			throws IOException {
		raf.seek(offset);
		raf.readFully(buffer);
	}

	private static byte[] crypt(final int opmode, final String key, final byte[] payload)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// DESKeySpec uses only the first 8 bytes of the UTF-8 key. A key shorter than 8 bytes
		// throws InvalidKeyException.
		final DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
		final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		final SecretKey secretKey = keyFactory.generateSecret(keySpec);
		final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		final AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
		cipher.init(opmode, secretKey, paramSpec);
		return cipher.doFinal(payload);
	}

	private static byte[] decrypt(final String key, final byte[] payload)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return crypt(Cipher.DECRYPT_MODE, key, payload);
	}

	// File tail, read backwards: flag string, 2-byte little-endian flag length, magic.
	// Returns the offset where the flag starts and the flag (null without the magic).
	private static Object[] readFooter(final RandomAccessFile file) throws IOException {
		final String MAGIC_1_0 = "MCPT";
		final byte[] magic = MAGIC_1_0.getBytes("UTF-8");
		final byte[] readMagic = new byte[magic.length];

		// The magic is compared against the last four bytes of the file.
		long offset = file.length() - magic.length;
		readAt(file, offset, readMagic);
		String flag = null;
		if (Arrays.equals(readMagic, magic)) {
			final byte[] flagLenBytes = new byte[2];
			offset -= flagLenBytes.length;
			readAt(file, offset, flagLenBytes);
			final short flagLen = readShort(flagLenBytes, 0);

			// Example: a tail of "1.1", 03 00, "MCPT" gives flagLen 3, so the flag starts 9
			// bytes before the end.
			offset -= flagLen;
			final byte[] flagBytes = new byte[flagLen];
			readAt(file, offset, flagBytes);
			flag = new String(flagBytes, "UTF-8");

		}

		// When the magic is missing, the returned offset is where the magic was expected, and
		// readPayload ignores it because the flag is null.
		return new Object[] { offset, flag };
	}

	// Before the "1.1" footer: payload, 2-byte little-endian payload length, 1-byte encrypted flag.
	private static byte[] readPayload(final File apkFile, final String key) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// The file is closed in the finally block, whether reading succeeds or throws.
		final RandomAccessFile file = new RandomAccessFile(apkFile, "r");
		byte[] payload = null;
		long offset;

		try {
			final Object[] footer = readFooter(file);
			offset = (Long) footer[0];
			final String flag = (String) footer[1];

			// Any other flag, or no footer at all, leaves payload null.
			if ("1.1".equals(flag)) {
				final byte[] encryptedBytes = new byte[1];
				offset -= encryptedBytes.length;
				readAt(file, offset, encryptedBytes);
				// Only a byte value of exactly 1 marks the payload as encrypted.
				boolean isEncrypted = encryptedBytes[0] == 1;

				final byte[] payloadLenBytes = new byte[2];
				offset -= payloadLenBytes.length;
				readAt(file, offset, payloadLenBytes);
				final short payloadLen = readShort(payloadLenBytes, 0);

				// For example, with payloadLen 20, the payload starts 23 bytes before the flag: 20
				// payload bytes, 2 length bytes and 1 flag byte.
				offset -= payloadLen;
				payload = new byte[payloadLen];
				readAt(file, offset, payload);

				// A null or empty key returns the raw bytes even when the payload is marked
				// encrypted.
				if (isEncrypted && key != null && key.length() > 0) {
					payload = decrypt(key, payload);
				}
			}
		} finally {
			file.close();
		}
		return payload;
	}
}
