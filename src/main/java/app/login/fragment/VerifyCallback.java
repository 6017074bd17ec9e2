/*
 * Reports the result of the debug verify request: a toast shows success or failure from
 * ApiResponse.isSuccess, and the server message goes to the debug log. Neither path closes a
 * loading dialog, since verifyAccount never opens one.
 */
package app.login.fragment;

import app.net.request.ApiCallback;
import app.pay.core.LogUtil;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

import com.selrovan.usersdk.model.ApiResponse;

class VerifyCallback implements ApiCallback {
    final LoginFragment fragment;

    VerifyCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(String data) {
        ApiResponse response = ApiResponse.parse(data);
        ToastUtil.showToast(fragment.getActivity(), response.isSuccess() ? "验证成功" : "验证失败");
        LogUtil.debug("YYHLoginFragment", "CP verify -> " + response.getMessage());
    }

    @Override
    public void onError(Exception error) {
        ToastUtil.showToast(fragment.getActivity(), fragment.getString(ResourceUtil.getStringId(fragment.getContext(), "yyh_toast_request_error")));
    }
}
