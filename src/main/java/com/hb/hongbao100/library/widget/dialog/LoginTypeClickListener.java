/*
 * On click, opens the exit-money dialog with true for type 1 or false for type 2, then dismisses
 * the current dialog.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class LoginTypeClickListener implements View.OnClickListener {
    final int type;
    final Context context;
    final Dialog dialog;

    LoginTypeClickListener(int type, Context context, Dialog dialog) {

        this.type = type;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any other type value skips both branches and only dismisses.
        if (type == 1) {
            DialogHelper.showExitMoneyDialog(context, true);
        } else if (type == 2) {
            DialogHelper.showExitMoneyDialog(context, false);
        }
        dialog.dismiss();
    }
}
