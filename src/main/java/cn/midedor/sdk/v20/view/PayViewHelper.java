/*
 * Builds the pay-way dialog in code: a title, a line with the trade name and fee, a button for W
 * and one for A, and a cancel button. Every button only calls onPayWaySelected; closing is left to
 * dismiss(). The dialog is kept in a static field, and showing a new one first closes the previous
 * one.
 */
package cn.midedor.sdk.v20.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.enums.SDKResultCode;

/**
 * 作用: 支付方式选择框。选择后框仍显示，由 PayCenter 在下单结束时关闭。
 */
public class PayViewHelper {
    /**
     * Holds only the most recent dialog, and with it its Activity, until dismiss() sets it back to
     * null.
     */
    private static Dialog dialog;

    public interface PayWayCallback {
        void onPayWaySelected(PayWay payProductCode, SDKResultCode code);
    }

    public static void showPayWayDialog(final PayParams payParams, final PayWayCallback callback) {
        // Closing first keeps at most one dialog tracked; otherwise the old one would stay on
        // screen with no field pointing to it.
        dismiss();
        Activity activity = payParams.getActivity();
        // 16 dp in pixels: density 3.0 gives 48 px, and the cast truncates, so 16 × 1.33 = 21.28
        // becomes 21.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText("选择支付方式");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        TextView price = new TextView(activity);
        // A null name or fee is shown as the text "null".
        price.setText(payParams.getTradeName() + "  ￥" + payParams.getReqFee());
        price.setTextColor(Color.DKGRAY);
        price.setGravity(Gravity.CENTER);
        price.setPadding(0, padding / 2, 0, padding / 2);
        layout.addView(price);

        layout.addView(payWayButton(activity, "微信支付", Color.parseColor("#1AAD19"), PayWay.PAY_CHANNEL_W, callback));
        layout.addView(payWayButton(activity, "支付宝支付", Color.parseColor("#1677FF"), PayWay.PAY_CHANNEL_A, callback));

        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports COMMON_USER_CANCEL_ERR with whatever PayWay the params already
                // hold, possibly null.
                callback.onPayWaySelected(payParams.getPayWay(), SDKResultCode.COMMON_USER_CANCEL_ERR);
            }
        });
        layout.addView(cancel);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // With cancelable off, Back and outside taps cannot close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    private static Button payWayButton(Activity activity, String text, int color, final PayWay payWay, final PayWayCallback callback) {
        Button button = new Button(activity);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setTag(payWay);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click reports COMMON_PAY_OK with this button's PayWay. The dialog stays
                // open, so repeated clicks report again.
                callback.onPayWaySelected(payWay, SDKResultCode.COMMON_PAY_OK);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = (int) (8 * activity.getResources().getDisplayMetrics().density);
        button.setLayoutParams(params);
        return button;
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
