/*
 * Called by the chrome client when page progress completes. Only when the manufacturer string
 * matches one value (ignoring case) and the device runs API 17 or newer does it add the activity's
 * jsInteraction to its WebView again under the name "android".
 */
package com.hb.hongbao100.presentation.view.detail;

import android.annotation.SuppressLint;
import android.os.Build;

import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;

class AnchorOnPageFinishListener implements ProgressWebChromeClient.ProgressCompleteListener {
    final AnchorDetailActivity activity;

    AnchorOnPageFinishListener(AnchorDetailActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onComplete() {

        if ("ZTE".equalsIgnoreCase(AppConfig2.getManufacturer())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                activity.webView.addJavascriptInterface(activity.jsInteraction, "android");
        }
    }
}
