/*
 * Passes a row long press to the adapter's MessageListener with the position, the view and the
 * holder's message. It always returns true, consuming the press so no normal click follows.
 */
package app.account.ui;

import android.view.View;

class MessageLongClickListener implements View.OnLongClickListener {

    final MessageAdapter adapter;

    MessageLongClickListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (null != adapter.listener) {
            MessageAdapter.MessageViewHolder holder = (MessageAdapter.MessageViewHolder) v.getTag();
            adapter.listener.onMessageLongClick(holder.position, v, holder.message);
        }

        return true;
    }

}
