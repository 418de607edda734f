/*
 * Runs when the chrome client reports loading complete. Only when the reported manufacturer
 * matches one fixed name, compared case-insensitively, and the level is API 17 or later, it adds
 * the fragment's JavaScript bridge again under the name "android".
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import android.annotation.SuppressLint;
import android.os.Build;

import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;

class ApprenticeWebCallback implements ProgressWebChromeClient.ProgressCompleteListener {
	final ApprenticeFragment apprenticeFragment;

	ApprenticeWebCallback(ApprenticeFragment apprenticeFragment) {
		this.apprenticeFragment = apprenticeFragment;
	}

	@SuppressLint("AddJavascriptInterface")
	@Override
	public void onComplete() {

		if ("ZTE".equalsIgnoreCase(AppConfig2
				.getManufacturer())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				apprenticeFragment.webView.addJavascriptInterface(
						apprenticeFragment.jsInteraction, "android");
		}
	}
}
