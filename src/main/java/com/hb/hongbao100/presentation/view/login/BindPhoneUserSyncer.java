/*
 * Listener that BindPhoneActivity hands to UserSyncHelper. When onDone fires, it reads the current
 * user from CurrentUserManager and, if there is one, syncs it again through the helper's
 * no-argument instance.
 */
package com.hb.hongbao100.presentation.view.login;

import com.hb.hongbao100.library.util.sync.UserSyncHelper;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.data.user.UserDoneCallback;
import com.hb.hongbao100.presentation.model.User;

class BindPhoneUserSyncer implements UserDoneCallback {
    final BindPhoneActivity activity;

    BindPhoneUserSyncer(BindPhoneActivity activity) {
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
