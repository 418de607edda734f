package com.hb.hongbao100.presentation.view.home.fragment.sub;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CloseTipClickListener implements View.OnClickListener {
	final ShareListFragment fragment;

	CloseTipClickListener(ShareListFragment shareListFragment) {
		fragment = shareListFragment;
	}

	@Override
	public void onClick(View v) {
		// Hides the tip and records that it was closed, so initView skips it from then on.
		MobclickAgent.onEventValue(fragment.getActivity(),
				"home_share_closeTip", null, 0);
		fragment.shareTipLayout.setVisibility(View.GONE);
		fragment.showShareTip = false;

	}
}
