// Stand-in for the AdView splash ad SDK (com.kyview.interfaces.AdViewSpreadListener).
package com.kyview.interfaces;

import android.view.ViewGroup;

public interface AdViewSpreadListener {
    void onAdDisplay(String key);

    void onAdClose(String key);

    void onAdRecieved(String key);

    void onAdFailed(String key);

    void onAdSpreadNotifyCallback(String key, ViewGroup view, int ruleTime, int delayTime);
}
