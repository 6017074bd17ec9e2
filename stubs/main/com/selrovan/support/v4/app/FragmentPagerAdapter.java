/*
 * A small stand-in of the Android support library under this package name: a pager adapter whose
 * pages are fragments; the stand-in ViewPager shows getItem(current) in its own container.
 */
package com.selrovan.support.v4.app;

public abstract class FragmentPagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }
}
