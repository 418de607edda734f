/*
 * Logs the user out when tapped: it records an analytics event, clears the current user, opens the
 * login screen and finishes the interaction's context.
 */
package com.hb.hongbao100.presentation.view.webcommon;

import android.app.Activity;
import android.view.View;

import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.umeng.analytics.MobclickAgent;

class LogoutClickListener implements View.OnClickListener {

    final JSInteraction interaction;

    LogoutClickListener(JSInteraction interaction) {
        this.interaction = interaction;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEventValue(interaction.mContext, "home_mine_logout", null, 0); //添加友盟事件统计-个人中心退出
        // The logout runs before the login screen opens. The final cast needs the interaction's
        // context to be an Activity, or the click throws.
        CurrentUserManager.getInstance(interaction.mContext).logout();
        ActivityNavigator.openLogin(interaction.mContext);
        ((Activity) interaction.mContext).finish();
    }
}
