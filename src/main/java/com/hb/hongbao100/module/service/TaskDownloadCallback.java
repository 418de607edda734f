/*
 * Download listener for a task app's apk that writes its progress into the owning
 * TaskDownloadService. onBefore builds a notification with id 1 that the user cannot clear.
 * inProgress stores each new whole percent in downloadBean and sends it to service.handler as
 * message 0. onDownloaded and onError both drop queued progress messages, cancel the notification,
 * call finishDownload and stop the service. When useEventBus is set, each stage also posts the
 * shared proBean.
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
import com.hb.hongbao100.library.widget.toast.ToastHelper;
import com.hb.hongbao100.presentation.model.localevent.TaskBean;

import java.io.File;

/**
 * 任务应用下载: progress in notification 1 and in DownLoadBean (and as ProBean events in alw mode);
 * when done the apk is installed under InstallDaemonService.
 */
class TaskDownloadCallback extends FileDownloadCallback {

    final TaskDownloadService service;

    TaskDownloadCallback(TaskDownloadService service, String filePath, String fileName) {
        super(filePath, fileName);
        this.service = service;
    }

    @Override
    public void onResponse(Object o) {
        onDownloaded((File) o);
    }

    @Override
    public void onBefore(RequestCall request) {
        super.onBefore(request);
        String appName = service.downloadBean.getAppName();
        service.notificationBuilder = new NotificationCompat.Builder(service);
        service.notificationBuilder.setContentTitle(appName)
                .setContentText(service.getString(R.string.download_content))
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.small_icon);
        service.notificationBuilder.setContentIntent(PendingIntent.getActivity(service, 0, new Intent(), 0));
        service.notificationBuilder.setTicker(appName + service.getString(R.string.start_download));
        service.notification = service.notificationBuilder.build();
        // Assigning FLAG_NO_CLEAR replaces all other flags and keeps the progress notification
        // from being swiped away; only cancel(1) removes it.
        service.notification.flags = Notification.FLAG_NO_CLEAR;
        service.notificationManager.notify(1, service.notification);
        // Shows the progress at 0 before any bytes arrive.
        postProgress(true, 0);
    }

    @Override
    public void inProgress(float progress) {
        // progress is a fraction from 0 to 1, e.g. 0.427 becomes 42. Repeated percents and 100 are
        // dropped, so the handler gets at most one message per percent, and the 100 is left to
        // onDownloaded.
        int percent = (int) (progress * 100);
        if (percent != service.downloadBean.getCurrentPercent() && percent != 100) {
            service.downloadBean.setCurrentPercent(percent);
            Message msg = service.handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("msg", percent + "%");
            bundle.putInt("pro", percent);
            msg.setData(bundle);
            msg.what = 0;
            service.handler.sendMessage(msg);
            postProgress(true, percent);
        }
    }

    @Override
    public void onError(RequestCall request, Exception e) {
        // Queued progress messages are removed, so none are handled after the download has ended.
        service.handler.removeMessages(0);
        service.notificationManager.cancel(1);
        service.finishDownload();
        postProgress(false, 0);
        ToastHelper.getInstance().show(service, service.getString(R.string.net_exception));
        service.stopSelf();
    }

    public void onDownloaded(File file) {
        String appName = service.downloadBean.getAppName();
        service.handler.removeMessages(0);
        service.notificationManager.cancel(1);
        service.finishDownload();
        // Hides the progress at 100.
        postProgress(false, 100);
        // TaskBean is marked startable before InstallDaemonService is started and the install is
        // launched.
        TaskBean.getInstance().setCanStart(true);
        Intent intent = new Intent(service, InstallDaemonService.class);
        intent.putExtra("name", appName);
        service.startService(intent);
        ApkUtil.installApk(service, file.getAbsolutePath());
        service.stopSelf();
    }

    private void postProgress(boolean show, int percent) {
        if (service.useEventBus) {
            service.proBean.setIsShow(show);
            service.proBean.setPro(percent);
            // The same proBean instance is filled in and posted each time, so subscribers see its
            // latest values.
            service.eventBus.post(service.proBean);
        }
    }
}
