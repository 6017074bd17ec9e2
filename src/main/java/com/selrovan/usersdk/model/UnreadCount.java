/*
 * Reads the number of unread messages from a response. parseResponse uses DataResponse.parse with
 * a parser that calls fromJson and returns null on a JSONException; a missing "count" key gives 0.
 */
package com.selrovan.usersdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UnreadCount {

    public int count;

    /**
     * 未读消息数
     */
    public static DataResponse<UnreadCount> parseResponse(String responseString) {
        try {
            return DataResponse.parse(responseString, new UnreadCountParser());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    static UnreadCount fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        UnreadCount unreadCount = new UnreadCount();
        unreadCount.count = jsonObject.optInt("count", 0);

        return unreadCount;
    }
}
