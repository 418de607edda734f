/*
 * Keeps the app's current user in step with a freshly obtained User. sync saves the user through
 * CurrentUserManager, marks it as current, and then fires the optional callback. Each getInstance
 * call builds a new helper bound to one callback.
 */
package com.hb.hongbao100.library.util.sync;

import com.hb.hongbao100.presentation.application.HB100Application;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.data.user.UserDoneCallback;
import com.hb.hongbao100.presentation.model.User;

/**
 * 用户同步: writes a user to the user database, makes it the current user, then calls the
 * callback (if one was given).
 */
public class UserSyncHelper {

    private final UserDoneCallback callback;

    private UserSyncHelper(UserDoneCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns a new helper on every call; nothing is cached between calls, so each caller keeps
     * its own callback.
     */
    public static UserSyncHelper getInstance(UserDoneCallback callback) {
        return new UserSyncHelper(callback);
    }

    /**
     * A helper without callback.
     */
    public static UserSyncHelper getInstance() {
        return new UserSyncHelper(null);
    }

    public void sync(User user) {
        // A null user skips both writes, but the callback below still runs, so callers are told
        // the sync is done either way.
        if (user != null) {
            CurrentUserManager manager = CurrentUserManager.getInstance(HB100Application.getApp());
            // Saving comes before setCurrentUser, so the stored record exists by the time the user
            // becomes current.
            manager.saveUser(user);
            manager.setCurrentUser(user);
        }
        if (callback != null) {
            callback.onDone();
        }
    }
}
