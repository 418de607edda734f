/*
 * Per-application holder of the signed-in user. getCurrentUser returns the cached user or loads
 * the last stored one from UserStore. setCurrentUser replaces only the copy in memory, and
 * saveUser writes only to the store. logout clears both and then completes every callback in
 * CallbackRegistry. Methods that touch currentUser are synchronized on the manager.
 */
package com.hb.hongbao100.presentation.data.user;

import android.content.Context;

import com.hb.hongbao100.library.util.callback.CallbackRegistry;
import com.hb.hongbao100.presentation.model.User;

/**
 * 当前用户: holds the signed-in user in memory. When none is held yet, it is read back from
 * UserStore (the user database); null means nobody is signed in.
 */
public class CurrentUserManager {

    private static CurrentUserManager instance;
    private final Context context;
    private User currentUser;

    private CurrentUserManager(Context context) {
        this.context = context;
    }

    /**
     * One manager per application; a new application (a new process) starts with nothing in
     * memory and reads the stored user.
     */
    public static synchronized CurrentUserManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The cached manager is kept only if it was built for this same application context
        // object; otherwise a fresh one with an empty cache replaces it.
        if (instance == null || instance.context != app) {
            instance = new CurrentUserManager(app);
        }
        return instance;
    }

    public synchronized User getCurrentUser() {
        if (currentUser == null) {
            // A null from the store leaves currentUser null, so the next call asks the store
            // again.
            currentUser = UserStore.getInstance(context).loadLastUser();
        }
        return currentUser;
    }

    public synchronized void setCurrentUser(User user) {
        this.currentUser = user;
    }

    /**
     * Writes the user to the user database.
     */
    public void saveUser(User user) {
        if (user != null) {
            UserStore.getInstance(context).save(user);
        }
    }

    /**
     * Forgets the user in memory and in the database, then tells the registered callbacks that
     * the session ended.
     */
    public void logout() {
        synchronized (this) {
            currentUser = null;
            UserStore.getInstance(context).clear();
        }
        // This runs outside the synchronized block, so callback code does not hold the manager's
        // lock.
        CallbackRegistry.getInstance().completeAll();
    }
}
