/*
 * Completes the Beiduo deduction. On success it posts message 1 to the activity's handler,
 * carrying pendingMoney divided by exchangeRate; that value was stored before reduceMoney was
 * called, and failures post nothing.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import android.os.Message;

import com.bb.dd.listener.IReduceListener;

class GuideReduceListener implements IReduceListener {

    private final OfferGuideActivity activity;

    GuideReduceListener(OfferGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reduceSuccess(int i) {
        Message message = activity.messageHandler.obtainMessage();
        message.what = 1;
        message.obj = activity.pendingMoney / activity.exchangeRate;
        activity.messageHandler.sendMessage(message);
    }

    @Override
    public void reduceFailed(int i) {
    }
}
