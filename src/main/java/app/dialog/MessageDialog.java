/*
 * Shows a non-cancellable message dialog with an optional title, HTML content, a link line and an
 * optional ignore checkbox. The constructor records showIgnore before createView, which uses it
 * for the checkbox visibility and wires the close view to IgnoreClickListener. Each chaining
 * setter hides its view when given null or empty text. setLink attaches a LinkClickListener that
 * calls back into openIntent to launch the url.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.pay.core.ActivityUtil;
import app.pay.core.ResourceUtil;

import com.yyh.sdk.YYHSDKAPI;

import java.util.List;

public class MessageDialog extends Dialog {
    /**
     * Package-visible so IgnoreClickListener can decide whether to save the checkbox state on
     * close.
     */
    boolean showIgnore;
    CheckBox ignoreCheckBox;
    private TextView linkView;
    private TextView titleView;
    private TextView contentView;

    public MessageDialog(Context context, boolean showIgnore) {
        super(context, ResourceUtil.getStyleId(context, "YYHDialogTheme"));
        // Set before createView because createView reads it to show or hide the checkbox.
        this.showIgnore = showIgnore;
        View view;
        if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            view = createView();
            addContentView(view, ActivityUtil.createLayoutParams(context, 5.0d / 9.0d, 13.0d / 18.0d));
        } else {
            view = createView();
            addContentView(view, ActivityUtil.createLayoutParams(context, 0.8888888888888888d, 0.3888888888888889d));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private View createView() {
        View view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "yyh_message_dialog"),
                null);
        this.contentView = view.findViewById(ResourceUtil.getId(getContext(), "yyh_text_message_dialog_content"));
        this.titleView = view.findViewById(ResourceUtil.getId(getContext(), "yyh_text_message_dialog_title"));
        this.linkView = view.findViewById(ResourceUtil.getId(getContext(), "yyh_text_message_dialog_link"));
        this.ignoreCheckBox = view.findViewById(ResourceUtil.getId(getContext(), "yyh_checkbox_message_dialog_ignore"));
        view.findViewById(ResourceUtil.getId(getContext(), "yyh_layout_message_dialog_close"))
                .setOnClickListener(new IgnoreClickListener(this));
        // Lets links inside the HTML set by setContent respond to taps.
        this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        this.ignoreCheckBox.setVisibility(showIgnore ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Resolves the intent first and returns false when no activity matches, so the caller can
     * react without an exception. A start that still throws ActivityNotFoundException is caught
     * and also yields false.
     */
    final boolean openIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is
            // not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        if ((activities != null) && (activities.size() > 0)) {
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public MessageDialog setContent(String content) {
        if (this.contentView == null) {
            return this;
        }
        if (TextUtils.isEmpty(content)) {
            this.contentView.setVisibility(View.GONE);
        } else {
            // Content is parsed as HTML, so markup such as links is rendered rather than shown
            // literally.
            this.contentView.setText(Html.fromHtml(content));
            this.contentView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public MessageDialog setLink(String url) {
        if (this.linkView == null) {
            return this;
        }
        if (TextUtils.isEmpty(url)) {
            this.linkView.setVisibility(View.GONE);
        } else {
            // Each call with a non-empty url replaces the previous click listener on the link
            // view.
            this.linkView.setOnClickListener(new LinkClickListener(this, url));
            this.linkView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * This String overload sits beside Dialog's setTitle(CharSequence). A String argument picks
     * this more specific method, which sets the title view in the layout rather than the window
     * title.
     */
    public MessageDialog setTitle(String title) {
        if (this.titleView == null) {
            return this;
        }
        if (TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
