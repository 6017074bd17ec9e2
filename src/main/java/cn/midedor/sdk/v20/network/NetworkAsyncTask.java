/*
 * Runs one HTTP request through AsyncTask and reports the outcome to NetworkAsyncTaskCallBack on
 * the UI thread. onStart fires first. doInBackground then takes the client type and HTTP method
 * from BaseParams when it is present and sends requestParams with the chosen RequestClient.
 * Finally onPostExecute calls onSuccess for a non-empty body and onFailure otherwise.
 */
package cn.midedor.sdk.v20.network;

import android.os.AsyncTask;
import android.util.Log;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.entity.BaseParams;
import cn.midedor.sdk.v20.enums.HttpType;
import cn.midedor.sdk.v20.enums.NetworkClientType;

import java.util.Map;

public class NetworkAsyncTask extends AsyncTask<String, Integer, String> {

    private static String TAG = NetworkAsyncTask.class.getSimpleName();
    private BaseParams params;
    private Map<String, String> requestParams;
    private NetworkAsyncTaskCallBack callBack;
    /**
     * Defaults kept when params is null; otherwise both are overwritten from params at the start
     * of doInBackground.
     */
    private HttpType httpType = HttpType.POST;
    private NetworkClientType clientType = NetworkClientType.HttpUrlConnection;

    public NetworkAsyncTask(BaseParams params, Map<String, String> requestParams, NetworkAsyncTaskCallBack callBack) {
        this.params = params;
        this.requestParams = requestParams;
        this.callBack = callBack;
    }

    // 执行过程之前
    @Override
    protected void onPreExecute() {
        callBack.onStart();
    }

    // 做后台数据的处理
    @Override
    protected String doInBackground(String... url) {
        MLog.i(TAG, "doInBackground url:" + url[0]);
        try {
            if (params != null) {
                clientType = params.getNetworkClientType();
                httpType = params.getHttpType();
            }
            RequestClient requestClient = RequestClientFactory.create(clientType);
            String value;
            // Any HttpType other than POST or GET takes the default branch and is sent as a form
            // POST.
            switch (httpType) {
                case POST:
                    Log.d(TAG, "doInBackground type:POST");
                    // For POST the map becomes the form body, and for GET it is appended to the
                    // URL. The exact encoding depends on the RequestClient chosen above.
                    value = requestClient.postForm(url[0], requestParams);
                    break;
                case GET:
                    Log.d(TAG, "doInBackground type:GET");
                    value = requestClient.get(url[0], requestParams);
                    break;
                default:
                    Log.d(TAG, "doInBackground type:POST default");
                    value = requestClient.postForm(url[0], requestParams);
                    break;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            MLog.i(TAG, "doInBackground error:" + e.getMessage());
            return null;
        }
    }

    // 执行过程之后
    @Override
    protected void onPostExecute(String result) {
        MLog.i(TAG, "onPostExecute");
        // A null from an exception and an empty body from the client are handled the same way.
        if (result != null && !"".equals(result)) {
            callBack.onSuccess(result);
        } else {
            Log.e(TAG, "onPostExecute value null");
            callBack.onFailure();
        }
    }

    public interface NetworkAsyncTaskCallBack {
        void onStart();
        void onSuccess(String result);
        void onFailure();
    }
}
