/*
 * Shows the logged-in user's gift packs in a list and lets the user claim a code for a pack or
 * copy an already claimed code. onCreate closes the screen at once for a logged-out user;
 * otherwise it builds the views and starts one GiftListRequest, whose result fills a GiftAdapter
 * or shows the empty view. Claim requests use the pack's available flag as an in-flight lock, set
 * before the GiftCodeRequest and cleared in both callbacks. On a successful claim the pack's
 * count, code and grant user are updated in place, and the adapter is refreshed.
 */
package com.selrovan.usersdk.ui;

import app.account.ui.GiftAdapter;
import app.sdk.core.request.GiftCodeRequest;
import app.sdk.core.request.GiftListRequest;
import app.net.request.ApiCallback;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ExchangeResult;
import com.selrovan.usersdk.model.GiftPack;
import com.selrovan.usersdk.model.GiftPackList;
import com.selrovan.usersdk.model.DataResponse;

import java.util.ArrayList;

import app.sdk.core.account.AccountManager;

public class YYHGiftActivity extends BaseActivity implements GiftAdapter.GiftActionListener {

	private ListView giftListView;
	/**
	 * Made visible when the list request fails or returns no packs, and hidden once an adapter is
	 * set.
	 */
	private ViewGroup emptyView;
	/**
	 * Stays null until a non-empty list arrives; onOperate and its callbacks use it without a null
	 * check.
	 */
	private GiftAdapter giftAdapter;

	/**
	 * A null context is ignored. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to
	 * start an activity.
	 */
	public static void launch(Context context) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, YYHGiftActivity.class);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Reads the current account's ticket and sends it with the package name and the arguments 0
	 * and 20; the callbacks decide between filling the list and showing the empty view.
	 */
	private void loadGiftList() {
		showLoading();
		Account account = AccountManager.getAccount();
		ApiCallback callback = new ApiCallback() {

			@Override
			public void onError(Exception e) {
				dismissLoading();
				e.printStackTrace();
				emptyView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onCompleted(String json) {
				dismissLoading();
				// 演示模式下列表为空时填充演示礼包
				DataResponse<GiftPackList> listResp = GiftPackList.parseResponse(json);
				// Only in demo mode, and only when the response and its data parsed, an empty or
				// missing list is replaced with 16 generated demo packs.
				if (ToastUtil.isDemoMode(YYHGiftActivity.this) && listResp != null && listResp.data != null) {
					if (listResp.data.list == null || listResp.data.list.size() == 0) {
						listResp.data.list = new ArrayList<>();
						for (int i = 0; i < 16; i++) {
							listResp.data.list.add(GiftPack.createDemo(i));
						}
					}
				}
				// The adapter is created fresh on each successful load, and this activity is
				// passed in as the listener for copy and claim actions.
				if (listResp != null && listResp.data != null && listResp.data.list != null && listResp.data.list.size() > 0) {
					giftAdapter = new GiftAdapter(listResp.data.list, YYHGiftActivity.this);
					giftListView.setAdapter(giftAdapter);
					emptyView.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
			}

		};
		new GiftListRequest( YYHGiftActivity.this, account.ticket, getPackageName(), 0, 20, callback ).execute();

	}

	private void initViews() {
		findViewById(ResourceUtil.getId(YYHGiftActivity.this, "yyh_layout_back")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		giftListView = findViewById(ResourceUtil.getId(YYHGiftActivity.this, "yyh_list_gift_content"));
		emptyView = findViewById(ResourceUtil.getId(YYHGiftActivity.this, "yyh_layout_gift_empty"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This check runs before setContentView, so a logged-out user never sees the layout.
		if (!AccountManager.isLoggedIn()) {
			finish();
			return;
		}
		setContentView(ResourceUtil.getLayoutId(getBaseContext(), "yyh_activity_gift"));
		initViews();
		loadGiftList();
	}

	@Override
	public void onCopy(int position, GiftPack pack) {
		// If the clipboard service is null, nothing is copied, but the toast still reports the
		// copy.
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboardManager != null) {
			clipboardManager.setPrimaryClip(ClipData.newPlainText(null, pack.code));
		}
		ToastUtil.showToast(this, "已复制礼包码" + pack.code + "至粘贴板");
	}

	@Override
	public void onOperate(int position, final GiftPack pack) {
		// leftCount=0表示已经领完了，grantUserId>0表示领过该礼包
		// available=true表示正在领码
		if (pack.grantUserId > 0 || pack.status != 0 || pack.leftCount <= 0 || pack.available) {
			return;
		}
		// Setting the flag and refreshing the adapter before the request is sent blocks repeated
		// taps until a callback clears it.
		pack.available = true;
		giftAdapter.notifyDataSetChanged(); // 防重复请求
		Account account = AccountManager.getAccount();
		ApiCallback callback = new ApiCallback() {

			@Override
			public void onError(Exception e) {
				// The callbacks look the item up again by position in the adapter rather than
				// using the captured pack, then unlock it.
				GiftPack item = (GiftPack) giftAdapter.getItem(position);
				if (item != null) {
					item.available = false;
				}
				giftAdapter.notifyDataSetChanged();
				ToastUtil.showToast(YYHGiftActivity.this, "获取礼包码失败");
			}

			@Override
			public void onCompleted(String json) {
				GiftPack item = (GiftPack) giftAdapter.getItem(position);
				if (item != null) {
					item.available = false; // 不管什么情况都解锁防重复请求
					giftAdapter.notifyDataSetChanged();
					DataResponse<ExchangeResult> resp = ExchangeResult.parseResponse(json);
					String errorMsg = "获取礼包码失败";
					if (resp != null && resp.isSuccess()) {
						if (resp.data != null) {
							// A resultId of -1 only shows the server message. Otherwise the item
							// is updated only when its id equals the returned activityId, for
							// example leftCount 5 becomes 4 and the code is stored. A returned
							// grantUserId above 0 then makes later taps return early.
							if (resp.data.resultId == -1) {
								giftAdapter.notifyDataSetChanged();
								ToastUtil.showToast(YYHGiftActivity.this, resp.data.message);
							} else if (item.id == resp.data.activityId) {
								item.leftCount--;
								item.code = resp.data.code;
								item.codeId = resp.data.codeId;
								item.grantUserId = resp.data.grantUserId;
								giftAdapter.notifyDataSetChanged();
							}
						} else {
							ToastUtil.showToast(YYHGiftActivity.this, "获取礼包码失败");
						}
					} else {
						// The server message replaces the default failure text only when the
						// response parsed and the message is not empty.
						if (resp != null && !TextUtils.isEmpty(resp.getMessage())) {
							errorMsg = resp.getMessage();
						}
						ToastUtil.showToast(YYHGiftActivity.this, errorMsg);
					}
				}
			}

		};
		new GiftCodeRequest( this, account.ticket, getPackageName(), pack.id, callback ).execute();
	}

}
