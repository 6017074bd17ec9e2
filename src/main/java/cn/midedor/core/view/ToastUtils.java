/*
 * Shows a short toast with AppUtil's application context, so AppUtil.init must have run.
 */
package cn.midedor.core.view;

import android.widget.Toast;

import cn.midedor.core.utils.AppUtil;

/**
 * 作用: 提示信息
 */
public class ToastUtils {
	public static void showToast(String message) {
		Toast.makeText(AppUtil.getContext(), message, Toast.LENGTH_SHORT).show();
	}
}
