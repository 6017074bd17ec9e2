/*
 * Gives every SDK screen one lazily created ProgressDialog, reused for each showLoading call and
 * dismissed when the activity is destroyed; showProgress and hideLoading are aliases.
 */
package com.selrovan.usersdk.ui;

import app.dialog.ProgressDialog;
import app.pay.core.ResourceUtil;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the SDK's screens: one loading dialog, shown and dismissed by the subclasses.
 */
public class BaseActivity extends FragmentActivity {
	private ProgressDialog loadingDialog;

	/**
	 * 显示加载对话框
	 *
	 * @param message 加载对话框内容
	 */
	protected void showLoading(String message) {
		// Created once and kept, so repeated calls only change the message of the same dialog.
		if ( loadingDialog == null ) {
			loadingDialog = new ProgressDialog( this );
		}
		loadingDialog.setMessage( message );
		loadingDialog.show();
	}

	/**
	 * Shows the loading dialog with the default text.
	 */
	protected void showLoading() {
		showLoading( getString( ResourceUtil.getStringId( this, "yyh_text_progress_loading" ) ) );
	}

	protected void showProgress() {
		showLoading();
	}

	/**
	 * 关闭加载对话框
	 */
	protected void dismissLoading() {
		if ( loadingDialog != null && loadingDialog.isShowing() ) {
			loadingDialog.dismiss();
		}
	}

	protected void hideLoading() {
		dismissLoading();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog does not outlive its window.
		dismissLoading();
		super.onDestroy();
	}
}
