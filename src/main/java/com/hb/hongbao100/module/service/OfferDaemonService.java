/*
 * Keeps a non-dismissable "executing" notification in the foreground under an id the caller
 * chooses. It stops when a "com.hb100.killself" broadcast arrives or when the service is
 * destroyed, and onDestroy unregisters the receiver. Starts with a null intent change nothing and
 * return the default start mode of Service.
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

public class OfferDaemonService extends Service {

    private OfferKillReceiver killReceiver;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this);

            // The "noId" extra chooses the notification id. If it is absent it reads as 0, and the
            // code then uses 546, because startForeground does not accept id 0.
            int notifyId = intent.getIntExtra("noId", 0);

            mBuilder.setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.execute_content))
                    .setAutoCancel(false)
                    .setSmallIcon(R.drawable.small_icon);
            mBuilder.setContentIntent(PendingIntent.getActivity(OfferDaemonService.this, 0, new Intent(), 0));
            Notification notification = mBuilder.build();
            notification.flags = Notification.FLAG_NO_CLEAR;
            startForeground(notifyId == 0 ? 546 : notifyId, notification);
            // A new receiver is created and registered on every non-null start, and only the
            // newest one is kept in killReceiver.
            killReceiver = new OfferKillReceiver();
            IntentFilter killFilter = new IntentFilter("com.hb100.killself");
            registerReceiver(killReceiver, killFilter);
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
        // An IllegalArgumentException from a receiver that was never registered is caught and
        // logged.
        try {
            unregisterReceiver(killReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        stopForeground(true);
    }


    private class OfferKillReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On the kill broadcast, stops the service and removes its foreground notification.
            if (intent.getAction().equals("com.hb100.killself")) {
                stopSelf();
                stopForeground(true);
            }
        }
    }
}
