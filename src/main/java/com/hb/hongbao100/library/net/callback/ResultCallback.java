/*
 * Base of every request callback. RequestCall calls onBefore, then parseResponse on its worker,
 * then onResponse or onError on the main thread. Subclasses must supply the last two and may
 * override parseResponse.
 */
package com.hb.hongbao100.library.net.callback;

import android.graphics.BitmapFactory;

import com.hb.hongbao100.library.net.RequestCall;

import java.io.IOException;
import java.io.InputStream;

/**
 * A request's callback: onBefore, inProgress, onError and onResponse run on the main thread;
 * parseResponse runs on the worker thread and turns the body into what onResponse gets (here a
 * decoded Bitmap).
 */
public abstract class ResultCallback<T> {

    public void onBefore(RequestCall request) {
    }

    public void inProgress(float progress) {
    }

    public abstract void onError(RequestCall request, Exception e);

    public abstract void onResponse(T response);

    @SuppressWarnings("unchecked")
    public T parseResponse(InputStream in, long total) throws Exception {
        Object bitmap = BitmapFactory.decodeStream(in);
        // decodeStream returns null for data it cannot decode, and the IOException turns that into
        // an onError call.
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        return (T) bitmap;
    }
}
