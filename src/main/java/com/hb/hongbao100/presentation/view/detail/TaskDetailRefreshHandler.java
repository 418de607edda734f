package com.hb.hongbao100.presentation.view.detail;

import android.view.View;

import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.PtrHandler;
import com.hb.hongbao100.library.widget.ptr.RefreshUtil;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

/**
 * Pull-to-refresh for the task detail page. Reloading goes through activity.loadData() instead
 * of a direct URL.
 */
class TaskDetailRefreshHandler implements PtrHandler {

    final TaskDetailActivity activity;

    TaskDetailRefreshHandler(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks the WebView, not the content view passed in.
        return RefreshUtil.checkContentCanBePulledDown(frame,
                activity.webView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

        // The chrome client may be unset. When it exists, keep its bar hidden while the header
        // shows the reload.
        if (activity.chromeClient != null) {

            activity.chromeClient.setShowProgress(false);
        }
        // Reopen the gate before loadData() so taps work on the new page.
        ClickBean.getInstance().setCanClick(true);
        activity.loadData();
    }
}
