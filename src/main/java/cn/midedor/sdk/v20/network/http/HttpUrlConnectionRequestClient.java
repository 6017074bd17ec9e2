/*
 * Implements RequestClient over HttpURLConnection, and all three entry points funnel into send.
 * Form posts and GETs first turn the parameter map into a URL-encoded query, while byte posts send
 * raw bytes. send opens a connection with fixed timeouts and writes the body for POST. It returns
 * the whole response as UTF-8 text only on HTTP 200, and null for any other status or when an
 * exception occurs before the body is read.
 */
package cn.midedor.sdk.v20.network.http;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.enums.HttpType;
import cn.midedor.sdk.v20.network.RequestClient;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUrlConnectionRequestClient implements RequestClient {

    private static String TAG = "HttpUrlConnectionClientImpl";

    /**
     * Keys are appended as they are and only values are URL-encoded. For example, {a=1, b=x y}
     * gives a=1&b=x+y, in the map's iteration order.
     */
    private static String buildQuery(Map<String, String> params)
            throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append("&")
                    .append(entry.getKey())
                    .append("=")
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        // Every pair starts with &, so the first one is dropped. An empty map leaves an empty
        // string.
        if (builder.length() > 0) {
            builder.deleteCharAt(0);
        }
        return builder.toString();
    }

    @Override
    public String postForm(String url, Map<String, String> params)
            throws Exception {
        String query = buildQuery(params);
        return send(HttpType.POST, url, query);
    }

    @Override
    public String postBytes(String url, byte[] bytes) throws Exception {
        return send(HttpType.POST, url, bytes);
    }

    @Override
    public String get(String url, Map<String, String> params) throws Exception {
        String query = buildQuery(params);
        // The query is concatenated onto url with no separator added.
        url = url + query;
        return send(HttpType.GET, url, null);
    }

    // 发送数据 post带参数

    private static String send(HttpType httpType, String url, Object params) {
        // A POST with no body returns null before any connection is opened.
        if (httpType == HttpType.POST && params == null) {
            return null;
        }
        String result = null;
        HttpURLConnection conn = null;
        try {
            URL urlClient = new URL(url);
            conn = (HttpURLConnection) urlClient.openConnection();
            // Allows 20 seconds to connect and 10 seconds of read inactivity.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Charset", "UTF-8");
            // Every request, GET included, declares a form-encoded body. Bytes from postBytes are
            // sent under this header too.
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");

            switch (httpType) {
                case POST: {
                    MLog.i(TAG, "httpSend POST 发送数据 url:" + url);
                    MLog.i(TAG, "httpSend POST 发送数据 params:" + params);
                    conn.setRequestMethod("POST");
                    DataOutputStream out = new DataOutputStream(
                            conn.getOutputStream());
                    // String bodies from postForm are encoded as UTF-8. Anything else is cast to
                    // byte[], which is what postBytes passes.
                    if (params instanceof String) {
                        out.write(((String) params).getBytes("utf-8"));
                    } else {
                        out.write((byte[]) params);
                    }
                    out.flush();
                    out.close();
                }
                break;
                case GET:
                    MLog.i(TAG, "httpSend GET 发送数据 params:" + url);
                    conn.setRequestMethod("GET");
                    break;
            }

            conn.connect();
            // Any status other than 200 leaves result null, so callers see the same null as for a
            // failed connection.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                StringBuilder sb = new StringBuilder();
                String inLine;
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(in, "UTF-8"));
                while ((inLine = reader.readLine()) != null) {
                    // A newline is appended after every line read, so a non-empty result always
                    // ends with a trailing newline.
                    sb.append(inLine).append("\n");
                }
                reader.close();
                result = sb.toString();

                MLog.i(TAG, "httpSend 返回数据 results:" + result);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } finally {
            // Runs on every path once a connection was opened, including the returns inside try
            // and the catch.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
