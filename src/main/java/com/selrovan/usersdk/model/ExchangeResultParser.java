package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts ExchangeResult.fromJson to Response2.Parser; null data gives null.
 */
final class ExchangeResultParser implements Response2.Parser<ExchangeResult> {

    @Override
    public ExchangeResult parse(JSONObject jsonObject) {
        return ExchangeResult.fromJson(jsonObject);
    }
}
