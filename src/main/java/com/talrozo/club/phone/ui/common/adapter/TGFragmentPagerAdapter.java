/*
 * Feeds a FragmentPagerAdapter from a list of BaseFragment instances and an optional array of tab
 * titles, both indexed by page position.
 */
package com.talrozo.club.phone.ui.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talrozo.club.phone.ui.common.fragment.BaseFragment;

import java.util.ArrayList;

public class TGFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<BaseFragment> fragArr;
	private String[] pageTitles;

	public TGFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragArr, String[] pageTitles) {
		super(fm);
		this.fragArr = fragArr;
		this.pageTitles = pageTitles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragArr.get(position);
	}

	@Override
	public int getCount() {
		return fragArr.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// With no titles array every page title is null; when titles are given, pageTitles needs
		// at least as many entries as fragArr has fragments.
		return pageTitles != null ? pageTitles[position] : null;
	}

}
