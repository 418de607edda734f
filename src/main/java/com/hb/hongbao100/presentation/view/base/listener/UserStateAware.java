/*
 * Hooks for checking the network, refreshing the screen and requesting the user's information.
 */
package com.hb.hongbao100.presentation.view.base.listener;

public interface UserStateAware {
    void checkNetwork();
    void refresh();
    void requestUserInfo();
}
