/*
 * Pull-to-refresh header for the in.srain PtrFrameLayout, drawn as one centered line of text. The
 * frame's UI callbacks switch that text between the pull prompt, the release prompt, refreshing
 * and done, and a reset or a new pull puts the pull prompt back.
 */
package com.hb.hongbao100.library.widget.ptr.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 自定义下拉刷新头部: 一行文字显示下拉/松开/刷新状态。
 */
public class PtrCustomHeader extends TextView implements PtrUIHandler {

    public PtrCustomHeader(Context context) {
        this(context, null);
    }

    public PtrCustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Converts 15 dp to pixels with the screen density, e.g. 15 * 2.0 = 30 px on a density-2
        // screen; the int cast drops any fraction.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setText("下拉刷新");
    }

    /**
     * 设置头部背景色
     */
    public void setHeaderBG(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // The text changes here only while the finger is still down in the prepare state, so moves
        // during or after a refresh never overwrite "正在刷新..." or "刷新完成".
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE && isUnderTouch) {
            // isOverOffsetToRefresh tells whether the pull has passed the distance where letting
            // go starts a refresh, so pulling back above it flips the text back to 下拉刷新.
            setText(indicator.isOverOffsetToRefresh() ? "松开刷新" : "下拉刷新");
        }
    }
}
