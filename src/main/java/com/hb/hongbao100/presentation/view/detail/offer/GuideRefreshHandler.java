/*
 * Pull-to-refresh handler for the guide WebView. A pull is allowed only when the WebView can be
 * pulled down, and a refresh hides the progress display, re-enables clicks and reloads
 * activity.url through ApiRequests.buildSignedUrlWithVersion.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import android.view.View;

import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.widget.ptr.PtrDefaultHandler;
import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.PtrHandler;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

class GuideRefreshHandler implements PtrHandler {

    private final OfferGuideActivity activity;

    GuideRefreshHandler(OfferGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // This checks activity.webView rather than the content view the layout passes in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.webView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (activity.chromeClient != null) {
            activity.chromeClient.setShowProgress(false);
        }
        ClickBean.getInstance().setCanClick(true);
        // The reload uses a freshly signed URL rather than the WebView's current page.
        activity.webView.loadUrl(ApiRequests.buildSignedUrlWithVersion(activity, activity.url));
    }
}
