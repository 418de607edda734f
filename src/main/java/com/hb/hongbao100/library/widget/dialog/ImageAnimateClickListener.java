/*
 * On click, plays the out animation on an image. When it ends, ImageAnimationEndListener and
 * DialogDismissRunnable dismiss the dialog.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.hb.hongbao100.R;

final class ImageAnimateClickListener implements View.OnClickListener {
    final Context context;
    final ImageView imageView;
    final Dialog dialog;

    ImageAnimateClickListener(Context context, ImageView imageView, Dialog dialog) {
        this.context = context;
        this.imageView = imageView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final Animation firstOutAnim = AnimationUtils.loadAnimation(context,
                R.anim.share_icon_ainm_out);
        // Fill-after holds the image at its end state until the dialog is gone, so it does not
        // flash back.
        firstOutAnim.setFillAfter(true);
        imageView.setAnimation(firstOutAnim);
        // The listener is attached before startAnimation, so the end callback cannot be missed.
        firstOutAnim.setAnimationListener(new ImageAnimationEndListener(this));
        imageView.startAnimation(firstOutAnim);
    }
}
