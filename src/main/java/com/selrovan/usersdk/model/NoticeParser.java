package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts Notice.fromJson to Response2.Parser; null or empty data gives null.
 */
final class NoticeParser implements Response2.Parser<Notice> {

    @Override
    public Notice parse(JSONObject jsonObject) {
        return Notice.fromJson(jsonObject);
    }
}
