/*
 * Saves a response body to a file while it downloads. parseResponse, called by RequestCall on the
 * worker thread, copies the stream into dir/fileName. It posts progress to the main thread
 * whenever the whole percent changes, and returns the File that RequestCall then passes to
 * onResponse.
 */
package com.hb.hongbao100.library.net.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Streams the reply into dir/fileName, reports inProgress(0..1) on the main thread and hands the
 * File to onResponse.
 */
public abstract class FileDownloadCallback extends ResponseCallback {

    private final String dir;
    private final String fileName;

    public FileDownloadCallback(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public Object parseResponse(InputStream in, long total) throws Exception {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        Handler main = new Handler(Looper.getMainLooper());
        // Replaces any existing file of that name.
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long sum = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                sum += n;
                // A total of 200000 and a first read of 8192 bytes give 0.04096, which is 4
                // percent. With an unknown length (total -1), progress stays 0 until the end.
                final float progress = total > 0 ? Math.min(1f, sum * 1f / total) : 0f;
                if ((int) (progress * 100) != lastPercent) {
                    lastPercent = (int) (progress * 100);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(progress);
                        }
                    });
                }
            }
            out.flush();
            // Guarantees a final 1f even when the length was unknown or the percent never reached
            // 100. It is queued after every earlier progress post.
            if (lastPercent != 100) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(1f);
                    }
                });
            }
        } finally {
            out.close();
        }
        return file;
    }
}
