/*
 * Handles the password-retrieval response for RegisterFragment. It closes the loading dialog, then
 * on success tells the RetrieveCallback, if there is one, and otherwise toasts the server message
 * or a fallback text.
 */
package app.login.fragment;

import android.text.TextUtils;

import app.net.request.ApiCallback;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

import com.selrovan.usersdk.model.ApiResponse;

class RetrieveResultCallback implements ApiCallback {
    final RegisterFragment fragment;

    RetrieveResultCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(String data) {
        fragment.dismissLoading();
        ApiResponse response = ApiResponse.parse(data);
        // Success shows no toast here; any feedback is left to the callback.
        if (response.isSuccess()) {
            RegisterFragment.RetrieveCallback callback = fragment.getRetrieveCallback();
            if (callback != null) {
                callback.onRetrieveSuccess();
            }
        } else {
            ToastUtil.showToast(fragment.getActivity(), !TextUtils.isEmpty(response.getMessage()) ? response.getMessage()
                    : fragment.getString(ResourceUtil.getStringId(fragment.getContext(), "yyh_toast_retrieve_failed")));
        }
    }

    @Override
    public void onError(Exception error) {
        fragment.dismissLoading();
        // A failed request always shows the fixed retrieve-failed text, since there is no server
        // message to use.
        ToastUtil.showToastById(fragment.getActivity(),
                ResourceUtil.getStringId(fragment.getContext(), "yyh_toast_retrieve_failed"));
    }
}
