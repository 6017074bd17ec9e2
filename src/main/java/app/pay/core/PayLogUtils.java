/*
 * Records SDK events (init, login, pay, charge) as JSON entries. When the device is online, an
 * entry goes straight to NotifySync.uploadLogEntry; otherwise it is appended, followed by a comma,
 * to a log file on external storage. uploadLogs later starts LogUploadThread, which reads the
 * whole file back with readLogFile. writeLogFile and readLogFile synchronize on the class, so an
 * append and a read never overlap. The file is log.txt in a YYH_SDK/Log folder whose base is
 * chosen by Android version.
 */
package app.pay.core;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.selrovan.usersdk.model.Account;

import app.sdk.core.account.AccountManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLogUtils {
    private static String buildLogJson(Context context, String logType, String userName) {
        JSONObject json = new JSONObject();
        try {
            json.put("logType", logType);
            // Milliseconds since the epoch, from the device clock.
            json.put("time", System.currentTimeMillis());
            json.put("userName", userName);
            json.put("imei", DeviceUtils.getImei(context));
            // The app id comes from ToastUtil; device, model and API level come from
            // android.os.Build.
            json.put("appid", ToastUtil.getAppId());
            json.put("packageName", context.getPackageName());
            json.put("sdkVersion", "9.0.0");
            json.put("device", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("android", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Same fields as buildLogJson, plus the result code, and data when it is not empty.
     */
    private static String buildLogJsonWithCode(Context context, String logType, String userName, int code, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("logType", logType);
            json.put("time", System.currentTimeMillis());
            json.put("userName", userName);
            json.put("imei", DeviceUtils.getImei(context));
            json.put("appid", ToastUtil.getAppId());
            json.put("packageName", context.getPackageName());
            json.put("sdkVersion", "9.0.0");
            json.put("device", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("android", Build.VERSION.SDK_INT);
            json.put("code", code);
            // An empty data string leaves the data key out altogether.
            if (!data.isEmpty()) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static void logCharge(Context context, int code, String data) {
        Account currentAccount = AccountManager.getCurrentAccount();
        // Charge entries need a signed-in account for the user name; without one, nothing is
        // logged or stored.
        if (currentAccount == null) {
            return;
        }
        String logJson = buildLogJsonWithCode(context, "charge", currentAccount.userName, code, data);
        if (NetworkUtils.isConnected(context)) {
            NotifySync.uploadLogEntry(context, logJson);
        } else {
            // The comma lets entries simply follow one another in the file: two offline entries
            // read back as {...},{...}, with a trailing comma.
            writeLogFile(context, logJson + ",");
        }
    }

    public static synchronized void writeLogFile(Context context, String log) {
        String logDirectory = getLogDirectory(context);
        if (TextUtils.isEmpty(logDirectory)) {
            return;
        }
        File directory = new File(logDirectory);
        if (!directory.exists()) {
            // The result of mkdirs is not checked; if the folder is still missing, createNewFile
            // throws and the entry is dropped.
            directory.mkdirs();
        }
        String logFilePath = getLogFilePath(context);
        if (TextUtils.isEmpty(logFilePath)) {
            return;
        }
        File file = new File(logFilePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        FileOutputStream fos = null;
        try {
            // Append mode keeps earlier entries; a fresh stream is opened for each entry.
            fos = new FileOutputStream(file, true);
            // A null log writes no bytes, but the file is still created.
            fos.write((log == null ? new byte[0] : log.getBytes(Charset.forName("UTF-8"))));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flush and close sit in finally, so the stream is released whether or not the write
            // failed.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void deleteLogFile(Context context) {
        try {
            String logFilePath = getLogFilePath(context);
            if (TextUtils.isEmpty(logFilePath)) {
                return;
            }
            File file = new File(logFilePath);
            if (file.exists()) {
                // The result of delete is ignored; readLogFile calls this while holding the class
                // lock.
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logPay(Context context, int code, String data) {
        Account currentAccount = AccountManager.getCurrentAccount();
        if (currentAccount == null) {
            return;
        }
        // Same path as logCharge, tagged pay.
        String logJson = buildLogJsonWithCode(context, "pay", currentAccount.userName, code, data);
        if (NetworkUtils.isConnected(context)) {
            NotifySync.uploadLogEntry(context, logJson);
        } else {
            writeLogFile(context, logJson + ",");
        }
    }

    public static void logInit(Context context) {
        // Init is logged with an empty user name, so it needs no account.
        String logJson = buildLogJson(context, "init", "");
        if (NetworkUtils.isConnected(context)) {
            NotifySync.uploadLogEntry(context, logJson);
        } else {
            writeLogFile(context, logJson + ",");
        }
    }

    public static void logLogin(Context context) {
        Account currentAccount = AccountManager.getCurrentAccount();
        if (currentAccount == null) {
            return;
        }
        String logJson = buildLogJson(context, "login", currentAccount.userName);
        if (NetworkUtils.isConnected(context)) {
            NotifySync.uploadLogEntry(context, logJson);
        } else {
            writeLogFile(context, logJson + ",");
        }
    }

    public static void uploadLogs(Context context) {
        if (NetworkUtils.isConnected(context)) {
            // Offline, the call does nothing and the file waits for a later call; the read and
            // upload run on the new thread.
            new LogUploadThread(context).start();
        }
    }

    private static String getLogFilePath(Context context) {
        String logDirectory = getLogDirectory(context);
        if (!TextUtils.isEmpty(logDirectory)) {
            // Example on API 29 and up: the app's external files directory, then
            // /YYH_SDK/Log/log.txt.
            return logDirectory + "/log.txt";
        }
        return null;
    }

    private static String getLogDirectory(Context context) {
        // 检查Android版本并获取适当的存储路径
        String basePath;
        
        // Q is API 29, from which the app-specific external directory is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ (API 29+) 使用app专属外部存储
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir == null) {
                // 如果外部存储不可用，返回null
                return null;
            }
            basePath = externalFilesDir.toString();
        } else {
            // Android 10以下版本使用传统外部存储路径
            basePath = String.valueOf(Environment.getExternalStorageDirectory());
        }
        
        // Both branches put the same YYH_SDK/Log folder under their base.
        return basePath + "/YYH_SDK/Log";
    }

    /**
     * For a missing file, length is 0 and opening throws FileNotFoundException, so the delete runs
     * on nothing and "" comes back, which LogUploadThread skips.
     */
    static synchronized String readLogFile(Context context) {
        String logFilePath = getLogFilePath(context);
        if (TextUtils.isEmpty(logFilePath)) {
            return null;
        }
        File file = new File(logFilePath);
        FileInputStream fis = null;
        // The length must fit an int for the array and the read offsets below.
        if (file.length() > Integer.MAX_VALUE) {
            LogUtil.log("File " + file.getPath() + " is too big (" + file.length() + " bytes) to fit in memory.");
            return null;
        }
        int length = (int) file.length();
        byte[] data = new byte[length];
        int bytesRead = 0;
        try {
            fis = new FileInputStream(file);
            while (length > 0) {
                // read may return fewer bytes than asked, so the loop moves the offset on until
                // all bytes are read or the stream ends.
                int read = fis.read(data, bytesRead, length);
                if (read < 0) {
                    break;
                }
                length -= read;
                bytesRead += read;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // After a read error the file is deleted and its entries are lost, while the bytes
            // read so far are still returned.
            deleteLogFile(context);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Trim the buffer when the file ended early or reading failed
        if (length != 0) {
            data = Arrays.copyOf(data, bytesRead);
        }
        // Decoded as UTF-8, the same charset writeLogFile encodes with.
        return new String(data, Charset.forName("UTF-8"));
    }
}
