/*
 * Logs content at error level under the OkHttp tag while loggingEnabled is true.
 */
package com.hb.hongbao100.library.net.logging;

import android.util.Log;

public class HttpLog {

    private static boolean loggingEnabled = false;

    public static void log(String content) {
        if (loggingEnabled) {
            Log.e("OkHttp", content);
        }
    }
}
