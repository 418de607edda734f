/*
 * Handles taps on high-value list rows. The shared ClickBean gate lets one tap through at a time,
 * the row's index tag picks an HVData from the adapter, and that item's title and url go to
 * ActivityNavigator.openHighValueGuide.
 */
package com.hb.hongbao100.presentation.view.detail.highvalue;

import android.view.View;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.presentation.model.hv.HVData;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.umeng.analytics.MobclickAgent;

//列表Item点击事件
class ItemClickListener implements View.OnClickListener {

    final HVListAdapter adapter;

    ItemClickListener(HVListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A tap closes the gate. Later taps return here until onResume, a finished guide page or a
        // list response reopens it.
        if (ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
        } else {
            return;
        }

        if (adapter.items == null || adapter.items.size() == 0) {
            return;
        }
        if (v.getTag(R.id.tag_item) == null) {
            return;
        }
        // The view's R.id.tag_item tag must hold an Integer index within adapter.items; for
        // example, 3 selects the fourth item.
        final int position = (Integer) v.getTag(R.id.tag_item);
        final HVData data = adapter.items.get(position);
        if (data.getAreaLimit() == 0) {
            ActivityNavigator.openHighValueGuide(adapter.context, data.getTitle(), data.getUrl());
        } else {
            ActivityNavigator.openHighValueGuide(adapter.context, data.getTitle(), data.getUrl());
        }

        // Records the navigation as the analytics event "highvalue_toguide" with value 0.
        MobclickAgent.onEventValue(adapter.context, "highvalue_toguide", null, 0);
    }
}
