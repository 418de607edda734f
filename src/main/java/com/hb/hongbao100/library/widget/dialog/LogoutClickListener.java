/*
 * Dismisses the dialog first, then either exits the app or logs the user out depending on
 * isCanExit, recording a different analytics event in each branch.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.datouniao.AdPublisher.AppConnect;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.ui.AppExitHelper;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.umeng.analytics.MobclickAgent;

/**
 * isCanExit true exits the app and closes AppConnect; false logs the user out, opens login and
 * finishes the Activity.
 */
final class LogoutClickListener implements View.OnClickListener {
    final Dialog dialog;
    final boolean isCanExit;
    final Context context;

    LogoutClickListener(Dialog dialog, boolean isCanExit, Context context) {
        this.dialog = dialog;
        this.isCanExit = isCanExit;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (isCanExit) {
            MobclickAgent.onEventValue(context, "home_logout_logout", null, 0);
            AppExitHelper.exitApp();

            // This runs only after AppExitHelper.exitApp() returns, using the same context.
            AppConnect.getInstance(context).close();
        } else {
            MobclickAgent.onEventValue(context, "home_mine_logout", null, 0);

            CurrentUserManager.getInstance(context).logout();
            // Logout has already run by this point, and the finish that follows casts the context
            // to Activity, so a non-Activity context throws after the login screen has been
            // requested.
            ActivityNavigator.openLogin(context);
            ((Activity) context).finish();
        }
    }
}
