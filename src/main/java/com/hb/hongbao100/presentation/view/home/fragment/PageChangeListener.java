/*
 * Relays page changes from the share tab pager to the tab fragments of a ShareFragment by calling
 * onTabSelected on the fragment of the page concerned. Both callbacks do nothing until showTabs
 * has built the tabs and enabled scrolling on the content pager.
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import android.support.v4.view.ViewPager;

import com.hb.hongbao100.presentation.view.base.BaseFragment;

class PageChangeListener implements ViewPager.OnPageChangeListener {


    final ShareFragment fragment;

    PageChangeListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // This callback fires repeatedly during a swipe, so tab 0's onTabSelected can run several
        // times while page 0 is on screen.
        if (fragment.contentPager.isCanScroll()) {
            if (position == 0) {
                BaseFragment tabFragment = fragment.tabFragments.get(position);
                tabFragment.onTabSelected();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.contentPager.isCanScroll()) {
            // Stored so the fragment and other listeners know the visible tab. The lookup below
            // needs tabFragments to hold at least position + 1 entries.
            fragment.currentPosition = position;
            BaseFragment tabFragment = fragment.tabFragments.get(fragment.currentPosition);
            tabFragment.onTabSelected();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
