/*
 * Base adapter for view-based pages that tells the page view now on screen when it becomes
 * primary. After each update, finishUpdate finds the pager child whose layout params hold the
 * current item's position. If that child implements PrimaryAware and is not yet primary, it is
 * marked and onBecomePrimary is called. Each child's position is read from the pager's hidden
 * layout field by reflection.
 */
package com.hb.hongbao100.library.widget.topTab.subsidy;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

abstract public class PrimaryViewPagerAdapter extends PagerAdapter {

    @Override
    abstract public int getCount();

    @Override
    public int getItemPosition(Object object) {
        // Reporting every object as POSITION_NONE makes the pager destroy and re-create all pages
        // whenever notifyDataSetChanged is called.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An object counts as a page only when it is that same view, so subclasses must return the
        // page View itself from instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        // Only View objects are removed from the container; any other object is left in place,
        // which matches the identity check in isViewFromObject.
        if(null != object && object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // The primary lookup needs the container to be a ViewPager; with any other container the
        // notification is skipped.
        if (null != container && container instanceof ViewPager) {
            View primaryItem = getPrimaryView((ViewPager) container);
            if (null != primaryItem && primaryItem instanceof PrimaryAware) {
                PrimaryAware primaryAware = (PrimaryAware) primaryItem;
                if (!primaryAware.isPrimary()) {
                    primaryAware.setPrimary(true);
                    primaryAware.onBecomePrimary();
                }
            }
        }
    }

    /**
     * 获取当前页的View
     */
    public final View getPrimaryView(ViewPager viewPager) {
        return (null != viewPager) ? getViewAt(viewPager, viewPager.getCurrentItem()) : null;
    }

    /**
     * 获取指定位置页的View
     */
    public final View getViewAt(ViewPager viewPager, final int position) {
        // A position outside 0 to count-1, a missing adapter or an empty adapter gives null
        // without scanning the children.
        if (position >= 0 && null != viewPager && null != viewPager.getAdapter() && viewPager.getAdapter().getCount() > 0
                && viewPager.getAdapter().getCount() > position) {
            int childCount = viewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = viewPager.getChildAt(i);
                if (null != itemView) {
                    android.view.ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    if (null != layoutParams && layoutParams instanceof ViewPager.LayoutParams) {
                        ViewPager.LayoutParams params = (ViewPager.LayoutParams) layoutParams;
                        // A child whose position can't be read gets -1, which never equals a valid
                        // position, so that child is skipped.
                        if (getPagePosition(params) == position)
                            return itemView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 通过反射读取页的位置，失败返回-1
     */
    private int getPagePosition(ViewPager.LayoutParams layoutParams) {
        int position = -1;
        if (null != layoutParams) {
            try {
                Field field = ViewPager.LayoutParams.class.getDeclaredField("position");
                field.setAccessible(true);
                position = field.getInt(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return position;
    }

}
