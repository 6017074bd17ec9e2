/*
 * Shows a fixed-size dialog with a title, a message and a button that opens a web page through
 * OpenSiteClickListener. Callers fill the texts through the setters. The views those setters use
 * are created by the constructor.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.pay.core.ActivityUtil;
import app.pay.core.ResourceUtil;

import com.yyh.sdk.YYHSDKAPI;

import java.util.List;

public class DownloadDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private TextView submitButton;

    /**
     * Stores the title, message and button views in fields so that the public setters can change
     * them after construction.
     */
    private View createView() {
        final View contentView = LayoutInflater.from(this.getContext()).inflate(ResourceUtil.getLayoutId(this.getContext(), "yyh_dialog_download"), null);
        View viewClose = contentView.findViewById(ResourceUtil.getViewId(this.getContext(), "yyh_layout_download_dialog_close"));
        viewClose.setOnClickListener(new DownloadCloseListener(this));
        this.titleView = contentView.findViewById(ResourceUtil.getViewId(this.getContext(), "yyh_text_download_dialog_title"));
        this.messageView = contentView.findViewById(ResourceUtil.getViewId(this.getContext(), "yyh_text_download_dialog_message"));
        this.submitButton = contentView.findViewById(ResourceUtil.getViewId(this.getContext(), "yyh_button_download_dialog_submit"));
        this.submitButton.setOnClickListener(new OpenSiteClickListener(this));
        return contentView;
    }

    public DownloadDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleId(activity, "YYHDialogTheme"));
        if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            // The width and height are ratios of the screen chosen by orientation. Landscape uses
            // a narrower, taller box than portrait.
            this.setContentView(createView(), ActivityUtil.createRatioLayoutParams(activity, 0.4444444444444444, 0.7777777777777778));
        } else {
            this.setContentView(createView(), ActivityUtil.createRatioLayoutParams(activity, 0.8888888888888888, 0.3888888888888889));
        }
        // The dialog can close only through the close view or after the button is used.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }


    /**
     * Returns false without starting anything when no activity resolves the intent. It also
     * returns false if starting still throws ActivityNotFoundException, so the caller can show its
     * own error.
     */
    final boolean launchIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        if (activities != null && activities.size() > 0) {
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Valid at any time after construction, because the constructor always creates submitButton.
     */
    public void setButtonText(String text) {
        this.submitButton.setText(text);
    }

    public void setTitleText(String text) {
        this.titleView.setText(text);
    }

    public void setMessageText(String text) {
        this.messageView.setText(text);
    }
}
