/*
 * Completion listener bound to one HomeFragment. Each completion reads the fragment's webView and
 * jsInteraction fields, so both must be set before the first page finishes. Page scripts see the
 * object as "android", and it is registered only from API 17 (JELLY_BEAN_MR1) up.
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import android.annotation.SuppressLint;
import android.os.Build;

import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;

class HomeJsBridgeInstaller implements ProgressWebChromeClient.ProgressCompleteListener {

    final HomeFragment homeFragment;

    HomeJsBridgeInstaller(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    // Registers the JS bridge again on ZTE devices
    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onComplete() {
        if ("ZTE".equalsIgnoreCase(AppConfig2.getManufacturer())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                homeFragment.webView.addJavascriptInterface(homeFragment.jsInteraction,"android");
        }
    }
}
