/*
 * When the activity's page finishes loading on a ZTE device (case ignored), this registers the
 * activity's jsInterface under the name "android". On other makers, and below API 17, nothing
 * happens, and unlike the detail variant it never reloads.
 */
package com.hb.hongbao100.presentation.view.detail.highvalue;

import android.annotation.SuppressLint;
import android.os.Build;

import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;

class GuideJsBridgeInstaller implements ProgressWebChromeClient.ProgressCompleteListener {
    final HighValueGuideActivity activity;

    GuideJsBridgeInstaller(HighValueGuideActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onComplete() {
        //此段代码只在中兴机型上执行
        if ("ZTE".equalsIgnoreCase(AppConfig2.getManufacturer())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                activity.webView.addJavascriptInterface(activity.jsInterface, "android");
        }
    }
}
