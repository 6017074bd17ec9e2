/*
 * Close handler for MessageDialog. When the ignore box is shown, it stores the inverse of the
 * box's checked state under a preference key, so ticking the box saves false; it then dismisses
 * the dialog.
 */
package app.dialog;

import android.view.View;

import app.sdk.core.data.PreferenceUtil;

class IgnoreClickListener implements View.OnClickListener {

    final MessageDialog dialog;

    IgnoreClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if (dialog.showIgnore) {
            PreferenceUtil.putBoolean(dialog.getContext(), "key_if_show_cp_notification_dialog", !dialog.ignoreCheckBox.isChecked());
        }
        dialog.dismiss();
    }
}
