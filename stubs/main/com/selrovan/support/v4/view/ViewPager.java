/*
 * A small stand-in of the Android support library under this package name: a ViewPager without
 * swiping. It shows the adapter's current fragment in itself (it is the fragments' container, so
 * it needs an id) and tells its page listeners when the current page changes.
 */
package com.selrovan.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selrovan.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();

    private FragmentPagerAdapter adapter;

    private int currentItem;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the adapter's first page (no page listener is told).
     */
    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        this.currentItem = 0;
        showCurrent();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows the page (clamped to the adapter's pages); listeners hear onPageSelected when the page
     * changes.
     */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int position = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (position == currentItem) {
            return;
        }
        currentItem = position;
        showCurrent();
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(listeners)) {
            listener.onPageSelected(position);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void showCurrent() {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        adapter.getFragmentManager().beginTransaction().replace(getId(), adapter.getItem(currentItem)).commit();
    }
}
