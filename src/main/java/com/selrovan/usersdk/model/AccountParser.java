package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts Account.parseJson to DataResponse.Parser; null data gives null.
 */
final class AccountParser implements DataResponse.Parser<Account> {

    @Override
    public Account parse(JSONObject jsonObject) {
        return Account.parseJson(jsonObject);
    }
}
