/*
 * Turns a JSON response into a HomeBottomCallback and, only when its status code is "0", opens
 * MainActivity with that object and closes the current screen. Any other status, and every request
 * error, leaves the current screen as it is.
 */
package com.hb.hongbao100.presentation.model.homebottom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.presentation.view.home.MainActivity;

public class HomeBarCallback extends ResponseCallback{

    /**
     * Has to be an Activity, because onResponse casts it to call finish and
     * overridePendingTransition.
     */
    private Context context;
    public HomeBarCallback(Context context) {
        this.context = context;
    }

    /**
     * Left empty, so a failed request never leads to navigation.
     */
    @Override
    public void onError(RequestCall call, Exception e) {

    }

    @Override
    public void onResponse(Object string) {
        Gson gson = new Gson();
        // The cast assumes the callback always delivers the raw body as a String.
        HomeBottomCallback homeBottomCallback =  gson.fromJson((String) string, HomeBottomCallback.class);
        if("0".equals(homeBottomCallback.getStatus().getCode())){
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("data",homeBottomCallback);
            // finish comes after startActivity, and the transition is set last, so the closing
            // screen slides out to the right while MainActivity gets no enter animation.
            context.startActivity(intent);
            ((Activity)context).finish();
            ((Activity)context).overridePendingTransition(0, R.anim.base_slide_right_out);
        }
    }
}
