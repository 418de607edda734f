/*
 * Keeps notification 274, titled with the "name" extra, telling the user an install is pending. It
 * stays until a "com.hb100.killself" broadcast or a normal stop ends the service. The kill
 * receiver is registered at most once per instance and unregistered in onDestroy. The start mode
 * is whatever Service's default onStartCommand returns.
 */
package com.hb.hongbao100.module.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.hb.hongbao100.R;

public class InstallDaemonService extends Service {

    private InstallKillReceiver killReceiver;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips both the notification and the receiver.
        if (intent != null) {
            final NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this);
            // A null or empty name gives an empty title.
            mBuilder.setContentTitle("".equals(intent.getStringExtra("name")) || intent.getStringExtra("name") == null ? "" : intent.getStringExtra("name"))
                    .setContentText(getString(R.string.wait_install))
                    .setAutoCancel(false)
                    .setSmallIcon(R.drawable.small_icon);
            mBuilder.setContentIntent(PendingIntent.getActivity(InstallDaemonService.this, 0, new Intent(), 0));
            Notification notification = mBuilder.build();
            notification.flags = Notification.FLAG_NO_CLEAR;
            startForeground(274, notification);
            // The guard stops repeated starts from registering a second receiver.
            if (killReceiver == null) {
                killReceiver = new InstallKillReceiver();
                IntentFilter killFilter = new IntentFilter("com.hb100.killself");
                registerReceiver(killReceiver, killFilter);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is caught and logged, for example after only null-intent starts.
            unregisterReceiver(killReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        stopForeground(true);
    }


    private class InstallKillReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action even though the filter admits only this one.
            if (intent.getAction().equals("com.hb100.killself")) {
                // stopSelf ends the service, and stopForeground removes the notification right
                // away.
                stopSelf();
                stopForeground(true);
            }
        }
    }
}
