/*
 * Parses the next-download task that is requested after the device profile step. When its status
 * code is "0", it opens the task detail screen with the task's detail, ad id, apk URL and icon,
 * then closes the splash screen. Any other code, and any network error, leaves the splash screen
 * as it is.
 */
package com.hb.hongbao100.presentation.view.splash;

import com.google.gson.Gson;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.presentation.model.Status;
import com.hb.hongbao100.presentation.model.alwtask.ALWTCB;
import com.hb.hongbao100.presentation.model.alwtask.ALWTask;

class AlwTaskCallback extends ResponseCallback {
    final SplashActivity activity;

    AlwTaskCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleAlwTaskResponse((String) response);
    }

    @Override
    public void onError(RequestCall call, Exception e) {
    }

    /**
     * The response must be the JSON of an ALWTCB. Status and task are both read first, and the
     * task is used only when the code is "0".
     */
    public void handleAlwTaskResponse(final String response) {
        ALWTCB alwTaskObj =
                new Gson().fromJson(response, ALWTCB.class);
        Status status = alwTaskObj.getStatus();
        ALWTask task = alwTaskObj.getTask();
        if ("0".equals(status.getCode())) {
            ActivityNavigator.openTaskDetailWithApk(
                    activity, task.getDetail(),
                    String.valueOf(task.getAdid()),
                    task.getApkurl(),
                    task.getIcon());
            activity.finish();
        }
    }
}
