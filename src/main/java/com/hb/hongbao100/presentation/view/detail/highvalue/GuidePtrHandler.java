/*
 * Pull-to-refresh handler for HighValueGuideActivity. Pulling is allowed when the activity's
 * WebView can be pulled down. A refresh reopens the shared ClickBean gate and reloads the page,
 * with the chrome client's progress bar turned off.
 */
package com.hb.hongbao100.presentation.view.detail.highvalue;

import android.view.View;

import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.widget.ptr.PtrDefaultHandler;
import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.PtrHandler;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

class GuidePtrHandler implements PtrHandler {
    final HighValueGuideActivity activity;

    GuidePtrHandler(HighValueGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.webView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (activity.chromeClient != null) {
            //禁止刷新过程中弹出进度条
            activity.chromeClient.setShowProgress(false);
        }
        ClickBean.getInstance().setCanClick(true);
        // The raw url is signed again on every refresh, the same way loadData does it, so a reload
        // asks for the same kind of URL as the first load.
        activity.webView.loadUrl(ApiRequests.buildSignedUrlWithVersion(activity, activity.url));
    }
}
