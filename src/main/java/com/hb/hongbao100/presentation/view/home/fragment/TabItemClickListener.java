/*
 * Handles a tap in the expanded tab grid by moving the pager to the tapped tab, then collapsing
 * the grid with the same view changes as ShadowClickListener. The grid position is used directly
 * as the pager index, so the grid must list the tabs in pager order.
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import android.view.View;
import android.widget.AdapterView;

class TabItemClickListener implements AdapterView.OnItemClickListener {

    final TabToggleClickListener owner;
    TabItemClickListener(TabToggleClickListener owner) {
        this.owner = owner;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        owner.fragment.contentPager.setCurrentItem(position);

        owner.fragment.moreButton.setAnimation(owner.fragment.rotateUpAnimation);
        owner.fragment.moreGrid.setAnimation(owner.fragment.slideOutAnimation);
        owner.fragment.shadowView.setVisibility(View.GONE);
        owner.fragment.tabIndicator.setVisibility(View.VISIBLE);
        owner.fragment.slideLayout.setVisibility(View.VISIBLE);
        owner.fragment.tabText.setVisibility(View.GONE);
        owner.fragment.expanded = false;
    }

}
