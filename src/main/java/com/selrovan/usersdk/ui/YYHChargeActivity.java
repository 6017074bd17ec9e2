/*
 * Runs the recharge screen: the user picks a preset amount from one of two radio groups or types a
 * custom amount, picks one of two pay channels, and taps pay. The two group listeners and the text
 * watcher clear each other, so at most one amount source is active at a time. A pay tap passes a
 * double-click guard, a login check and an amount range check, then createOrder sends a
 * ChargeRequest. A signed order from the server is handed to PaySdkAPI, and only the pay result
 * code 1001 reports success and closes the screen. Each outcome is logged through PayLogUtils with
 * its own event code.
 */
package com.selrovan.usersdk.ui;

import app.sdk.core.request.ChargeRequest;
import app.net.request.ApiCallback;
import app.pay.core.PayUtils;
import app.pay.core.PayLogUtils;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selrovan.pay.PayCallback;
import com.selrovan.pay.PayResult;
import com.selrovan.pay.PaySdkAPI;
import com.selrovan.pay.PayType;
import com.selrovan.usersdk.model.PayOrder;
import com.selrovan.usersdk.model.DataResponse;
import com.yyh.sdk.YYHSDKAPI;

import java.security.GeneralSecurityException;

import app.sdk.core.account.AccountManager;

