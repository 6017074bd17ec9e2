/*
 * Closes the AccountSwitchDialog it was built with; that dialog attaches it to its close view.
 */
package app.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AccountSwitchDialog dialog;

    DismissClickListener(AccountSwitchDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
