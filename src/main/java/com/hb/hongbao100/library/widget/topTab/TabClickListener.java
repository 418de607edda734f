/*
 * Handles a click on a TabPageIndicator tab. It moves the owner's pager to the tab's index and
 * reports the selection to the owner's page-change listener. If the tapped tab was already
 * current, it also reports a reselection.
 */
package com.hb.hongbao100.library.widget.topTab;

import android.view.View;

class TabClickListener implements View.OnClickListener
{

	/** 所属的TabPageIndicator*/
	final TabPageIndicator owner;

	TabClickListener(TabPageIndicator tabPageIndicator)
	{
		this.owner = tabPageIndicator;
	}

	public void onClick(View v)
	{
		// The cast assumes this listener is set only on TabView instances; on any other view it
		// throws ClassCastException.
		TabPageIndicator.TabView view = (TabPageIndicator.TabView) v;
		final int oldSelected = owner.viewPager.getCurrentItem();
		final int newSelected = view.getIndex();
		owner.viewPager.setCurrentItem(newSelected);
		if (owner.pageChangeListener != null)
			owner.pageChangeListener.onPageSelected(newSelected);
		if ((oldSelected == newSelected) && (owner.tabReselectedListener != null))
			owner.tabReselectedListener.onTabReselected(newSelected);
	}
}
