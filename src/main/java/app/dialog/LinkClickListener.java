/*
 * Opens the url given to MessageDialog.setLink as an ACTION_VIEW intent through the dialog's
 * openIntent.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

class LinkClickListener implements View.OnClickListener {

    final MessageDialog dialog;
    final String url;

    LinkClickListener(MessageDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // openIntent returns false when nothing can handle the url or the start fails, and the
        // user then sees a toast instead.
        if (!dialog.openIntent(dialog.getContext(), intent)) {
            ToastUtil.showToast(dialog.getContext(), ResourceUtil.getStringId(dialog.getContext(), "yyh_toast_jump_failed"));
        }
    }
}
