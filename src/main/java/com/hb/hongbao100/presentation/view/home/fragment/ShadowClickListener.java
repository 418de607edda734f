/*
 * Collapses the expanded tab grid when the dimming shadow is tapped, undoing the view changes that
 * TabToggleClickListener makes on expand. It reuses the rotate-up and slide-out animations that
 * listener stores on the fragment, so it works only after a toggle click.
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import android.view.View;

class ShadowClickListener implements View.OnClickListener {
    final TabToggleClickListener owner;
    ShadowClickListener(TabToggleClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {

        owner.fragment.moreButton.setAnimation(owner.fragment.rotateUpAnimation);
        owner.fragment.shadowView.setVisibility(View.GONE);
        owner.fragment.tabIndicator.setVisibility(View.VISIBLE);
        owner.fragment.slideLayout.setVisibility(View.VISIBLE);
        owner.fragment.moreGrid.setAnimation(owner.fragment.slideOutAnimation);
        owner.fragment.tabText.setVisibility(View.GONE);

        // Cleared so the next tap on the more button expands the grid again.
        owner.fragment.expanded = false;
    }
}
