/*
 * Two-step DR SDK exchange. scoreResultCallback stores a positive point balance in
 * activity.pendingMoney while the guide is on top, then asks the SDK to spend it with this object
 * as the callback. A successful spend posts message 3 with the converted amount to the activity's
 * handler.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import android.os.Message;

import com.yql.dr.sdk.DRScoreInterface;
import com.yql.dr.sdk.DRSdk;

class GuideDrScoreListener implements DRScoreInterface {

    private final OfferGuideActivity activity;

    GuideDrScoreListener(OfferGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void scoreResultCallback(int point) {
        if (point > 0 && activity.isTopActivity(activity.getTopTask(), "com.hb.hongbao100", "com.hb.hongbao100.presentation.view.detail.offer.OfferGuideActivity")) {
            activity.pendingMoney = point;
            DRSdk.spendScore(point, activity, this);
        }
    }

    @Override
    public void spendScoreCallback(boolean success) {
        if (success) {
            Message message = activity.messageHandler.obtainMessage();
            message.what = 3;
            // The amount is divided by exchangeRate, so 500 points at a rate of 100 become 5.
            message.obj = activity.pendingMoney / activity.exchangeRate;
            activity.messageHandler.sendMessage(message);
        }
    }
}
