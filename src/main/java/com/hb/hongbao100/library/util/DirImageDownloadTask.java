package com.hb.hongbao100.library.util;

import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DirImageDownloadTask implements Runnable {
    final String dirPath;
    final String fileName;
    final String imgUrl;

    DirImageDownloadTask(String dirPath, String fileName, String imgUrl) {
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.imgUrl = imgUrl;
    }

    @Override
    public void run() {
        try {
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File file = new File(dirPath + fileName);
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
