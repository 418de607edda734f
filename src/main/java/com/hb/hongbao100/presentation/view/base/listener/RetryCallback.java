package com.hb.hongbao100.presentation.view.base.listener;

public interface RetryCallback {
    void onRetry();
}
