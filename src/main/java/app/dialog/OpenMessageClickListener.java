/*
 * Click handler for PersonalDialog's content text: it starts YYHMessageActivity with the stored
 * context and the value 1, then dismisses the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.selrovan.usersdk.ui.YYHMessageActivity;

class OpenMessageClickListener implements View.OnClickListener {
    final Context context;
    final PersonalDialog dialog;

    OpenMessageClickListener(PersonalDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public void onClick(View view) {
        YYHMessageActivity.start(this.context, 1);
        dialog.dismiss();
    }
}
