/*
 * onResult takes an untyped Object, so each implementation casts it to the type it expects.
 */
package com.hb.hongbao100.presentation.data.user;

/**
 * Callback kept in CallbackRegistry: onResult gets a result, onComplete is called when the user
 * session ends (logout).
 */
public interface UserResultCallback {

    void onResult(Object result);

    void onComplete();
}
