/*
 * Dialog button listener that closes the dialog for every action. For the action "tologout" it
 * first logs an analytics event and sends an empty message 0 to the owner's handler.
 */
package com.hb.hongbao100.presentation.view.webcommon;

import android.app.Dialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class TologoutClickListener implements View.OnClickListener {

    final JSInteraction owner;
    final String action;
    final Dialog dialog;


    TologoutClickListener(JSInteraction owner, String action, Dialog dialog) {
        this.owner = owner;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if ("tologout".equals(action)) {
            MobclickAgent.onEventValue(owner.mContext, "home_logout_later", null, 0); //添加友盟事件统计-功能引导（登录后）-稍后操作
            owner.handler.sendEmptyMessage(0);
        }
        dialog.dismiss();
    }
}
