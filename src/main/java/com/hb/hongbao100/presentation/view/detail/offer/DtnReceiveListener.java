/*
 * Receive callback for the "datouniao" offer wall: on each reported reward it logs the two amounts
 * and stores the "dtn_done" preference through PrefsUtils, using the OfferGuideActivity as
 * context.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import android.util.Log;

import com.datouniao.AdPublisher.ReceiveNotifier;
import com.hb.hongbao100.library.util.PrefsUtils;

class DtnReceiveListener implements ReceiveNotifier {
    final OfferGuideActivity activity;

    DtnReceiveListener(OfferGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void GetReceiveResponse(String s, float receiveL, float v1, String s1, String s2) {
        Log.e("OfferGuideActivity", "dtn receiveL:" + receiveL + "  v1:" + v1);
        PrefsUtils.putString(activity, "dtn_done", "dtn_done");
    }
}
