package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts PayOrder2.fromJson to Response2.Parser; null data gives null.
 */
final class PayOrderParser implements Response2.Parser<PayOrder2> {

    @Override
    public PayOrder2 parse(JSONObject jsonObject) {

        return PayOrder2.fromJson(jsonObject);
    }
}
