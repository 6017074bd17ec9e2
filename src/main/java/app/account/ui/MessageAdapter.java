/*
 * Lists messages newest first by reading the backing list from its end, so display position 0
 * shows the last element. Each newly inflated row gets a MessageViewHolder tag plus one click and
 * one long-click listener. Those listeners read the holder's position and message, which getView
 * overwrites on every bind, and pass them to the MessageListener. Rows are colored by message
 * type, and empty time or content fields are hidden.
 */
package app.account.ui;

import app.pay.core.ResourceUtil;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrovan.usersdk.model.MessageBase;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    public interface MessageListener {
        void onMessageLongClick(int position, View v, MessageBase message);

        void onMessageClick(int position, MessageBase message);
    }

    private List<MessageBase> messages;

    /**
     * Package-private so the click listener classes can reach it; a null listener makes clicks do
     * nothing.
     */
    MessageListener listener;

    public MessageAdapter(List<MessageBase> messages, MessageListener listener) {
        this.messages = messages;
        this.listener = listener;
    }

    /**
     * List.remove(Object) drops the first element equal to message; the refresh then rebinds the
     * rows, so the remaining ones shift up.
     */
    public void removeMessage(MessageBase message) {
        messages.remove(message);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null != messages ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != messages ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            MessageViewHolder holder = new MessageViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(parent.getContext(), "yyh_item_message"), parent, false);
            holder.titleView = convertView.findViewById(ResourceUtil.getId(parent.getContext(), "yyh_text_item_message_title"));
            holder.contentView = convertView.findViewById(ResourceUtil.getId(parent.getContext(), "yyh_text_item_message_content"));
            holder.timeView = convertView.findViewById(ResourceUtil.getId(parent.getContext(), "yyh_text_item_message_time"));
            convertView.setTag(holder);
            // Listeners are attached once per inflated row and find their data through the tag, so
            // recycling needs no new listeners.
            convertView.setOnClickListener(new MessageClickListener(this));
            convertView.setOnLongClickListener(new MessageLongClickListener(this));
        }

        MessageViewHolder holder = (MessageViewHolder) convertView.getTag();
        // Display position, kept for the callbacks; it is not the list index.
        holder.position = position;
        // newest message first
        holder.message = messages.get(messages.size() - 1 - position);

        // Type 1 draws all three texts in the description color; other types use a black title and
        // title-colored body and time. Both branches set every color so a recycled row keeps none
        // from before.
        if (1 == holder.message.type) {
            holder.titleView.setTextColor(ResourceUtil.getColor(holder.titleView.getContext(), "yyh_text_description"));
            holder.contentView.setTextColor(ResourceUtil.getColor(holder.contentView.getContext(), "yyh_text_description"));
            holder.timeView.setTextColor(ResourceUtil.getColor(holder.timeView.getContext(), "yyh_text_description"));
        } else {
            holder.titleView.setTextColor(ResourceUtil.getColor(holder.titleView.getContext(), "yyh_black"));
            holder.contentView.setTextColor(ResourceUtil.getColor(holder.contentView.getContext(), "yyh_text_title"));
            holder.timeView.setTextColor(ResourceUtil.getColor(holder.timeView.getContext(), "yyh_text_title"));
        }

        // TextUtils.isEmpty treats null and "" alike; visibility is set in both branches because
        // rows are recycled.
        if (TextUtils.isEmpty(holder.message.time)) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(holder.message.time);
        }

        if (TextUtils.isEmpty(holder.message.content)) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            // Content is parsed as HTML so its markup shows as styled text.
            holder.contentView.setText(Html.fromHtml(holder.message.content));
        }

        // A null or empty title falls back to the default title string resource.
        if (TextUtils.isEmpty(holder.message.title)) {
            holder.titleView.setText(ResourceUtil.getStringId(holder.titleView.getContext(), "yyh_text_message_title_default"));
        } else {
            holder.titleView.setText(holder.message.title);
        }

        return convertView;
    }

    static class MessageViewHolder {

        int position;

        private TextView titleView;
        private TextView contentView;
        private TextView timeView;

        MessageBase message;

        private MessageViewHolder() {
        }

    }

}
