/*
 * Shows the award dialog from a commit success callback at most once per HighValueDetailActivity;
 * the activity's ajaxDone flag, set after the first dialog, makes any later success callback do
 * nothing.
 */
package com.hb.hongbao100.presentation.view.detail.highvalue;

import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.presentation.model.hv.HighValueCommitStringCallback;

class DetailCallbackListener implements HighValueCommitStringCallback.SuccessPageListener {
    final HighValueDetailActivity activity;

    DetailCallbackListener(HighValueDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessPage(String num, String title) {
        //弹窗避免多次弹出，弹出后置true
        if (!activity.ajaxDone) {
            DialogHelper.showAwardDialog(activity, num, title);
            activity.ajaxDone = true;
        }
    }
}
