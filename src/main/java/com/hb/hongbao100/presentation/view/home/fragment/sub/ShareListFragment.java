package com.hb.hongbao100.presentation.view.home.fragment.sub;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.widget.listview.UploadListView;
import com.hb.hongbao100.library.widget.ptr.PtrClassicFrameLayout;
import com.hb.hongbao100.library.widget.ptr.custom.PtrCustomHeader;
import com.hb.hongbao100.library.widget.topTab.subsidy.SuperViewPager;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.sharelist.ShareList;
import com.hb.hongbao100.presentation.model.sharelist.ShareListCallback;
import com.hb.hongbao100.presentation.view.base.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists share items for one type id. Pages are fetched by number and the results are cached per
 * pager page.
 */
public class ShareListFragment extends BaseFragment {

	@Override
	public int getLayoutId() {
		return R.layout.fragment_article_list;
	}

	UploadListView listView;
	private ShareListAdapter shareListAdapter;
	private ShareListCallback shareListCallback;

	User user;
	ShareListResponseHandler responseHandler;
	String typeId;
	/**
	 * isLoading covers the first load and refresh, isLoadingMore covers page appends. No new
	 * request starts while either is set.
	 */
	boolean isLoadingMore;
	boolean isLoading;
	/**
	 * Set by pull-to-refresh so that the next non-empty response replaces the list instead of
	 * appending to it.
	 */
	boolean isRefreshing;
	private boolean hasLoaded;
	private SuperViewPager pager;
	PtrClassicFrameLayout refreshLayout;
	// loaded items keyed by the pager's current page
	@SuppressLint("UseSparseArrays")
	private Map<Integer, List<ShareList>> pageCache = new HashMap<Integer, List<ShareList>>();

	/**
	 * Once the tip is closed this stays false, so initView does not show it again for this
	 * fragment instance.
	 */
	boolean showShareTip = true;
	LinearLayout shareTipLayout;

	/**
	 * Last requested page, starting at 1. Refresh resets it to 1 and load-more increments it.
	 */
	int page = 1;

