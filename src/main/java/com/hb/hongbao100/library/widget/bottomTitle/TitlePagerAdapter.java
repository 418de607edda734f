package com.hb.hongbao100.library.widget.bottomTitle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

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
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
