/*
 * Final link of the share-icon animation chain started by ShareIconAnimListener. When the third
 * animation ends, it posts an IconAnimDismissRunnable to the fifth layout, so that work runs on a
 * later pass of the UI thread's queue rather than inside the callback.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.view.animation.Animation;

class IconAnimEndListener implements Animation.AnimationListener {
    final ShareIconAnimListener owner;

    IconAnimEndListener(ShareIconAnimListener owner) {
        this.owner = owner;
    }

    @Override public void onAnimationStart(Animation animation) {

    }

    @Override public void onAnimationEnd(Animation animation) {
        owner.layoutFive.post(new IconAnimDismissRunnable(this));
    }

    @Override public void onAnimationRepeat(Animation animation) {

    }
}
