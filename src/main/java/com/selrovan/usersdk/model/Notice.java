/*
 * Parses a CP notice from a response, or builds sample notices for a demo. fromJson fills only id,
 * title and content, leaving link, time, flag and type at their defaults.
 */
package com.selrovan.usersdk.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Notice extends MessageBase {

    /**
     * CP 通知
     */
    public static DataResponse<Notice> parseResponse(String responseString) {
        try {
            return DataResponse.parse(responseString, new NoticeParser());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    static Notice fromJson(JSONObject jsonObject) {
        // An empty object counts as no notice, so a response carrying empty data yields null.
        if (jsonObject == null || jsonObject.length() == 0) {
            return null;
        }
        Notice notice = new Notice();
        notice.id = jsonObject.optLong("nid");
        notice.title = jsonObject.optString("title");
        notice.content = jsonObject.optString("content");
        return notice;
    }

    public static Notice createDemo(int index) {
        Notice notice = new Notice();
        notice.title = String.format(Locale.US, "这是一条CP通知 %d", index + 1);
        notice.content = String.format(Locale.US, "这是sdk demo中的通知测试数据 %d", index + 1);
        notice.time = new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date());
        // Even indexes get type 1 and odd ones get 0; for example, index 0 gives type 1.
        notice.type = index % 2 == 0 ? 1 : 0;
        return notice;
    }
}