	@Override
	public void initView() {
		// Only type "0" shows the share tip.
		this.typeId = String.valueOf(getArguments().getInt("typeid"));
		if ("0".equals(typeId) && showShareTip) {
			shareTipLayout = findView(R.id.ll_share_tip);
			shareTipLayout.setVisibility(View.VISIBLE);
			LinearLayout shareTipCloseLayout = findView(R.id.ll_share_close);
			shareTipCloseLayout.setOnClickListener(new CloseTipClickListener(
					this));
			TextView shareTipContent = findView(R.id.tv_share_tip);
			SpannableString shareTipSpan = new SpannableString(getActivity()
					.getString(R.string.share_list_tip));
			// the clickable link part of the tip starts at character 40
			shareTipSpan.setSpan(new HowMakeMoneySpan(this), 40,
					shareTipSpan.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The link text gets the same range in blue.
			shareTipSpan.setSpan(new ForegroundColorSpan(
					Color.rgb(0, 160, 233)), 40, shareTipSpan.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			shareTipContent.setText(shareTipSpan);
			shareTipContent.setMovementMethod(LinkMovementMethod
					.getInstance());
		}

		listView = findView(R.id.home_share_lv);

		refreshLayout = findView(R.id.ptr_fragment_article_list);
		PtrCustomHeader header = new PtrCustomHeader(getActivity());
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(header);
		refreshLayout.setPtrHandler(new PtrRefreshHandler(this));
	}

	@Override
	public void initData() {
		user = CurrentUserManager.getInstance(getActivity()).getCurrentUser();
		responseHandler = new ShareListResponseHandler();
		shareListAdapter = new ShareListAdapter(getActivity());
		listView.bindAdapter(shareListAdapter, getActivity());
		// Footer states used here: 0 while more is loading, 1 after an empty page, 2 otherwise.
		listView.setFooterView(2);
	}

	@Override
	public void initListener() {
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		listView.setOnUpLoadListener(new UploadLoadMoreListener(this));
	}

	@Override
	public void loadData() {
	}

	@Override
	public void onTabSelected() {
		// The pager is read from the arguments on every call and may be null here.
		this.pager = (SuperViewPager) getArguments().getSerializable("pager");

		if (!isLoading && !isLoadingMore) {
			// The first call fetches the current page. Later calls rebuild the adapter from the
			// cache for the pager's current page, with no request. If nothing is cached,
			// addItems(null) is ignored and the list stays empty.
			if (!hasLoaded) {
				hasLoaded = true;
				ApiRequests.postShareList(getActivity(), user.getId(),
						String.valueOf(page), typeId, responseHandler);
				isLoading = true;
			} else {
				List<ShareList> cachedItems = null;
				if (pager!=null && pageCache.get(pager.getCurrentItem()) != null) {
					cachedItems = pageCache.get(pager.getCurrentItem());
				}
				if (shareListAdapter != null) {
					shareListAdapter.clear();
					shareListAdapter.addItems(cachedItems);
					shareListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	class ShareListResponseHandler extends ResponseCallback {

		private ShareListResponseHandler() {
		}

		@Override
		public void onError(RequestCall call, Exception e) {
			// The load is over: the refresh ends, clicks work again and the flags clear, so a
			// pull to refresh can ask again.
			refreshLayout.refreshComplete();
			ClickBean.getInstance().setCanClick(true);
			isRefreshing = false;
			isLoadingMore = false;
			isLoading = false;
		}

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		public void handleResponse(String jsonString) {
			// Ending the refresh and re-enabling clicks happen for every parsed response, whatever
			// its status code.
			refreshLayout.refreshComplete();
			hasLoaded = true;
			ClickBean.getInstance().setCanClick(true);
			ShareListCallback tempCallback = new Gson().fromJson(jsonString,
					ShareListCallback.class);
			// Only code "0" updates the list and clears the loading flags; any other code ends
			// the load as a failed request does.
			if ("0".equals(tempCallback.getStatus().getCode())) {
				if (listView.getFootType() == 0) {
					listView.setFooterView(2);
				}
				isLoadingMore = false;
				isLoading = false;
				shareListCallback = tempCallback;
				// An empty page leaves the adapter untouched. During a refresh, isRefreshing stays
				// set until a non-empty page arrives.
				if (shareListCallback.getData().size() == 0) {
					listView.setFooterView(1);
				} else {
					// The first item's share base URL becomes the global share base URL whenever it
					// differs.
					if (AppConfig2.getShareBaseUrl() == null
							|| !shareListCallback.getData().get(0)
									.getShareBaseUrl()
									.equals(AppConfig2.getShareBaseUrl())) {
						AppConfig2.setShareBaseUrl(shareListCallback.getData()
								.get(0).getShareBaseUrl());
					}

					// The old list stays visible until new data arrives, then it is cleared and
					// replaced.
					if (isRefreshing) {
						isRefreshing = false;
						shareListAdapter.clear();
						listView.reset();
					}
					shareListAdapter.addItems(shareListCallback.getData());
					shareListAdapter.notifyDataSetChanged();
				}

				// Page 1 replaces the cached list and later pages append to it. A cached list that
				// exists but is empty is left as it is. The stored list is the response's own data
				// list, so later appends change that list. Without a pager nothing is cached.
				if (pager == null) {
					return;
				}
				if (pageCache.get(pager.getCurrentItem()) != null) {
					if (pageCache.get(pager.getCurrentItem()).size() > 0) {
						if (page == 1) {
							pageCache.put(pager.getCurrentItem(),
									shareListCallback.getData());
						} else {
							pageCache.get(pager.getCurrentItem()).addAll(
									shareListCallback.getData());
						}
					}
				} else {
					pageCache.put(pager.getCurrentItem(),
							shareListCallback.getData());
				}
			} else {
				onError(null, null);
			}

		}
	}
}
