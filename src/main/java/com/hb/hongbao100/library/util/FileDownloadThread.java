/*
 * Downloads one URL on its own thread and writes the response body to a file under external
 * storage. On any error it only prints a stack trace.
 */
package com.hb.hongbao100.library.util;

import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class FileDownloadThread extends Thread {

    final String url;
    final String relativePath;

    FileDownloadThread(String url, String relativePath) {
        this.url = url;
        this.relativePath = relativePath;
    }

    @Override
    public void run() {
        super.run();
        try {
            URL httpUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
            try {
                conn.setConnectTimeout(6000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    // relativePath is appended to the storage path with no separator, so it needs
                    // a leading "/"; for example, "/x.apk" puts the file directly in the storage
                    // root.
                    File file = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + relativePath);
                    ImageUtils.copyStream(inputStream, file);
                } else {
                    // A non-200 status becomes an exception, so the outer catch handles it like a
                    // network failure; the finally block still disconnects.
                    throw new RuntimeException("请求url失败");
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
