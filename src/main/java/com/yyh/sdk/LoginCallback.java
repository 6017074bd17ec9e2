/*
 * Reports a login's outcome: the account on success, an ErrorMsg on failure, or cancellation.
 */
package com.yyh.sdk;

import android.app.Activity;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ErrorMsg;

public interface LoginCallback {

    void onLoginSuccess(Activity activity, Account account);

    void onLoginError(Activity activity, ErrorMsg errorMsg);

    void onLoginCancel();
}
