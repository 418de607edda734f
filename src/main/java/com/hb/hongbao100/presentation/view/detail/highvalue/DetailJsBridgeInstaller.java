/*
 * Runs when the page finishes loading, and acts only if the manufacturer is ZTE, in any letter
 * case. It reloads the activity's url once, guarded by the activity's firstLoad flag. On API 17
 * (JELLY_BEAN_MR1) and above it also registers the activity's jsInteraction as the "android"
 * object, and it does this on every completion.
 */
package com.hb.hongbao100.presentation.view.detail.highvalue;

import android.annotation.SuppressLint;
import android.os.Build;

import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;

class DetailJsBridgeInstaller implements ProgressWebChromeClient.ProgressCompleteListener {
    final HighValueDetailActivity activity;

    DetailJsBridgeInstaller(HighValueDetailActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onComplete() {
        //此段代码只在中兴机型上执行，第一次进来时重新load一次
        if ("ZTE".equalsIgnoreCase(AppConfig2.getManufacturer())) {
            if (activity.firstLoad) {
                // firstLoad is cleared before loadUrl, so the reload's own completion does not
                // reload again.
                activity.firstLoad = false;
                activity.webView.loadUrl(activity.url);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                activity.webView.addJavascriptInterface(activity.jsInteraction, "android");
        }
    }
}
