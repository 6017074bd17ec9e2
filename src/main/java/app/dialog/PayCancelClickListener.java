/*
 * Positive-button handler for PayCancelDialog. It reads the dialog's listener at click time and
 * forwards the click, doing nothing when none is set.
 */
package app.dialog;

import android.view.View;

class PayCancelClickListener implements View.OnClickListener {
    final PayCancelDialog dialog;

    PayCancelClickListener(PayCancelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onClick(view);
        }
    }
}
