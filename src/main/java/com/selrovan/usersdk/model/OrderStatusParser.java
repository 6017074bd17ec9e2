package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts OrderStatus.fromJson to Response2.Parser; null data gives null.
 */
final class OrderStatusParser implements Response2.Parser<OrderStatus> {

    @Override
    public OrderStatus parse(JSONObject jsonObject) {
        return OrderStatus.fromJson(jsonObject);
    }
}
