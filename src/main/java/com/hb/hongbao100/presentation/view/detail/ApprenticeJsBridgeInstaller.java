package com.hb.hongbao100.presentation.view.detail;

import android.annotation.SuppressLint;
import android.os.Build;

import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;

/**
 * Runs after the page's progress completes and adds the JavaScript bridge for the apprentice
 * detail page.
 */
class ApprenticeJsBridgeInstaller implements ProgressWebChromeClient.ProgressCompleteListener {

    final ApprenticeDetailActivity activity;

    ApprenticeJsBridgeInstaller(ApprenticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void onComplete() {

        // Only when AppConfig2.getManufacturer() equals "ZTE", ignoring case. An object added now reaches
        // page scripts only after the next load.
        if ("ZTE".equalsIgnoreCase(AppConfig2.getManufacturer())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                activity.webView.addJavascriptInterface(
                        activity.jsInteraction, "android");
        }
    }
}
