/*
 * On click, logs the copy_wx_gzh analytics event with value 0, copies the fixed text to the system
 * clipboard, and then shows a confirmation toast.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.hb.hongbao100.library.widget.toast.ToastHelper;
import com.umeng.analytics.MobclickAgent;

final class CopyTextListener implements View.OnClickListener {
    final Context context;
    final String text;

    CopyTextListener(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @TargetApi(11)
    @Override public void onClick(View v) {
        MobclickAgent.onEventValue(context, "copy_wx_gzh", null, 0);
        // Below API 11 only the older text ClipboardManager exists, and it takes a plain string.
        // From API 11 the content ClipboardManager takes a ClipData with a null label, and
        // @TargetApi(11) covers that branch.
        if (Build.VERSION.SDK_INT < 11) {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        } else {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(null, text));
        }

        ToastHelper.getInstance().show(context, "复制成功");
    }
}
