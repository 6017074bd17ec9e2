/*
 * Wraps an AlertDialog with a fixed title and one OK button that closes it; the dialog is built in
 * the constructor and shown on demand.
 */
package cn.midedor.core.view;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 作用: 显示服务器返回的提示信息
 */
public class TipsDialog {
	private final AlertDialog dialog;

	public TipsDialog(Activity activity, String message) {
		dialog = new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确定", null)
				.create();
	}

	public void show() {
		dialog.show();
	}
}
