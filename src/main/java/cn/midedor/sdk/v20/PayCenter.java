/*
 * Drives one payment from parameter checks to the result callback. newInstance fills PayParams
 * from manifest meta-data into static state. toPay then checks the activity, network and spending
 * limit and asks for the phone-state permission. It then either queries the pay switch (for
 * PAY_CHANNEL_OTHER) or shows the channel dialog. Both paths reach requestOrder, whose server
 * reply feeds startPayment; that method picks a built-in H5 strategy or builds the caller's
 * strategy class by reflection. Every outcome goes through notifyResult, which reports once and
 * then clears the static params and instance.
 */
package cn.midedor.sdk.v20;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.NetUtil;
import cn.midedor.core.utils.PermissionUtils;
import cn.midedor.core.view.LoadingDialog;
import cn.midedor.core.view.TipsDialog;
import cn.midedor.qipai.auth.AuthSdk;
import cn.midedor.sdk.v20.builder.PayRequestBuilder;
import cn.midedor.sdk.v20.builder.PaySwitchBuilder;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.callback.OnInfoRequestListener;
import cn.midedor.sdk.v20.callback.OnResultListener;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.entity.PayRequest;
import cn.midedor.sdk.v20.entity.PaySwitchRequest;
import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.network.NetworkAsyncTask;
import cn.midedor.sdk.v20.parser.PayResponseParser;
import cn.midedor.sdk.v20.parser.PaySwitchChecker;
import cn.midedor.sdk.v20.pay.BasePayStrategy;
import cn.midedor.sdk.v20.pay.PayRunner;
import cn.midedor.sdk.v20.pay.h5.AliPayH5PayStrategy;
import cn.midedor.sdk.v20.pay.h5.WeChatH5PayStrategy;
import cn.midedor.sdk.v20.view.PayViewHelper;

import org.json.JSONObject;

import java.lang.reflect.Constructor;

public class PayCenter {
	private static PayCenter instance;
	/**
	 * Static so the permission and network callbacks reach the same params. Null means no payment
	 * is in progress, which turns notifyResult into a view dismissal only.
	 */
	private static PayParams payParams;
	private OnInfoRequestListener infoListener;
	private OnResultListener resultListener;
	private static String tag = "PayCenter";
	/**
	 * Used only when the pay way is neither PAY_CHANNEL_W nor PAY_CHANNEL_A. It needs a public
	 * constructor taking PayParams, String and CallBack.
	 */
	private Class<? extends BasePayStrategy> strategyClass;

	private PayCenter() {

	}


	/**
	 * Overwrites app id, partner id, version and host with manifest meta-data, so values the
	 * caller set on these fields are replaced.
	 */
	private void initParams(PayParams payParams) {
		payParams.setAppId(AppUtil.getMetaDataForName("MIDEDOR_APP_ID"));
		payParams.setPartnerId(AppUtil.getMetaDataForName("MIDEDOR_PARTNER_ID"));
		payParams.setVersion(AppUtil.getMetaDataForName("MIDEDOR_SDK_VERSION"));
		payParams.setPayServiceHost(AppUtil.getMetaDataForName("MIDEDOR_PAY_SERVICE_HOST"));
		PayCenter.payParams = payParams;
	}

	/**
	 * The null check plus clearState make this report once: a later call only dismisses the view.
	 * For example, COMMON_PAY_ERR falls to default and reaches onFailure.
	 */
	private void notifyResult(SDKResultCode code) {
		PayViewHelper.dismiss();
		if (payParams == null)
			return;
		switch (code) {
		case COMMON_PAY_OK:
			resultListener.onSuccess(code, payParams);
			break;
		case COMMON_USER_CANCEL_ERR:
			resultListener.onCancel(payParams);
			break;
		default:
			resultListener.onFailure(payParams, code);
			break;
		}
		clearState();
	}

