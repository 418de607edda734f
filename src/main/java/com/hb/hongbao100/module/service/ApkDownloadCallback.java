/*
 * Downloads an APK for DownApkService and reports progress. When the request starts it posts a
 * notification the user can't clear. Progress callbacks become at most one handler message per
 * whole percent. When the download ends, either way, it restores the click state, drops queued
 * progress messages and dismisses the current dialog. It writes straight into the service's
 * notification fields and lastProgress, so the service must set notificationManager before the
 * request runs, as DownApkService.onStartCommand does.
 */
package com.hb.hongbao100.module.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.FileDownloadCallback;
import com.hb.hongbao100.library.util.ApkUtil;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.library.widget.toast.TimedToast;
import com.hb.hongbao100.library.widget.toast.ToastHelper;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.io.File;

class ApkDownloadCallback extends FileDownloadCallback {

    /**
     * Owning service: this callback reads its handler, paths and notification manager, and
     * replaces its notification builder and notification.
     */
    final DownApkService service;

    ApkDownloadCallback(DownApkService service, String filePath, String fileName) {
        super(filePath, fileName);
        this.service = service;
    }


    @Override
    public void onResponse(Object o) {
        // Casts the response to File, so any other response type throws ClassCastException here.
        onDownloaded((File) o);
    }

    @Override
    public void onBefore(RequestCall request) {
        // Keeps the base class's onBefore behaviour before the notification is built.
        super.onBefore(request);
        ToastHelper.getInstance().show(service, service.getString(R.string.start_apk));
        service.notificationBuilder = new NotificationCompat.Builder(service.context);
        service.notificationBuilder.setContentTitle(service.getString(R.string.apk_title))
                .setContentText(service.getString(R.string.download_content))
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.small_icon);
        service.notificationBuilder.setContentIntent(PendingIntent.getActivity(service, 0, new Intent(), 0));
        service.notificationBuilder.setTicker(service.getString(R.string.apk_ticker));
        service.notification = service.notificationBuilder.build();
        // Assigning FLAG_NO_CLEAR replaces every flag the builder set, which makes the
        // notification non-dismissable. Id 1 is the same id that progress updates and both cancel
        // calls use.
        service.notification.flags = Notification.FLAG_NO_CLEAR;
        service.notificationManager.notify(1, service.notification);
    }

    @Override
    public void inProgress(float progress) {

        // Example: progress 0.456 becomes 45. A repeat of the last percent is dropped, and 100 is
        // never posted because onDownloaded handles completion.
        int percent = (int) (progress * 100);
        if (percent != service.lastProgress && percent != 100) {
            service.lastProgress = percent;
            String str = percent + "%";
            // Message what 0 with keys "str" and "pro" is exactly what DownApkHandler reads.
            Message msg = service.handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("str", str);
            bundle.putInt("pro", percent);
            msg.setData(bundle);
            msg.what = 0;
            service.handler.sendMessage(msg);
        }

    }

    @Override
    public void onError(RequestCall request, Exception e) {
        ClickBean.getInstance().setCanClick(true);
        // Clears queued progress messages so a late one can't re-post notification 1 after it is
        // cancelled.
        service.handler.removeMessages(0);
        service.notificationManager.cancel(1);
        DialogHelper.dismissCurrentDialog();
        TimedToast.getInstance().show(service.context, service.getString(R.string.udpate_error), 2000);
    }

    public void onDownloaded(File response) {
        ClickBean.getInstance().setCanClick(true);
        // Removes pending progress messages first so none can overwrite the completion text set
        // next.
        service.handler.removeMessages(0);
        // setProgress(0, 0, false) removes the progress bar from the notification.
        service.notificationBuilder.setContentText(service.getString(R.string.update_complete)).setProgress(0, 0, false);
        service.notificationBuilder.setContentIntent(PendingIntent.getActivity(service, 0, new Intent(), 0));
        service.notification = service.notificationBuilder.build();
        service.notificationManager.notify(1, service.notification);
        // Installs from service.apkPath, which onStartCommand built from the same directory and
        // file name that were passed to this callback.
        ApkUtil.installApk(service.context, service.apkPath);
        service.notificationManager.cancel(1);
        ClickBean.getInstance().setCanClick(true);
        // Stores the downloaded file name under the "suPack" preference key.
        PrefsUtils.putString(service.context, "suPack", service.fileName);
        DialogHelper.dismissCurrentDialog();

    }

}
