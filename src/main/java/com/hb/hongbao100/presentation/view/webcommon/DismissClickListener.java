/*
 * Closes the dialog it was built with when the clicked view is tapped, and takes no other action
 * on the click.
 */
package com.hb.hongbao100.presentation.view.webcommon;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final JSInteraction owner;
    final Dialog dialog;

    DismissClickListener(JSInteraction owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
