/*
 * Host activity that starts the SDKs when it is created and forwards the results of the screens
 * and permission prompts they open. It publishes itself in the static app field, which XtPay uses
 * both as the pay activity and to reach the UI thread, so those calls need onCreate to have run.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.PermissionUtils;
import cn.midedor.sdk.v20.PayCenter;
import cn.midedor.sdk.v20.SdkManage;

import com.sylerix.sdk.GamesSDK;

/**
 * 游戏的启动界面。Lua脚本通过 LuaJavaBridge 调用的功能都用这个界面。
 */
public class AppActivity extends Activity {

	public static AppActivity app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this;
		AppUtil.init(this);
		GamesSDK.getInstance().init(this);
		SdkManage.getInstance().initSDK(this);
	}

	@Override
	protected void onDestroy() {
		// SdkManage is released before super.onDestroy, while the activity is still valid.
		SdkManage.getInstance().onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding is skipped while PayCenter has no instance.
		if (PayCenter.getInstance() != null) {
			PayCenter.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtils.newInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
