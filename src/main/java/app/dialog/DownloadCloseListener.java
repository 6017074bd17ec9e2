/*
 * Dismisses the DownloadDialog when its close view is clicked.
 */
package app.dialog;

import android.view.View;

class DownloadCloseListener implements View.OnClickListener {
    final DownloadDialog dialog;

    DownloadCloseListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
