/*
 * Process-wide store of UserResultCallback objects keyed by string. completeAll fires onComplete
 * on each one once and empties the store. getInstance creates the single instance on first use,
 * under the class lock.
 */
package com.hb.hongbao100.library.util.callback;

import com.hb.hongbao100.presentation.data.user.UserResultCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one UserResultCallback per key (a later register under the same key replaces it).
 */
public class CallbackRegistry {

    private static CallbackRegistry instance;
    /**
     * Keys keep their first-registration order, so completeAll calls callbacks in that order, and
     * replacing a key keeps its slot.
     */
    private final Map<String, UserResultCallback> callbacks = new LinkedHashMap<String, UserResultCallback>();

    private CallbackRegistry() {
    }

    public static synchronized CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    public synchronized void register(UserResultCallback callback, String key) {
        callbacks.put(key, callback);
    }

    /**
     * Calls onComplete of every registered callback and forgets them.
     */
    public void completeAll() {
        List<UserResultCallback> list;
        synchronized (this) {
            // The copy and clear happen under the lock, but onComplete runs outside it. A callback
            // may therefore register again without blocking, and that new registration waits for
            // the next completeAll.
            list = new ArrayList<UserResultCallback>(callbacks.values());
            callbacks.clear();
        }
        for (UserResultCallback callback : list) {
            callback.onComplete();
        }
    }
}
