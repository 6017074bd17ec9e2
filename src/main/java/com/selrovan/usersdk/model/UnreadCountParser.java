package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts UnreadCount.fromJson to Response2.Parser; null data gives null.
 */
final class UnreadCountParser implements Response2.Parser<UnreadCount> {

    @Override
    public UnreadCount parse(JSONObject jsonObject) {
        return UnreadCount.fromJson(jsonObject);
    }
}
