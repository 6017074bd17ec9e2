/*
 * Shows a large dialog whose content text, when tapped, opens the message screen through
 * OpenMessageClickListener and closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.pay.core.ActivityUtil;
import app.pay.core.ResourceUtil;

public class PersonalDialog extends Dialog {
    public PersonalDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "YYHDialogTheme"));
        // The caller's context is passed down, so the click handler starts the activity with it
        // rather than with the dialog's getContext().
        addContentView(createView(context), ActivityUtil.createLayoutParams(context, 0.88d, 0.88d));
        // The back key cancels it, but a tap outside does not.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    private View createView(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "yyh_widget_personal_dialog"),
                null);
        TextView contentView = view.findViewById(ResourceUtil.getId(getContext(), "yyh_dialog_content"));
        contentView.setOnClickListener(new OpenMessageClickListener(this, context));
        return view;
    }
}
