package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts PrivateMessage.fromJson to Response2.Parser; null or empty data gives null.
 */
final class PrivateMessageParser implements Response2.Parser<PrivateMessage> {

    @Override
    public PrivateMessage parse(JSONObject jsonObject) {
        return PrivateMessage.fromJson(jsonObject);
    }
}
