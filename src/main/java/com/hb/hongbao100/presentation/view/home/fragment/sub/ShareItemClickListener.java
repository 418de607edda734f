/*
 * One click handler serves each share list row and its button. It finds the item from the position
 * tag the adapter set on the view. Items with jump type 1 open the article or share it, and any
 * other jump type shows the bind-WX dialog with the official account. Every path is gated by
 * ClickBean and closes the gate before acting.
 */
package com.hb.hongbao100.presentation.view.home.fragment.sub;

import android.os.Environment;
import android.view.View;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.ShareUtils;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.sharelist.ShareList;
import com.umeng.analytics.MobclickAgent;

class ShareItemClickListener implements View.OnClickListener {
	final ShareListAdapter adapter;

	ShareItemClickListener(ShareListAdapter shareListAdapter) {
		adapter = shareListAdapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.items == null || adapter.items.size() == 0) {
			return;
		}

		// The row layout carries tag_item and the button carries tag_tv, so the tag shows which of
		// the two was tapped.
		if (v.getTag(R.id.tag_item) != null) {
			ShareList item = adapter.items.get((Integer) v
					.getTag(R.id.tag_item));
			if (ClickBean.getInstance().canClick()) {
				ClickBean.getInstance().setCanClick(false);
				if (item.getJumpType() == 1) {
					MobclickAgent.onEventValue(adapter.context,
							"home_share_article", null, 0);
					ActivityNavigator.openShareDetail(adapter.context, item);
				} else {
					MobclickAgent.onEventValue(adapter.context,
							"home_share_bindWXTip", null, 0);
					DialogHelper.showBindWxDialog(adapter.context,
							AppConfig2.getWxOfficialAccount());
				}
			}
		} else if (v.getTag(R.id.tag_tv) != null) {
			ShareList item = adapter.items.get((Integer) v.getTag(R.id.tag_tv));
			if (ClickBean.getInstance().canClick()) {
				ClickBean.getInstance().setCanClick(false);
				if (item.getJumpType() == 1) {
					MobclickAgent.onEventValue(adapter.context,
							"home_share_article", null, 0);
					// The button path saves the item's image as hb_shareimg plus its id plus .jpg
					// under app/share on external storage before showing the share dialog. For
					// example, id 42 gives hb_shareimg42.jpg.
					ShareUtils.downloadImageToDir(
							item.getLitpic(),
							Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/app/share/",
							"hb_shareimg" + item.getId() + ".jpg");
					DialogHelper.showShareContentDialog(adapter.context, item);
				} else {
					MobclickAgent.onEventValue(adapter.context,
							"home_share_bindWXTip", null, 0);
					DialogHelper.showBindWxDialog(adapter.context,
							AppConfig2.getWxOfficialAccount());
				}
			}
		}
	}
}
