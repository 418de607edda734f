/*
 * Beiduo balance listener: a positive balance reported while the guide activity is on top is saved
 * in pendingMoney and then deducted through BeiduoPlatform.reduceMoney, whose result reaches the
 * activity's reduceListener; failures are ignored.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import com.bb.dd.BeiduoPlatform;
import com.bb.dd.listener.IGetListener;

class GuideGetListener implements IGetListener {

    private final OfferGuideActivity activity;

    GuideGetListener(OfferGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getSuccess(int money, String s) {
        if(money > 0 && activity.isTopActivity(activity.getTopTask(), "com.hb.hongbao100", "com.hb.hongbao100.presentation.view.detail.offer.OfferGuideActivity")){
            activity.pendingMoney = money;
            BeiduoPlatform.reduceMoney(money, activity.reduceListener);
        }
    }

    @Override
    public void getFailed(int i) {

    }
}
