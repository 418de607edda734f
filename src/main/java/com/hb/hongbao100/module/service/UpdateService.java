/*
 * Downloads the app's own update APK into "app/download/" and installs it, using the same steps as
 * DownApkService. The path is recorded with AppConfig2.setUpdateApkPath, and
 * UpdateDownloadCallback does the download. There is no dialog handling. UpdateHandler turns
 * progress messages into updates of non-dismissable notification 1. Every path returns
 * START_NOT_STICKY.
 */
package com.hb.hongbao100.module.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.NetClient;
import com.hb.hongbao100.library.util.ApkUtil;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.StorageUtil;
import com.hb.hongbao100.library.widget.toast.ToastHelper;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class UpdateService extends Service {

    /**
     * Set to this in onCreate and used for storage, install and toasts.
     */
    Context context;

    /**
     * Last posted percent, kept for the download callback.
     */
    int lastProgress;

    String apkPath;

    /**
     * Bound to the thread that creates the service, because it is built in onCreate.
     */
    UpdateHandler handler;

    NotificationManager notificationManager;

    NotificationCompat.Builder notificationBuilder;

    Notification notification;


    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        handler = new UpdateHandler(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an SD card it only shows a toast; nothing is created or downloaded.
        if (StorageUtil.getStorageState() == StorageUtil.StorageState.SD_CARD_AVAILABLE) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String url = intent.getStringExtra("url");
            String fileName = intent.getStringExtra("fileName");
            File file = new File(StorageUtil.getRootDir(context), "app/download/");
            File apkFile = new File(file, fileName);
            // A name that resolves outside "app/download/", such as "../x.apk", stops the request
            // and only re-enables clicks.
            if (!isInDirectory(file, apkFile)) {
                ClickBean.getInstance().setCanClick(true);
                return START_NOT_STICKY;
            }
            apkPath = apkFile.getAbsolutePath();
            AppConfig2.setUpdateApkPath(apkPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // An empty placeholder file is created; a failure is only logged and the validity
            // check decides next.
            if (!apkFile.exists()) {
                try {
                    apkFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // An existing file that validates is installed without downloading, and an empty
            // placeholder fails and goes to the download branch.
            if (ApkUtil.isApkValid(context, apkPath)) {
                ApkUtil.installApk(context, apkPath);
            } else {
                // Only an empty string counts as a missing URL; a null one is passed on to
                // NetClient.
                if ("".equals(url)) {
                    ClickBean.getInstance().setCanClick(true);
                    ToastHelper.getInstance().show(UpdateService.this, getString(R.string.update_no_url));
                } else {
                    NetClient.get().url(url).build().execute(new UpdateDownloadCallback(UpdateService.this, file.getAbsolutePath(), fileName));
                }
            }
        } else {
            ToastHelper.getInstance().show(context, getString(R.string.no_sdcard));
        }

        return START_NOT_STICKY;
    }

    private static boolean isInDirectory(File dir, File child) {
        try {
            // The trailing separator stops sibling folders that share the prefix from matching,
            // and I/O errors count as outside.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return child.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    static class UpdateHandler extends Handler {


        private WeakReference<UpdateService> serviceRef;

        public UpdateHandler(UpdateService service) {
            serviceRef = new WeakReference<UpdateService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpdateService service = serviceRef.get();
            String percent = "";
            // Only what 0 is handled, with "str" as the text and "pro" as a percent of 100.
            switch (msg.what) {
                case 0:
                    percent = msg.getData().getString("str");
                    service.notificationBuilder.setContentText(percent);
                    int pro = msg.getData().getInt("pro");
                    service.notificationBuilder.setProgress(100, pro, false);
                    service.notificationBuilder.setContentIntent(PendingIntent.getActivity(service, 0, new Intent(), 0));
                    service.notification = service.notificationBuilder.build();
                    service.notification.flags = Notification.FLAG_NO_CLEAR;
                    service.notificationManager.notify(1, service.notification);
                    break;
            }

        }

    }


}
