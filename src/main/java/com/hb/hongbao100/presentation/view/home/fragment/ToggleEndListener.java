/*
 * Hides the tab grid once its slide-out animation ends, so the collapsed grid takes no layout
 * space after it has moved up out of view.
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import android.view.View;
import android.view.animation.Animation;

class ToggleEndListener implements Animation.AnimationListener {

    final TabToggleClickListener owner;

    ToggleEndListener(TabToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.fragment.moreGrid.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
