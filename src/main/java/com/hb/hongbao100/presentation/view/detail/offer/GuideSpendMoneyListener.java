/*
 * Completes the DevInit spend started by GuideTotalMoneyListener: on success it posts message 4
 * with pendingMoney divided by exchangeRate to the activity's handler, ignoring the long the SDK
 * passes back; failures post nothing.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import android.os.Message;

import com.hongbaoyi.SpendMoneyListener;

class GuideSpendMoneyListener implements SpendMoneyListener {

    private final OfferGuideActivity activity;

    GuideSpendMoneyListener(OfferGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void spendMoneySuccess(long l) {
        Message message = activity.messageHandler.obtainMessage();
        message.what = 4;
        message.obj = activity.pendingMoney / activity.exchangeRate;
        activity.messageHandler.sendMessage(message);

    }

    @Override
    public void spendMoneyFailed(String s) {

    }
}
