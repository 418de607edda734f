/*
 * When the popup closes, hides activity.popBackground, rotates activity.titleImage from 180 to 360
 * degrees about its centre, and recolours the popup's text items from the current and previous
 * indices.
 */
package com.hb.hongbao100.presentation.view.detail;

import android.graphics.Color;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

class MyDetailPopupDismissListener implements PopupWindow.OnDismissListener {

    final MyDetailActivity activity;

    MyDetailPopupDismissListener(MyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // 关闭Popup Window时设置弹出背景不可见
        activity.popBackground.setVisibility(View.GONE);
        RotateAnimation ra = new RotateAnimation(180f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(400);
        // With fill enabled and fill after, the image keeps the end angle once the 400 ms run is
        // over.
        ra.setFillEnabled(true);
        ra.setFillAfter(true);
        activity.titleImage.startAnimation(ra);
        // Both indexed items must be non-null before either one is recoloured.
        if (activity.popTextViews.get(activity.currentPopIndex) != null
                && activity.popTextViews.get(activity.previousPopIndex) != null) {

            // Equal indices mean the selection did not change, so no colours are touched.
            if (activity.previousPopIndex != activity.currentPopIndex) {
                activity.popTextViews.get(activity.currentPopIndex)
                        .setTextColor(Color.rgb(235, 99, 99));
                activity.popTextViews.get(activity.previousPopIndex)
                        .setTextColor(Color.rgb(102, 102, 102));
            }
        }
    }
}
