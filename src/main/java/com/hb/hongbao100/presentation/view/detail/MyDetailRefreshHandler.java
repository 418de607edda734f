/*
 * Pull-to-refresh for the my-detail page. A pull is allowed only when RefreshUtil says the web
 * view can be pulled down. A refresh hides the chrome client's bar if one is set, moves the popup
 * selection back to index 0, restores the title, reopens the shared click gate, and reloads
 * ApiUrls.baseUrl + activity.url through ApiRequests.buildSignedUrl.
 */
package com.hb.hongbao100.presentation.view.detail;

import android.graphics.Color;
import android.view.View;

import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.PtrHandler;
import com.hb.hongbao100.library.widget.ptr.RefreshUtil;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

class MyDetailRefreshHandler implements PtrHandler {

    final MyDetailActivity activity;

    MyDetailRefreshHandler(MyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return RefreshUtil.checkContentCanBePulledDown(frame,
                activity.webView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

        if (activity.chromeClient != null) {

            activity.chromeClient.setShowProgress(false);
        }
        // The size check keeps get(0) below in range.
        if (activity.popTextViews != null
                && activity.popTextViews.size() > 0) {

            // With current 2, previous becomes 2 and current becomes 0; item 0 is highlighted and
            // item 2 turns grey.
            activity.previousPopIndex = activity.currentPopIndex;
            activity.currentPopIndex = 0;
            activity.popTextViews.get(activity.currentPopIndex)
                    .setTextColor(Color.rgb(235, 99, 99));
            if (activity.previousPopIndex != activity.currentPopIndex) {
                activity.popTextViews.get(activity.previousPopIndex)
                        .setTextColor(Color.rgb(102, 102, 102));
            }
            // Setting previous to 0 as well leaves both indices equal, so a later popup dismiss
            // changes no colours.
            activity.previousPopIndex = 0;
        }
        activity.titleText.setText(activity.title);
        ClickBean.getInstance().setCanClick(true);
        activity.webView.loadUrl(ApiRequests.buildSignedUrl(activity,
                ApiUrls.baseUrl + activity.url, ""));
    }
}
