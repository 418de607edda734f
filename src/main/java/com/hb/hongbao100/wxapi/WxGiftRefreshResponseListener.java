/*
 * Completes the gift refresh started by WXEntryActivity. Success and failure both clear the stored
 * refresh URL, so it is not requested again, and both close the activity.
 */
package com.hb.hongbao100.wxapi;

import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.PrefsUtils;

class WxGiftRefreshResponseListener extends ResponseCallback {

    final WXEntryActivity activity;

    WxGiftRefreshResponseListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        onGiftRefreshed((String) response);
    }

    @Override
    public void onError(RequestCall request, Exception e) {
        AppConfig2.setGiftRefreshUrl("");
        activity.finish();
    }

    public void onGiftRefreshed(String value) {
        AppConfig2.setGiftRefreshUrl("");
        // Only on success is "refreshGift" stored as "refresh" in preferences.
        PrefsUtils.putString(activity, "refreshGift", "refresh");
        activity.finish();

    }
}
