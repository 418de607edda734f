/*
 * DevInit total-money listener. It logs the reported total and whether the guide activity is on
 * top. A positive total seen while the guide is on top then becomes pendingMoney and is spent
 * through DevInit.spendMoney, whose result goes to the activity's spendMoneyListener.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import android.util.Log;

import com.hongbaoyi.DevInit;
import com.hongbaoyi.GetTotalMoneyListener;

class GuideTotalMoneyListener implements GetTotalMoneyListener {

    private final OfferGuideActivity activity;

    GuideTotalMoneyListener(OfferGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getTotalMoneySuccessed(String name, long totalMoney) {
        Log.e("OfferGuide", "dianle name:" + name + " score:" + totalMoney);
        Log.e("OfferGuideActivity", "is guide top:" + activity.isTopActivity(activity.getTopTask(), "com.hb.hongbao100", "com.hb.hongbao100.presentation.view.detail.offer.OfferGuideActivity"));
        if (totalMoney > 0 && activity.isTopActivity(activity.getTopTask(), "com.hb.hongbao100", "com.hb.hongbao100.presentation.view.detail.offer.OfferGuideActivity")) {
            activity.pendingMoney = totalMoney;
            // The total is cast to int for the spend, while pendingMoney receives the uncast long.
            DevInit.spendMoney(activity, (int) totalMoney, activity.spendMoneyListener);
        }
    }

    @Override
    public void getTotalMoneyFailed(String s) {

    }
}