	private void startPayment(String prepayInfo) {
		//保存订单号，支付结束后用于通知交付
		try{
			// The order number is taken from "orderId" first and from "invoice" only if that key
			// is absent. JSON that fails to parse is ignored, so payment still proceeds without a
			// saved order.
			JSONObject prepay = new JSONObject(prepayInfo);
			String invoice = "";
			if(prepay.has("orderId")){
				invoice = prepay.getString("orderId");
			}else{
				if(prepay.has("invoice")){
					invoice = prepay.getString("invoice");
				}
			}
			if(!TextUtils.isEmpty(invoice)){
				InvoiceNotifier.saveInvoice(invoice);
			}
		}catch (Exception er){}

		PayRunner runner = null;
		PayWay payWay = payParams.getPayWay();
		// Every strategy outcome first sends the delivery notice for the saved order, then reports
		// the code to the listener.
		CallBack callBack = new CallBack() {
			@Override
			public void onCallBack(String message, SDKResultCode sdkResultCode) {
				InvoiceNotifier.notifyDeliver();
				notifyResult(sdkResultCode);
			}
		};
		switch (payWay) {
		case PAY_CHANNEL_W:
			runner = new PayRunner(new WeChatH5PayStrategy(payParams, prepayInfo, callBack));
			break;
		case PAY_CHANNEL_A:
			runner = new PayRunner(new AliPayH5PayStrategy(payParams, prepayInfo, callBack));
			break;
		default:
			//其他支付渠道，通过反射创建传入的支付策略
			try {
				Constructor<? extends BasePayStrategy> constructor = strategyClass.getConstructor(PayParams.class, String.class, CallBack.class);
				BasePayStrategy strategyInstance = constructor.newInstance(payParams, prepayInfo, callBack);
				runner = new PayRunner(strategyInstance);
			} catch (Exception er) {
				er.printStackTrace();
			}
			break;
		}
		if (runner != null)
			runner.run();
	}


	/**
	 * 下单
	 */
	private void requestOrder() {
		// onStart fires with COMMON_PAY_OK and the built request before any network call is made.
		PayRequest orderRequest = PayRequestBuilder.build(payParams);

		//通知开始支付
		resultListener.onStart(SDKResultCode.COMMON_PAY_OK, orderRequest);
		NetworkAsyncTask.NetworkAsyncTaskCallBack requestOrderCallBack = new NetworkAsyncTask.NetworkAsyncTaskCallBack() {

			@Override
			public void onStart() {
				infoListener.onInfoRequestStart();
			}

			@Override
			public void onSuccess(String result) {
				PayResponseParser parser = new PayResponseParser(result);
				String resultCode = parser.getResultCode();
				String prepayInfo = parser.getPrepayInfo();
				String message = parser.getMessage();
				// Only "0" carries a usable prepay payload. "1001" also shows the server message
				// in a dialog before failing as a service error; other codes fail silently.
				if ("0".equals(resultCode)) {
					infoListener.onInfoRequestSuccess();
					PayViewHelper.dismiss();
					startPayment(prepayInfo);
				} else {
					if ("1001".equals(resultCode)) {
						TipsDialog tipsDialog = new TipsDialog(payParams.getActivity(), message);
						tipsDialog.show();
					}
					infoListener.onInfoRequestFailure();
					notifyResult(SDKResultCode.COMMON_PAY_SERVICE_ERR);
				}
			}

			@Override
			public void onFailure() {
				infoListener.onInfoRequestFailure();
				notifyResult(SDKResultCode.COMMON_REQUEST_TIME_OUT_ERR);
			}
		};
		// The host comes from manifest meta-data set in initParams.
		String requestUrl = payParams.getPayServiceHost() + "/xtgamespay/service/fastProcess/";
		NetworkAsyncTask requestOrderAsyncTask = new NetworkAsyncTask(payParams, orderRequest.toMap(), requestOrderCallBack);
		requestOrderAsyncTask.execute(requestUrl);
	}

	private void chooseChannel() {
		PayViewHelper.showPayWayDialog(payParams, new PayViewHelper.PayWayCallback() {
			@Override
			public void onPayWaySelected(PayWay payProductCode, SDKResultCode code) {
				// The selection is stored even when the dialog is cancelled.
				payParams.setPayWay(payProductCode);
				if (code == SDKResultCode.COMMON_PAY_OK) {
					requestOrder();
				} else {
					notifyResult(SDKResultCode.COMMON_USER_CANCEL_ERR);
				}
			}
		});
	}

	/**
	 * Dropping the instance makes getInstance return null until newInstance is called again.
	 */
	private void clearState() {
		if (payParams == null)
			return;
		payParams = null;
		instance = null;
	}


	/**
	 * A failed switch request falls back to ordering directly, as does a switch that is off. Only
	 * a switch that is on shows the channel dialog.
	 */
	private void checkPaySwitch() {
		PaySwitchRequest paySwitchRequest = PaySwitchBuilder.build(payParams);
		NetworkAsyncTask.NetworkAsyncTaskCallBack asyncTaskCallBack = new NetworkAsyncTask.NetworkAsyncTaskCallBack() {
			@Override
			public void onStart() {
				LoadingDialog.showLoadingDialog(payParams.getActivity());
			}

			@Override
			public void onSuccess(String json) {
				LoadingDialog.dismiss();
				if (PaySwitchChecker.isSwitchOn(json)) {
					chooseChannel();
				} else {
					requestOrder();
				}
			}

			@Override
			public void onFailure() {
				LoadingDialog.dismiss();
				requestOrder();
			}
		};
		String url = payParams.getPayServiceHost() + "/service/paySwitch/";
		NetworkAsyncTask asyncTask = new NetworkAsyncTask(payParams, paySwitchRequest.toMap(), asyncTaskCallBack);
		asyncTask.execute(url);
	}

