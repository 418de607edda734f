/*
 * First link of the share-icon animation chain. It blocks clicks through the shared ClickBean flag
 * as soon as the first animation starts. When that animation ends, it starts the second one on the
 * third and fourth layouts.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.view.animation.Animation;

import com.hb.hongbao100.presentation.model.localevent.ClickBean;

class IconAnimStartListener implements Animation.AnimationListener {
    final Animation secondAnim;
    final ShareIconAnimListener owner;

    IconAnimStartListener(ShareIconAnimListener owner, Animation secondAnim) {
        this.owner = owner;
        this.secondAnim = secondAnim;
    }

    @Override public void onAnimationStart(Animation animation) {
        // Clicks stay blocked from here on, because no class in the chain sets the flag back to
        // true.
        ClickBean.getInstance().setCanClick(false);
    }

    @Override public void onAnimationEnd(Animation animation) {
        owner.layoutThree.startAnimation(secondAnim);
        owner.layoutFour.startAnimation(secondAnim);
    }

    @Override public void onAnimationRepeat(Animation animation) {

    }
}
