/*
 * Records the home_logout_cancle analytics event with value 0 and dismisses the dialog; no logout
 * or exit takes place.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class LogoutCancelClickListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;

    LogoutCancelClickListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEventValue(context, "home_logout_cancle", null, 0);
        dialog.dismiss();
    }
}
