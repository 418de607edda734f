/*
 * Dismiss listener that stores true under the preference key share_detail_hasHint, so the flag is
 * set however the dialog gets closed.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.hb.hongbao100.library.util.PrefsUtils;

final class HintDismissListener implements DialogInterface.OnDismissListener {
    final Context context;

    HintDismissListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PrefsUtils.putBoolean(context, "share_detail_hasHint", true);
    }
}
