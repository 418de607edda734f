package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ApkUtil;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.widget.toast.TimedToast;
import com.hb.hongbao100.module.service.DownApkService;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

// 下载apk
final class DownloadApkClickListener implements View.OnClickListener {

    final Dialog dialog;
    final Context context;

    DownloadApkClickListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // From the first press on, back and outside touches can no longer cancel the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // The first click blocks further clicks and starts DownApkService; later clicks install
        // the file at the su apk path if it exists, else show a downloading toast.
        if (ClickBean.getInstance().canClick()) {
            Log.e("DialogUtil", "1111");
            ClickBean.getInstance().setCanClick(false);
            Intent intent_down = new Intent(context, DownApkService.class);
            intent_down.putExtra("url", AppConfig2.getSuDownloadUrl());
            intent_down.putExtra("fileName", AppConfig2.getSuPackageName());
            context.startService(intent_down);
        } else {
            Log.e("DialogUtil", "2222");
            // A null or empty su apk path skips the file check and goes to the toast.
            if (AppConfig2.getSuApkPath() != null && !"".equals(AppConfig2.getSuApkPath()) && ApkUtil.isApkValid(context, AppConfig2.getSuApkPath())) {
                ApkUtil.installApk(context, AppConfig2.getSuApkPath());
                dialog.dismiss();
            } else {
                TimedToast.getInstance().show(context, context.getString(R.string.apk_downloading), 2000L);
            }
        }
    }
}
