/*
 * Click handler for the message list's long-press popup: it deletes the pressed message through
 * its fragment, then closes the popup, leaving store and adapter updates to
 * MessageListFragment.deleteMessage.
 */
package app.login.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.selrovan.usersdk.model.MessageBase;

class HistoryItemClickListener implements View.OnClickListener {
    final MessageListFragment hostFragment;
    final MessageBase message;
    final PopupWindow popupWindow;

    HistoryItemClickListener(MessageListFragment hostFragment, MessageBase message, PopupWindow popupWindow) {
        this.hostFragment = hostFragment;
        this.message = message;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        hostFragment.deleteMessage(message);
        popupWindow.dismiss();
    }
}
