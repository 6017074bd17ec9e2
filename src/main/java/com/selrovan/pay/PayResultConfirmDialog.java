/*
 * Shows a fixed-size modal dialog with a success and a failure button, and forwards each tap to a
 * listener after dismissing itself. The theme, layout and view ids are looked up by name at run
 * time through ResourceUtil. setClickListener must be called before either button is tapped.
 */
package com.selrovan.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

/** Dialog for requiring confirmation of payment result. */
class PayResultConfirmDialog extends Dialog {

    private PayResultClickListener clickListener;

    PayResultConfirmDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "PayDialogTheme"));

        View contentView = createContentView(context);
        // The content is 260 by 152 dp, converted to pixels for the current display.
        setContentView(contentView, new ViewGroup.LayoutParams(
                ToastUtil.dpToPx(context, 260),
                ToastUtil.dpToPx(context, 152)));

        // Neither an outside tap nor back closes it, so it closes through one of the two buttons
        // or a dismiss called by its owner.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    private View createContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(ResourceUtil.getLayout(context, "pay_result_confirm_layout"), null);

        TextView successView = contentView.findViewById(ResourceUtil.getId(getContext(), "success_pay_result"));
        TextView failureView = contentView.findViewById(ResourceUtil.getId(getContext(), "failure_pay_result"));

        successView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the listener runs, whatever the listener
                // then does.
                PayResultConfirmDialog.this.dismiss();

                clickListener.onSuccessClick(v);
            }
        });

        failureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayResultConfirmDialog.this.dismiss();

                clickListener.onFailureClick(v);
            }
        });

        return contentView;
    }

    void setClickListener(PayResultClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface PayResultClickListener {
        void onSuccessClick(View v);

        void onFailureClick(View v);
    }

}
