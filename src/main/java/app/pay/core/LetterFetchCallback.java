/*
 * Handles the reply to a letter fetch. The body goes to AccountHandler.handleLetterResponse with
 * true, and a failure shows the localized request-error toast instead.
 */
package app.pay.core;

import android.content.Context;

import app.net.request.ApiCallback;

final class LetterFetchCallback implements ApiCallback {

	final Context context;

	LetterFetchCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onCompleted(String content) {
		AccountHandler.handleLetterResponse(this.context, content, true);
	}

	@Override
	public void onError(Exception error) {
		String msg = ResourceUtil.getString(context, "yyh_toast_request_error");
		ToastUtil.showErrorToast(context, msg);		
	}
}
