/*
 * Receives ALW scan results and turns them into handler messages. A match posts 2, which requests
 * the device profile. No match posts 1, which falls back to the normal update check.
 */
package com.hb.hongbao100.presentation.view.splash;

class AlwApkListener implements SplashActivity.ApkDiscoveryListener {
    final SplashActivity activity;

    AlwApkListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApkFound(String name) {
        // The name arrives without its extension, so "alw_hb100_123" gives apkName "123". split
        // takes a regex, so ".apk" matches any character followed by apk.
        activity.apkName = name.split("alw_hb100_")[1].split(".apk")[0];
        activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onApkNotFound() {
        // With alwMode cleared, the requestUpdate call from message 1 takes the normal
        // version-check path instead of scanning again.
        activity.alwMode = false;
        activity.handler.sendEmptyMessage(1);
    }
}
