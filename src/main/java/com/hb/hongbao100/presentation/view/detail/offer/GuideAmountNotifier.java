/*
 * Handles amount responses from the AdPublisher SDK. When the saved "dtn_done" preference holds
 * its marker value and the guide activity is reported as top, it shows the award dialog, resets
 * pendingMoney to 0 and clears the marker; failed responses do nothing.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import com.datouniao.AdPublisher.GetAmountNotifier;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;

class GuideAmountNotifier implements GetAmountNotifier {

    private final OfferGuideActivity activity;

    GuideAmountNotifier(OfferGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void GetAmountResponse(String s, float v) {
        // If the guide is not on top, the marker stays set, so a later response can still show the
        // dialog.
        if("dtn_done".equals(PrefsUtils.getString(activity, "dtn_done"))) {
            if (activity.isTopActivity(activity.getTopTask(), "com.hb.hongbao100", "com.hb.hongbao100.presentation.view.detail.offer.OfferGuideActivity")) {
                DialogHelper.showOfferAwordDialog(activity, 0, "");
                activity.pendingMoney=0;
                PrefsUtils.putString(activity, "dtn_done","");
            }
        }
    }

    @Override
    public void GetAmountResponseFailed(String s) {

    }
}
