package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts Notice.fromJson to DataResponse.Parser; null or empty data gives null.
 */
final class NoticeParser implements DataResponse.Parser<Notice> {

    @Override
    public Notice parse(JSONObject jsonObject) {
        return Notice.fromJson(jsonObject);
    }
}
