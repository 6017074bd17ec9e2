/*
 * Implements RequestClient with OkHttp and creates a new OkHttpClient on each call. postForm sends
 * the map as a form body and returns the body text whatever the status code. get appends a query
 * built by ParamUtils and returns the body only for status 200. Both return null when an
 * IOException occurs.
 */
package cn.midedor.sdk.v20.network.http;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.network.RequestClient;
import cn.midedor.sdk.v20.util.ParamUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpRequestClient implements RequestClient {
    @Override
    public String postForm(String url, Map<String, String> params) {

        MLog.i("OkHttpClientImpl", "httpSend POST 发送数据 url:" + url);

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // Each map entry becomes one form field, in the map's key iteration order.
        for (String key : params.keySet()) {
            formBodyBuilder.add(key, params.get(key));
        }

        FormBody formBody = formBodyBuilder.build();
        Request request = new Request.Builder().post(formBody).url(url).build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            // The body is read regardless of the HTTP status, so non-2xx responses are still
            // returned as results.
            String result = response.body().string();
            response.body().close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String postBytes(String url, byte[] bytes) throws Exception {
        return null;
    }

    @Override
    public String get(String url, Map<String, String> params) throws Exception {

        String query = ParamUtils.buildQueryString(params);
        // The query is joined to url with & rather than ?.
        url = url + "&" + query;
        Response response = null;
        OkHttpClient okHttpClient = new OkHttpClient();

        // 请求
        Request request = new Request.Builder().url(url).build();
        try {
            response = okHttpClient.newCall(request).execute();
            if (response.code() == 200) {
                return response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the body after string() has read it, and also on a
            // non-200 status, where it is never read.
            if (response != null) {
                response.body().close();
            }
        }
        return null;
    }
}
