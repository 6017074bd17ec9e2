package app.pay.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.selrovan.usersdk.model.Wares;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.YYHSDKAPI;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoundationSignatureTest {

    @After
    public void tearDown() {
        YYHSDKAPI.cpInfo = null;
    }

    private static String sign(KeyPair pair, String content) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    private static Wares wares(String sign) {
        Wares wares = new Wares();
        wares.payable = 1;
        wares.price = 600;
        wares.waresDesc = "desc";
        wares.waresId = 7;
        wares.waresName = "gold";
        wares.sign = sign;
        return wares;
    }

    private static void usePublicKey(String key) {
        CPInfo info = new CPInfo();
        info.appId = 1;
        info.publicKey = key;
        YYHSDKAPI.cpInfo = info;
    }

    /** The wares check of the purchase job passes only a signature made with the key's pair. */
    @Test
    public void waresSignatureIsCheckedWithTheGamePublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        KeyPair other = generator.generateKeyPair();
        String content = "payable=1&price=600&waresDesc=desc&waresId=7&waresName=gold";
        usePublicKey(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT));

        assertTrue(wares(sign(pair, content)).verifySign());

        Wares changed = wares(sign(pair, content));
        changed.price = 1;
        assertFalse(changed.verifySign());
        assertFalse(wares(sign(other, content)).verifySign());
        assertFalse(wares("not a signature!").verifySign());
        assertFalse(wares("").verifySign());

        usePublicKey("PUBLIC_KEY_PLACEHOLDER");
        assertFalse(wares(sign(pair, content)).verifySign());
    }
}
