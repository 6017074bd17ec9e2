/*
 * Dismisses the FormDialog when its close control is clicked.
 */
package app.dialog;

import android.view.View;

class FormCloseListener implements View.OnClickListener {

    final FormDialog dialog;

    FormCloseListener(FormDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
