/*
 * Holds a player's account data parsed from server JSON and answers questions about how it logged
 * in. parseJson builds one Account from a JSON object. parseResponse and parseListResponse each
 * hand a whole response string to DataResponse.parse with a matching parser, and the
 * single-account parser calls parseJson. Equality depends only on userName and accountType, so two
 * parses of the same account compare equal even when their tickets differ.
 */
package com.selrovan.usersdk.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {

    public static final String YYH_ACCOUNT = "YYH_ACCOUNT";

    // 玩家的昵称
    public String nickName;

    // 玩家的用户名
    public String userName;

    // 玩家的手机号
    public String phone;

    // 登陆凭证
    public String ticket;

    // 玩家的用户id
    public int userId;

    // 账号类型
    public String accountType;

    // 账号属性 0:普通 1:快速登录 2:Gsou登录
    public int accountProperty;

    // 玩家的头像URL
    public String avatarUrl;

    public boolean isForceAuthentication;

    public String name;

    // 是否实名认证
    public boolean isRealName;

    public int age;

    public String idcard;

    /**
     * Missing string keys give empty strings and missing ints give 0, except userId, which falls
     * back to -1. A null object gives null. isRealName is read from the key "hasRealName".
     */
    static Account parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Account account = new Account();
        account.nickName = jsonObject.optString("nick_name");
        account.userName = jsonObject.optString("user_name");
        account.phone = jsonObject.optString("phone");
        account.avatarUrl = jsonObject.optString("avatar_url");
        account.ticket = jsonObject.optString("ticket");
        account.userId = jsonObject.optInt("user_id", -1);
        account.accountType = jsonObject.optString("account_type");
        account.accountProperty = jsonObject.optInt("account_property");
        account.isForceAuthentication = jsonObject.optBoolean("isForceAuthentication");
        account.name = jsonObject.optString("name");
        account.age = jsonObject.optInt("age");
        account.idcard = jsonObject.optString("idcard");
        account.isRealName = jsonObject.optBoolean("hasRealName");
        return account;
    }

    public static DataResponse<List<Account>> parseListResponse(String responseString) {
        try {
            // A JSONException is printed and turns into a null return, so callers must check for
            // null as well as the response's own status.
            return DataResponse.parse(responseString, new AccountListParser());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static DataResponse<Account> parseResponse(String responseString) {
        try {
            return DataResponse.parse(responseString, new AccountParser());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isMainAccount() {
        // Needs a non-null userName. parseJson fills it with an empty string when the key is
        // absent, and that counts as a main account.
        return !userName.startsWith("vice_");
    }

    public boolean isFastLoginState() {
        return accountProperty == 1;
    }

    public boolean isGsouLoginState(){
        return accountProperty == 2;
    }

    public void fastToNormal() {
        // Changes only this object's field; nothing is sent or stored here.
        accountProperty = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Account) {
            Account anotherAccount = (Account) o;
            return this.userName.equals(anotherAccount.userName)
                    && this.accountType.equals(anotherAccount.accountType);
        }
        // Anything that is not an Account falls back to identity comparison.
        return super.equals(o);
    }

    public boolean isRealNameAuthentication() {
        return isRealName;
    }
}
