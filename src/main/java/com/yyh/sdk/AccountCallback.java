/*
 * Notifies the game of an account switch, with the old and new account, or of a logout.
 */
package com.yyh.sdk;

import com.selrovan.usersdk.model.Account;

public interface AccountCallback {

    void onSwitchAccount(Account oldAccount, Account currentAccount);

    void onLogout();
}
