package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts OrderStatus.fromJson to DataResponse.Parser; null data gives null.
 */
final class OrderStatusParser implements DataResponse.Parser<OrderStatus> {

    @Override
    public OrderStatus parse(JSONObject jsonObject) {
        return OrderStatus.fromJson(jsonObject);
    }
}
