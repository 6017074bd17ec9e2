/*
 * Click handler holding the PayCancelDialog it was built with; whatever view it is set on
 * dismisses that dialog and does nothing else.
 */
package app.dialog;

import android.view.View;

class PayCancelNegativeClickListener implements View.OnClickListener {
    final PayCancelDialog dialog;

    PayCancelNegativeClickListener(PayCancelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The user goes on paying: only the dialog closes.
        dialog.dismiss();
    }
}
