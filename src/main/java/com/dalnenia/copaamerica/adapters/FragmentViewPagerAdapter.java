/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter, with
 * optional tab titles taken by index from a parallel list of strings. setDataListener passes one
 * OnDataReady listener to each FixtureFragment in that list.
 */
package com.dalnenia.copaamerica.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalnenia.copaamerica.fragments.FixtureFragment;
import com.dalnenia.copaamerica.interfaces.OnDataReady;

import java.util.ArrayList;

public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;
    
    private ArrayList<String>subtitles;

    /**
     * Both lists are kept by reference. getPageTitle reads the titles by position, so page n shows
     * the nth string.
     */
    public FragmentViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String>subtitles) {
        super(fm);
        this.fragments = fragments;
        this.subtitles=subtitles;
    }
    
    public FragmentViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // Without titles the list is empty, so getCount equals the number of fragments.
        this.subtitles = new ArrayList<>();        
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }
    
    /**
     * Fragments of any other type are skipped, so only FixtureFragment instances receive the
     * listener.
     */
    public void setDataListener(OnDataReady listener){
        for(Fragment f:fragments){
            if(f instanceof FixtureFragment){
                ((FixtureFragment) f).setDataListener(listener);
            }
        }
    }

    @Override
    public int getCount() {
        return Math.max(fragments.size(), subtitles.size());
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return subtitles.get(position);
    }
}
