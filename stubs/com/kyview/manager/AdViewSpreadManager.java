// Stand-in for the AdView splash ad SDK (com.kyview.manager.AdViewSpreadManager): shows no ad; a
// request reports the ad as received (the splash shows its skip button and progress) and closes it
// after the ad's display time.
package com.kyview.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.kyview.InitConfiguration;
import com.kyview.interfaces.AdViewSpreadListener;

public class AdViewSpreadManager {
    private static final AdViewSpreadManager instance = new AdViewSpreadManager();

    public static AdViewSpreadManager getInstance(Context context) {
        return instance;
    }

    public void init(InitConfiguration configuration, String[] appKeys) {
    }

    public void setSpreadLogo(Drawable logo) {
    }

    public void setSpreadBackgroudColor(int color) {
    }

    static final long DISPLAY_MILLIS = 5000;

    public void request(Context context, final String appKey, ViewGroup layout, final AdViewSpreadListener listener) {
        listener.onAdRecieved(appKey);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdClose(appKey);
            }
        }, DISPLAY_MILLIS);
    }
}
