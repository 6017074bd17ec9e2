/*
 * Handles the reply to a channel log upload. When the server does not confirm success, or the
 * request fails, the log text is appended to the local log file with a trailing comma.
 */
package app.pay.core;

import android.content.Context;
import android.text.TextUtils;

import app.net.request.ApiCallback;

import com.selrovan.usersdk.model.ApiResponse;

final class ChannelSaveCallback implements ApiCallback {

	final String log;
	final Context context;

	ChannelSaveCallback(String log, Context context) {
		this.log = log;
		this.context = context;
	}

	@Override
	public void onCompleted(String content) {
		ApiResponse response = ApiResponse.parse(content);
		// An unparsable reply counts as a failure, and an empty log writes nothing.
		if (response == null || !response.isSuccess()) {
			if (!TextUtils.isEmpty(log)) {
				PayLogUtils.writeLogFile(context, log + ",");
			}
		}
	}

	@Override
	public void onError(Exception error) {
		if (!TextUtils.isEmpty(log)) {
			PayLogUtils.writeLogFile(context, log + ",");
		}
	}
}
