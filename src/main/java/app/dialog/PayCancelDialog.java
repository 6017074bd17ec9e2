/*
 * Shows a fixed-size, cancellable dialog with a positive and a negative button. The positive click
 * goes through PayCancelClickListener to whatever PayCancelListener was set with setListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

/**
 * 支付取消弹窗
 */
public class PayCancelDialog extends Dialog {

    public PayCancelDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "YYHDialogTheme"));
        // The size is fixed at 280 by 160 dp, converted to pixels for the current screen density.
        int width = ToastUtil.dpToPx(context, 280);
        int height = ToastUtil.dpToPx(context, 160);
        addContentView(createView(), new ViewGroup.LayoutParams(width, height));
        // Both the back key and an outside tap cancel it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private View createView() {
        View view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "yyh_widget_pay_cancel_dialog"), null);
        Button positiveButton = view.findViewById(ResourceUtil.getId(getContext(), "yyh_pay_cancel_positive_button"));
        Button negativeButton = view.findViewById(ResourceUtil.getId(getContext(), "yyh_pay_cancel_negative_button"));
        positiveButton.setOnClickListener(new PayCancelClickListener(this));
        negativeButton.setOnClickListener(new PayCancelNegativeClickListener(this));
        return view;
    }

    PayCancelListener listener;

    /**
     * The listener is read only when the button is clicked, so it may be set after construction;
     * returns this for chaining.
     */
    public PayCancelDialog setListener(PayCancelListener listener) {
        this.listener = listener;
        return this;
    }

    public interface PayCancelListener {
        void onClick(View view);

    }

}
