/*
 * DianCai balance listener: when a positive balance arrives while the guide activity is on top, it
 * records the amount in pendingMoney and asks DianCai.reduceMoney to deduct it, reporting to the
 * activity's reduceMoneyNotifier.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import com.dc.wall.DianCai;
import com.dc.wall.IQueryMoneyNotifier;

class GuideQueryMoneyListener implements IQueryMoneyNotifier {

    private final OfferGuideActivity activity;

    GuideQueryMoneyListener(OfferGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void querySuccess(int money, String s) {
        if (money > 0 && activity.isTopActivity(activity.getTopTask(), "com.hb.hongbao100", "com.hb.hongbao100.presentation.view.detail.offer.OfferGuideActivity")) {
            activity.pendingMoney = money;
            DianCai.reduceMoney(money, activity.reduceMoneyNotifier);
        }
    }

    @Override
    public void queryFailed(int i) {

    }
}
