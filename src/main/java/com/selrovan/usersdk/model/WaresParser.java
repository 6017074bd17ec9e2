package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts Wares.fromJson to DataResponse.Parser; null or empty data gives null.
 */
final class WaresParser implements DataResponse.Parser<Wares> {

    @Override
    public Wares parse(JSONObject jsonObject) {
        return Wares.fromJson(jsonObject);
    }
}
