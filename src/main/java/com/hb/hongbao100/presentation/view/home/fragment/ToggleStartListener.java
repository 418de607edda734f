/*
 * Makes the tab grid visible as its slide-down animation starts, so the grid can be seen while it
 * moves into place from above.
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import android.view.View;
import android.view.animation.Animation;

class ToggleStartListener implements Animation.AnimationListener {

    final TabToggleClickListener owner;

    ToggleStartListener(TabToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.fragment.moreGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
