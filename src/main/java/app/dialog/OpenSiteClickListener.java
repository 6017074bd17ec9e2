/*
 * Opens a fixed web address in a viewing app when the DownloadDialog button is clicked. It shows a
 * toast when no app can open it.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

class OpenSiteClickListener implements View.OnClickListener {

    final DownloadDialog dialog;

    OpenSiteClickListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.market.example/"));
        if (!this.dialog.launchIntent(this.dialog.getContext(), intent)) {
            ToastUtil.showTextRes(this.dialog.getContext(), ResourceUtil.getStringId(this.dialog.getContext(), "yyh_toast_download_jump_failed"));
        }
        // The dialog is dismissed whether or not the page opened.
        this.dialog.dismiss();
    }
}
