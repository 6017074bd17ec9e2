/*
 * Builds a dialog around a WidgetYYHFormView whose title, submit text and help line depend on an
 * integer type. The constructor stores the type before calling createView. createView reads it to
 * choose string resources and passes it on to the form view through setUseType. The submit and
 * close views get FormSubmitClickListener and FormCloseListener, each given this dialog. A submit
 * callback is supplied afterwards through setOnSubmitListener and kept in the package-visible
 * listener field.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.pay.core.ActivityUtil;
import app.pay.core.ResourceUtil;

import com.selrovan.usersdk.widget.WidgetYYHFormView;
import com.yyh.sdk.YYHSDKAPI;

public class FormDialog extends Dialog {
    private int type;

    public FormDialog(Activity activity, int type) {
        super(activity, ResourceUtil.getStyleId(activity, "YYHDialogTheme"));
        View view;
        // This must be assigned before createView runs, since createView branches on it; assigned
        // later, every dialog would see type 0, which matches no branch.
        this.type = type;
        if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            view = createView();
            addContentView(view, ActivityUtil.createLayoutParams(activity, 0.45d, 0.71d, 320, 0));
        } else {
            view = createView();
            addContentView(view, ActivityUtil.createLayoutParams(activity, 0.8888888888888888d, 0.3611111111111111d, 0, 260));
        }
        // With both set to false, neither the back key nor a tap outside closes this dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private View createView() {
        View view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "yyh_widget_dialog"), null);
        final WidgetYYHFormView formView = view.findViewById(ResourceUtil.getId(getContext(), "yyh_view_widget_dialog_content"));
        TextView submitView = view.findViewById(ResourceUtil.getId(getContext(), "yyh_button_widget_dialog_submit"));
        TextView titleView = view.findViewById(ResourceUtil.getId(getContext(), "yyh_text_widget_dialog_title"));
        ViewGroup closeView = view.findViewById(ResourceUtil.getId(getContext(), "yyh_layout_widget_dialog_close"));
        TextView qqView = view.findViewById(ResourceUtil.getId(getContext(), "yyh_text_widget_dialog_help_qq"));
        // Types 1 to 5 each set their own title and button text; any other value matches no branch
        // and leaves the layout's default texts and the help line's layout visibility.
        if (this.type == 3) {
            titleView.setText(ResourceUtil.getStringId(titleView.getContext(), "yyh_title_form_verify_phone"));
            submitView.setText(ResourceUtil.getStringId(submitView.getContext(), "yyh_btn_form_verify_phone"));
            String qqPrefix = getContext().getString(ResourceUtil.getStringId(getContext(), "yyh_text_help_qq_prefix"));
            String qq = getContext().getString(ResourceUtil.getStringId(getContext(), "yyh_text_help_qq"));
            SpannableStringBuilder builder = new SpannableStringBuilder(qqPrefix).append(qq);
            // The colour span runs from the end of the prefix to the end of the text, so only the
            // appended string is coloured: a 5-character prefix and a 9-character string give the
            // range 5 to 14.
            builder.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(getContext(), "yyh_blue")),
                    qqPrefix.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            qqView.setText(builder);
            qqView.setVisibility(View.VISIBLE);
        } else if (this.type == 2) {
            titleView.setText(ResourceUtil.getStringId(titleView.getContext(), "yyh_title_form_bind_new_phone"));
            submitView.setText(ResourceUtil.getStringId(submitView.getContext(), "yyh_btn_form_confirm_bind"));
            qqView.setVisibility(View.GONE);
        } else if (this.type == 1) {
            titleView.setText(ResourceUtil.getStringId(titleView.getContext(), "yyh_title_form_bind_phone"));
            submitView.setText(ResourceUtil.getStringId(submitView.getContext(), "yyh_btn_form_confirm_bind"));
            qqView.setVisibility(View.GONE);
        } else if (this.type == 4) {
            titleView.setText(ResourceUtil.getStringId(titleView.getContext(), "yyh_title_form_modify_password"));
            submitView.setText(ResourceUtil.getStringId(submitView.getContext(), "yyh_btn_form_confirm_modify"));
            qqView.setVisibility(View.GONE);
        } else if (this.type == 5) {
            titleView.setText(ResourceUtil.getStringId(titleView.getContext(), "yyh_title_form_set_password"));
            submitView.setText(ResourceUtil.getStringId(submitView.getContext(), "yyh_btn_form_confirm_set"));
            qqView.setVisibility(View.GONE);
        }
        formView.setUseType(this.type);
        submitView.setOnClickListener(new FormSubmitClickListener(this, formView));
        closeView.setOnClickListener(new FormCloseListener(this));
        return view;
    }

    OnSubmitListener listener;

    /**
     * Returns this so it can be chained after the constructor; calling it again replaces the
     * previous listener.
     */
    public FormDialog setOnSubmitListener(OnSubmitListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnSubmitListener {
        void onClick(View view, WidgetYYHFormView formView);
    }
}
