/*
 * Turns a pay request from Lua into cn.midedor PayParams and starts the payment, reporting the
 * outcome only as a log line and a toast; nothing is returned to Lua. All work is posted to
 * AppActivity.app's UI thread, so the call may come from another thread but needs AppActivity to
 * have been created.
 */
package sylerix.zjh.luaj;

import cn.midedor.core.utils.MLog;
import cn.midedor.core.view.ToastUtils;
import cn.midedor.sdk.v20.BaseSdkManage;
import cn.midedor.sdk.v20.SdkManage;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.SDKResultCode;

import com.alibaba.fastjson.JSONObject;

import org.cocos2dx.lua.AppActivity;

/**
 * 游戏支付：把Lua传来的支付信息交给SDK
 */
public class XtPay {

	public static void requestPay(final String host, final int payID, final String jsonData, final String tab, final int rmb,
			final String channelId, final String subChannelId, final int channel, final int serverID, final int vipLevel) {
		AppActivity.app.runOnUiThread(new Runnable() {@Override public void run() {
			// 支付私有信息，支付结果通知时原样带回给游戏服务器
			JSONObject qn = new JSONObject();
			qn.put("payID", payID);
			qn.put("channel", channel);
			qn.put("serverID", serverID);
			qn.put("vipLevel", vipLevel);
			qn.put("channel_id", channelId);
			qn.put("subchannel_id", subChannelId);

			PayParams params = new PayParams();
			params.setActivity(AppActivity.app);
			// The current time is appended to payID, e.g. payID 3 at time 1234 gives "3_1234", so
			// repeated purchases of one item get different trade ids.
			params.setTradeId(payID + "_" + System.currentTimeMillis());
			params.setTradeName(tab);
			params.setTradeDesc(tab);
			// rmb is sent as a plain integer string, e.g. 6 becomes "6"; PayCenterTest shows a fee
			// of "0" is refused before any request.
			params.setReqFee(String.valueOf(rmb));
			params.setQn(qn.toString());
			params.setExtInfo(jsonData);
			params.setNotifyUrl(host);
			SdkManage.getInstance().startPay(params, new BaseSdkManage.SdkManageCallBack() {
				@Override
				public void onSuccess(SDKResultCode code, String resultInfo) {
					MLog.e("XtPay onSuccess " + code + " " + resultInfo);
					ToastUtils.showToast("支付成功");
				}

				@Override
				public void onFailure(SDKResultCode code, String errInfo) {
					MLog.e("XtPay onFailure " + code + " " + errInfo);
					ToastUtils.showToast("支付失败");
				}

				@Override
				public void onCancel() {
					MLog.e("XtPay onCancel");
					ToastUtils.showToast("支付已取消");
				}

				@Override
				public void onStart(SDKResultCode code, Object obj) {
				}
			});
		}});
	}
}
