/*
 * Waits for the image out animation to end, then posts the dismissal to the image view's message
 * queue instead of dismissing inside the animation callback.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.view.animation.Animation;

class ImageAnimationEndListener implements Animation.AnimationListener {
    final ImageAnimateClickListener parent;

    ImageAnimationEndListener(ImageAnimateClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.imageView.post(new DialogDismissRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
