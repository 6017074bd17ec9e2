/*
 * Passes a row click to the adapter's MessageListener with the display position and message kept
 * in the row's holder tag; without a listener nothing happens.
 */
package app.account.ui;

import android.view.View;

class MessageClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    MessageClickListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (null != adapter.listener) {
            MessageAdapter.MessageViewHolder holder = (MessageAdapter.MessageViewHolder) view.getTag();
            adapter.listener.onMessageClick(holder.position, holder.message);
        }
    }

}
