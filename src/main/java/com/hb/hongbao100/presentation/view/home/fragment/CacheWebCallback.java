package com.hb.hongbao100.presentation.view.home.fragment;

import android.annotation.SuppressLint;

import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;

class CacheWebCallback implements ProgressWebChromeClient.ProgressCompleteListener {
	final CacheFragment cacheFragment;

	CacheWebCallback(CacheFragment c) {
		cacheFragment = c;
	}

	@SuppressLint("AddJavascriptInterface")
	@Override
	public void onComplete() {
		if ("ZTE".equalsIgnoreCase(AppConfig2
				.getUuid())) {
			cacheFragment.webView.addJavascriptInterface(
					cacheFragment.jsInteraction, "android");
		}
	}
}
