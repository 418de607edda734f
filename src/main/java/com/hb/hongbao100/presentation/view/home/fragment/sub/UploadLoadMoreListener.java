/*
 * Loads the next page when the list reaches its end, reusing the fragment's response handler,
 * which appends the results.
 */
package com.hb.hongbao100.presentation.view.home.fragment.sub;

import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.widget.listview.UploadListView;

class UploadLoadMoreListener implements UploadListView.OnUpLoadListener {
	final ShareListFragment fragment;

	UploadLoadMoreListener(ShareListFragment shareListFragment) {
		fragment = shareListFragment;
	}

	@Override
	public void onUpLoad() {
		if (!fragment.isLoading && !fragment.isLoadingMore) {
			fragment.isLoadingMore = true;
			fragment.listView
					.setFooterView(0);
			// The page number rises before the request, so after page 1 the call asks for "2".
			fragment.page++;
			ApiRequests.postShareList(fragment.getActivity(),
					fragment.user.getId(),
					String.valueOf(fragment.page), fragment.typeId,
					fragment.responseHandler);
		}

	}
}
