/*
 * Keeps the latest order number in preferences and reports its delivery to the pay service after a
 * payment flow ends. saveInvoice stores it under the "invoice" key. notifyDeliver reads it back
 * and posts it with a timestamp and the channel id. It clears the key when the server answers, so
 * each stored order is reported once per answered request.
 */
package cn.midedor.sdk.v20;

import android.text.TextUtils;

import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PreferenceUtils;
import cn.midedor.sdk.v20.network.NetworkAsyncTask;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class InvoiceNotifier {
	public static void notifyDeliver() {
		final String invoice = PreferenceUtils.getPrefString("invoice", "");
		// With no stored order nothing is sent, so calling this when no payment ran has no effect.
		if (TextUtils.isEmpty(invoice)) {
			return;
		}

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("invoice", invoice);
		jsonObject.put("notifyTime", System.currentTimeMillis());
		jsonObject.put("channelId", AppUtil.getChannelID());

		Map<String, String> params = new HashMap<>();
		params.put("param", jsonObject.toString());
		params.put("sign", "");
		NetworkAsyncTask.NetworkAsyncTaskCallBack asyncTaskCallBack = new NetworkAsyncTask.NetworkAsyncTaskCallBack() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String result) {
				//清空已保存的订单号
				PreferenceUtils.setPrefString("invoice", "");
				// The key is cleared before the reply is checked, so a reply other than "ok" also
				// drops the order. Only onFailure leaves it stored, so a later call resends it.
				if ("ok".equalsIgnoreCase(result.trim())) {
					MLog.e("---> notifyDeliver 交付成功");
				} else {
					MLog.e("---> notifyDeliver 交付失败，请联系游戏客服");
				}
			}

			@Override
			public void onFailure() {
				MLog.e("---> notifyDeliver 订单交付失败");
			}
		};
		String url = AppUtil.getMetaDataForName("MIDEDOR_PAY_SERVICE_HOST");
		url += "/service/paySwitch/";
		NetworkAsyncTask asyncTask = new NetworkAsyncTask(null, params, asyncTaskCallBack);
		asyncTask.execute(url);
	}


	public static void saveInvoice(String invoice) {
		PreferenceUtils.setPrefString("invoice", invoice);
	}
}
