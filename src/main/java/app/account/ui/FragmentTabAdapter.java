/*
 * Feeds a fixed fragment array to a pager: the page count is the array length and each position
 * returns that slot, while a null array yields zero pages.
 */
package app.account.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentTabAdapter extends FragmentPagerAdapter {

	private Fragment[] fragments;

	public FragmentTabAdapter(FragmentManager fm, Fragment[] fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return null != fragments ? fragments.length : 0;
	}

	@Override
	public Fragment getItem(int position) {
		return null != fragments ? fragments[position] : null;
	}

}
