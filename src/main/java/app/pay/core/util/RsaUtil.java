/*
 * Checks server signatures. toPublicKey turns Base64 X.509 key text into a PublicKey, and verify
 * checks a Base64 signature over the content's UTF-8 bytes with SHA1withRSA. A malformed key fails
 * with an exception, while a malformed or empty signature only gives false.
 */
package app.pay.core.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA signature checks (SHA1withRSA) of the server's replies; keys and signatures are Base64 text.
 */
public class RsaUtil {

    private static final String SIGN_ALGORITHM = "SHA1WithRSA";

    /**
     * Reads an X.509 (SubjectPublicKeyInfo) RSA public key from Base64 text. Text that is not
     * Base64 or not such a key is refused with InvalidKeySpecException.
     */
    public static PublicKey toPublicKey(String base64Key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        if (TextUtils.isEmpty(base64Key)) {
            throw new InvalidKeySpecException("empty public key");
        }
        byte[] encoded;
        try {
            // Bad Base64 characters or padding throw IllegalArgumentException, which is turned
            // here into the method's declared InvalidKeySpecException.
            encoded = Base64.decode(base64Key, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new InvalidKeySpecException("public key is not Base64", e);
        }
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * True only when sign (Base64) is a valid signature of content's UTF-8 bytes under the key.
     * An empty or non-Base64 signature gives false.
     */
    public static boolean verify(String sign, String content, PublicKey publicKey)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        // These checks run before the key check, so an empty signature gives false even when no
        // key is passed.
        if (TextUtils.isEmpty(sign) || content == null) {
            return false;
        }
        if (publicKey == null) {
            throw new InvalidKeyException("no public key");
        }
        byte[] signature;
        try {
            signature = Base64.decode(sign, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }
        Signature verifier = Signature.getInstance(SIGN_ALGORITHM);
        verifier.initVerify(publicKey);
        // The content is encoded as UTF-8, so the signature must have been made over those same
        // bytes. Non-ASCII text encoded any other way fails the check.
        verifier.update(content.getBytes(StandardCharsets.UTF_8));
        return verifier.verify(signature);
    }
}
