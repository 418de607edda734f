/*
 * Click listener that only dismisses the dialog it was built with and has no other side effects.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissButtonListener implements View.OnClickListener {
        final Dialog dialog;

        DismissButtonListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
