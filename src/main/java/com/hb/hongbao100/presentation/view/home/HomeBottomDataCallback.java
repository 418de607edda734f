/*
 * Handles the bottom-toolbar request that setupBottomTabs sends when MainActivity has no tab data.
 * It parses the JSON into the activity's homeBottomData and calls setupBottomTabs again to build
 * the tabs.
 */
package com.hb.hongbao100.presentation.view.home;

import com.google.gson.Gson;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.presentation.model.homebottom.HomeBottomCallback;

class HomeBottomDataCallback extends ResponseCallback {

    final MainActivity activity;

    HomeBottomDataCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        parseHomeBottom((String) response);
    }

    @Override
    public void onError(RequestCall call, Exception e) {
    }

    public void parseHomeBottom(String response) {
        // This must be assigned before the call below, or setupBottomTabs would find null again
        // and send another request.
        activity.homeBottomData = new Gson().fromJson(response, HomeBottomCallback.class);
        activity.setupBottomTabs();
    }
}
