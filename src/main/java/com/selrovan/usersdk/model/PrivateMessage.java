/*
 * Parses a private message from a response, or builds sample messages for a demo. fromJson maps
 * "mid" to id, "subtitle" to title and "sublink" to link. It returns null for a null or empty
 * object, and it does not read time, flag or type.
 */
package com.selrovan.usersdk.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateMessage extends MessageBase {

    /**
     * 私信通知
     */
    public static DataResponse<PrivateMessage> parseResponse(String responseString) {
        try {
            return DataResponse.parse(responseString, new PrivateMessageParser());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    static PrivateMessage fromJson(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return null;
        }

        PrivateMessage message = new PrivateMessage();
        message.id = jsonObject.optLong("mid");
        message.title = jsonObject.optString("subtitle");
        message.content = jsonObject.optString("content");
        message.link = jsonObject.optString("sublink");

        return message;
    }

    public static PrivateMessage createDemo(int index) {
        PrivateMessage message = new PrivateMessage();
        message.title = String.format(Locale.US, "这是一条私信 %d", index + 1);
        message.content = String.format(Locale.US, "这是sdk demo中的私信测试数据 %d", index + 1);
        message.time = new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date());
        // Even indexes get a link; odd ones get an empty string.
        message.link = index % 2 == 0 ? "http://www.demo-store.example" : "";
        // Type is 1 only when the index is a multiple of 3, so indexes 0 and 3 give 1 while 1, 2
        // and 4 give 0.
        message.type = index % 3 == 0 ? 1 : 0;
        return message;
    }
}
