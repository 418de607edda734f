/*
 * Completes the DianCai deduction: a successful reduceMoney posts message 5 with pendingMoney
 * divided by exchangeRate to the activity's handler, relying on GuideQueryMoneyListener having set
 * pendingMoney first; failures post nothing.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import android.os.Message;

import com.dc.wall.IReduceMoneyNotifier;

class GuideReduceMoneyNotifier implements IReduceMoneyNotifier {

    private final OfferGuideActivity activity;

    GuideReduceMoneyNotifier(OfferGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reduceSuccess(int i) {
        Message message = activity.messageHandler.obtainMessage();
        message.what = 5;
        message.obj = activity.pendingMoney / activity.exchangeRate;
        activity.messageHandler.sendMessage(message);
    }

    @Override
    public void reduceFailed(int i) {
    }
}
