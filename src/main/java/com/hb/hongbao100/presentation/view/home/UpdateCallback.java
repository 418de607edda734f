/*
 * Handles the version-check response that MainActivity.onResume requests. It stores whether the
 * home tab should appear. It then either offers an update or saves the server time and starts
 * TimerService through the activity's handler.
 */
package com.hb.hongbao100.presentation.view.home;

import com.google.gson.Gson;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.presentation.model.update.Update;
import com.hb.hongbao100.presentation.model.update.UpdateDataCallback;

class UpdateCallback extends ResponseCallback {

    final MainActivity activity;

    UpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        this.parseUpdate((String) response);
    }

    @Override
    public void onError(RequestCall call, Exception e) {
    }

    public void parseUpdate(String response) {
        Update update = new Gson().fromJson(response, UpdateDataCallback.class).getData();
        // setupBottomTabs reads this key; a true spchannel value drops the first tab.
        PrefsUtils.putBoolean(activity, "is_home_show", !update.isSpchannel());
        // When comparing the installed version against the server's gives a negative result, only
        // the update dialog branch runs, and only if notifications are enabled. No time is saved
        // and no service is started.
        if (AppUtil.compareVersion(AppUtil.getVersionName(activity), update.getVersion()) < 0) {
            if (AppConfig2.isNotifyEnabled()) {
                DialogHelper.showUpdateDialog(activity, update);
            }
        } else {
            // MainActivity sends the saved time as the rqt parameter. Message 4 starts
            // TimerService, after which onResume stops repeating this check.
            AppConfig2.setLastRequestTime(update.getSystime());
            activity.handler.sendEmptyMessage(4);
        }
    }
}
