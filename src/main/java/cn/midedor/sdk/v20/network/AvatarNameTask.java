/*
 * Posts a prepared byte payload on a background thread. Back on the UI thread it decodes the
 * response with AvatarCenter.decodeKey and parses it as JSON. It then reports the name found under
 * data through AvatarCallBack, or a failure. onStart always runs before the request is sent.
 */
package cn.midedor.sdk.v20.network;

import android.os.AsyncTask;

import cn.midedor.core.utils.AppUtil;
import cn.midedor.sdk.v20.AvatarCenter;
import cn.midedor.sdk.v20.enums.NetworkClientType;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarNameTask extends AsyncTask<String, Integer, String> {

    private AvatarCallBack callBack;
    private byte[] data;

    public AvatarNameTask(byte[] data, AvatarCallBack callBack) {
        this.callBack = callBack;
        this.data = data;
    }

    // 执行过程之前
    @Override
    protected void onPreExecute() {
        callBack.onStart();
    }

    // 做后台数据的处理
    @Override
    protected String doInBackground(String... url) {
        try {
            RequestClient requestClient = RequestClientFactory
                    .create(NetworkClientType.HttpUrlConnection);
            // Only the first argument to execute is used as the URL. Any exception is printed and
            // becomes an empty string, which onPostExecute treats as a failure.
            return requestClient.postBytes(url[0], data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 执行过程之后
    @Override
    protected void onPostExecute(String result) {
        if (result != null && !"".equals(result)) {
            String jsonResult = AppUtil.decodeData(result, AvatarCenter.decodeKey);
            try {
                JSONObject jo = new JSONObject(jsonResult);
                if (jo.has("")) {
                    if ("0".equals(jo.getString(""))) {// success
                        String data = jo.getString("data");
                        // getString returns the data value as text, which is parsed again as an
                        // object to read name.
                        JSONObject userObj = new JSONObject(data);
                        if (userObj.has("name")) {
                            String avatarName = userObj.getString("name");
                            callBack.onSuccess(avatarName);
                            return;
                        }
                    }
                    // Reached when the status value is not "0" or the name field is missing.
                    callBack.onFailure();
                }
                // When the status key is absent, the method returns here without calling either
                // onSuccess or onFailure.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for a null or empty result, or when any of the JSON parsing above throws.
        callBack.onFailure();
    }

    public interface AvatarCallBack {
        void onStart();
        void onSuccess(String result);
        void onFailure();
    }
}
