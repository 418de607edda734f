/*
 * Tracks drags of the activity's gift icon. A drag start records the touch point and caches the
 * icon size the first time. A drag end treats a near-still gesture as a click, or otherwise pins
 * the icon to the right screen edge at a clamped height.
 */
package com.hb.hongbao100.presentation.view.home;

import android.widget.RelativeLayout;

import com.hb.hongbao100.library.widget.drag.SuperDragView;

/**
 * DragListener监听
 *
 */
class HomeDragListener implements SuperDragView.DragListener {
	final MainActivity activity;

	HomeDragListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDragStart(SuperDragView dragView, float x, float y) {
		activity.dragStartX = x;
		activity.dragStartY = y;
		if (activity.iconWidth == 0f) {
			activity.iconWidth = activity.giftDragView.getWidth();
		}
		if (activity.iconHeight == 0f) {
			activity.iconHeight = activity.giftDragView.getHeight();
		}
	}

	@Override
	public void onDragEnd(SuperDragView dragView, float x, float y) {
		// Tap test: the end x must be within 5 px of the start x, and the end y plus half the icon
		// height within 5 px of the start y. For example, start (100, 400), end (102, 352) and
		// height 100 give 2 and 2, so it clicks.
		if (Math.abs(Math.abs(x) - Math.abs(activity.dragStartX)) < 5
				&& Math.abs(Math.abs(y) + activity.giftDragView.getHeight()
						/ 2 - Math.abs(activity.dragStartY)) < 5) {
			activity.giftDragView.performClick();
		} else {
			if (y != activity.iconWidth) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.giftDragView
						.getLayoutParams();
				// The left margin is screenWidth minus iconWidth, and the top is clamped to
				// 0..screenHeight−iconHeight. For example, a 1920 px screen with a 120 px icon
				// gives y = −30 → 0 and y = 1850 → 1800.
				if (y < 0) {
					params.setMargins((int) (activity.screenSize[0] - activity.iconWidth), 0,
							0, 0);
				} else if (y + activity.iconHeight > activity.screenSize[1]) {
					params.setMargins((int)(activity.screenSize[0] - activity.iconWidth),
							(int) (activity.screenSize[1] - activity.iconHeight), 0, 1);
				} else {
					params.setMargins((int)(activity.screenSize[0] - activity.iconWidth), (int) y, 0,
							0);
				}
				activity.giftDragView.setLayoutParams(params);
			}
		}
	}
}
