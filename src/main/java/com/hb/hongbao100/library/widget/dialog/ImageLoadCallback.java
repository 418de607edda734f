/*
 * Receives an image from a network request. On success it casts the response to Bitmap, makes the
 * image view visible, sets the bitmap and plays the dialog_in animation on it.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResultCallback;

final class ImageLoadCallback extends ResultCallback {
    final ImageView imageView;
    final Context context;

    ImageLoadCallback(ImageView imageView, Context context) {
        this.imageView = imageView;
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResponse(Object response) {
        // A response that is not a Bitmap throws ClassCastException here.
        showBitmap((Bitmap) response);
    }

    /**
     * A failed request does nothing, so the view keeps whatever visibility and image it had
     * before.
     */
    @Override
    public void onError(RequestCall request, Exception e) {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showBitmap(Bitmap bitmap) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(bitmap);
        Animation dialog_in = AnimationUtils.loadAnimation(context, R.anim.dialog_in);
        imageView.startAnimation(dialog_in);
    }
}
