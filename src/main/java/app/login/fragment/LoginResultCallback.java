/*
 * Handles the account-login response. It always closes the loading dialog first, stores the typed
 * credentials in history only when the parsed response is a success with an account, then lets
 * handleLoginResult either toast or forward to the activity.
 */
package app.login.fragment;

import app.net.request.ApiCallback;
import app.pay.core.LogUtil;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.DataResponse;

class LoginResultCallback implements ApiCallback {
    final LoginFragment fragment;
    final String account;
    final String password;

    LoginResultCallback(LoginFragment fragment, String account, String password) {
        this.fragment = fragment;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onCompleted(String data) {
        fragment.dismissLoading();
        DataResponse<Account> loginResponse = Account.parseResponse(data);
        if (loginResponse != null && loginResponse.isSuccess() && loginResponse.data != null) {
            // Saved before handleLoginResult so the record already exists when the activity gets
            // onLoginSucceeded.
            fragment.saveAccountRecord(account, password);
        }
        fragment.handleLoginResult(loginResponse);
    }

    @Override
    public void onError(Exception error) {
        fragment.dismissLoading();
        // A failed request logs the exception message and shows the generic request-error toast;
        // nothing is saved to history.
        LogUtil.error("YYHLoginFragment", "login error -> " + error.getMessage());
        ToastUtil.showToast(fragment.getActivity(),
                fragment.getString(ResourceUtil.getStringId(fragment.getContext(), "yyh_toast_request_error")));
    }
}
