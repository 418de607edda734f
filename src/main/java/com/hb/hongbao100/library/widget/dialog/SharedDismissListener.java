/*
 * On dismissal, sets the shared ClickBean flag back to true and stores true under the
 * hasSharedBefore preference. That preference stays set once any dialog using this listener has
 * closed.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

final class SharedDismissListener implements DialogInterface.OnDismissListener {
    final Context context;

    SharedDismissListener(Context context) {
        this.context = context;
    }

    @Override public void onDismiss(DialogInterface dialog) {
        ClickBean.getInstance().setCanClick(true);
        PrefsUtils.putBoolean(context, "hasSharedBefore", true);
    }
}
