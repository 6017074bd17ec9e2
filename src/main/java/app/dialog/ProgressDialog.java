/*
 * Shows a small 240 by 56 dp dialog with a message line. Neither the back key nor an outside tap
 * can close it, so calling code must dismiss it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

public class ProgressDialog extends Dialog {
    /**
     * Set by createView inside the constructor, so setMessage can be called any time after
     * construction.
     */
    private TextView messageView;

    public ProgressDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "YYHDialogTheme"));
        // setContentView replaces any existing content, unlike the addContentView used by the
        // other dialogs.
        setContentView(createView(context), new ViewGroup.LayoutParams(ToastUtil.dpToPx(context, 240),
                ToastUtil.dpToPx(context, 56)));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "yyh_dialog_progress"), null);
        this.messageView = view.findViewById(ResourceUtil.getId(context, "yyh_text_dialog_progress"));
        return view;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

}
