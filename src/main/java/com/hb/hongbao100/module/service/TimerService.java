/*
 * Moves AppConfig2's last request time forward in step with real time while the service is alive.
 * A handler made in onCreate runs tickTask once a second, and each tick adds the milliseconds
 * measured since the previous tick, so a late tick still adds the true gap. The service is not
 * sticky, and onDestroy stops the ticks.
 */
package com.hb.hongbao100.module.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.hb.hongbao100.library.util.AppConfig2;

/**
 * Keeps AppConfig2's request time running on from the server time the app stored: every second it
 * adds the time passed since the last tick.
 */
public class TimerService extends Service {

    private static final long TICK = 1000;

    private Handler handler;

    /**
     * Holds the elapsedRealtime value of the previous tick. That clock keeps counting through deep
     * sleep, so the first tick after sleep adds the whole gap.
     */
    private long lastTick;

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            // For example, a tick at 5000 after one at 3900 adds 1100 ms, not 1000.
            AppConfig2.setLastRequestTime(AppConfig2.getLastRequestTime() + (now - lastTick));
            lastTick = now;
            handler.postDelayed(this, TICK);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        lastTick = SystemClock.elapsedRealtime();
        handler.postDelayed(tickTask, TICK);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(tickTask);
    }
}
