/*
 * Talks to the pay server through form posts sent by PayHttpSender. queryOrder turns the JSON
 * answer into a PayResult or a PayException for a QueryListener, and reportEvent sends without any
 * callback. Both build their address through getBaseUrl, which reads PaySdkAPI.connectTestServer
 * on every call, so changing that flag affects the very next request.
 */
package com.selrovan.pay;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.core.ResourceUtil;

/**
 * Client of the pay server: order query and event reports. The system properties
 * selrovan.pay.url and selrovan.pay.test.url (PaySdkAPI.setTestApi) point it at another server;
 * the release addresses are the default.
 */
class PayOrderClient {
    private static final String RELEASE_URL = "https://pay.store.example/pay-sdk";
    private static final String TEST_URL = "https://pay-test.store.example/pay-sdk";

    private static String getBaseUrl() {
        if (PaySdkAPI.connectTestServer) {
            // The property, when set, replaces the built-in base; the path suffix is appended to
            // whichever base is chosen.
            return System.getProperty("selrovan.pay.test.url", TEST_URL);
        }
        return System.getProperty("selrovan.pay.url", RELEASE_URL);
    }

    /**
     * Answers with the order's state: PAID gives 1001, UNPAID 1003 and any other state 1004. A
     * refused query, an unreadable answer or a network failure is reported as an error.
     */
    static void queryOrder(final Context context, final String orderId, final QueryListener listener) {
        String url = getBaseUrl() + "/order/query";
        PayLog.log("queryOrder " + orderId + " -> " + url);
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>("orderId", orderId));
        PayHttpSender.post(context, url, params, new PayHttpCallback() {
            @Override
            public void onCompleted(String response) {
                PayLog.log("queryOrder answer " + response);
                PayResult result;
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing status reads as -1, so only an explicit 0 is accepted. Otherwise
                    // the error text is the resource string followed by the server's message,
                    // which is "" when absent.
                    if (json.optInt("status", -1) != 0) {
                        listener.onQueryError(new PayException(ResourceUtil.getString(context, "query_result_error_api") + json.optString("message")));
                        return;
                    }
                    // getJSONObject throws when data is missing or not an object, which ends in
                    // the parse-error branch; a missing state becomes "" and so gives 1004.
                    String state = json.getJSONObject("data").optString("state");
                    if ("PAID".equals(state)) {
                        result = new PayResult(orderId, 1001, ResourceUtil.getString(context, "result_ok"));
                    } else if ("UNPAID".equals(state)) {
                        result = new PayResult(orderId, 1003, ResourceUtil.getString(context, "result_failed"));
                    } else {
                        result = new PayResult(orderId, 1004, ResourceUtil.getString(context, "query_result_unknown"));
                    }
                } catch (JSONException e) {
                    // Returns early, so onQueryCompleted is not also called; the listener gets
                    // either an error or a result, never both.
                    listener.onQueryError(new PayException(ResourceUtil.getString(context, "query_result_json_parse_err")));
                    return;
                }
                listener.onQueryCompleted(result);
            }

            @Override
            public void onError(Exception e) {
                // The sender's exception is not passed on; the listener sees only a fixed network
                // message.
                listener.onQueryError(new PayException(ResourceUtil.getString(context, "query_result_error_network")));
            }
        });
    }

    /** Reports a step of a payment to the pay server; the answer is not read. */
    static void reportEvent(Context context, String orderId, String payWay, String event) {
        PayLog.log("reportEvent " + payWay + " " + orderId + " " + event);
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>("orderId", orderId));
        params.add(new Pair<String, String>("payWay", payWay));
        params.add(new Pair<String, String>("event", event));
        PayHttpSender.post(context, getBaseUrl() + "/order/event", params, null);
    }
}
