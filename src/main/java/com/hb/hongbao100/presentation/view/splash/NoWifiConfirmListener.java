/*
 * Handles the "yes" button of the mobile-data warning. The user accepts a non-WiFi connection, so
 * startup continues with the update check and the dialog closes.
 */
package com.hb.hongbao100.presentation.view.splash;

import android.app.Dialog;
import android.view.View;

class NoWifiConfirmListener implements View.OnClickListener {
    final SplashActivity activity;
    final Dialog dialog;

    NoWifiConfirmListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        //请求更新
        activity.requestUpdate();
        dialog.dismiss();
    }
}
