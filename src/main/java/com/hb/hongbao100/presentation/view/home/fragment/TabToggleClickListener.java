/*
 * Opens and closes the more-tabs grid when the more button is tapped. Each click rebuilds the grid
 * adapter with the current pager index, creates rotate and slide animations sized from the grid's
 * current height, then flips fragment.expanded and swaps the indicator, tab text, slide layout and
 * shadow visibility. The collapse animations are stored on the fragment so the shadow and
 * grid-item listeners can reuse them, and those listeners are reinstalled on every click.
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.hb.hongbao100.library.widget.topTab.TabGridAdapter;

class TabToggleClickListener implements View.OnClickListener {

    final ShareFragment fragment;
    TabToggleClickListener(ShareFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // Rebuilt on each click with the pager's current index, so the grid reflects the page on
        // screen.
        TabGridAdapter tabGridAdapter = new TabGridAdapter(fragment.getContext(),
                fragment.contentPager.getCurrentItem(), fragment.tabTitles, fragment.tabIds);
        fragment.moreGrid.setAdapter(tabGridAdapter);
        RotateAnimation rotateDownAnimation = new RotateAnimation(0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(400);
        rotateDownAnimation.setFillAfter(true);

        fragment.rotateUpAnimation = new RotateAnimation(180.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fragment.rotateUpAnimation.setDuration(400);
        fragment.rotateUpAnimation.setFillAfter(true);

        // Moves the grid from one grid height above its place down into it; for example, a height
        // of 300 runs y from -300 to 0. ToggleStartListener shows the grid when this starts.
        TranslateAnimation translateDownAnimation = new TranslateAnimation(0.0f, 0.0f,
                -fragment.moreGrid.getHeight(), 0f);
        translateDownAnimation.setDuration(400);
        translateDownAnimation.setAnimationListener(new ToggleStartListener(this));

        fragment.moreGrid.setAnimation(translateDownAnimation);

        // The reverse move, 0 to -height, after which ToggleEndListener hides the grid.
        fragment.slideOutAnimation = new TranslateAnimation(0.0f, 0.0f,
                0f, -fragment.moreGrid.getHeight());
        fragment.slideOutAnimation.setDuration(400);
        fragment.slideOutAnimation.setAnimationListener(new ToggleEndListener(this));

        // Expanding uses the slide-down animation already set above; collapsing replaces it with
        // the slide-out.
        if (!fragment.expanded) {
            fragment.expanded = true;
            fragment.moreButton.setAnimation(rotateDownAnimation);
            fragment.shadowView.setVisibility(View.VISIBLE);
            fragment.tabIndicator.setVisibility(View.GONE);
            fragment.tabText.setVisibility(View.VISIBLE);
            fragment.slideLayout.setVisibility(View.GONE);
        } else {
            fragment.expanded = false;
            fragment.moreButton.setAnimation(fragment.rotateUpAnimation);
            fragment.moreGrid.setAnimation(fragment.slideOutAnimation);
            fragment.shadowView.setVisibility(View.GONE);
            fragment.tabIndicator.setVisibility(View.VISIBLE);
            fragment.tabText.setVisibility(View.GONE);
            fragment.slideLayout.setVisibility(View.VISIBLE);
        }

        fragment.moreGrid.setOnItemClickListener(new TabItemClickListener(this));
        fragment.shadowView.setOnClickListener(new ShadowClickListener(this));
    }
}
