/*
 * Checks that PayLogUtils keeps event logs in a file while there is no network and sends them once
 * the network is back. The active network is removed through the ConnectivityManager shadow before
 * init, then two logs are written and read back from the file. With the network restored,
 * uploadLogs is called and the test waits both for StubServer to receive /user-sdk/log/upload
 * carrying both entries and for the log file to be deleted.
 */
package app.pay.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.sdk.core.account.AccountManager;

import com.selrovan.usersdk.model.Account;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.YYHSDKAPI;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import testsupport.Async;

/** Event logs: PayLogUtils keeps logs made offline in its file and uploads them later. */
@RunWith(RobolectricTestRunner.class)
public class PayEventLogTest {

    @Test
    public void offlineLogsAreKeptInFileAndUploadedLater() {
        final StubServer server = StubServer.get();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        CPInfo info = new CPInfo();
        info.appId = 10001;
        info.appKey = "test-app-key";
        Context context = game.getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored after the offline part.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // A null AccountCallback is enough here; init is needed for cpInfo and its log calls.
        YYHSDKAPI.init(game, info, null);
        Account account = new Account();
        account.userName = "yyh_logger";
        AccountManager.setAccount(context, account);

        // Codes 2014 and 5010 and their extra text are what the file and the upload are searched
        // for later.
        PayLogUtils.logPay(context, 2014, "cpOrderId=L1");
        PayLogUtils.logCharge(context, 5010, "payChannel=WX_MWEB&payable=50");
        String kept = PayLogUtils.readLogFile(context);
        assertTrue(kept, kept.contains("\"code\":2014") && kept.contains("\"code\":5010"));

        shadowOf(manager).setActiveNetworkInfo(online);
        PayLogUtils.uploadLogs(context);
        Async.await("log upload", () -> {
            StubServer.Request upload = server.last("/user-sdk/log/upload");
            return upload != null && upload.param("log").contains("cpOrderId=L1") && upload.param("log").contains("5010");
        });
        // The log file lives at YYH_SDK/Log/log.txt under the app's external files dir.
        File file = new File(context.getExternalFilesDir(null), "YYH_SDK/Log/log.txt");
        Async.await("log file deleted after upload", () -> !file.exists());
        assertFalse(file.exists());
        // The account is cleared so later tests start without a user.
        AccountManager.setAccount(context, null);
    }
}
