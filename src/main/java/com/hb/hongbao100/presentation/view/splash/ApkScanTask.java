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
        File mExternal = new File(sdPath);
        activity.scanApkFile(mExternal);
        // 未找到的情况下,再扫描外置存储卡目录
        if (!activity.apkFound) {
            List<String> roots = AppUtil.getStoragePaths();
            String sName = "";
            for (String root : roots) {
                if ("".equals(root)) {
                    root = sName;
                }
                sName = root;
            }
            if (!"".equals(sName)) {
                mExternal = new File(sName);
                activity.scanApkFile(mExternal);
            }
        }
        if (activity.alwApkListener != null) {
            if (!activity.apkFound) {
                activity.alwApkListener.onApkNotFound();//不存在alw的Apk文件
            }
        }
    }
}
