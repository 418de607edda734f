/*
 * Vertical container with a ViewPager on top and a 50 dp row of tabs below, each tab built in code
 * with an icon, a title and a hidden badge. Call setTitles and the two icon setters before
 * setAdapter, which builds one tab per title and then highlights the current page. Highlighting
 * goes through selectTab, which is reached from tab clicks, setCurrentItem and the pager's
 * page-change callback. Icons are URLs shown through ImageLoader. A second click on the same tab
 * within 300 ms is reported as a double click instead of a page switch.
 */
package com.hb.hongbao100.library.widget.bottomTitle;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.hongbao100.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部Tab栏 + 页面: 上面ViewPager, 下面一排Tab(图标、标题、角标)。
 * 点Tab切页, 切页换图标并回调OnPageSelectListener, 双击Tab回调OnTabDoubleClickListener。
 */
public class BottomTitleViewPager extends LinearLayout {

    /**
     * Largest gap in milliseconds between two clicks on one tab that still counts as a double
     * click.
     */
    private static final long DOUBLE_CLICK_TIME = 300;

    private final ViewPager viewPager;
    private final LinearLayout tabLayout;
    /**
     * These three lists are stored by reference, not copied, so later edits by the caller show up
     * on the next selectTab.
     */
    private List<String> titles = new ArrayList<>();
    private List<String> normalIcons = new ArrayList<>();
    private List<String> selectIcons = new ArrayList<>();
    /**
     * The three view lists run parallel, one entry per tab, and are rebuilt together in
     * setAdapter.
     */
    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<ImageView> tagViews = new ArrayList<>();
    private OnTabDoubleClickListener doubleClickListener;
    private OnPageSelectListener onPageSelectListener;
    /**
     * -1 means no click is pending; it is reset after a double click so a third tap starts fresh.
     */
    private int lastClickIndex = -1;
    private long lastClickTime;

    public BottomTitleViewPager(Context context) {
        this(context, null);
    }

    public BottomTitleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        // FragmentPagerAdapter adds fragments into the container by its id, so the pager needs
        // one.
        viewPager.setId(View.generateViewId());
        // Zero height with weight 1 lets the pager take all the height the tab row leaves.
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        tabLayout = new LinearLayout(context);
        tabLayout.setBackgroundColor(Color.WHITE);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (onPageSelectListener != null) {
                    onPageSelectListener.onPageSelected(position);
                }
            }
        });
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setNormalIcons(List<String> normalIcons) {
        this.normalIcons = normalIcons;
    }

    public void setSelectIcons(List<String> selectIcons) {
        this.selectIcons = selectIcons;
    }

    /**
     * 设置页面适配器, 并按标题建出底部Tab
     */
    public void setAdapter(TitlePagerAdapter adapter) {
        // Clearing first makes repeated calls rebuild the tabs instead of appending to them.
        tabLayout.removeAllViews();
        iconViews.clear();
        titleViews.clear();
        tagViews.clear();
        // The tab count follows titles.size(), not the adapter's getCount().
        for (int i = 0; i < titles.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            FrameLayout iconFrame = new FrameLayout(getContext());
            ImageView icon = new ImageView(getContext());
            iconFrame.addView(icon, new FrameLayout.LayoutParams(dp(26), dp(26), Gravity.CENTER));
            ImageView tag = new ImageView(getContext());
            tag.setVisibility(GONE);
            iconFrame.addView(tag, new FrameLayout.LayoutParams(dp(12), dp(12), Gravity.TOP | Gravity.RIGHT));
            tab.addView(iconFrame, new LayoutParams(dp(36), dp(28)));
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setTextSize(11);
            title.setTextColor(Color.GRAY);
            tab.addView(title);
            tab.setOnClickListener(new TabClickListener(i));
            tabLayout.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            iconViews.add(icon);
            titleViews.add(title);
            tagViews.add(tag);
        }
        viewPager.setAdapter(adapter);
        // The pager does not report its initial page through onPageSelected, so the first
        // highlight is applied here.
        selectTab(viewPager.getCurrentItem());
    }

    public void setDoubleClickListener(OnTabDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    public void setOnPageSelectListener(OnPageSelectListener onPageSelectListener) {
        this.onPageSelectListener = onPageSelectListener;
    }

    public void setCurrentItem(int item) {
        // No smooth scroll. selectTab runs directly because onPageSelected does not fire when the
        // item is unchanged; when it does change, both paths run.
        viewPager.setCurrentItem(item, false);
        selectTab(item);
    }

    /**
     * 设置第index个Tab的角标(图片地址picTag)是否显示
     */
    public void setTag(boolean isSetTag, int index, String picTag) {
        // Badges exist only after setAdapter; an index before then or out of range is ignored.
        if (index < 0 || index >= tagViews.size()) {
            return;
        }
        ImageView tag = tagViews.get(index);
        if (isSetTag) {
            tag.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(picTag, tag);
        } else {
            tag.setVisibility(GONE);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void selectTab(int position) {
        for (int i = 0; i < iconViews.size(); i++) {
            List<String> icons = i == position ? selectIcons : normalIcons;
            // A shorter icon list leaves later tabs without icons instead of throwing.
            if (i < icons.size()) {
                ImageLoader.getInstance().displayImage(icons.get(i), iconViews.get(i));
            }
            titleViews.get(i).setTextColor(i == position
                    ? getResources().getColor(R.color.home_item_selected) : Color.GRAY);
        }
    }

    /**
     * Same half-up rounding as DensityUtils.dpToPx.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class TabClickListener implements OnClickListener {
        private final int index;

        TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            // Example: clicks on tab 2 at t=1000 and t=1200 give a gap of 200 < 300, which counts
            // as a double click; the page is not switched again.
            if (index == lastClickIndex && now - lastClickTime < DOUBLE_CLICK_TIME) {
                lastClickIndex = -1;
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(index);
                }
                return;
            }
            lastClickIndex = index;
            lastClickTime = now;
            // A single click switches the page and starts a possible double-click window.
            setCurrentItem(index);
        }
    }

    public interface OnPageSelectListener {
        void onPageSelected(int position);
    }
}
