/*
 * Holds the UserInfoResponseCallback whose activity field is both the context for openLogin and
 * the screen to finish. Because ClickBean is a shared singleton, clearing it here blocks other
 * screens that check it until something sets it back.
 */
package com.hb.hongbao100.presentation.view.base;

import android.view.View;

import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

/**
 * Dialog button that opens login and finishes the activity that made the request.
 */
class ReloginClickListener implements View.OnClickListener {
    final BaseFragmentActivity.UserInfoResponseCallback userInfoCallback;

    ReloginClickListener(BaseFragmentActivity.UserInfoResponseCallback userInfoResponseCallback) {
        userInfoCallback = userInfoResponseCallback;
    }

    @Override
    public void onClick(View v) {
        // The shared click flag makes repeated taps open login only once, and it is not reset
        // here.
        if(ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
            ActivityNavigator.openLogin(userInfoCallback.activity);
            // Finishing comes after openLogin, so the login screen is started from this activity
            // before it closes.
            userInfoCallback.activity.finish();
        }
    }
}
