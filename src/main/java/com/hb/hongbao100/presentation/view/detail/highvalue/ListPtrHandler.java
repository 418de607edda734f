/*
 * Pull-to-refresh handler for HighValueListActivity. It asks for page 1 of the list through the
 * activity's shared callback, unless a request is already running.
 */
package com.hb.hongbao100.presentation.view.detail.highvalue;

import android.view.View;

import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.widget.ptr.PtrDefaultHandler;
import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.PtrHandler;

class ListPtrHandler implements PtrHandler {
    final HighValueListActivity activity;

    ListPtrHandler(HighValueListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is judged on activity.listView, not on the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (!activity.isLoading) {
            activity.isLoading = true;
            activity.isRefreshing = true;
            // Requesting "1" restarts at the first page; isRefreshing makes the response replace
            // the items instead of adding to them.
            ApiRequests.postHighValueList(activity, activity.user.getId(), "1", activity.dataCallback);
        } else {
            // While busy, the header is closed at once, because no response will arrive for this
            // pull to call refreshComplete.
            activity.ptrLayout.refreshComplete();
        }
    }
}
