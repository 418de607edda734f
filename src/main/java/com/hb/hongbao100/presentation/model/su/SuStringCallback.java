/*
 * Parses a JSON response with Gson and, when its status code is "0", copies the package name,
 * download URL, icon URL and title into AppConfig2. Errors are ignored, so the settings keep their
 * previous values.
 */
package com.hb.hongbao100.presentation.model.su;

import com.google.gson.Gson;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.AppConfig2;

public class SuStringCallback extends ResponseCallback {

    @Override
    public void onError(RequestCall call, Exception e) {

    }

    @Override
    public void onResponse(Object response) {
        SUCallback suCallback = new Gson().fromJson((String) response,SUCallback.class);
        // Gson returns null for an empty body, and then nothing is stored.
        if(suCallback==null)
            return;
        String code = suCallback.getStatus().getCode();
        if("0".equals(code)){
            SUEntity data = suCallback.getData();
            AppConfig2.setSuPackageName(data.getPackname());
            AppConfig2.setSuDownloadUrl(data.getDownload());
            AppConfig2.setSuIconUrl(data.getIcon());
            AppConfig2.setSuTitle(data.getTitle());
        }
    }
}
