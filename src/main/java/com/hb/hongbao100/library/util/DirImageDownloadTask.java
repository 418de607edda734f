/*
 * Background job that creates a target folder when needed and then downloads one image into it,
 * skipping the fetch when a usable copy is already there.
 */
package com.hb.hongbao100.library.util;

import java.io.File;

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
            // The path is joined by plain concatenation, so dirPath must end with a separator:
            // "/a/b/" plus "x.png" gives /a/b/x.png, while "/a/b" gives /a/bx.png; any failure
            // only prints a stack trace.
            ImageDownloadTask.saveIfMissing(imgUrl, new File(dirPath + fileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
