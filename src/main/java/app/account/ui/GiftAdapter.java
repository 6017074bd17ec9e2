/*
 * Adapts a list of gift packs for a list view, reusing one inflated row per recycled view with a
 * GiftViewHolder stored as its tag. getView makes the holder only for a new row, where initViews
 * finds the child views by resource name and attaches the copy and operate click listeners once.
 * Every call then runs bind, which stores the current position and gift in the holder. Because of
 * that, those long-lived listeners report whatever gift the row shows now. For actType 1,
 * updateState picks the display state from status, leftCount, grantUserId and available.
 */
package app.account.ui;

import app.pay.core.ResourceUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrovan.usersdk.model.GiftPack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GiftAdapter extends BaseAdapter {

    /**
     * Callbacks from a row's copy area and operate button, each given the row position and the
     * gift bound to that row at click time.
     */
    public interface GiftActionListener {
        void onCopy(int position, GiftPack gift);

        void onOperate(int position, GiftPack gift);
    }

    private List<GiftPack> gifts;

    private GiftActionListener listener;

    /**
     * Both are held by reference, not copied; a null list gives zero rows, and a null listener
     * makes row clicks do nothing.
     */
    public GiftAdapter(List<GiftPack> gifts, GiftActionListener listener) {
        this.gifts = gifts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return null != gifts ? gifts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != gifts ? gifts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and view lookup happen only when no recycled view is offered; attachToRoot
        // false lets the parent supply layout params without adding the view itself.
        if (null == convertView) {
            GiftViewHolder holder = new GiftViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(parent.getContext(), "yyh_item_gift"), parent, false);
            holder.initViews(convertView, listener);
            convertView.setTag(holder);
        }

        GiftViewHolder holder = (GiftViewHolder) convertView.getTag();
        // Android asks only for positions below getCount, which is zero for a null list, so gifts
        // is non-null here.
        holder.bind(position, gifts.get(position));

        return convertView;
    }

    static class GiftViewHolder {

        private TextView titleView;
        private TextView leftNumView;
        private TextView contentView;
        private TextView deadTimeView;
        private TextView operateButton;
        private LinearLayout copyArea;
        private TextView codeView;
        private LinearLayout codeArea;

        /**
         * Package-private so the click listener classes read the values of the latest bind rather
         * than those from when they were created.
         */
        int position;
        GiftPack gift;

        /**
         * One formatter per holder; Locale.US keeps the "yyyy-MM-dd HH:mm" output independent of
         * the device locale.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

        private GiftViewHolder() {
        }

        private void initViews(View convertView, GiftActionListener listener) {
            titleView = convertView.findViewById(ResourceUtil.getId(convertView.getContext(), "yyh_text_gift_item_title"));
            leftNumView = convertView.findViewById(ResourceUtil.getId(convertView.getContext(), "yyh_text_gift_item_left_num"));
            contentView = convertView.findViewById(ResourceUtil.getId(convertView.getContext(), "yyh_text_gift_item_content"));
            deadTimeView = convertView.findViewById(ResourceUtil.getId(convertView.getContext(), "yyh_text_gift_item_dead_time"));
            operateButton = convertView.findViewById(ResourceUtil.getId(convertView.getContext(), "yyh_btn_gift_item_operate"));
            copyArea = convertView.findViewById(ResourceUtil.getId(convertView.getContext(), "yyh_layout_gift_item_copyArea"));
            codeView = convertView.findViewById(ResourceUtil.getId(convertView.getContext(), "yyh_text_gift_item_code"));
            codeArea = convertView.findViewById(ResourceUtil.getId(convertView.getContext(), "yyh_layout_gift_item_code_bottom"));

            copyArea.setOnClickListener(new GiftCopyClickListener(this, listener));
            operateButton.setOnClickListener(new GiftOperateClickListener(this, listener));
        }

        /**
         * Only actType 1 shows the code area and left count and runs updateState; other types hide
         * both and leave the button and deadline views as they are.
         */
        private void bind(int position, GiftPack gift) {
            this.position = position;
            this.gift = gift;

            titleView.setText(gift.title);
            contentView.setText(gift.content);
            if (1 != gift.actType) {
                codeArea.setVisibility(View.GONE);
                leftNumView.setVisibility(View.GONE);
            } else {
                codeArea.setVisibility(View.VISIBLE);
                leftNumView.setVisibility(View.VISIBLE);
                updateState();
            }
        }

        /**
         * Branches are tested in order: status -1 is not yet begun; a positive status or leftCount
         * at or below zero counts as ended; anything else is ongoing and split by grantUserId and
         * available. For example, status 0 with leftCount 0 lands in the ended branch, while
         * status 0, leftCount 5, grantUserId 0 and available false shows the enabled get button.
         */
        private void updateState() {
            if (-1 == gift.status) {
                // 还没有开始
                operateButton.setText(ResourceUtil.getStringId(operateButton.getContext(), "yyh_btn_gift_not_begun"));
                resetStyle();
                // Before the start the row shows the start time instead of the end time, and the
                // copy area stays hidden because there is no code yet.
                deadTimeView.setText(deadTimeView.getContext().getString(ResourceUtil.getStringId(deadTimeView.getContext(), "yyh_text_gift_start_time"), dateFormat.format(new Date(gift.startTime))));
                leftNumView.setText(ResourceUtil.getStringId(leftNumView.getContext(), "yyh_text_gift_left_not_begun"));
                copyArea.setVisibility(View.GONE);
            } else if (0 < gift.status || 0 >= gift.leftCount) {
                // 已结束或者礼包领完就是结束状态
                resetStyle();
                deadTimeView.setText(deadTimeView.getContext().getString(ResourceUtil.getStringId(deadTimeView.getContext(), "yyh_text_gift_end_time"), dateFormat.format(new Date(gift.endTime))));
                leftNumView.setText(ResourceUtil.getStringId(leftNumView.getContext(), "yyh_text_gift_left_zero"));

                // A positive grantUserId means this user already holds a code, so it stays visible
                // and copyable even after the gift has ended.
                if (0 < gift.grantUserId) {
                    copyArea.setVisibility(View.VISIBLE);
                    codeView.setText(gift.code);
                    // 已领取
                    operateButton.setText(ResourceUtil.getStringId(operateButton.getContext(), "yyh_btn_gift_have_got"));
                } else {
                    copyArea.setVisibility(View.GONE);
                    // 已抢光，结束状态
                    operateButton.setText(ResourceUtil.getStringId(operateButton.getContext(), "yyh_btn_gift_sold_out"));
                }
            } else {
                // 礼包在进行中
                if (0 < gift.grantUserId) {
                    // 已领取
                    operateButton.setText(ResourceUtil.getStringId(operateButton.getContext(), "yyh_btn_gift_have_got"));
                    // Already-claimed ongoing gifts still show the live remaining count, unlike
                    // the ended branch, which shows the fixed zero text.
                    resetStyle();
                    deadTimeView.setText(deadTimeView.getContext().getString(ResourceUtil.getStringId(deadTimeView.getContext(), "yyh_text_gift_end_time"), dateFormat.format(new Date(gift.endTime))));
                    leftNumView.setText(leftNumView.getContext().getString(ResourceUtil.getStringId(leftNumView.getContext(), "yyh_text_gift_left"), gift.leftCount));
                    copyArea.setVisibility(View.VISIBLE);
                    codeView.setText(gift.code);
                } else {
                    // 进行中的
                    if (gift.available) {
                        // available true shows the in-progress label with the button disabled;
                        // false enables it with white text so it can be pressed.
                        operateButton.setText(ResourceUtil.getStringId(operateButton.getContext(), "yyh_btn_gift_getting"));
                        operateButton.setEnabled(false);
                        operateButton.setTextColor(ResourceUtil.getColor(operateButton.getContext(), "yyh_text_title"));
                    } else {
                        operateButton.setText(ResourceUtil.getStringId(operateButton.getContext(), "yyh_btn_gift_get"));
                        operateButton.setEnabled(true);
                        operateButton.setTextColor(ResourceUtil.getColor(operateButton.getContext(), "yyh_white"));
                    }
                    // This background replaces the transparent one that resetStyle sets in the
                    // other states, since a recycled row may move between branches.
                    operateButton.setBackgroundResource(ResourceUtil.getDrawableId(operateButton.getContext(), "yyh_selector_blue_btn_bg"));
                    showAvailable();
                }
            }
        }

        /**
         * Shows the end time and remaining count for an ongoing, unclaimed gift and hides the code
         * area because no code has been granted.
         */
        private void showAvailable() {
            deadTimeView.setVisibility(View.VISIBLE);
            deadTimeView.setText(deadTimeView.getContext().getString(ResourceUtil.getStringId(deadTimeView.getContext(), "yyh_text_gift_end_time"), dateFormat.format(new Date(gift.endTime))));
            leftNumView.setVisibility(View.VISIBLE);
            leftNumView.setText(leftNumView.getContext().getString(ResourceUtil.getStringId(leftNumView.getContext(), "yyh_text_gift_left"), gift.leftCount));
            leftNumView.setTextColor(ResourceUtil.getColor(operateButton.getContext(), "yyh_text_title"));
            copyArea.setVisibility(View.GONE);
        }

        /**
         * Shared styling for the non-actionable states: transparent button, title-colored button
         * text, description-colored count. It also forces the deadline and count views visible.
         */
        private void resetStyle() {
            operateButton.setTextColor(ResourceUtil.getColor(operateButton.getContext(), "yyh_text_title"));
            operateButton.setBackgroundColor(ResourceUtil.getColor(operateButton.getContext(), "yyh_transparent"));
            leftNumView.setTextColor(ResourceUtil.getColor(operateButton.getContext(), "yyh_text_description"));
            deadTimeView.setVisibility(View.VISIBLE);
            leftNumView.setVisibility(View.VISIBLE);
        }

    }

}
