package com.valnevia.gpsmaps.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each page is a fragment paired with a tab title at the same index in two parallel lists.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    //Fragment object
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();


    //define Constructor
    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position){
        //return fragment at position
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        //number of pages to show
        return fragments.size();
    }

    //function to add new fragment into fragments list
    public void addFragment(Fragment fragment,String title){
        // Both lists must grow together so getPageTitle(i) names the fragment returned by
        // getItem(i).
        fragments.add(fragment);
        titles.add(title);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        //this method shows the tab title
        return titles.get(position);
    }
}
