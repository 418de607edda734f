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
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + savePath);
            if (file.length() <= 1 || !file.exists()) {
                Log.e("ShareUtils", "imgUrl:" + imgUrl);
                HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).openConnection();
                try {
                    conn.setConnectTimeout(6000);
                    int code = conn.getResponseCode();
                    if (code != 200) {
                        throw new RuntimeException("");
                    }
                    InputStream is = conn.getInputStream();
                    ShareUtils.saveStream(is, file);
                } finally {
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
