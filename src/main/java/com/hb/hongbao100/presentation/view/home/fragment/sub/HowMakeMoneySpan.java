/*
 * Clickable link in the share list tip, which the fragment's initView sets on the text from
 * character 40 to the end. A tap logs an event and opens the how-to-make-money page.
 */
package com.hb.hongbao100.presentation.view.home.fragment.sub;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.umeng.analytics.MobclickAgent;

class HowMakeMoneySpan extends ClickableSpan {
	final ShareListFragment fragment;

	HowMakeMoneySpan(ShareListFragment shareListFragment) {
		fragment = shareListFragment;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Underline only; initView colours the same range with a separate ForegroundColorSpan.
		ds.setUnderlineText(true);
	}

	@Override
	public void onClick(View v) {
		if (ClickBean.getInstance().canClick()) {
			MobclickAgent.onEventValue(fragment.getActivity(),
					"home_share_tip", null, 0);
			// Closes the shared click gate before navigating, so a quick second tap is ignored.
			ClickBean.getInstance().setCanClick(false);
			ActivityNavigator.openAnchorDetail(
					fragment.getActivity(),
					fragment.getActivity().getString(
							R.string.how_make_money), ApiUrls.howGetMoneyUrl);
		}

	}
}
