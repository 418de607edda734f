/*
 * Handles a tap on a dialog button whose behavior is chosen by the action string given at
 * construction: "bindmobile" logs an analytics event and opens the phone-binding page, while
 * "logout" logs an event, logs the current user out and opens the login screen.
 */
package com.hb.hongbao100.presentation.view.webcommon;

import android.app.Dialog;
import android.view.View;

import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.umeng.analytics.MobclickAgent;

class BindOrLogoutClickListener implements View.OnClickListener {

    final JSInteraction owner;
    final String action;
    final Dialog dialog;


    BindOrLogoutClickListener(JSInteraction owner, String action, Dialog dialog) {
        this.owner = owner;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if ("bindmobile".equals(action)) {
            MobclickAgent.onEventValue(owner.mContext, "home_logout_bind", null, 0); //添加友盟事件统计-功能引导（登录后）-手机绑定
            ActivityNavigator.openOtherDetail(owner.mContext, "手机绑定", ApiUrls.bindMobileUrl);
        } else if ("logout".equals(action)) {
            MobclickAgent.onEventValue(owner.mContext, "home_logout_later", null, 0); //添加友盟事件统计-功能引导（登录后）-稍后操作
            CurrentUserManager.getInstance(owner.mContext).logout();
            ActivityNavigator.openLoginIndex(owner.mContext);
        }
        // Runs for every action, including unmatched ones, so a button with any other action only
        // closes the dialog.
        dialog.dismiss();
    }
}
