/*
 * Balance callback for the "zhongyi" offer wall, created by OfferGuideActivity.initData and passed
 * to SDKInit by queryBalance. A balance check that succeeds stores the points in the activity's
 * pendingMoney and, if the activity is in front, spends them all through SDKInit.minusIntegral.
 * When that spend succeeds, retMinusIntegral posts message 6 to the activity's MoneyHandler with
 * the points converted by exchangeRate. The handler then shows the reward dialog and zeroes
 * pendingMoney.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import android.os.Message;
import android.util.Log;

import com.zy.phone.SDKInit;
import com.zy.phone.net.Integral;

class IntegralCallback implements Integral {
    final OfferGuideActivity activity;

    IntegralCallback(OfferGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void retCheckIntegral(String ret, String msg) {
        Log.e("OfferListActivity", "中亿:" + ret);
        // Only a "0" result with a non-empty msg counts, and msg must then be a decimal integer
        // string for Integer.valueOf.
        if ("0".equals(ret) && msg != null && !"".equals(msg)) {
            activity.pendingMoney = Integer.valueOf(msg);
            // 只在本页面位于前台时扣除积分
            if (activity.pendingMoney > 0.0f
                    && activity
                    .isTopActivity(activity.getTopTask(),
                            "com.hb.hongbao100",
                            "com.hb.hongbao100.presentation.view.detail.offer.OfferGuideActivity"))
                SDKInit.minusIntegral(this, msg);
        }
    }

    @Override
    public void retAddIntegral(String ret, String msg) {

    }

    @Override
    public void retMinusIntegral(String ret, String msg) {
        // The amount is pendingMoney divided by exchangeRate, so 250 points at the default rate
        // 100 are posted as 2.5 and shown as "2.5元".
        if ("0".equals(ret)) {
            Message message = activity.messageHandler.obtainMessage();
            message.what = 6;
            message.obj = activity.pendingMoney / activity.exchangeRate;
            activity.messageHandler.sendMessage(message);
        }
    }
}
