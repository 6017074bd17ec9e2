/*
 * Handles the authentication response for AuthDialog. It hides progress, then saves the returned
 * account and reports success, or shows the server's message or a default failure text.
 */
package app.dialog;

import android.text.TextUtils;

import app.sdk.core.account.AccountManager;
import app.net.request.ApiCallback;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.DataResponse;

class AuthenticateCallback implements ApiCallback {

    final AuthDialog dialog;

    AuthenticateCallback(AuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCompleted(String resultJson) {
        // Progress is hidden first, whatever the outcome, so the indicator does not stay on screen
        // after a failure.
        if (this.dialog.listener != null) {
            this.dialog.listener.onDismissDialog();
        }
        final DataResponse<Account> response = Account.parseResponse(resultJson);
        // Success needs a parsed response, a success status and non-null account data. The account
        // is saved before the listener runs, so the listener already sees the updated state.
        if (response != null && response.isSuccess() && response.data != null) {
            AccountManager.saveAccount(dialog.getContext(), response.data);
            ToastUtil.showTextRes(dialog.getContext(), ResourceUtil.getStringId(dialog.getContext(), "yyh_toast_authentication_success"));
            if (this.dialog.listener != null) {
                this.dialog.listener.onAuthenticationSuccess();
            }
            dialog.dismiss();
        } else {
            // The server message is preferred. The default failure string is used when the
            // response failed to parse or had an empty message.
            ToastUtil.showText(dialog.getContext(), response != null && !TextUtils.isEmpty(response.getMessage()) ? response.getMessage() : dialog.getContext().getString(ResourceUtil.getStringId(dialog.getContext(), "yyh_toast_authentication_failed")));
        }
    }

    @Override
    public void onError(Exception e) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onDismissDialog();
        }
        ToastUtil.showTextRes(dialog.getContext(), ResourceUtil.getStringId(dialog.getContext(), "yyh_toast_request_error"));
    }
}
