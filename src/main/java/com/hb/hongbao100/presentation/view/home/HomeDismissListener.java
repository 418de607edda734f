/*
 * When the gift dialog is dismissed, this drops the activity's reference to it, marks the gift
 * icon as shown, requests garbage collection and posts empty message 0 to the activity handler 400
 * ms later.
 */
package com.hb.hongbao100.presentation.view.home;

import android.content.DialogInterface;

class HomeDismissListener implements DialogInterface.OnDismissListener {
	final MainActivity activity;

	HomeDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.giftDialog = null;
		activity.giftIconShown = true;
		System.gc();
		activity.handler.sendEmptyMessageDelayed(0, 400);
	}
}
