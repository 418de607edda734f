/*
 * Click handler for the share tip's close button: it logs a Umeng event, hides activity.tipLayout,
 * and stores false under "share_detail_tip_show".
 */
package com.hb.hongbao100.presentation.view.detail;

import android.view.View;

import com.hb.hongbao100.library.util.PrefsUtils;
import com.umeng.analytics.MobclickAgent;

class ShareDetailCloseTipListener implements View.OnClickListener {

    final ShareDetailActivity activity;

    ShareDetailCloseTipListener(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // 统计不再提示次数
        MobclickAgent.onEventValue(activity, "shareDetail_closeTip", null, 0);

        // 点击关闭按钮时隐藏提示布局
        activity.tipLayout.setVisibility(View.GONE);
        // The preference keeps the dismissal after this screen closes.
        PrefsUtils.putBoolean(activity, "share_detail_tip_show", false);
    }
}
