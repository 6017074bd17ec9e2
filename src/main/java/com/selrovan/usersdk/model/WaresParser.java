package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts Wares.fromJson to Response2.Parser; null or empty data gives null.
 */
final class WaresParser implements Response2.Parser<Wares> {

    @Override
    public Wares parse(JSONObject jsonObject) {
        return Wares.fromJson(jsonObject);
    }
}
