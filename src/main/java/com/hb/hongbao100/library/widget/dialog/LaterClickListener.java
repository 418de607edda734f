/*
 * Handles the later button. It logs the update_later analytics event with value 0 before
 * dismissing the dialog, so the event is recorded even though the dialog closes.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class LaterClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Context context;

    LaterClickListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        MobclickAgent.onEventValue(context, "update_later", null, 0);
        dialog.dismiss();
    }
}
