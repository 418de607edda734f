/*
 * GM score callback serving two steps of one exchange. A type-1 result reports the user's score:
 * if it is positive and the guide activity is on top, it is stored in pendingMoney and cut via
 * GMScoreManager.CutScore with this same callback. A type-3 result posts message 0 with the
 * converted amount to the activity's handler, and other types are ignored.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import android.os.Message;
import android.util.Log;

import cn.gm.tasklist.GMScoreManager;
import cn.gm.tasklist.GMScoreManagerCallBack;

class GuideScoreCallback implements GMScoreManagerCallBack {

    private final OfferGuideActivity activity;

    GuideScoreCallback(OfferGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Log.e("OfferGuideActivity", "guomeng");
        // Result arrives as "<type>_<score>"
        String[] array = result.split("_");
        // For example, "1_250.5" parses to type 1 and score 250.5; a result without an underscore
        // makes array[1] throw, as does non-numeric text.
        int type = Integer.valueOf(array[0]);
        float score = Float.valueOf(array[1]);
        switch (type) {
            case 1:
                Log.e("OfferListActivity", "guomeng score:" + score);
                if (score > 0 && activity.isTopActivity(activity.getTopTask(), "com.hb.hongbao100", "com.hb.hongbao100.presentation.view.detail.offer.OfferGuideActivity")) {
                    // The cast truncates, so a score of 250.5 becomes 250 for both pendingMoney
                    // and the cut.
                    activity.pendingMoney = (int) score;
                    GMScoreManager.CutScore(activity, this, (int) score, String.valueOf(activity.currentUser.getId()));
                }
                break;
            case 3:
                Log.e("OfferGuideActivity", "cutttt");

                Message message = activity.messageHandler.obtainMessage();
                message.what = 0;
                message.obj = activity.pendingMoney / activity.exchangeRate;
                activity.messageHandler.sendMessage(message);

                break;
        }
    }

    @Override
    public void onFail(String s) {
        Log.e("fail", "s:" + s);
    }
}
