/*
 * Chains the icon animations of AnimatedCloseListener: when the first icon's animation ends, the
 * second icon starts the animation held here.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.view.animation.Animation;

class ChainedAnimationListener implements Animation.AnimationListener {

    final AnimatedCloseListener parent;
    /**
     * This is the animation to start next, not the one whose callbacks arrive here; the callback
     * parameter of the same name shadows it, hence this.animation.
     */
    final Animation animation;

    ChainedAnimationListener(AnimatedCloseListener parent, Animation animation) {
        this.parent = parent;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // start animation for the second icon
        parent.secondIcon.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
