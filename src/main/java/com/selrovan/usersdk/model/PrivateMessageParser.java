package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts PrivateMessage.fromJson to DataResponse.Parser; null or empty data gives null.
 */
final class PrivateMessageParser implements DataResponse.Parser<PrivateMessage> {

    @Override
    public PrivateMessage parse(JSONObject jsonObject) {
        return PrivateMessage.fromJson(jsonObject);
    }
}
