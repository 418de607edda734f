/*
 * Tells whether external storage can be used. getStorageState needs it mounted and with at least
 * MIN_FREE_SPACE usable, while getRootDir only needs it mounted.
 */
package com.hb.hongbao100.library.util;

import android.content.Context;
import android.os.Environment;

public class StorageUtil {

    /**
     * Free space below this counts as not enough (bytes).
     */
    private static final long MIN_FREE_SPACE = 20L * 1024 * 1024;

    public enum StorageState {
        SD_CARD_AVAILABLE,
        SD_CARD_SPACE_NOT_ENOUGH,
        SD_CARD_NOT_AVAILABLE
    }

    private StorageUtil() {
        throw new AssertionError();
    }

    /**
     * SD卡状态
     */
    public static StorageState getStorageState() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return StorageState.SD_CARD_NOT_AVAILABLE;
        }
        // getUsableSpace counts only the bytes this app may write, and 20L * 1024 * 1024 is
        // 20971520.
        if (Environment.getExternalStorageDirectory().getUsableSpace() < MIN_FREE_SPACE) {
            return StorageState.SD_CARD_SPACE_NOT_ENOUGH;
        }
        return StorageState.SD_CARD_AVAILABLE;
    }

    /**
     * SD卡根目录; the app's own files folder when no SD card is mounted.
     */
    public static String getRootDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // The app's private internal folder, which needs no mount.
        return context.getFilesDir().getAbsolutePath();
    }

    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }
}
