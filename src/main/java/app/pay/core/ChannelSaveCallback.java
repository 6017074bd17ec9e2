package app.pay.core;

import android.content.Context;
import android.text.TextUtils;

import app.net.request.ApiCallback;

import com.selrovan.usersdk.model.ApiResponse;

final class ChannelSaveCallback implements ApiCallback {

	final String channel;
	final Context context;

	ChannelSaveCallback(String channel, Context context) {
		this.channel = channel;
		this.context = context;
	}

	@Override
	public void onCompleted(String content) {
		ApiResponse response = ApiResponse.parse(content);
		if (response == null || !response.isSuccess()) {
			if (!TextUtils.isEmpty(channel)) {
				PayLogUtils.writeLogFile(context, channel + ",");
			}
		}
	}

	@Override
	public void onError(Exception error) {
		if (!TextUtils.isEmpty(channel)) {
			PayLogUtils.writeLogFile(context, channel + ",");
		}
	}
}
