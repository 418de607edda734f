/*
 * Holds image display settings for Universal Image Loader and small helpers that fetch a bitmap,
 * start a background file download, or copy a stream to a file. downloadFileAsync hands the work
 * to FileDownloadThread, which calls copyStream to write the file.
 */
package com.hb.hongbao100.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hb.hongbao100.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

    /**
     * Shows app_loading while loading, for an empty URI and on failure; unlike the two option sets
     * below, it sets no memory or disk caching.
     */
    public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.app_loading)
            .showImageForEmptyUri(R.drawable.app_loading)
            .showImageOnFail(R.drawable.app_loading)
            .displayer(new SimpleBitmapDisplayer())
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    /**
     * cachedOptions and cachedOptionsAlt are built with identical settings: caching in memory and
     * on disk, with no placeholder images.
     */
    public static DisplayImageOptions cachedOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new SimpleBitmapDisplayer())
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    public static DisplayImageOptions cachedOptionsAlt = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new SimpleBitmapDisplayer())
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Blocks the calling thread for the whole request. It returns null on an IOException, and
     * BitmapFactory.decodeStream also returns null when the bytes are not a decodable image.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL httpUrl = new URL(url);
            HttpURLConnection con = (HttpURLConnection) httpUrl
                    .openConnection();
            con.setDoInput(true);
            con.connect();
            InputStream is = con.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static void downloadFileAsync(String url, String relativePath) {
        FileDownloadThread downloadThread = new FileDownloadThread(url, relativePath);
        // Returns at once; the caller gets no result or completion signal, and failures show only
        // as stack traces from the thread.
        downloadThread.start();
    }

    /**
     * Overwrites destFile, copying 1024 bytes per read until end of stream. Both streams are
     * closed after the copy, whether it completes or fails.
     */
    public static void copyStream(InputStream is, File destFile) throws Exception {
        FileOutputStream os = new FileOutputStream(destFile);
        try {
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                // Writes only len bytes because the last read may fill only part of buf; for
                // example, a 2500-byte stream is copied as 1024, 1024 and 452.
                os.write(buf, 0, len);
            }
        } finally {
            os.close();
            is.close();
        }
    }

}
