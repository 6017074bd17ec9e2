/*
 * Does the same request selection as NetworkAsyncTask, but on a plain Thread. It uses the Activity
 * from BaseParams to post both callbacks to the UI thread. execute posts onStart, then starts a
 * worker that runs requestInBackground and posts onResult. onResult calls onSuccess for a
 * non-empty body and onFailure for null or empty.
 */
package cn.midedor.sdk.v20.network;

import android.util.Log;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.entity.BaseParams;
import cn.midedor.sdk.v20.enums.HttpType;
import cn.midedor.sdk.v20.enums.NetworkClientType;

import java.util.Map;

public class NetworkAsyncThread {

    private static String TAG=NetworkAsyncThread.class.getSimpleName();
    private BaseParams params;
    private Map<String, String> requestParams;
    private CallBack callBack;
    /**
     * Defaults kept when params is null; otherwise both are replaced from params on each
     * requestInBackground call.
     */
    private HttpType httpType = HttpType.POST;
    private NetworkClientType clientType = NetworkClientType.HttpUrlConnection;

    public NetworkAsyncThread(BaseParams params, Map<String, String> requestParams, CallBack callBack) {
        this.params = params;
        this.requestParams = requestParams;
        this.callBack = callBack;
    }

    public interface CallBack {
        void onStart();
        void onSuccess(String result);
        void onFailure();
    }

    private void onStart(){
        callBack.onStart();
    }

    /**
     * Shares the success test used by NetworkAsyncTask: only a non-null, non-empty string counts
     * as success.
     */
    private void onResult(String result){
        if (result != null && !"".equals(result)) {
            callBack.onSuccess(result);
        } else {
            Log.e(TAG, "---> onPostExecute value null");
            callBack.onFailure();
        }
    }


    protected  String requestInBackground(String... url){
        MLog.e(TAG, "---> doInBackground url:"+url[0]);
        try {
            if (params != null) {
                clientType = params.getNetworkClientType();
                httpType = params.getHttpType();
            }
            RequestClient requestClient = RequestClientFactory.create(clientType);
            String value;
            // Types other than POST and GET fall back to a form POST.
            switch (httpType) {
                case POST:
                    Log.d(TAG, "---> doInBackground type:POST");
                    value =  requestClient.postForm(url[0],requestParams);
                    break;
                case GET:
                    Log.d(TAG, "---> doInBackground type:GET");
                    value = requestClient.get(url[0],requestParams);
                    break;
                default:
                    Log.d(TAG, "---> doInBackground type:POST default");
                    value =  requestClient.postForm(url[0],requestParams);
                    break;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            MLog.i(TAG, "---> doInBackground error:" + e.getMessage());
            return null;
        }
    }

    public void execute(final String... url) {
        // params must be non-null here because its Activity is the route to the UI thread, even
        // though requestInBackground itself tolerates null params. runOnUiThread runs the task at
        // once on the UI thread or queues it there. Either way onStart is handled before the
        // result, which the worker posts later.
        params.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread. result is final so that the nested Runnable can read it
                // once it is posted back.
                final String result = requestInBackground(url);
                params.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }
}
