/*
 * Reads the device's Android release string; the class only holds static helpers and cannot be
 * instantiated.
 */
package com.hb.hongbao100.library.util.device;

import android.os.Build;

public class DeviceUtil {

    private DeviceUtil() {
        // Blocks instantiation, including through reflection, since every member is static.
        throw new AssertionError();
    }

    /**
     * 系统版本, e.g. "5.1"
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
