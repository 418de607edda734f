/*
 * Drives pull-to-refresh for the anchor detail screen. A pull starts only when RefreshUtil says
 * the WebView itself can be pulled down, and a refresh reloads the activity's url.
 */
package com.hb.hongbao100.presentation.view.detail;

import android.view.View;

import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.PtrHandler;
import com.hb.hongbao100.library.widget.ptr.RefreshUtil;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

class AnchorRefreshHandler implements PtrHandler {
    final AnchorDetailActivity activity;

    AnchorRefreshHandler(AnchorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return RefreshUtil.checkContentCanBePulledDown(frame, activity.webView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptr) {
        // Turns off the chrome client's progress display for this reload. The null check covers a
        // pull that happens before the chrome client exists.
        if (null != activity.chromeClient) {
            activity.chromeClient.setShowProgress(false);
        }
        ClickBean.getInstance().setCanClick(true);
        // The tap gate is reopened before the reload, so the page is tappable while it loads.
        activity.webView.loadUrl(activity.url);
    }
}
