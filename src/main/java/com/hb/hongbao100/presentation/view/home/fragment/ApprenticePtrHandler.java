/*
 * Handles pull-to-refresh for the apprentice page. RefreshUtil decides from the WebView whether a
 * pull may start. A refresh enables icon clicks, hides the progress bar for this load, hides the
 * home shelter overlay and reloads the signed index URL; onPageFinished2 later ends the refresh
 * with refreshComplete.
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import android.view.View;

import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.PtrHandler;
import com.hb.hongbao100.library.widget.ptr.RefreshUtil;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.localevent.HomeShelterBean;

import de.greenrobot.event.EventBus;

class ApprenticePtrHandler implements PtrHandler {
	final ApprenticeFragment apprenticeFragment;

	ApprenticePtrHandler(ApprenticeFragment apprenticeFragment) {
		this.apprenticeFragment = apprenticeFragment;
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		return RefreshUtil.checkContentCanBePulledDown(frame, apprenticeFragment.webView, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// 下拉刷新时，允许点击图标
		ClickBean.getInstance().setCanClick(true);
		// chromeClient stays null until initWebChromeClient has run. Once it exists, its progress
		// bar is switched off so the pull header is the only loading indicator.
		if (apprenticeFragment.chromeClient != null) {
			apprenticeFragment.chromeClient.setShowProgress(false);
		}
		HomeShelterBean shelterBean = new HomeShelterBean();
		shelterBean.setIsShow(false);
		EventBus.getDefault().post(shelterBean);
		apprenticeFragment.webView.loadUrl(ApiRequests.buildSignedUrlNoDevice(
				apprenticeFragment.getActivity(), ApiUrls.sfIndexUrl));
	}
}
