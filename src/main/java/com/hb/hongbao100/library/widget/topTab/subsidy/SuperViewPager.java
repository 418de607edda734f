/*
 * A ViewPager that can be locked against scrolling and that answers whether neighbouring pages
 * exist. It can also find the child view showing a given page. Locking works by dropping every
 * scrollTo call while canScroll is false. Page views are found by comparing each child's hidden
 * layout position, read by reflection, with the requested index.
 */
package com.hb.hongbao100.library.widget.topTab.subsidy;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Description:compatible ViewPager | allows you to set whether the ViewPager is scrollable 兼容ViewPager 允许设置ViewPager是否可以滚动
 */
public class SuperViewPager extends ViewPager implements Serializable {

    private static final long VERSION_UID = 1000050L;

    /**
     * Defaults to true, so the pager scrolls normally until setIsCanScroll(false) is called.
     */
    private boolean canScroll = true;

    public SuperViewPager(Context context) {
        super(context);
    }

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setIsCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        // While locked, every scroll request goes through here and is dropped, so the content
        // stays at its current scroll offset.
        if (canScroll)
            super.scrollTo(x, y);
    }

    /**
     * Return whether there is a previous page
     */
    public boolean hasPreviousPage() {
        // False when the adapter is missing or empty, or when the current item is the first page
        // at index 0.
        return (null != getAdapter() && getAdapter().getCount() > 0 && getCurrentItem() > 0);
    }

    /**
     * Return whether there is a next page
     */
    public boolean hasNextPage() {
        // With 3 pages and current item 2, the test 2 < 2 is false, so there is no next page; a
        // missing or empty adapter also gives false.
        return (null != getAdapter() && getAdapter().getCount() > 0 && getCurrentItem() < getAdapter().getCount() - 1);
    }

    /**
     * Get the current page view
     */
    public final View getCurrentPageView() {
        return getPageView(getCurrentItem());
    }

    /**
     * Get the corresponding page views
     */
    public final View getPageView(final int position) {
        // Null for an out-of-range position or a missing or empty adapter. Also null for a page
        // not currently attached, since only attached children are scanned.
        if (position >= 0 && null != getAdapter() && getAdapter().getCount() > 0 && getAdapter().getCount() > position) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = getChildAt(i);
                if (null != itemView) {
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    if (null != layoutParams && layoutParams instanceof ViewPager.LayoutParams) {
                        ViewPager.LayoutParams params = (ViewPager.LayoutParams) layoutParams;
                        if (getPagePosition(params) == position)
                            return itemView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Read the hidden position field of the page's layout params, -1 if unavailable
     */
    private int getPagePosition(ViewPager.LayoutParams layoutParams) {
        // -1 never matches a requested position, because getPageView searches only for
        // non-negative ones.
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
