/*
 * Keeps at most one loading dialog in a static field: showing a new one first dismisses the old
 * one, and dismiss clears the field. The dialog is built in code as a translucent dark strip with
 * a spinner and a label. The user cannot cancel it, so it has to be closed through dismiss.
 */
package cn.midedor.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 作用: 网络请求时的加载框，同一时间只显示一个。
 */
public class LoadingDialog {
	private static Dialog dialog;

	public static void showLoadingDialog(Activity activity) {
		// Runs before the activity check so an old dialog is closed even when no new one can be
		// shown.
		dismiss();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#CC333333"));
		// 16 dp converted to pixels; e.g. density 2.0 gives 32 px.
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(activity));
		TextView textView = new TextView(activity);
		textView.setText("加载中...");
		textView.setTextColor(Color.WHITE);
		textView.setPadding(padding, 0, 0, 0);
		layout.addView(textView);

		dialog = new Dialog(activity);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCancelable(false);
		if (dialog.getWindow() != null) {
			// Transparent window background so only the layout's own color shows.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			try {
				// dismiss can throw when the owning Activity is already gone; the field is cleared
				// anyway.
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog = null;
		}
	}
}
