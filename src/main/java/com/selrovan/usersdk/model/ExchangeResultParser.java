package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts ExchangeResult.fromJson to DataResponse.Parser; null data gives null.
 */
final class ExchangeResultParser implements DataResponse.Parser<ExchangeResult> {

    @Override
    public ExchangeResult parse(JSONObject jsonObject) {
        return ExchangeResult.fromJson(jsonObject);
    }
}
