/*
 * Turns the "data" object of an account-list reply into a List of Account, walking its "list"
 * array in order.
 */
package com.selrovan.usersdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the accounts in the data's "list" array with Account.parseJson; entries that are not
 * objects are skipped, a missing array gives an empty list.
 */
final class AccountListParser implements DataResponse.Parser<List<Account>> {

    @Override
    public List<Account> parse(JSONObject jsonObject) {
        List<Account> accounts = new ArrayList<Account>();
        JSONArray array = jsonObject.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an entry that is not an object, and any null that
                // parseJson returns is dropped below, so the list holds only parsed accounts.
                Account account = Account.parseJson(array.optJSONObject(i));
                if (account != null) {
                    accounts.add(account);
                }
            }
        }
        // Never null: callers get an empty list when nothing parses.
        return accounts;
    }
}
