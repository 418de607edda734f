/*
 * Pull-to-refresh handler for HomeFragment that reads the fragment's webView and webChromeClient
 * directly. The refresh it starts ends when HomeFragment.onPageFinished2 calls refreshComplete.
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

class HomeRefreshHandler implements PtrHandler {

    final HomeFragment homeFragment;

    HomeRefreshHandler(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Tests whether a pull can start against the fragment's WebView rather than the content
        // view passed in.
        return RefreshUtil.checkContentCanBePulledDown(frame, homeFragment.webView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        ClickBean.getInstance().setCanClick(true);
        if (homeFragment.webChromeClient != null) {
            // Turns off the chrome client's progress display for a pulled reload. The null check
            // covers a pull made before initWebChromeClient has run.
            homeFragment.webChromeClient.setShowProgress(false);
        }
        HomeShelterBean homeShelterBean = new HomeShelterBean();
        homeShelterBean.setIsShow(false);
        EventBus.getDefault().post(homeShelterBean);
        // Reloads with an empty suffix, so a pull refresh never carries the new-user tip
        // parameter.
        homeFragment.webView.loadUrl(ApiRequests.buildSignedUrl(homeFragment.getActivity(), ApiUrls.homePageUrl, ""));
    }
}
