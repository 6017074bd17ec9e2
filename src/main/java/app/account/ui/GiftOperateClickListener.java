/*
 * Forwards a click on a gift row's operate button to onOperate, reading position and gift from the
 * holder at click time; without a listener the click is ignored.
 */
package app.account.ui;

import android.view.View;

class GiftOperateClickListener implements View.OnClickListener {

    final GiftAdapter.GiftViewHolder holder;
    final GiftAdapter.GiftActionListener listener;

    GiftOperateClickListener(GiftAdapter.GiftViewHolder holder, GiftAdapter.GiftActionListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (null != listener) {
            listener.onOperate(holder.position, holder.gift);
        }
    }

}
