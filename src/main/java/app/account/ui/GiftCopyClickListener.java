/*
 * Forwards a click on a gift row's copy area to onCopy, reading position and gift from the holder
 * at click time; without a listener the click is ignored.
 */
package app.account.ui;

import android.view.View;

class GiftCopyClickListener implements View.OnClickListener {

    final GiftAdapter.GiftViewHolder holder;
    final GiftAdapter.GiftActionListener listener;

    GiftCopyClickListener(GiftAdapter.GiftViewHolder holder, GiftAdapter.GiftActionListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (null != listener) {
            listener.onCopy(holder.position, holder.gift);
        }
    }

}
