/*
 * Handles the reply to a notice fetch. The body goes to AccountHandler.handleNotifyResponse with
 * true, and a failure shows the localized request-error toast instead.
 */
package app.pay.core;

import android.content.Context;

import app.net.request.ApiCallback;

final class NotifyFetchCallback implements ApiCallback {

	final Context context;

	NotifyFetchCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onCompleted(String content) {
		AccountHandler.handleNotifyResponse(this.context, content, true);
	}

	@Override
	public void onError(Exception error) {
		String msg = ResourceUtil.getString(context, "yyh_toast_request_error");
		ToastUtil.showErrorToast(context, msg);		
	}
}
