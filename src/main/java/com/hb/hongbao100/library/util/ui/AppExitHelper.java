/*
 * Exits the app by finishing every Activity tracked in ActivityCollector.
 */
package com.hb.hongbao100.library.util.ui;

/**
 * 退出应用: closes every open screen.
 */
public class AppExitHelper {

    private AppExitHelper() {
        throw new AssertionError();
    }

    public static void exitApp() {
        ActivityCollector.finishAll();
    }
}
