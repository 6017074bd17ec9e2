/*
 * Wraps a non-cancelable Dialog built in code, holding a spinner above fixed loading text.
 */
package com.sylerix.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 游戏的加载框
 */
public class LoadingDialog {

	private final Dialog dialog;

	public LoadingDialog(Activity activity) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// Padding values are in pixels, not dp.
		layout.setPadding(40, 40, 40, 40);
		layout.addView(new ProgressBar(activity));
		TextView text = new TextView(activity);
		text.setText("加载中...");
		layout.addView(text);
		dialog = new Dialog(activity);
		dialog.setCancelable(false);
		dialog.setContentView(layout);
	}

	public void popLoadingDialog() {
		// Both methods check isShowing first, so a repeated show or dismiss has no effect.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dialogDismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
