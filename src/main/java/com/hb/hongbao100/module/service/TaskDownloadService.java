/*
 * Downloads a task APK into the "app/" folder of external storage. onStartCommand reads the
 * package, app name, URL and ids from extras. prepareTask fills the shared DownLoadBean singleton,
 * and a NetClient request then runs with TaskDownloadCallback, saving the file as the app name
 * plus the APK suffix. TaskDownloadHandler turns progress messages into updates of notification 1
 * unless silenced is set. With the "alw" extra it also prepares a ProBean and the default
 * EventBus.
 */
package com.hb.hongbao100.module.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.NetClient;
import com.hb.hongbao100.library.widget.toast.ToastHelper;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.DownLoadBean;
import com.hb.hongbao100.presentation.model.localevent.ProBean;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class TaskDownloadService extends Service {

    private String url;

    private String appName;

    private String packageName;

    private String apkDirPath;

    NotificationManager notificationManager;

    NotificationCompat.Builder notificationBuilder;

    Notification notification;

    TaskDownloadHandler handler;

    /**
     * App-wide singleton. It stays null until prepareTask accepts the task, and onStartCommand
     * uses that to decide whether to download.
     */
    DownLoadBean downloadBean;

    String cachePath;

    /**
     * While true, the handler ignores progress messages.
     */
    boolean silenced = false;

    ProBean proBean;

    /**
     * Current user, read once in onCreate.
     */
    User user;

    String adId;

    String taskId;

    boolean useEventBus;

    EventBus eventBus;


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new TaskDownloadHandler(this);
        user = CurrentUserManager.getInstance(this).getCurrentUser();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        packageName = intent.getStringExtra(getString(R.string.packName));
        // The trailing slash lets a file name be appended directly.
        apkDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/app/";
        appName = intent.getStringExtra(getString(R.string.appName));
        url = intent.getStringExtra(getString(R.string.url));
        // The "alw" extra decides whether ProBean and EventBus are created.
        useEventBus = intent.getBooleanExtra("alw", false);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        adId = intent.getStringExtra(getString(R.string.adid));
        taskId = intent.getStringExtra(getString(R.string.taskId));
        if (useEventBus) {
            proBean = new ProBean();
            eventBus = EventBus.getDefault();
        }
        prepareTask();
        // prepareTask() stops the service instead of creating the bean when the task is invalid
        if (downloadBean != null) {
            startDownload();
        }
        return START_NOT_STICKY;
    }

    private void startDownload() {

        // File name is appName plus the apk_file_type string, saved in the bean's directory.
        NetClient.get().url(url).build().execute(new TaskDownloadCallback(TaskDownloadService.this, downloadBean.getDirPath(),downloadBean.getAppName() + getString(R.string.apk_file_type)));

    }


    private void prepareTask() {

        // App name and package must both be non-empty. Otherwise an error toast is shown, the
        // service stops, and downloadBean stays null.
        if (appName == null || "".equals(appName) || "".equals(packageName) || packageName == null) {
            ToastHelper.getInstance().show(this, getString(R.string.error_task));
            stopSelf();
        } else {
            // The singleton is reused, so each accepted task overwrites its package, path and
            // name, marks it started and resets the percent to 0.
            downloadBean = DownLoadBean.getInstance();
            downloadBean.setIsStart(true);
            downloadBean.setPackName(packageName);
            downloadBean.setDirPath(apkDirPath);
            downloadBean.setAppName(appName);
            downloadBean.setCurrentPercent(0);

        }
    }


    final void finishDownload() {
        // Lets the bean record that the download finished.
        downloadBean.done();
    }


    static class TaskDownloadHandler extends Handler {


        /**
         * Weak reference so queued messages do not keep a destroyed service reachable.
         */
        private WeakReference<TaskDownloadService> serviceRef;

        public TaskDownloadHandler(TaskDownloadService service) {
            serviceRef = new WeakReference<TaskDownloadService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TaskDownloadService service = serviceRef.get();
            String percent = "";
            switch (msg.what) {
                case 0:
                    // This handler reads the text under key "msg", not "str" as the other handlers
                    // do, and "pro" as a percent drawn against a maximum of 100.
                    if (!service.silenced) {
                        percent = msg.getData().getString("msg");
                        service.notificationBuilder.setContentText(percent);
                        service.notificationBuilder.setContentIntent(PendingIntent.getActivity(service, 0, new Intent(), 0));
                        int pro = msg.getData().getInt("pro");
                        service.notificationBuilder.setProgress(100, pro, false);
                        service.notification = service.notificationBuilder.build();
                        service.notification.flags = Notification.FLAG_NO_CLEAR;
                        service.notificationManager.notify(1, service.notification);
                    }
                    break;
            }

        }

    }
}
