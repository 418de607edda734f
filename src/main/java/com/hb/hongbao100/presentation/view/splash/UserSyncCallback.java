/*
 * Callback given to UserSyncHelper in SplashActivity.onCreate. When a sync reports done, it reads
 * the current user again and, if one is logged in, asks the helper singleton to sync that user.
 */
package com.hb.hongbao100.presentation.view.splash;

import com.hb.hongbao100.library.util.sync.UserSyncHelper;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.data.user.UserDoneCallback;
import com.hb.hongbao100.presentation.model.User;

class UserSyncCallback implements UserDoneCallback {
    final SplashActivity activity;

    UserSyncCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        User user = CurrentUserManager.getInstance(activity).getCurrentUser();
        if (user != null) {
            UserSyncHelper.getInstance().sync(user);
        }
    }
}
