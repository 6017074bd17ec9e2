/*
 * Handles the phone-login response: it closes the loading dialog and hands the parsed account
 * response to handleLoginResult, or on request failure logs and shows the generic error toast.
 * Unlike LoginResultCallback, it saves no history record.
 */
package app.login.fragment;

import app.net.request.ApiCallback;
import app.pay.core.LogUtil;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

import com.selrovan.usersdk.model.Account;

class PhoneLoginCallback implements ApiCallback {
    final LoginFragment fragment;

    PhoneLoginCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(String data) {
        fragment.dismissLoading();
        fragment.handleLoginResult(Account.parseResponse(data));
    }

    @Override
    public void onError(Exception error) {
        fragment.dismissLoading();
        LogUtil.error("YYHLoginFragment", "login error -> " + error.getMessage());
        ToastUtil.showToast(fragment.getActivity(),
                fragment.getString(ResourceUtil.getStringId(fragment.getContext(), "yyh_toast_request_error")));
    }
}
