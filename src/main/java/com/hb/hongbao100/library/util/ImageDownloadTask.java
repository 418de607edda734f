/*
 * Downloads one image over HTTP into a local file on whichever thread runs the task. run places
 * the file relative to external storage, while the static fetch step checks the file, opens the
 * connection and passes the body to ShareUtils.saveStream for writing.
 */
package com.hb.hongbao100.library.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ImageDownloadTask implements Runnable {
    final String savePath;
    final String imgUrl;

    ImageDownloadTask(String savePath, String imgUrl) {
        this.savePath = savePath;
        this.imgUrl = imgUrl;
    }

    @Override
    public void run() {
        try {
            // savePath is relative to the external storage root, so "img/a.png" becomes
            // <root>/img/a.png; no folders are created here, so the parent directory must already
            // exist or opening the file fails.
            saveIfMissing(imgUrl, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + savePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches imgUrl into file unless the file already holds more than one byte. A reply other
     * than 200 throws. DirImageDownloadTask saves through it too.
     */
    static void saveIfMissing(String imgUrl, File file) throws Exception {
        // A file that does not exist reports length 0, so the length test already covers the
        // missing case; a file of exactly one byte is also fetched again and overwritten.
        if (file.length() <= 1 || !file.exists()) {
            Log.e("ShareUtils", "imgUrl:" + imgUrl);
            HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).openConnection();
            try {
                // Only the connect phase is bounded, at 6000 ms; no read timeout is set here.
                conn.setConnectTimeout(6000);
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new RuntimeException("");
                }
                InputStream is = conn.getInputStream();
                // saveStream closes the input stream itself, and the finally block releases the
                // connection even when the status check or the copy throws.
                ShareUtils.saveStream(is, file);
            } finally {
                conn.disconnect();
            }
        }
    }
}
