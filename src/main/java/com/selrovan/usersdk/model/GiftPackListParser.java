package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts GiftPackList.fromJson to Response2.Parser; null data gives null.
 */
final class GiftPackListParser implements Response2.Parser<GiftPackList> {

    @Override
    public GiftPackList parse(JSONObject jsonObject) {
        return GiftPackList.fromJson(jsonObject);
    }
}
