package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts PayOrder.fromJson to DataResponse.Parser; null data gives null.
 */
final class PayOrderParser implements DataResponse.Parser<PayOrder> {

    @Override
    public PayOrder parse(JSONObject jsonObject) {

        return PayOrder.fromJson(jsonObject);
    }
}
