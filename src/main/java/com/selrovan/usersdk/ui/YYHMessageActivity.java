/*
 * Shows a two-tab message screen on a ViewPager: tab 0 holds MessageListFragment.newInstance(1001)
 * and tab 1 holds newInstance(1002). onCreate finishes at once when no user is logged in.
 * Otherwise it reads the starting page from the intent and calls initViews before initPager,
 * because initPager uses the views and listeners that initViews binds. The radio buttons and the
 * pager keep each other in step: checking a radio moves the pager, and swiping a page checks its
 * radio. Each tab's unread dot comes from a preference flag, which is cleared when that tab is
 * checked; every check also broadcasts a read action and sets RESULT_OK.
 */
package com.selrovan.usersdk.ui;

import app.sdk.core.account.AccountManager;
import app.sdk.core.data.PreferenceUtil;
import app.account.ui.FragmentTabAdapter;
import app.login.fragment.MessageListFragment;
import app.pay.core.ResourceUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

public class YYHMessageActivity extends BaseActivity {
    /**
     * Page index read from EXTRA_MESSAGE_FROM_PAGE, 0 when the extra is absent; initPager passes
     * it to viewPager.setCurrentItem.
     */
    private int fromPage;

    private RadioButton notifyRadio;
    private RadioButton letterRadio;
    private View notifyDot;
    private View letterDot;
    private ViewPager viewPager;

    /**
     * Maps a pager position to its radio: 0 is notifications and 1 is letters, and any other
     * position changes nothing. Checking the radio runs the group listener, which also clears that
     * tab's unread flag.
     */
    private void selectTab(int position) {
        RadioButton radioButton;
        switch (position) {
            case 0:
                radioButton = notifyRadio;
                break;
            case 1:
                radioButton = letterRadio;
                break;
            default:
                return;
        }
        radioButton.setChecked(true);
    }

    /**
     * The caller gets RESULT_OK back once the checked radio in the tab group has changed at least
     * once during this screen's life.
     */
    public static void startForResult(Activity activity, int fromPage, int requestCode) {
        Intent intent = new Intent(activity, YYHMessageActivity.class);
        intent.putExtra("EXTRA_MESSAGE_FROM_PAGE", fromPage);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, int fromPage) {
        Intent intent = new Intent(context, YYHMessageActivity.class);
        intent.putExtra("EXTRA_MESSAGE_FROM_PAGE", fromPage);
        context.startActivity(intent);
    }

    private void initPager() {
        // The dots show the stored unread flags before the pager is built; a missing flag counts
        // as false and hides the dot.
        letterDot.setVisibility(PreferenceUtil.getBoolean(this, "key_private_letter_unread", false) ? View.VISIBLE : View.GONE);
        notifyDot.setVisibility(PreferenceUtil.getBoolean(this, "key_cp_notification_unread", false) ? View.VISIBLE : View.GONE);

        // The order of this array fixes the index mapping that selectTab and the radio listener
        // rely on.
        Fragment[] fragments = {MessageListFragment.newInstance(1001), MessageListFragment.newInstance(1002)};
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
        // ViewPager clamps an out-of-range fromPage to the valid range, so selectTab reads back
        // the item the pager actually shows.
        viewPager.setCurrentItem(fromPage);
        // The checked-change listener was registered in initViews, so checking the radio here can
        // already clear that tab's flag, hide its dot and send the broadcast.
        selectTab(viewPager.getCurrentItem());
    }

    private void initViews() {
        RadioGroup tabs = findViewById(ResourceUtil.getId(this, "yyh_radiogroup_message"));
        notifyRadio = findViewById(ResourceUtil.getId(this, "yyh_radio_message_notify"));
        letterRadio = findViewById(ResourceUtil.getId(this, "yyh_radio_message_letter"));
        notifyDot = findViewById(ResourceUtil.getId(this, "yyh_notify_unread_dot"));
        letterDot = findViewById(ResourceUtil.getId(this, "yyh_letter_unread_dot"));
        viewPager = findViewById(ResourceUtil.getId(this, "yyh_viewpager_message"));

        findViewById(ResourceUtil.getId(this, "yyh_layout_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking a tab counts as reading it: the dot is hidden and the flag is reset, so
                // later launches also start with that dot hidden.
                if (notifyRadio.getId() == checkedId) {
                    viewPager.setCurrentItem(0);
                    notifyDot.setVisibility(View.GONE);
                    PreferenceUtil.setBoolean(YYHMessageActivity.this, "key_cp_notification_unread", false);
                } else if (letterRadio.getId() == checkedId) {
                    viewPager.setCurrentItem(1);
                    letterDot.setVisibility(View.GONE);
                    PreferenceUtil.setBoolean(YYHMessageActivity.this, "key_private_letter_unread", false);
                }
                // Sent on every checked change, even when neither radio id matches.
                sendBroadcast(new Intent("com.selrovan.usersdk.ACTION_READED"));
                setResult(RESULT_OK);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so no views or fragments are created for a logged-out user.
        if (!AccountManager.isLoggedIn()) {
            finish();
            return;
        }
        fromPage = getIntent().getIntExtra("EXTRA_MESSAGE_FROM_PAGE", 0);
        setContentView(ResourceUtil.getLayout(getBaseContext(), "yyh_activity_message"));
        initViews();
        initPager();
    }
}
