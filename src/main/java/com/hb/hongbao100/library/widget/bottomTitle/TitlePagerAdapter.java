/*
 * Pager adapter that serves a fixed array of fragments, one per tab.
 */
package com.hb.hongbao100.library.widget.bottomTitle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * 底部Tab页面的适配器, 每页一个Fragment
 */
public class TitlePagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public TitlePagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own instance. Positions outside the array throw
        // ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    /**
     * 先提交新加的Fragment再设为当前页: Tab页的setUserVisibleHint要用到Activity(getString)
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Commits the adapter's pending fragment transaction before the parent changes
        // user-visible hints.
        finishUpdate(container);
        super.setPrimaryItem(container, position, object);
    }
}
