/*
 * Image-loading listener that puts a fixed drawable into the target ImageView when loading starts
 * and again when it fails. Views that are not ImageViews are ignored. Completion is left to
 * SimpleImageLoadingListener's empty default.
 */
package com.hb.hongbao100.library.util.ui;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the given drawable while an image loads and when it fails.
 */
public class DefaultImageListener extends SimpleImageLoadingListener {

    /**
     * Drawable resource id used both as the placeholder and as the failure image.
     */
    private final int drawableId;

    public DefaultImageListener(int drawableId) {
        this.drawableId = drawableId;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The loader may hand over any View; the instanceof check skips other types instead of
        // letting the cast throw.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawableId);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawableId);
        }
    }
}
