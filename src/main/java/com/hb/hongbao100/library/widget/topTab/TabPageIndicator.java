/*
 * A horizontally scrolling row of text tabs kept in step with a ViewPager. setViewPager must be
 * called first: it registers the indicator as a page listener and builds one TabView per adapter
 * page from getPageTitle. setCurrentItem is the single place that moves the selection: it sets the
 * pager page, recolors every tab and scrolls the chosen tab to the center. Swipes reach it through
 * onPageSelected, and all three page callbacks are passed on to an optional listener.
 */
package com.hb.hongbao100.library.widget.topTab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.hongbao100.R;

/**
 * 顶部Tab指示器: 横向滚动的一排标签, 标题取自ViewPager适配器的getPageTitle, 随页面切换选中。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabLayout;
    /**
     * One click listener, built with a reference to this indicator, is shared by every tab.
     */
    private final TabClickListener tabClickListener = new TabClickListener(this);
    ViewPager viewPager;
    ViewPager.OnPageChangeListener pageChangeListener;
    OnTabReselectedListener tabReselectedListener;
    /**
     * Holds the index last passed to setCurrentItem; onPageSelected compares against it so a
     * selection the indicator started itself is not redone.
     */
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        // The tab row is the scroll view's only child and is wrap_content wide, so it can be wider
        // than the screen and scroll.
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Rebuilds every tab from scratch; call it after the adapter's pages or titles change. It
     * reads viewPager, so it can only run after setViewPager.
     */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // Each tab gets 12 dp of padding on each side, e.g. 24 px at density 2.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView tabView = new TabView(getContext(), i);
            tabView.setText(adapter.getPageTitle(i));
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(padding, 0, padding, 0);
            tabView.setOnClickListener(tabClickListener);
            tabLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Selects the pager's current page again, so colors and scroll position match the rebuilt
        // row.
        setCurrentItem(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        selectedIndex = item;
        // selectedIndex is set before this call, so the onPageSelected this may trigger sees an
        // equal index and does not call back in.
        viewPager.setCurrentItem(item);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TabView tabView = (TabView) tabLayout.getChildAt(i);
            tabView.setSelected(i == item);
            // normalColor is the text color the tab had when it was created, so an unselected tab
            // goes back to its default color.
            tabView.setTextColor(i == item ? getResources().getColor(R.color.home_item_selected)
                    : tabView.normalColor);
            if (i == item) {
                // Centers the tab in the view, e.g. tab left 300, tab width 100, view width 400
                // gives 300 - (400 - 100) / 2 = 150. A negative result clamps at the start of the
                // row.
                smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Skips repeat work when the selection came from setCurrentItem itself; the listener is
        // still told either way.
        if (position != selectedIndex) {
            setCurrentItem(position);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * A tab label that remembers its page index and its starting text color.
     */
    class TabView extends TextView {
        private final int index;
        final int normalColor;

        TabView(Context context, int index) {
            super(context);
            this.index = index;
            // This is read right after construction, before setCurrentItem recolors the tab, so it
            // holds the default text color.
            this.normalColor = getCurrentTextColor();
        }

        public int getIndex() {
            return index;
        }
    }
}
