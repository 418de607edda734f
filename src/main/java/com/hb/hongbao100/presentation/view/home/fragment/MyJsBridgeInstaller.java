/*
 * Same completion hook as the home fragment's, bound to one MyFragment. Each finished load reads
 * the fragment's webView and jsInteraction, so both must be set by then, and page scripts see the
 * object as "android" on API 17 and up.
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import android.annotation.SuppressLint;
import android.os.Build;

import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;

class MyJsBridgeInstaller implements ProgressWebChromeClient.ProgressCompleteListener {

    final MyFragment myFragment;

    MyJsBridgeInstaller(MyFragment myFragment) {
        this.myFragment = myFragment;
    }

    // Registers the JS bridge again on ZTE devices
    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onComplete() {
        if ("ZTE".equalsIgnoreCase(AppConfig2.getManufacturer())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                myFragment.webView.addJavascriptInterface(myFragment.jsInteraction,"android");

        }
    }
}
