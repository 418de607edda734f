/*
 * Handles bottom-tab changes for MainActivity by recording the new position in currentTab, telling
 * that tab's fragment it was selected, and refreshing the activity's data.
 */
package com.hb.hongbao100.presentation.view.home;

import com.hb.hongbao100.library.widget.bottomTitle.BottomTitleViewPager;
import com.hb.hongbao100.presentation.view.base.BaseFragment;

class PageSelectListener implements BottomTitleViewPager.OnPageSelectListener {

    final MainActivity activity;

    PageSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentTab = position;
        if (position != 0) {
            // The first move off tab 0 raises the limit from 1 to 4, so up to four pages on each
            // side stay alive afterwards.
            if (activity.bottomTitleViewPager.getViewPager().getOffscreenPageLimit() == 1) {
                activity.bottomTitleViewPager.getViewPager().setOffscreenPageLimit(4);
            }
        }
        ((BaseFragment) activity.fragments[position]).onTabSelected();
        activity.refreshAll();
    }
}
