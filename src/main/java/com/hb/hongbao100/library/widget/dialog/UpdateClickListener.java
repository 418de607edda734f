/*
 * Drives the update button with the shared ClickBean flag as a gate. The first click closes the
 * gate, logs update_now and starts UpdateService with the download URL and a file name. Later
 * clicks, while the gate stays closed, install the saved APK if it is valid or else show a
 * still-downloading toast. This listener never dismisses a dialog.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ApkUtil;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.widget.toast.ToastHelper;
import com.hb.hongbao100.module.service.UpdateService;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.update.Update;
import com.umeng.analytics.MobclickAgent;

final class UpdateClickListener implements View.OnClickListener {
    final Context context;
    final Update update;

    UpdateClickListener(Context context, Update update) {
        this.context = context;
        this.update = update;
    }

    @Override
    public void onClick(View v) {


        // This class never reopens the gate; dismiss listeners and DismissTimerTask set it back to
        // true.
        if (ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
            MobclickAgent.onEventValue(context, "update_now", null, 0);
            Intent intent_down = new Intent(context, UpdateService.class);
            // The extra keys are string resources, so UpdateService has to read them with the same
            // resource strings.
            intent_down.putExtra(context.getString(R.string.url), update.getDownload());
            // The file name is app_start_name, version and apk_file_type joined with no separator;
            // for example, parts A, 2.1 and B give A2.1B.
            intent_down.putExtra(context.getString(R.string.fileName), context.getString(R.string.app_start_name) + update.getVersion() + context.getString(R.string.apk_file_type));
            context.startService(intent_down);
        } else {
            // The file looked up here is the one UpdateService saves; a null or empty path
            // goes straight to the toast.
            if (AppConfig2.getUpdateApkPath() != null && !"".equals(AppConfig2.getUpdateApkPath()) && ApkUtil.isApkValid(context, AppConfig2.getUpdateApkPath())) {
                ApkUtil.installApk(context, AppConfig2.getUpdateApkPath());
            } else {
                ToastHelper.getInstance().show(context, context.getString(R.string.update_downloading));
            }
        }

    }
}
