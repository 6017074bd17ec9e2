/*
 * Shows a themed dialog listing the accounts a user can switch to, leaving out the one currently
 * logged in. The constructor inflates the layout and sets a list adapter over the accounts field.
 * setAccounts later replaces that list, filters it and refreshes both the adapter and the
 * empty-state text. Callers register a click listener with setOnItemClickListener and turn the
 * clicked position back into an Account with getAccount, which indexes the same filtered list the
 * adapter shows.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.pay.core.ActivityUtil;
import app.pay.core.ResourceUtil;

import com.selrovan.usersdk.model.Account;
import com.yyh.sdk.YYHSDKAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.sdk.core.account.AccountManager;

public class AccountSwitchDialog extends Dialog {
    private ListView listView;
    private TextView emptyView;
    /**
     * Starts empty, so the adapter reports zero rows until setAccounts runs; after that it is the
     * caller's own list object, not a copy.
     */
    private List<Account> accounts;
    private AccountAdapter adapter;

    public AccountSwitchDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleId(activity, "YYHDialogTheme"));
        View view;
        // Only the sensor-landscape setting picks the first ratio pair; every other orientation
        // value, portrait included, takes the second pair (8/9 and 13/36 written as decimals).
        if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            view = createView();
            addContentView(view, ActivityUtil.createLayoutParams(activity, 5.0d / 9.0d, 13.0d / 18.0d));
        } else {
            view = createView();
            addContentView(view, ActivityUtil.createLayoutParams(activity, 0.8888888888888888d, 0.3611111111111111d));
        }
    }

    private View createView() {
        View view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "yyh_widget_little_dialog"), null);
        ViewGroup closeView = view.findViewById(ResourceUtil.getId(getContext(), "yyh_layout_switch_account_close"));
        this.listView = view.findViewById(ResourceUtil.getId(getContext(), "yyh_list_little_dialog_content"));
        this.emptyView = view.findViewById(ResourceUtil.getId(getContext(), "yyh_text_little_dialog_empty"));
        this.adapter = new AccountAdapter(getContext());
        this.accounts = new ArrayList<>();
        this.listView.setAdapter(this.adapter);
        // The close view dismisses the dialog through DismissClickListener.
        closeView.setOnClickListener(new DismissClickListener(this));
        return view;
    }

    /**
     * The position comes from the list view, so it refers to the filtered list; an index outside
     * it throws IndexOutOfBoundsException from List.get.
     */
    public Account getAccount(int position) {
        return this.accounts.get(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // A null listener is ignored rather than clearing one set earlier.
        if ((this.listView != null) && (listener != null)) {
            this.listView.setOnItemClickListener(listener);
        }
    }

    public void setAccounts(List<Account> data) {
        if (data != null) {
            Account currentAccount = AccountManager.getCurrentAccount();
            // With no logged-in account the method returns before touching anything, so the
            // previous list and empty-state visibility stay as they were.
            if (currentAccount == null) {
                return;
            }
            // the account currently logged in is not offered for switching
            for (Iterator<Account> iterator = data.iterator();
                 iterator.hasNext(); ) {
                Account account = iterator.next();
                if (TextUtils.equals(account.ticket, currentAccount.ticket)) {
                    // Removal goes through the iterator and edits the caller's list in place;
                    // every entry whose ticket matches the current one is dropped, not just the
                    // first.
                    iterator.remove();
                }
            }
            this.accounts = data;
            // For example, two accounts where one is current leave one row and hide the empty
            // text; a list holding only the current account leaves zero rows and shows it.
            if (this.accounts.size() > 0) {
                this.emptyView.setVisibility(View.GONE);
            } else {
                this.emptyView.setVisibility(View.VISIBLE);
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    private class AccountAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        AccountAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return AccountSwitchDialog.this.accounts.size();
        }

        @Override
        public Account getItem(int position) {
            return AccountSwitchDialog.this.accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they shift whenever setAccounts changes the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Account account = AccountSwitchDialog.this.accounts.get(position);
            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = this.inflater.inflate(ResourceUtil.getLayoutId(parent.getContext(), "yyh_item_little_num"), parent, false);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(ResourceUtil.getId(parent.getContext(), "yyh_text_little_account_username"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String name = account.nickName;
            // A null or empty nickname falls back to userName.
            if (TextUtils.isEmpty(name)) {
                name = account.userName;
            }
            holder.nameView.setText(name);
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
        }
    }
}
