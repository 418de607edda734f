/*
 * Lets a pull start only when the list can be pulled down, then reloads page 1 through the
 * fragment's response handler.
 */
package com.hb.hongbao100.presentation.view.home.fragment.sub;

import android.view.View;

import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.PtrHandler;
import com.hb.hongbao100.library.widget.ptr.RefreshUtil;

class PtrRefreshHandler implements PtrHandler {
	final ShareListFragment fragment;

	PtrRefreshHandler(ShareListFragment shareListFragment) {
		fragment = shareListFragment;
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		return RefreshUtil.checkContentCanBePulledDown(frame, fragment.listView,
				header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// With a load already in flight, the pull ends at once instead of sending a second
		// request.
		if (!fragment.isLoading) {
			fragment.page = 1;
			fragment.isLoading = true;
			// The response handler uses this flag to clear the old items before adding page 1.
			fragment.isRefreshing = true;
			ApiRequests.postShareList(fragment.getActivity(),
					fragment.user.getId(),
					String.valueOf(fragment.page), fragment.typeId,
					fragment.responseHandler);
		} else {
			fragment.refreshLayout.refreshComplete();
		}
	}
}
