package com.hb.hongbao100.library.widget.dialog;

import android.view.animation.Animation;

/**
 * Dismisses the dialog when the text animation ends, posting the dismiss to the view's queue
 * instead of running it inside the callback.
 */
class DismissAnimationListener implements Animation.AnimationListener {

    final AnimatedCloseListener parent;

    DismissAnimationListener(AnimatedCloseListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // on end of the text animation we're going to dismiss the dialog
        parent.firstText.post(new DismissRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
