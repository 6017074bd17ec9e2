/*
 * Passes the submit click and its form to the FormDialog listener. The validation result decides
 * whether the listener runs.
 */
package app.dialog;

import android.view.View;

import com.selrovan.usersdk.widget.WidgetYYHFormView;

class FormSubmitClickListener implements View.OnClickListener {

    final FormDialog dialog;
    final WidgetYYHFormView form;

    FormSubmitClickListener(FormDialog dialog, WidgetYYHFormView form) {
        this.dialog = dialog;
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        // Because of short-circuit evaluation, validate runs only when a listener is set. An
        // invalid form is not forwarded.
        if (dialog.listener != null && form.validate()) {
            dialog.listener.onClick(view, this.form);
        }
    }

}
