package app.pay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.sdk.core.data.PreferenceUtil;

import channel.ApkChannelParser;
import channel.ChannelReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Channel id: ChannelUtils.getChannel reads the channel block at the end of the app's APK. */
@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An APK-like file ending in a channel block as ApkChannelParser reads it (version 1.1). */
    private File apkWithBlock(String json, boolean encrypted) throws Exception {
        byte[] payload = json.getBytes(StandardCharsets.UTF_8);
        if (encrypted) {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("YOUR_CHANNEL_KEY".getBytes("UTF-8"))),
                    new IvParameterSpec(new byte[] {1, 3, 1, 4, 5, 2, 0, 1}));
            payload = cipher.doFinal(payload);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("PK\u0003\u0004 apk content".getBytes(StandardCharsets.UTF_8));
        out.write(payload);
        out.write(new byte[] {(byte) payload.length, (byte) (payload.length >> 8), (byte) (encrypted ? 1 : 0)});
        out.write("1.1".getBytes(StandardCharsets.UTF_8));
        out.write(new byte[] {3, 0});
        out.write("MCPT".getBytes(StandardCharsets.UTF_8));
        return write(out.toByteArray());
    }

    private File write(byte[] bytes) throws IOException {
        File file = folder.newFile();
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(bytes);
        stream.close();
        return file;
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void forgetChannel() throws Exception {
        clearStatic(ChannelUtils.class, "channelCache");
        clearStatic(ChannelReader.class, "instance");
    }

    @Test
    public void getChannelReadsChannelBlockOfApk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = apkWithBlock("{\"version\":\"1\",\"SelroVanChannel\":\"yyh_market_42\"}", true);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.sourceDir = apk.getPath();
        // The channel is read once per process: start as a fresh process
        forgetChannel();

        assertEquals("yyh_market_42", ChannelUtils.getChannel(context));
        assertEquals("yyh_market_42", PreferenceUtil.getString(context, "yyh_saved_channel_no", ""));
    }

    @Test
    public void marketManifestWithoutChannelFallsBackToDefault() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo market = new PackageInfo();
        market.packageName = "com.yingyonghui.market";
        shadowOf(context.getPackageManager()).installPackage(market);
        forgetChannel();

        assertEquals("default", ChannelUtils.getChannel(context));
    }

    @Test
    public void parserReadsPlainBlockAndRefusesFileWithoutMagic() throws Exception {
        assertEquals("{\"c\":\"plain\"}", ApkChannelParser.readChannel(apkWithBlock("{\"c\":\"plain\"}", false), "YOUR_CHANNEL_KEY"));
        assertNull(ApkChannelParser.readChannel(write("PK\u0003\u0004 no block".getBytes(StandardCharsets.UTF_8)), "YOUR_CHANNEL_KEY"));
    }
}
