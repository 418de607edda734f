package com.hb.hongbao100.presentation.view.home;

import android.widget.RelativeLayout;

import com.hb.hongbao100.library.widget.drag.SuperDragView;

/**
 * DragListener监听
 *
 */
class HomeDragListener implements SuperDragView.DragListener {
	final MainActivity activity;

	HomeDragListener(MainActivity a) {
		activity = a;
	}

	@Override
	public void onDragStart(SuperDragView dragView, float x, float y) {
		activity.dragOffsetX = x;
		activity.dragOffsetY = y;
		if (activity.touchStartX == 0f) {
			activity.touchStartX = activity.giftDragView.getWidth();
		}
		if (activity.touchStartY == 0f) {
			activity.touchStartY = activity.giftDragView.getHeight();
		}
	}

	@Override
	public void onDragEnd(SuperDragView dragView, float x, float y) {
		if (Math.abs(Math.abs(x) - Math.abs(activity.dragOffsetX)) < 5
				&& Math.abs(Math.abs(y) + activity.giftDragView.getHeight()
						/ 2 - Math.abs(activity.dragOffsetY)) < 5) {
			activity.giftDragView.performClick();
		} else {
			if (y != activity.touchStartX) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.giftDragView
						.getLayoutParams();
				if (y < 0) {
					params.setMargins((int) (activity.screenSize[0] - activity.touchStartX), 0,
							0, 0);
				} else if (y + activity.touchStartY > activity.screenSize[1]) {
					params.setMargins((int)(activity.screenSize[0] - activity.touchStartX),
							(int) (activity.screenSize[1] - activity.touchStartY), 0, 1);
				} else {
					params.setMargins((int)(activity.screenSize[0] - activity.touchStartX), (int) y, 0,
							0);
				}
				activity.giftDragView.setLayoutParams(params);
			}
		}
	}
}
