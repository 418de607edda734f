/*
 * Keeps the last signed-in user in UserDatabase, with one store per application context. save
 * clears the table before writing, so it ends up with one user. loadLastUser returns the last row
 * queryAll yields, or null. saveAsLastUser also hands the user to CurrentUserManager, so memory
 * and disk hold the same user. CurrentUserManager uses the package-private save, loadLastUser and
 * clear.
 */
package com.hb.hongbao100.presentation.data.user;

import android.content.Context;

import com.hb.hongbao100.module.database.UserDatabase;
import com.hb.hongbao100.presentation.model.User;

import java.util.List;

/**
 * 用户存储: keeps the last signed-in user in UserDatabase, which holds only that one user.
 */
public class UserStore {

    private static UserStore instance;
    private final Context context;
    private final UserDatabase database;

    private UserStore(Context context) {
        this.context = context;
        this.database = new UserDatabase(context, UserDatabase.DATABASE_NAME);
    }

    /**
     * One store per application; a new application (a new process) gets a new one.
     */
    public static synchronized UserStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The store is rebuilt with its own UserDatabase whenever the application context object
        // differs from the cached one.
        if (instance == null || instance.context != app) {
            instance = new UserStore(app);
        }
        return instance;
    }

    /**
     * Stores the user as the last signed-in one and makes it the current user.
     */
    public void saveAsLastUser(User user) {
        if (user == null) {
            return;
        }
        save(user);
        // This runs after the write, so a later cache miss in CurrentUserManager loads this same
        // user.
        CurrentUserManager.getInstance(context).setCurrentUser(user);
    }

    /**
     * Replaces the stored user with this one.
     */
    void save(User user) {
        database.clearAll();
        database.save(user);
    }

    /**
     * The stored user, or null when there is none.
     */
    User loadLastUser() {
        List<User> users = database.queryAll(User.class);
        if (users == null || users.isEmpty()) {
            return null;
        }
        // Takes the last element when more than one row comes back.
        return users.get(users.size() - 1);
    }

    void clear() {
        database.clearAll();
    }
}
