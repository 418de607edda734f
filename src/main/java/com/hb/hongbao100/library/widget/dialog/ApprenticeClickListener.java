/*
 * Handles a click in a dialog: it logs an analytics event, opens the apprentice detail page, posts
 * a tab-switch event over EventBus and then dismisses the dialog.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.presentation.model.localevent.TabEventBean;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

final class ApprenticeClickListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;

    ApprenticeClickListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEventValue(context, "home_logout_apprentice", null, 0);
        ActivityNavigator.openApprenticeDetail(context, "收徒锦囊", ApiUrls.shoutuPackUrl, false);
        TabEventBean tabEventBean = new TabEventBean();
        // indexOf returns -1 when the history list has no such entry, and that -1 is posted as the
        // tab index unchanged.
        tabEventBean.setIndex(AppConfig2.getHistoryList().indexOf("收徒"));
        EventBus.getDefault().post(tabEventBean);
        dialog.dismiss();
    }
}
