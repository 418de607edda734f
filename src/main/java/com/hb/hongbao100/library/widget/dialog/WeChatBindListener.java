/*
 * Handles the WeChat binding button. A user whose isbind value is 0 is first shown the
 * phone-binding dialog, with a BindCallback as its action. Any other value logs an analytics event
 * and launches the WeChat app if installed, or shows a toast if not. In every case the current
 * dialog is dismissed.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.widget.toast.ToastHelper;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.umeng.analytics.MobclickAgent;

final class WeChatBindListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;

    WeChatBindListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        if (CurrentUserManager.getInstance(context).getCurrentUser().getIsbind() == 0) {
            DialogHelper.showBindPhoneDialog(context, true, 0, new BindCallback(this));
        } else {
            MobclickAgent.onEventValue(context, "home_share_goBindWX", null, 0);
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (intent != null) {
                // NEW_TASK is needed because the context may not be an activity. CLEAR_TOP and
                // RESET_TASK_IF_NEEDED bring an existing WeChat task forward to its launch state.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            } else {
                ToastHelper.getInstance().show(context, context.getString(R.string.no_wx));
            }
        }
        dialog.dismiss();
    }
}
