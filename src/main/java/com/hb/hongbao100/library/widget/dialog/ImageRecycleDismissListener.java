/*
 * When the dialog is dismissed, reopens the ClickBean gate, frees the bitmap shown in the image
 * view and requests garbage collection.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

final class ImageRecycleDismissListener implements DialogInterface.OnDismissListener {
    final ImageView imageView;

    ImageRecycleDismissListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ClickBean.getInstance().setCanClick(true);
        if (null != imageView && null != imageView.getDrawable()) {
            // Assumes the drawable is a BitmapDrawable; any other drawable type throws
            // ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            if (null != bitmap) {
                bitmap.recycle();
                // Resource 0 clears the image, so the view no longer draws the recycled bitmap.
                imageView.setImageResource(0);
            }
        }
        System.gc();
    }
}
