/*
 * Runs when the page finishes loading. Only on devices whose manufacturer string equals "ZTE", in
 * any letter case, does it register the activity's jsInteraction object with the WebView under the
 * JavaScript name "android".
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import android.annotation.SuppressLint;
import android.os.Build;

import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient.ProgressCompleteListener;

class GuideJsInterfaceInjector implements ProgressCompleteListener {

    private final OfferGuideActivity activity;

    GuideJsInterfaceInjector(OfferGuideActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onComplete() {
        if("ZTE".equalsIgnoreCase(AppConfig2.getManufacturer())){
            // Below API 17 nothing is registered, even on those devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                activity.webView.addJavascriptInterface(activity.jsInteraction, "android");
        }
    }
}
