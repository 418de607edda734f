/*
 * Static helpers that read device, SIM, network and package facts from the Context's system
 * services and Build, plus intents that open system settings screens. Getters that can fail turn
 * null or a caught exception into "", so callers always get a string. The usage-access helpers
 * need API 21 and carry no runtime check of their own, so callers test getSdkVersion() first.
 * isUsageStatsSettingAvailable should be asked before openUsageAccessSettings.
 */
package com.hb.hongbao100.library.util.app;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备与应用信息
 */
public class AppUtil {

    /**
     * Throws, so not even reflection can create an instance.
     */
    private AppUtil() {
        throw new AssertionError();
    }

    /**
     * ANDROID_ID of the device, "" when the system has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 厂商, e.g. "ZTE"
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * SIM serial number, "" without SIM or without permission.
     */
    public static String getSimId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simId = null;
        try {
            // The SecurityException is caught here rather than declared, so callers never see it.
            simId = tm.getSimSerialNumber();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return simId == null ? "" : simId;
    }

    /**
     * SIM operator name, "" without SIM.
     */
    public static String getSimType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    /**
     * "WIFI", "OFFLINE", or the mobile network's name (e.g. "LTE").
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network and a network that is still connecting both count as "OFFLINE".
        if (info == null || !info.isConnected()) {
            return "OFFLINE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // A network with an empty subtype name falls back to its type name.
        String name = info.getSubtypeName();
        if (name == null || "".equals(name)) {
            name = info.getTypeName();
        }
        return name;
    }

    /**
     * Application meta-data value, "" when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // Any meta-data type is accepted: String.valueOf turns an integer value 5 into "5" and
            // a boolean into "true".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * versionName of this app, "" when unknown.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is null when the manifest sets none.
            if (pi.versionName != null) {
                return pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Compares two dotted version names part by part as numbers, so 1.10.0 is newer than 1.9.0;
     * a missing or empty part counts as 0. Below 0 when a is older than b.
     */
    public static int compareVersion(String a, String b) {
        // "2.3" against "2.3.1" returns -1 because the third part counts as 0 against 1, and "1.0"
        // against "1" returns 0. Long.compare gives only -1, 0 or 1.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Long.compare(versionPart(x, i), versionPart(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        // Non-digits are removed before parsing, so "3-beta" counts as 3 and "rc" as 0. A part
        // longer than a long can hold makes parseLong throw NumberFormatException.
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public static String getPid(Context context) {
        // Process id of the running app process, as decimal text.
        return String.valueOf(Process.myPid());
    }

    /**
     * {width, height} in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Storage roots named by the system environment (primary first, then secondary ones).
     */
    public static List<String> getStoragePaths() {
        List<String> paths = new ArrayList<>();
        // Both values are environment variables. An unset or empty one adds nothing, so the list
        // may be empty.
        String primary = System.getenv("EXTERNAL_STORAGE");
        if (primary != null && !"".equals(primary)) {
            paths.add(primary);
        }
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary != null && !"".equals(secondary)) {
            // SECONDARY_STORAGE may hold several roots joined by File.pathSeparator (":" on
            // Android), and each is added in order.
            for (String path : secondary.split(File.pathSeparator)) {
                paths.add(path);
            }
        }
        return paths;
    }

    public static boolean isRooted() {
        // Only checks whether an su file exists at these fixed paths; the first one found returns
        // true without running anything.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
                "/vendor/bin/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // null or "" is answered false without asking the package manager.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which is taken
            // as the not-installed answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether this app may read usage stats (有权查看使用情况的应用).
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow reports a denial as a mode instead of throwing. Only MODE_ALLOWED counts,
        // so MODE_DEFAULT and MODE_IGNORED both read as false.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Whether the system has a screen for granting usage access.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isUsageStatsSettingAvailable(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // Some systems ship without the usage-access screen, and startActivity would then throw
        // ActivityNotFoundException, so this check belongs before openUsageAccessSettings.
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void openUsageAccessSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // NEW_TASK lets these settings screens start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openGpsSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * This app's details page in the system settings; legacy is for systems before API 9.
     */
    public static void openAppSettings(Context context, boolean legacy) {
        Intent intent = new Intent();
        if (legacy) {
            intent.setAction(Intent.ACTION_VIEW);
            // The legacy path names the settings activity directly and puts the package name under
            // both extra keys.
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            intent.putExtra("pkg", context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI tells the details screen which app to show.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
