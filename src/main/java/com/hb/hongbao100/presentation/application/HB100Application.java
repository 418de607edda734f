/*
 * An Application that stores itself in a static field when created, so code without a Context can
 * reach it through getApp. It also sets up the shared Universal Image Loader with a
 * JpegFixImageDecoder and ImageUtils.defaultOptions. getApp returns null until onCreate has run.
 */
package com.hb.hongbao100.presentation.application;

import android.app.Application;

import com.hb.hongbao100.library.util.ImageUtils;
import com.hb.hongbao100.library.util.JpegFixImageDecoder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口: keeps the application instance and sets up the image loader.
 */
public class HB100Application extends Application {

    private static HB100Application app;
    /**
     * Push registration id sent as messageToken. No push service is built in, so it stays "".
     */
    private static String registrationId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .imageDecoder(new JpegFixImageDecoder(false))
                .defaultDisplayImageOptions(ImageUtils.defaultOptions)
                .build();
        // ImageLoader has to be initialized once before any image is displayed, so it is done when
        // the application is created.
        ImageLoader.getInstance().init(config);
    }

    public static HB100Application getApp() {
        return app;
    }

    public static String getRegistrationId() {
        return registrationId;
    }
}
