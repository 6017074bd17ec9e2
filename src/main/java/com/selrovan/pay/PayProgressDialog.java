/*
 * Progress dialog whose style, layout and message view are looked up by name through ResourceUtil
 * when it is constructed. setMessage changes the text afterwards.
 */
package com.selrovan.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.pay.core.ResourceUtil;

/** Progress dialog of the pay module: a message that the user cannot dismiss. */
class PayProgressDialog extends Dialog {
    private TextView messageView;

    PayProgressDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "PayDialogTheme"));
        View contentView = LayoutInflater.from(context).inflate(ResourceUtil.getLayout(context, "pay_dialog_progress_layout"), null);
        messageView = contentView.findViewById(ResourceUtil.getId(context, "pay_progress_dialog_msg"));
        setContentView(contentView);
        // Back and outside taps cannot close it, so only code can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    void setMessage(String message) {
        messageView.setText(message);
    }
}
