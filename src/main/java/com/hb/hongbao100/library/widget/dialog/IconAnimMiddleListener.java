/*
 * Second link of the share-icon animation chain. When the second animation ends, it starts the
 * third one on the fifth and sixth layouts. Both layouts are given the same Animation object, so
 * they run in step.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.view.animation.Animation;

class IconAnimMiddleListener implements Animation.AnimationListener {
    final Animation thirdAnim;
    final ShareIconAnimListener owner;

    IconAnimMiddleListener(ShareIconAnimListener owner, Animation thirdAnim) {
        this.owner = owner;
        this.thirdAnim = thirdAnim;
    }

    @Override public void onAnimationStart(Animation animation) {

    }

    @Override public void onAnimationEnd(Animation animation) {
        owner.layoutFive.startAnimation(thirdAnim);
        owner.layoutSix.startAnimation(thirdAnim);
    }

    @Override public void onAnimationRepeat(Animation animation) {

    }
}
