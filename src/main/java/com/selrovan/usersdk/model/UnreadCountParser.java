package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts UnreadCount.fromJson to DataResponse.Parser; null data gives null.
 */
final class UnreadCountParser implements DataResponse.Parser<UnreadCount> {

    @Override
    public UnreadCount parse(JSONObject jsonObject) {
        return UnreadCount.fromJson(jsonObject);
    }
}
