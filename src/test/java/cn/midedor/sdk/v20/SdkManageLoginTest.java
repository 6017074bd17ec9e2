package cn.midedor.sdk.v20;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.sdk.core.account.AccountManager;
import cn.midedor.core.utils.AppUtil;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.enums.HttpType;
import cn.midedor.sdk.v20.enums.SDKResultCode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.ui.YYHLoginActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;
import stubs.server.YyhUserApi;
import testsupport.Async;

@RunWith(RobolectricTestRunner.class)
public class SdkManageLoginTest {

    @Test
    public void storedYyhLoginSendsGameServerLoginAndSwitchReportsChange() throws Exception {
        StubServer server = StubServer.get();
        server.route("/md-test/game/login", req -> "R0FNRQ==");
        AppUtil.init(RuntimeEnvironment.getApplication());
        YyhUserApi.addAccount("mdplayer", "pw123", null, null, false);
        String ticket = JSON.parseObject(post(server.baseUrl() + "/user-sdk/account/login", "user_name=mdplayer&password=pw123"))
                .getJSONObject("data").getString("ticket");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager.refreshTicket(activity, ticket);
        SdkManage.getInstance().initSDK(activity);

        Recorder result = new Recorder();
        LoginParams params = new LoginParams.Builder(activity).apiUrl(server.baseUrl() + "/md-test/game/login")
                .action("YYHLogin").param("{\"channel_id\":\"83010118\"}").httpType(HttpType.GET).build();
        SdkManage.getInstance().startLogin(params, result);
        Intent loginWindow = shadowOf(activity).getNextStartedActivity();
        assertEquals(YYHLoginActivity.class.getName(), loginWindow.getComponent().getClassName());
        Robolectric.buildActivity(YYHLoginActivity.class, loginWindow).setup();

        Async.await("game-server login", () -> result.code != null);
        assertEquals(SDKResultCode.LOGIN_SUCCESS, result.code);
        assertEquals("R0FNRQ==", result.info.trim());
        StubServer.Request sent = server.last("/md-test/game/login");
        assertEquals("GET", sent.method);
        assertEquals("yyhLogin", sent.param("action"));
        assertEquals("{\"channel_id\":\"83010118\"}", sent.param("param"));
        JSONObject account = JSON.parseObject(sent.param("data"));
        assertEquals("mdplayer", account.getString("userName"));
        assertEquals(ticket, account.getString("ticket"));

        result.code = null;
        Account old = new Account();
        old.userName = "mdplayer";
        Account current = new Account();
        current.userName = "mdplayer2";
        AccountManager.getListener().onSwitchAccount(old, current);
        assertEquals(SDKResultCode.CHANGE_ACCOUNT_SUCCESS, result.code);
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Keeps the last result the SDK reported. */
    static final class Recorder implements BaseSdkManage.SdkManageCallBack {
        volatile SDKResultCode code;
        volatile String info;

        @Override
        public void onSuccess(SDKResultCode code, String resultInfo) {
            this.info = resultInfo;
            this.code = code;
        }

        @Override
        public void onFailure(SDKResultCode code, String errInfo) {
            this.info = errInfo;
            this.code = code;
        }

        @Override
        public void onCancel() {
            this.code = SDKResultCode.COMMON_USER_CANCEL_ERR;
        }

        @Override
        public void onStart(SDKResultCode code, Object obj) {
        }
    }
}
