/*
 * ListView that asks for more data when scrolled to the end. It registers itself as its own scroll
 * listener and forwards events to any external listener. bindAdapter adds a footer that shows one
 * of three states (0 loading, 1 no more, 2 idle) and then sets the adapter. onUpLoad fires only
 * while the footer is idle and the last row is visible. The caller sets 0 while loading, then 1 or
 * 2 when done.
 */
package com.hb.hongbao100.library.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 滑到底部加载更多的ListView。底部footer: 0 正在加载, 1 没有更多, 2 空闲(可加载)。
 * 空闲时滑到最后一项就回调 OnUpLoadListener.onUpLoad()。
 */
public class UploadListView extends ListView implements AbsListView.OnScrollListener {

    private OnUpLoadListener onUpLoadListener;
    /**
     * The external listener set by callers; it receives every scroll event after this view's own
     * handling.
     */
    private OnScrollListener scrollListener;
    private LinearLayout footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    /**
     * Starts at 2, so the first scroll to the bottom can trigger a load.
     */
    private int footType = 2;

    public UploadListView(Context context) {
        super(context);
        // Calls the super version because the override below only stores external listeners.
        super.setOnScrollListener(this);
    }

    public UploadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    /**
     * 加上footer并设置适配器
     */
    public void bindAdapter(BaseAdapter adapter, Context context) {
        // The footer is created and added only once, so calling bindAdapter again swaps the
        // adapter without adding a second footer.
        if (footerView == null) {
            footerView = new LinearLayout(context);
            footerView.setGravity(Gravity.CENTER);
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            footerView.setPadding(padding, padding, padding, padding);
            footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            footerView.addView(footerProgress);
            footerText = new TextView(context);
            footerText.setPadding(padding, 0, 0, 0);
            footerView.addView(footerText);
            // Added before setAdapter. Passing false keeps the footer from being selectable.
            addFooterView(footerView, null, false);
        }
        setAdapter(adapter);
        // Applies any state set before the footer existed.
        setFooterView(footType);
    }

    /**
     * Stores the state even before bindAdapter; it is applied to the views once they exist.
     */
    public void setFooterView(int type) {
        footType = type;
        if (footerView == null) {
            return;
        }
        footerProgress.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        if (type == 0) {
            footerText.setText("正在加载...");
        } else if (type == 1) {
            footerText.setText("没有更多了");
        } else {
            footerText.setText("上拉加载更多");
        }
    }

    public int getFootType() {
        return footType;
    }

    /**
     * 刷新后回到可加载状态
     */
    public void reset() {
        setFooterView(2);
    }

    public void setOnUpLoadListener(OnUpLoadListener onUpLoadListener) {
        this.onUpLoadListener = onUpLoadListener;
    }

    /**
     * 外部的滚动监听另存并转发, 本身的加载更多判断不受影响
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not replace this view as the real listener; it only stores the caller's listener
        // for forwarding.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Needs at least one row besides headers and footers. Example: 10 rows plus the footer
        // give a total of 11; first 5 plus 6 visible is 11 >= 11, so a load fires.
        if (onUpLoadListener != null && footType == 2 && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // This repeats on every scroll event while the end is visible and footType stays 2, so
            // setting 0 or 1 stops it.
            onUpLoadListener.onUpLoad();
        }
    }

    public interface OnUpLoadListener {
        void onUpLoad();
    }
}
