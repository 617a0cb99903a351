/*
 * Pages a fixed list of TutorialFragment instances in a ViewPager: getItem returns the fragment at
 * the index and getCount returns the list size. setDataListener hands one OnDataReady listener to
 * each fragment in the list that is a FixtureFragment and skips the rest.
 */
package com.dalnenia.copaamerica.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalnenia.copaamerica.fragments.FixtureFragment;
import com.dalnenia.copaamerica.fragments.TutorialFragment;
import com.dalnenia.copaamerica.interfaces.OnDataReady;

import java.util.ArrayList;

public class TutorialAdapter extends FragmentPagerAdapter {
	
	private ArrayList<TutorialFragment> fragments;

	public TutorialAdapter(FragmentManager fm, ArrayList<TutorialFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int i) {
		return this.fragments.get(i);
	}

	
	public void setDataListener(OnDataReady dataListener){
		for (Fragment fragment:fragments){
			if (fragment instanceof FixtureFragment){
				((FixtureFragment)fragment).setDataListener(dataListener);
			}
		}
	}
	
	
	@Override
	public int getCount() {
		return this.fragments.size();
	}
}
