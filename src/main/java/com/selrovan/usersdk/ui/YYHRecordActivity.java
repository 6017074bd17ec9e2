/*
 * Shows two record lists, income and payment, as pages of a ViewPager; each page loads a server
 * URL signed for the current user. onCreate finishes at once when no user is logged in. Otherwise
 * initViews binds the views and listeners before initPager builds the URLs and fragments. The
 * radio buttons and the pager keep each other in step through selectTab and the checked-change
 * listener. The RecordRefreshListener callbacks show and hide the loading indicator.
 */
package com.selrovan.usersdk.ui;

import app.sdk.core.account.AccountManager;
import app.account.ui.FragmentTabAdapter;
import app.login.fragment.RecordFragmentFactory;
import app.pay.core.Md5Utils;
import app.pay.core.ResourceUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

public class YYHRecordActivity extends BaseActivity implements RecordFragmentFactory.RecordRefreshListener {

    private RadioButton incomeRadio;
    private RadioButton paymentRadio;
    private ViewPager viewPager;

    /**
     * Position 0 checks the income radio and 1 the payment radio; any other position changes
     * nothing.
     */
    private void selectTab(int position) {
        RadioButton radioButton;
        switch (position) {
            case 0:
                radioButton = incomeRadio;
                break;
            case 1:
                radioButton = paymentRadio;
                break;
            default:
                return;
        }
        radioButton.setChecked(true);
    }

    /**
     * A null context is ignored. A non-Activity context gets FLAG_ACTIVITY_NEW_TASK so that
     * startActivity can run outside an activity task.
     */
    public static void start(Context context) {
        if (context==null)return;
        Intent intent = new Intent(context, YYHRecordActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void initPager() {
        String userName = AccountManager.getCurrentUser().userName;
        // The same t value goes into the hashed string and into both URLs.
        long t = System.currentTimeMillis();

        // The hash input is username, key and t in this fixed order, using the raw userName; the
        // URLs carry the name encoded with Uri.encode.
        String secretKey = Md5Utils.md5("username=" + userName + "&key=" + "SIGN_KEY_PLACEHOLDER" + "&t=" + t);
        String incomeUrl = "http://events.example/backend-web/payOrder/list?type=income&username=" + Uri.encode(userName) + "&secretKey=" + secretKey + "&t=" + t;
        String paymentUrl = "http://events.example/backend-web/payOrder/list?type=payment&username=" + Uri.encode(userName) + "&secretKey=" + secretKey + "&t=" + t;
        // Index 0 is income and 1 is payment, matching selectTab and the radio listener.
        Fragment[] fragments = {RecordFragmentFactory.create(incomeUrl), RecordFragmentFactory.create(paymentUrl)};
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        selectTab(viewPager.getCurrentItem());
    }

    private void initViews() {
        RadioGroup tabs = findViewById(ResourceUtil.getId(this, "yyh_radiogroup_record"));
        incomeRadio = findViewById(ResourceUtil.getId(this, "yyh_radio_record_in"));
        paymentRadio = findViewById(ResourceUtil.getId(this, "yyh_radio_record_out"));
        viewPager = findViewById(ResourceUtil.getId(this, "yyh_viewpager_record"));

        findViewById(ResourceUtil.getId(this, "yyh_layout_back")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only moves the pager; this screen keeps no unread state and sets no result.
                if (incomeRadio.getId() == checkedId) {
                    viewPager.setCurrentItem(0);
                } else if (paymentRadio.getId() == checkedId) {
                    viewPager.setCurrentItem(1);
                }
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
        // Runs before initPager, which reads getCurrentUser().userName.
        if (!AccountManager.isLoggedIn()) {
            finish();
            return;
        }
        setContentView(ResourceUtil.getLayout(getBaseContext(), "yyh_activity_record"));
        initViews();
        initPager();
    }

    @Override
    public void onPageLoadStarted() {
        showLoading();
    }

    @Override
    public void onPageLoadFinished() {
        hideLoading();
    }
}
