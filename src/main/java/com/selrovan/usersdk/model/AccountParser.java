package com.selrovan.usersdk.model;

import org.json.JSONObject;

/**
 * Adapts Account.parseJson to Response2.Parser; null data gives null.
 */
final class AccountParser implements Response2.Parser<Account> {

    @Override
    public Account parse(JSONObject jsonObject) {
        return Account.parseJson(jsonObject);
    }
}
