/*
 * Reply holder read only through getters. getStatus and getData return null when the reply left
 * that field out, so check them before use.
 */
package com.hb.hongbao100.presentation.model.login;

import com.hb.hongbao100.presentation.model.Status;
import com.hb.hongbao100.presentation.model.User;

/**
 * Login and register reply: status and the user.
 */
public class LoginCallback {

    private Status status;
    private User data;

    public Status getStatus() {
        return status;
    }

    public User getData() {
        return data;
    }
}
