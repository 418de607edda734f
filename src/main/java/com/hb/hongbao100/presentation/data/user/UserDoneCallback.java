/*
 * Signals only that work has finished: onDone carries no data and returns nothing.
 */
package com.hb.hongbao100.presentation.data.user;

/**
 * Called when a user sync has finished.
 */
public interface UserDoneCallback {

    void onDone();
}