public class YYHChargeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so all instances of this screen share it; 0 means no pay click has been accepted
	 * yet.
	 */
	private static long lastClickTime;

	/**
	 * Both groups hold preset amounts, and each group's listener clears the other one, so at most
	 * one preset is checked across the two.
	 */
	private RadioGroup chargeTopGroup, chargeBottomGroup;
	// 需要在对应的LinearLayout的click设置CheckBox
	private CheckBox wechatCheckBox, alipayCheckBox;
	/**
	 * Limited to 5 characters in initViews; any non-empty text here clears both preset groups.
	 */
	private EditText customAmountEdit;

	/**
	 * Logs the entered amount before any unit conversion; for example channel WX_MWEB and amount
	 * 50 log the detail "payChannel=WX_MWEB&payable=50".
	 */
	private void reportPayEvent(int code, String channel, int amount) {
		PayLogUtils.logCharge(this, code, "payChannel=" + channel + "&payable=" + amount);
	}

	private TextWatcher amountTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		// Only non-empty text clears the presets; the setText(null) calls in the group listeners
		// reach this watcher with empty text and stop here, so the listeners and the watcher do
		// not set each other off in a loop.
		@Override
		public void afterTextChanged(Editable s) {
			if (s != null && s.length() > 0) {
				// 如果用户输入自定义金额，则清除预设额
				resetCheckedListener(chargeTopGroup, topCheckedListener);
				resetCheckedListener(chargeBottomGroup, bottomCheckedListener);
			}
		}
	};

	private RadioGroup.OnCheckedChangeListener topCheckedListener = new RadioGroup.OnCheckedChangeListener() {

		// NO_ID arrives when a group is cleared, and it is ignored, so only a real user pick
		// clears the other group and the custom field.
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId != View.NO_ID) {
				resetCheckedListener(chargeBottomGroup, bottomCheckedListener);
				// 用户做了选择则清空自定义
				customAmountEdit.setText(null);
				customAmountEdit.clearFocus();
			}
		}
	};

	private RadioGroup.OnCheckedChangeListener bottomCheckedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId != View.NO_ID) {
				resetCheckedListener(chargeTopGroup, topCheckedListener);
				customAmountEdit.setText(null);
				customAmountEdit.clearFocus();
			}
		}
	};

	/**
	 * The listener is removed before clearCheck and put back afterwards, so clearing a group does
	 * not run that group's own listener, and later user picks still reach it.
	 */
	private void resetCheckedListener(RadioGroup group, RadioGroup.OnCheckedChangeListener listener) {
		group.setOnCheckedChangeListener(null);
		group.clearCheck();
		group.setOnCheckedChangeListener(listener);
	}

	/**
	 * Any result code other than 1001 shows the result text and leaves the screen open, so the
	 * user can tap pay again.
	 */
	private void startSdkPay(PayType payType, String payOrderId, String payParams) {
		PayCallback payCallback = new PayCallback() {

			@Override
			public void onPayResult(PayResult payResult) {
				PayLogUtils.logCharge(YYHChargeActivity.this, payResult.getResultCode(), "orderId=" + payResult.getOrderId());
				if (payResult.getResultCode() == 1001) {
					PayUtils.notifyChargeSuccess();
					finish();
				} else {
					ToastUtil.showToast(YYHChargeActivity.this, payResult.getResultStr());
				}
			}
		};
		PaySdkAPI.startPay(this, payType, new com.selrovan.pay.PayOrder(payOrderId, payParams), payCallback);
	}

	/**
	 * Each path ends by calling dismissLoading. Event codes are 5010 when the order is signed and
	 * payment starts, 5011 when building the request throws GeneralSecurityException, 5012 on a
	 * network error, 5013 when the response fails to parse or is not successful, and 5014 when the
	 * order signature does not verify.
	 */
	private void createOrder(final String channel, final int amount) {
		showLoading(getString(ResourceUtil.getStringId(this, "yyh_text_pay_progress")));
		ApiCallback callback = new ApiCallback() {

			@Override
			public void onError(Exception e) {
				reportPayEvent(5012, channel, amount);
				ToastUtil.showToast(YYHChargeActivity.this, "下单失败:网络异常");
				dismissLoading();
			}

			@Override
			public void onCompleted(String json) {
				DataResponse<PayOrder> payOrderResp = PayOrder.parseResponse(json);
				if (payOrderResp != null && payOrderResp.isSuccess()) {
					// 验签，然后设置支付通道和参数，否则提示下单失败
					if (payOrderResp.data.verifySign()) {
						reportPayEvent(5010, channel, amount);
						// Only the exact channel "WX_MWEB" maps to the H5 type; any other channel
						// string goes to the other pay type.
						PayType payType = channel.equals("WX_MWEB") ? PayType.WECHAT_H5_CHANNEL : PayType.ALIPAY_CHANNEL;
						startSdkPay(payType, payOrderResp.data.payOrderId, payOrderResp.data.payParams);
					} else {
						reportPayEvent(5014, channel, amount);
						ToastUtil.showToast(YYHChargeActivity.this, "下单失败:验签失败");
					}
				} else {
					reportPayEvent(5013, channel, amount);
					ToastUtil.showToast(YYHChargeActivity.this, "下单失败:api异常");
				}
				dismissLoading();
			}
		};
		// The amount the user entered is multiplied before it is sent, for example 50 becomes
		// 5000; in demo mode it is multiplied by 10 instead, so 50 becomes 500, which is the
		// one-tenth the toast below announces.
		int payable = ToastUtil.isDemoMode(YYHChargeActivity.this) ? amount * 10 : amount * 100;
		try {
			if (ToastUtil.isDemoMode(this)) {
				ToastUtil.showToast(YYHChargeActivity.this, "demo中实际充值金额为输入金额的1/10");
			}
			new ChargeRequest( this, AccountManager.getAccount().userName, payable, channel, callback ).execute();
		} catch (GeneralSecurityException e) {
			reportPayEvent(5011, channel, amount);
			ToastUtil.showToast(this, "下单失败:签名异常");
			dismissLoading();
		}
	}

	/**
	 * Text in the custom field takes priority over any preset. Otherwise the top group's checked
	 * button is read before the bottom one, and that button's tag string is parsed. Any exception,
	 * such as a non-numeric or null tag, is caught and yields 0, the same value returned when
	 * nothing is selected, and onClick rejects 0.
	 */
	private int getChargeAmount() {
		String amountTxt = customAmountEdit.getText().toString();
		int amount = 0;
		try {
			RadioButton checkedView = null;
			if (TextUtils.isEmpty(amountTxt)) {
				int topCheckedId = chargeTopGroup.getCheckedRadioButtonId();
				int bottomCheckedId = chargeBottomGroup.getCheckedRadioButtonId();
				if (topCheckedId != View.NO_ID) {
					checkedView = chargeTopGroup.findViewById(topCheckedId);
				} else if (bottomCheckedId != View.NO_ID) {
					checkedView = chargeBottomGroup.findViewById(bottomCheckedId);
				} else {
					return amount;
				}
				amountTxt = (String) checkedView.getTag();
			}
			amount = Integer.parseInt(amountTxt);
		} catch (Exception ex) {
		}
		return amount;
	}

	/**
	 * The group listeners and the text watcher are attached last, so checking the default preset
	 * here does not run the clearing logic.
	 */
	private void initViews() {
		chargeTopGroup = findViewById(ResourceUtil.getId(this, "yyh_radioGroup_charge_top"));
		chargeBottomGroup = findViewById(ResourceUtil.getId(this, "yyh_radioGroup_charge_bottom"));
		((RadioButton) findViewById(ResourceUtil.getId(this, "yyh_radioButton_charge_default"))).setChecked(true);
		customAmountEdit = findViewById(ResourceUtil.getId(this, "yyh_edit_charge_custom"));
		// Five digits allow values up to 99999; onClick rejects anything above 10000.
		InputFilter.LengthFilter filter = new InputFilter.LengthFilter(5); // 限制长度5以内
		customAmountEdit.setFilters(new InputFilter[] { filter });

		// The two checkboxes are not linked to each other; onClick keeps exactly one of them
		// checked, and the first one starts checked.
		wechatCheckBox = findViewById(ResourceUtil.getId(this, "yyh_checkbox_charge_wechat"));
		alipayCheckBox = findViewById(ResourceUtil.getId(this, "yyh_checkbox_charge_alipay"));
		wechatCheckBox.setChecked(true);

		findViewById(ResourceUtil.getId(this, "yyh_layout_back")).setOnClickListener(this);
		findViewById(ResourceUtil.getId(this, "yyh_layout_charge_wechat")).setOnClickListener(this);
		findViewById(ResourceUtil.getId(this, "yyh_layout_charge_alipay")).setOnClickListener(this);
		findViewById(ResourceUtil.getId(this, "yyh_button_charge_pay")).setOnClickListener(this);

		chargeTopGroup.setOnCheckedChangeListener(topCheckedListener);
		chargeBottomGroup.setOnCheckedChangeListener(bottomCheckedListener);
		customAmountEdit.addTextChangedListener(amountTextWatcher);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "_v" layout is used only for sensor-portrait orientation; every other orientation
		// gets "_h".
		setContentView(ResourceUtil.getLayoutId(this,
				YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ? "yyh_activity_charge_v"
						: "yyh_activity_charge_h"));
		initViews();
	}

	/**
	 * A rejected click does not move the timestamp. For example, with clicks at t, t+1000 and
	 * t+1600 ms, the second is rejected and the third is accepted, because 1600 > 1500 measured
	 * from t.
	 */
	private boolean isDoubleClick() {
		long current = System.currentTimeMillis();
		if (lastClickTime == 0) {
			lastClickTime = current;
			return false;
		}
		if (Math.abs(current - lastClickTime) > 1500) {
			lastClickTime = current;
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(this, "yyh_layout_back")) {
			onBackPressed();
		} else if (v.getId() == ResourceUtil.getId(this, "yyh_layout_charge_wechat")) {
			wechatCheckBox.setChecked(true);
			alipayCheckBox.setChecked(false);
		} else if (v.getId() == ResourceUtil.getId(this, "yyh_layout_charge_alipay")) {
			wechatCheckBox.setChecked(false);
			alipayCheckBox.setChecked(true);
		} else if (v.getId() == ResourceUtil.getId(this, "yyh_button_charge_pay")) {
			// The checks run in order: double-click, then login, then amount, so a rapid second
			// tap is dropped before any toast is shown.
			if (isDoubleClick()) {
				return;
			}
			if (!AccountManager.isLoggedIn()) {
				ToastUtil.showToastRes(this, ResourceUtil.getStringId(this, "yyh_toast_login_first"));
				return;
			}

			// 获取金额并检查有效性
			int amount = getChargeAmount();
			if (amount <= 0) {
				ToastUtil.showToastRes(this, ResourceUtil.getStringId(this, "yyh_toast_charge_illegal_amount"));
				return;
			} else if (amount > 10000) { // 充值金额单位是元，最多10000元
				ToastUtil.showToastRes(this, ResourceUtil.getStringId(this, "yyh_toast_charge_over_amount"));
				return;
			}

			// 检查支付渠道
			String channel = alipayCheckBox.isChecked() ? "ALIPAY_MOBILE" : "WX_MWEB";

			// 创建订单并启动SDK支付
			createOrder(channel, amount);
		}
	}

}
