/*
 * Extends FragmentPagerAdapter so that, after each pager update, the fragment the base class holds
 * as its current primary item is told once through PrimaryAware. Subclasses supply the pages
 * through getItem and getPageItem.
 */
package com.hb.hongbao100.library.widget.topTab.subsidy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * Description: Support lazy loading ViewPager
 */
abstract public class LazyFragmentPagerAdapter extends FragmentPagerAdapter {

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment getItem(int position);

    public abstract Object getPageItem(int position);

    /***
     * 重写父类
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    /***
     * 重写父类
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        try {
            // Reads the base class's private current-primary-item field by reflection. If the
            // field is missing or can't be read, the exception is printed and no notification
            // happens.
            Field field = FragmentPagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
            field.setAccessible(true);
            Object currentPrimaryItem = field.get(this);
            if(null != currentPrimaryItem && currentPrimaryItem instanceof PrimaryAware) {
                PrimaryAware primaryAware = (PrimaryAware) currentPrimaryItem;
                // The isPrimary check makes the notification fire once: later updates with the
                // same primary fragment find it already marked.
                if(!primaryAware.isPrimary()) {
                    primaryAware.setPrimary(true);
                    primaryAware.onBecomePrimary();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
