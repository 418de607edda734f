/*
 * Checks and installs downloaded APK files through the system package manager and the installer
 * screen.
 */
package com.hb.hongbao100.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ApkUtil {

    private ApkUtil() {
        throw new AssertionError();
    }

    /**
     * 本地apk是否完整: false for a missing or empty (placeholder) file, or one the package manager
     * cannot read as an apk.
     */
    public static boolean isApkValid(Context context, String path) {
        if (path == null || "".equals(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, such as
        // a download cut short.
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // Needed because context may be an application context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
