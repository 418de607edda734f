/*
 * Supplies a fixed list of fragments and their page titles to a pager. Position i maps straight to
 * fragments.get(i) and titles.get(i). Because it builds on LazyFragmentPagerAdapter, the fragment
 * that becomes the current page can be told so through PrimaryAware.
 */
package com.hb.hongbao100.library.widget.topTab;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.hb.hongbao100.library.widget.topTab.subsidy.LazyFragmentPagerAdapter;
import com.hb.hongbao100.presentation.view.base.BaseFragment;

import java.util.List;

/**
 * 自适应TabPager适配器
 */
public class TabPagerAdapter extends LazyFragmentPagerAdapter {

    private List<BaseFragment> fragments;
    private List<String> titles;
    private Context context;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager,
                           List<BaseFragment> fragments,
                           List<String> titles) {
        super(fragmentManager);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }


    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        // The page count follows titles, so fragments must hold at least that many entries or
        // getItem fails for the last pages.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps a position past the end in range: position 5 with 3 titles gives
        // titles.get(2). An empty titles list throws ArithmeticException here.
        return titles.get(position % titles.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object getPageItem(int position) {
        return null;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
