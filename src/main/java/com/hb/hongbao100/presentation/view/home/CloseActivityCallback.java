/*
 * Finishes the given MainActivity when onComplete is called; onResult ignores its result.
 * MainActivity registers one in CallbackRegistry under its class name.
 */
package com.hb.hongbao100.presentation.view.home;

import com.hb.hongbao100.presentation.data.user.UserResultCallback;

/**
 * 关闭当前页面回调
 */
class CloseActivityCallback implements UserResultCallback {
    final MainActivity activity;

    CloseActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
