/*
 * Shows saved accounts in a list of at most three rows, each with a username label and a delete
 * icon. Both views in every row share one HistoryClickListener and carry their row position as a
 * tag. With that tag the listener finds the account in this adapter's list, and it may remove
 * entries and call notifyDataSetChanged. Selection and empty-list events reach the HistoryListener
 * given to setListener.
 */
package app.account.ui;

import app.pay.core.ResourceUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrovan.usersdk.model.SavedAccount;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

	private static class HistoryViewHolder {
		private TextView usernameView;
		private ImageView deleteView;
	}

	/**
	 * Package-private because HistoryClickListener reads and edits them directly.
	 */
	HistoryListener listener;
	List<SavedAccount> accounts;

	/**
	 * One listener instance serves all rows; it tells the two views apart by their id.
	 */
	private View.OnClickListener clickListener = new HistoryClickListener(this);

	public HistoryAdapter(List<SavedAccount> accounts) {
		this.accounts = accounts;
	}

	public void setListener(HistoryListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		if (null == accounts) {
			return 0;
		}

		// Caps the rows at three: with 5 saved accounts only the first three entries appear, and
		// with 2 both appear.
		if (accounts.size() >= 3) {
			return 3;
		} else {
			return accounts.size();
		}
	}

	@Override
	public SavedAccount getItem(int position) {
		// Returns null past the end of the list; getView then leaves the row unbound.
		return null != accounts && accounts.size() > position ? accounts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder;
		if (null == convertView) {
			holder = new HistoryViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(parent.getContext(), "yyh_item_history_account"), parent, false);
			holder.usernameView = convertView.findViewById(ResourceUtil.getId(parent.getContext(), "yyh_text_history_username"));
			holder.deleteView = convertView.findViewById(ResourceUtil.getId(parent.getContext(), "yyh_image_history_delete"));

			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}

		SavedAccount account = getItem(position);
		if (null != account) {
			// The position tag is how the shared click listener maps the tapped view back to an
			// index in accounts.
			holder.usernameView.setTag(position);
			holder.usernameView.setText(account.accountName);
			holder.usernameView.setOnClickListener(clickListener);

			holder.deleteView.setTag(position);
			holder.deleteView.setOnClickListener(clickListener);
		}

		return convertView;
	}

	public interface HistoryListener {

		void onEmpty();

		void onSelect(String username, String password);

	}

}
