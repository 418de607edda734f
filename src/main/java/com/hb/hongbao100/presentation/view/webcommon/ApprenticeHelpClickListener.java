/*
 * Everything the click needs is captured at construction: the JSInteraction whose mContext serves
 * as context for both the analytics event and the navigation, the page name and path, and the
 * dialog to close. On click it first records the "home_logout_apprentice" event with value 0 and
 * no attributes. It then opens the page with false as the last argument and dismisses the dialog
 * last.
 */
package com.hb.hongbao100.presentation.view.webcommon;

import android.app.Dialog;
import android.view.View;

import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.ApiUrls;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the detail page for the given name and path, then closes the dialog.
 */
class ApprenticeHelpClickListener implements View.OnClickListener {

    final JSInteraction owner;
    final String name;
    final String path;
    final Dialog dialog;


    ApprenticeHelpClickListener(JSInteraction owner, String name, String path, Dialog dialog) {
        this.owner = owner;
        this.name = name;
        this.path = path;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEventValue(owner.mContext, "home_logout_apprentice", null, 0); //添加友盟事件统计
        // path is appended to ApiUrls.baseUrl as is, so it must be relative to it, e.g. "a/b"
        // gives baseUrl + "a/b".
        ActivityNavigator.openApprenticeDetail(owner.mContext, name, ApiUrls.baseUrl + path, false);
        dialog.dismiss();
    }
}
