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
		Context c = context;
		String msg = ResourceUtil.getString(c, "yyh_toast_request_error");
		ToastUtil.showErrorToast(c, msg);		
	}
}
