/*
 * Handles both views of a history row by comparing the clicked view's id with ids looked up by
 * resource name. Delete removes the tagged position, refreshes the list and saves the remaining
 * accounts through SavedAccount.saveAll, then calls onEmpty once none remain. A tap on the
 * username passes that account's name and secret to onSelect.
 */
package app.account.ui;

import app.pay.core.ResourceUtil;

import android.view.View;

import com.selrovan.usersdk.model.SavedAccount;

class HistoryClickListener implements View.OnClickListener {

    final HistoryAdapter adapter;

    HistoryClickListener(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(v.getContext(), "yyh_image_history_delete")) {
            // The tag is the Integer row position set in getView.
            int position = (Integer) v.getTag();
            adapter.accounts.remove(position);
            adapter.notifyDataSetChanged();

            SavedAccount.saveAll(v.getContext(), adapter.accounts);

            if (adapter.accounts.size() == 0 && null != adapter.listener) {
                adapter.listener.onEmpty();
            }
        } else if (v.getId() == ResourceUtil.getId(v.getContext(), "yyh_text_history_username")) {
            if (null != adapter.listener) {
                int position = (Integer) v.getTag();
                adapter.listener.onSelect(adapter.accounts.get(position).accountName, adapter.accounts.get(position).secret);
            }
        }
    }

}
