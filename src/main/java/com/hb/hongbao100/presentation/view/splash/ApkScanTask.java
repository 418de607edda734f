/*
 * Background scan for an ALW apk. It walks primary external storage first and, only if nothing
 * matched, the last non-empty storage root from AppUtil. A match is reported from inside
 * scanApkFile. If both scans miss, the listener is told once here.
 */
package com.hb.hongbao100.presentation.view.splash;

import android.os.Environment;

import com.hb.hongbao100.library.util.app.AppUtil;

import java.io.File;
import java.util.List;

class ApkScanTask implements Runnable {
    final SplashActivity activity;

    ApkScanTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        File storageDir = new File(sdPath);
        activity.scanApkFile(storageDir);
        // 未找到的情况下,再扫描外置存储卡目录
        if (!activity.apkFound) {
            List<String> roots = AppUtil.getStoragePaths();
            // An empty entry takes the previous root, so lastRoot ends as the last non-empty path.
            // For ["/a", "", "/b", ""] it is "/b". An all-empty list leaves "" and skips the
            // second scan.
            String lastRoot = "";
            for (String root : roots) {
                if ("".equals(root)) {
                    root = lastRoot;
                }
                lastRoot = root;
            }
            if (!"".equals(lastRoot)) {
                storageDir = new File(lastRoot);
                activity.scanApkFile(storageDir);
            }
        }
        if (activity.alwApkListener != null) {
            if (!activity.apkFound) {
                activity.alwApkListener.onApkNotFound();//不存在alw的Apk文件
            }
        }
    }
}
