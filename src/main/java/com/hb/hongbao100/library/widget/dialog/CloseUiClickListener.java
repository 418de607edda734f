/*
 * Click listener that exits the whole app through AppExitHelper; it holds no dialog or state.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.view.View;

import com.hb.hongbao100.library.util.ui.AppExitHelper;

final class CloseUiClickListener implements View.OnClickListener {
    CloseUiClickListener() {
    }

    @Override
    public void onClick(View v) {
        AppExitHelper.exitApp();
    }
}