	/**
	 * 获取当前的PayCenter实例
	 */
	public static PayCenter getInstance() {
		return instance;
	}

	/**
	 * Reuses a live instance, but each call replaces the static params.
	 */
	public static PayCenter newInstance(PayParams payParams) {
		if (instance == null)
			instance = new PayCenter();
		instance.initParams(payParams);
		return instance;
	}

	/**
	 * 统一支付结果处理。支付结果返回时调用此方法。
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A pay_result extra takes priority, so respCode is never read when it is present, and an
		// unknown pay_result value reports nothing. For respCode, "00" maps to success, "02" to
		// cancel, and "01" and "03" to failure; any other value is ignored.
		if (data == null)
			return;
		Bundle bundle = data.getExtras();
		if (bundle == null)
			return;
		//处理 pay_result 形式的结果
		String alipayResult = bundle.getString("pay_result");
		if (!TextUtils.isEmpty(alipayResult)) {
			SDKResultCode sdkResultCode = null;
			if ("success".equalsIgnoreCase(alipayResult)) {
				sdkResultCode = SDKResultCode.COMMON_PAY_OK;
			} else if ("cancel".equalsIgnoreCase(alipayResult)) {
				sdkResultCode = SDKResultCode.COMMON_USER_CANCEL_ERR;
			} else if ("fail".equalsIgnoreCase(alipayResult)) {
				sdkResultCode = SDKResultCode.COMMON_PAY_ERR;
			} else {
				return;
			}
			notifyResult(sdkResultCode);
			return;
		}
		//处理 respCode 形式的结果
		String respCode = bundle.getString("respCode");
		if ("00".equals(respCode)) {
			// 支付成功处理
			notifyResult(SDKResultCode.COMMON_PAY_OK);
		}
		if ("02".equals(respCode)) {
			// 支付取消
			notifyResult(SDKResultCode.COMMON_USER_CANCEL_ERR);
		}
		if ("01".equals(respCode)) {
			// 支付失败
			notifyResult(SDKResultCode.COMMON_PAY_ERR);
		}
		if ("03".equals(respCode)) {
			// 按支付失败处理
			notifyResult(SDKResultCode.COMMON_PAY_ERR);
		}
	}

	public void toPay(Class<? extends BasePayStrategy> strategyClass, OnInfoRequestListener infoRequestListener, OnResultListener resultListener) {
		// Listeners are stored before the checks so early failures can reach them.
		this.strategyClass = strategyClass;
		infoListener = infoRequestListener;
		this.resultListener = resultListener;

		if (payParams == null) {
			Log.e(tag, "---> 请正确设置支付参数 PayParams");
			notifyResult(SDKResultCode.COMMON_USER_CANCEL_ERR);
			return;
		}
		if (payParams.getActivity() == null) {
			Log.e(tag, "---> 请正确设置支付参数");
			notifyResult(SDKResultCode.COMMON_NETWORK_NOT_AVAILABLE_ERR);
			return;
		}
		if (!NetUtil.isNetworkAvailable(payParams.getActivity())) {
			notifyResult(SDKResultCode.COMMON_NETWORK_NOT_AVAILABLE_ERR);
			return;
		}

		try {
			// reqFee must parse as an int. For example, "600" is checked against the spending
			// limit, while "6.00" throws and ends as a cancel.
			int costs = Integer.parseInt(payParams.getReqFee());
			if (!AuthSdk.getInstance().checkMoneyLimit(costs)) {
				notifyResult(SDKResultCode.COMMON_USER_CANCEL_ERR);
				return;
			}
		} catch (Exception er) {
			Log.e(tag, "---> error:" + er.getMessage());
			notifyResult(SDKResultCode.COMMON_USER_CANCEL_ERR);
			return;
		}
		//检查读取手机状态权限
		PermissionUtils.newInstance().checkPermission(payParams.getActivity(), new PermissionUtils.PermissionsCallback() {
			@Override
			public void onPermissionsResult(boolean isOk) {
				if(isOk){
					// The static params are read again here because the permission result can
					// arrive later.
					if (PayWay.PAY_CHANNEL_OTHER == PayCenter.payParams.getPayWay()) {
						checkPaySwitch();
					} else {
						chooseChannel();
					}
				}else {
					Toast.makeText(PayCenter.payParams.getActivity(), "充值失败，请到设置中开启读取手机状态权限！！！", Toast.LENGTH_SHORT).show();
					notifyResult(SDKResultCode.COMMON_NETWORK_NOT_AVAILABLE_ERR);
				}
			}
		}, Manifest.permission.READ_PHONE_STATE);

	}


}
