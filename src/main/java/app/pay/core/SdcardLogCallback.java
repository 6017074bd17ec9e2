/*
 * Handles the reply to a log-file upload. Only a parsed, successful response deletes the local log
 * file. A failure is just logged, and the file is left in place.
 */
package app.pay.core;

import android.content.Context;

import app.net.request.ApiCallback;

import com.selrovan.usersdk.model.ApiResponse;

final class SdcardLogCallback implements ApiCallback {

	final Context context;

	SdcardLogCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onCompleted(String content) {
		ApiResponse response = ApiResponse.parse(content);
		if (response != null && response.isSuccess()) {
			PayLogUtils.deleteLogFile(this.context);
		}
	}

	@Override
	public void onError(Exception error) {
		LogUtil.error("send_sdcard_log", "Error -> "
				+ error.getMessage());
	}
}
