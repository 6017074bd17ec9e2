/*
 * Lists stored messages of one kind, chosen by the type argument: 1002 reads letters from
 * NotifyStore and any other value reads notifies. The messages fill a MessageAdapter that calls
 * back here. A tap marks the message read and opens it in a dialog, and a long press shows a small
 * popup whose click deletes the message from the store and the adapter. Every change to the list
 * rechecks the empty-state layout.
 */
package app.login.fragment;

import app.account.ui.MessageAdapter;
import app.dialog.MessageDialog;
import app.pay.core.ActivityUtil;
import app.pay.core.NotifyStore;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import com.selrovan.usersdk.model.MessageBase;
import com.selrovan.usersdk.model.Notice;
import com.selrovan.usersdk.model.PrivateMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends Fragment implements MessageAdapter.MessageListener {

    private ListView listView;
    private ViewGroup emptyLayout;
    private TextView emptyText;
    /**
     * Read once in onCreate from the arguments, with 1001 when the key is absent.
     */
    private int messageType;
    private MessageAdapter adapter;

    public static MessageListFragment newInstance(int messageType) {
        Bundle args = new Bundle();
        // onCreate expects the arguments bundle set here.
        args.putInt("EXTRA_MESSAGE_TYPE", messageType);
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageType = getArguments().getInt("EXTRA_MESSAGE_TYPE", 1001);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yyh_fragment_message_list"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_list_message_content"));
        emptyLayout = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_layout_message_empty"));
        emptyText = view.findViewById(ResourceUtil.getId(getActivity(), "yyh_text_message_empty"));
        loadMessages();
    }

    private void loadMessages() {
        NotifyStore notifyStore = NotifyStore.getInstance(getContext());
        List messageList = messageType == 1002 ?
                notifyStore.queryLetters() : notifyStore.queryNotifies();
        // 调试模式下没有消息时填充演示数据
        if ((messageList == null || messageList.size() == 0) && ToastUtil.isDebugMode(getActivity())) {
            messageList = new ArrayList<>();
            for (int index = 0; index < 10; index++) {
                messageList.add(messageType == 1002 ?
                        PrivateMessage.createDemo(index) : Notice.createDemo(index));
            }
        }
        adapter = new MessageAdapter(messageList, this);
        listView.setAdapter(adapter);
        updateEmptyState();
    }

    private void updateEmptyState() {
        // A null adapter counts as empty, so the placeholder shows.
        if (adapter != null && adapter.getCount() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyText.setText(ResourceUtil.getStringId(getContext(), "yyh_hint_empty_letter"));
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMessageLongClick(int position, View anchorView, MessageBase message) {
        int windowWidth = ToastUtil.dpToPx(getContext(), 100);
        int windowHeight = ToastUtil.dpToPx(getContext(), 40);
        View contentView = LayoutInflater.from(getContext()).inflate(
                ResourceUtil.getLayoutId(getActivity(), "yyh_widget_popup"), null);
        // The last argument makes the popup focusable; its whole content view acts as the delete
        // button.
        PopupWindow popupWindow = new PopupWindow(contentView, windowWidth, windowHeight, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "yyh_transparent_bg")));
        popupWindow.setTouchable(true);
        contentView.setOnClickListener(new HistoryItemClickListener(this, message, popupWindow));
        // Offsets from the anchor: x = (screenWidth - dpToPx(30) - width) / 2, e.g. (1080 - 90 -
        // 300) / 2 = 345; y = dpToPx(-35) minus the height, e.g. -105 - 120 = -225, lifting the
        // popup above the anchor's lower edge where showAsDropDown would otherwise place it.
        int x = (ActivityUtil.getScreenWidth(getContext()) - ToastUtil.dpToPx(getContext(), 30) - windowWidth) / 2;
        int y = ToastUtil.dpToPx(getContext(), -35) - windowHeight;
        popupWindow.showAsDropDown(anchorView, x, y);
    }

    void deleteMessage(MessageBase message) {
        NotifyStore store = NotifyStore.getInstance(getContext());
        // A nonzero result counts as success; zero leaves the list untouched and shows a failure
        // toast.
        if ((messageType == 1002 ? store.deleteLetter(message) : store.deleteNotify(message)) != 0) {
            // Removed from the adapter only after the store succeeds, then the empty state is
            // rechecked because the last item may be gone.
            adapter.removeMessage(message);
            ToastUtil.showToastById(getContext(), ResourceUtil.getStringId(getContext(), "yyh_toast_delete_success"));
            updateEmptyState();
        } else {
            ToastUtil.showToastById(getContext(), ResourceUtil.getStringId(getContext(), "yyh_toast_delete_failed"));
        }
    }

    @Override
    public void onMessageClick(int position, MessageBase message) {
        // Type 1 is the value this method writes when marking a message read, so an already-read
        // message skips the store write and the redraw.
        if (message.type != 1) {
            // The in-memory object is changed as well as the store, so the next redraw shows it as
            // read.
            message.type = 1;
            if (messageType == 1002) {
                NotifyStore.getInstance(getContext()).markLetterRead(message);
            } else {
                NotifyStore.getInstance(getContext()).markNotifyRead(message);
            }
            adapter.notifyDataSetChanged();
        }
        // The dialog opens on every tap, read or not.
        new MessageDialog(getActivity(), false)
                .setLink(message.link)
                .setTitle(message.title)
                .setContent(message.content)
                .show();
    }
}
