/*
 * Runs form-encoded HTTP POST requests one at a time on a single background worker and reports
 * each outcome on the main thread. post wraps its arguments in an ApiTask and queues it on the
 * shared executor. The task opens the connection, writes the body, reads the whole response and
 * posts either the text or the caught IOException to the callback through the main-looper handler.
 * All requests share the one instance, so they run in the order they were posted and never
 * overlap.
 */
package com.selrovan.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/** Http sender between client and server. */
class PayHttpSender {
    private static final PayHttpSender instance = new PayHttpSender();

    /**
     * One core and one maximum thread with an unbounded queue: extra tasks wait in FIFO order
     * instead of being rejected, and the one-minute keep-alive has no effect because core threads
     * do not time out by default.
     */
    private Executor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
    /**
     * Both result runnables are posted here, so onCompleted and onError run on the main thread
     * rather than on the worker.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Submits http-post request and gets result. */
    static void post(Context context, String url, List<Pair<String, String>> postData, PayHttpCallback callback) {
        // Returns at once; the callback, if not null, is called later on the main thread.
        instance.executor.execute(new ApiTask(context, url, postData, callback));
    }

    private static class ApiTask implements Runnable {
        Context context;
        String url;
        List<Pair<String, String>> params;
        PayHttpCallback callback;

        /**
         * @param callback http result callback
         */
        ApiTask(Context context, String url, List<Pair<String, String>> params, PayHttpCallback callback) {
            this.context = context;
            this.url = url;
            this.params = params;
            this.callback = callback;
        }

        /** Opens connection for requesting. */
        private HttpURLConnection openConnection() throws IOException {
            // openConnection does not connect yet; the socket opens when the output or input
            // stream is first requested.
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(this.url).openConnection();
            // Both limits are 8000 ms, so a stalled server ends in an IOException that run()
            // passes to onError.
            urlConnection.setReadTimeout(8000);
            urlConnection.setConnectTimeout(8000);
            // POST方式需要设置setDoOutput
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            return urlConnection;
        }

        /** Sends data to endpoint. */
        private void sendBody(HttpURLConnection connection) throws IOException {
            byte[] body = encodeParams(this.params);

            // With no params there is no body: no method is set and nothing is written, so the
            // connection keeps its default method when run() reads the response.
            if (null != body) {
                try {
                    connection.setRequestMethod("POST");
                } catch (ProtocolException e) {
                    // A ProtocolException is wrapped in an unchecked IllegalArgumentException,
                    // which run() does not catch, so it does not reach the callback.
                    throw new IllegalArgumentException(e);
                }
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                try {
                    out.write(body);
                } finally {
                    // Closing in finally ends the request body even when write throws.
                    out.close();
                }
            }
        }

        /** Reads stream data. */
        private byte[] readStream(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int len;
            byte[] buffer = new byte[8 * 1024];
            try {
                // Reads in 8 KB chunks until read returns a non-positive count; the whole body is
                // held in memory.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // The stream is closed whatever the loop did; a close failure is only logged, so
                // the bytes already read are still returned.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return out.toByteArray();
        }

        /** Returns encoded data. */
        private byte[] encodeParams(List<Pair<String, String>> params) {
            // A null or empty list gives null, which sendBody treats as no body.
            if (null == params || params.isEmpty()) {
                return null;
            } else {

                StringBuilder encodedParams = new StringBuilder();
                JSONObject json = new JSONObject();
                try {
                    for (Pair<String, String> pair : params) {
                        // Keys and values are URL-encoded before going into the JSON object, so
                        // the pair (a b, x&y) is stored as "a+b":"x%26y"; a repeated key
                        // overwrites the earlier value.
                        json.put(URLEncoder.encode(pair.first, "UTF-8"),
                                URLEncoder.encode(pair.second, "UTF-8"));
                    }
                    encodedParams.append(URLEncoder.encode("params", "UTF-8"));
                    // The body is one form field named params whose value is the JSON text, not
                    // encoded again, e.g. params={"a+b":"x%26y"}.
                    encodedParams.append('=').append(json.toString());
                    return encodedParams.toString().getBytes("UTF-8");

                } catch (UnsupportedEncodingException uee) {
                    // Both catch blocks turn the failure into an unchecked exception that escapes
                    // run() without reaching the callback.
                    throw new RuntimeException("Encoding not supported: UTF-8", uee);
                } catch (JSONException je) {
                    throw new RuntimeException("Json JSONException");
                }
            }


        }

        @Override
        public void run() {
            // Each stage catches its own IOException, posts onError and returns, so the callback
            // gets at most one result per task.
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = openConnection();
            } catch (IOException e) {
                e.printStackTrace();
                if (this.callback != null) {
                    instance.mainHandler.post(new CallErrorRunnable(this.callback, e));
                }
                return;
            }
            try {
                sendBody(urlConnection);
            } catch (IOException e) {
                e.printStackTrace();
                if (this.callback != null) {
                    instance.mainHandler.post(new CallErrorRunnable(this.callback, e));
                }
                return;
            }

            byte[] data = null;
            try {
                data = readStream(urlConnection.getInputStream());
            } catch (IOException e) {
                e.printStackTrace();
                urlConnection.disconnect();
                if (this.callback != null) {
                    instance.mainHandler.post(new CallErrorRunnable(this.callback, e));
                }
                return;
            }
            // The response bytes are decoded with the platform default charset.
            String response = new String(data);

            if (this.callback != null) {
                instance.mainHandler.post(new CallSuccessRunnable(this.callback, response));
            }

        }
    }

    /**
     * Carries the response text from the worker to onCompleted on the main thread.
     */
    private static class CallSuccessRunnable implements Runnable {
        private PayHttpCallback listener;
        private String result;

        CallSuccessRunnable(PayHttpCallback listener, String result) {
            this.listener = listener;
            this.result = result;
        }

        public void run() {
            listener.onCompleted(this.result);
        }
    }

    /**
     * Carries the caught exception from the worker to onError on the main thread.
     */
    private static class CallErrorRunnable implements Runnable {
        private PayHttpCallback listener;
        private Exception error;

        CallErrorRunnable(PayHttpCallback listener, Exception error) {
            this.listener = listener;
            this.error = error;
        }

        public void run() {
            listener.onError(this.error);
        }
    }
}
