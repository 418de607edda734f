/*
 * Empty success callback given to OpenIntegralWall for the guomeng wall; onSuccess does nothing.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import android.content.Context;

import cn.gm.tasklist.GMScoreCallBack;

public class ScoreSuccessCallback implements GMScoreCallBack {
    @Override
    public void onSuccess(Context context, String s) {

    }
}
