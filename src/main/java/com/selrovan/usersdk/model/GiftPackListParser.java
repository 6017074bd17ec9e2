package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts GiftPackList.fromJson to DataResponse.Parser; null data gives null.
 */
final class GiftPackListParser implements DataResponse.Parser<GiftPackList> {

    @Override
    public GiftPackList parse(JSONObject jsonObject) {
        return GiftPackList.fromJson(jsonObject);
    }
}
