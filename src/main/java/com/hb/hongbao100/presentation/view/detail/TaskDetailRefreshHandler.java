package com.hb.hongbao100.presentation.view.detail;

import android.view.View;

import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.PtrHandler;
import com.hb.hongbao100.library.widget.ptr.RefreshUtil;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

/**
 * Pull-to-refresh for the task detail page. Reloading goes through activity.loadDetail() instead
 * of a direct URL.
 */
class TaskDetailRefreshHandler implements PtrHandler {

    final TaskDetailActivity activity;

    TaskDetailRefreshHandler(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks the WebView, not the content view passed in.
        return RefreshUtil.canPullDown(frame,
                activity.webView, header);
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {

        // The chrome client may be unset. When it exists, mark the load unfinished before
        // reloading.
        if (activity.chromeClient != null) {

            activity.chromeClient.setLoadFinished(false);
        }
        // Reopen the gate before loadDetail() so taps work on the new page.
        ClickBean.getInstance().setCanClick(true);
        activity.loadDetail();
    }
}
