/*
 * Reads the whole body into memory on the worker thread and decodes it as UTF-8, whatever charset
 * the server declared; total is not used.
 */
package com.hb.hongbao100.library.net.callback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Callback whose onResponse gets the reply body as a String (UTF-8).
 */
public abstract class ResponseCallback extends ResultCallback<Object> {

    @Override
    public Object parseResponse(InputStream in, long total) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
