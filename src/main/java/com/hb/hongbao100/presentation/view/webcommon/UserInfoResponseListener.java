/*
 * Parses a user-info JSON reply with Gson and, when the ids match, copies its fields onto the
 * stored current user and saves that user. If a non-empty url was supplied, it then posts a
 * message with what 3 carrying that url to the owner's handler after 500 ms. The owner therefore
 * gets the url only once the user has been refreshed.
 */
package com.hb.hongbao100.presentation.view.webcommon;

import android.os.Bundle;
import android.os.Message;

import com.google.gson.Gson;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.userinfo.UserInfo;
import com.hb.hongbao100.presentation.model.userinfo.UserInfoCallback;

class UserInfoResponseListener extends ResponseCallback {

    final JSInteraction owner;
    final String url;

    UserInfoResponseListener(JSInteraction owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onResponse(Object response) {
        // The response must be a String; any other type fails the cast.
        updateUserInfo((String) response);
    }

    @Override
    public void onError(RequestCall request, Exception e) {

    }

    public void updateUserInfo(String response) {
        Gson gson = new Gson();
        // A null or empty reply makes fromJson return null, which the next line turns into a null
        // userInfo.
        UserInfoCallback callback = gson.fromJson(response, UserInfoCallback.class);

        UserInfo userInfo = callback == null ? null : callback.getData();
        User user = CurrentUserManager.getInstance(owner.mContext).getCurrentUser();
        // Nothing changes when the reply has no data, there is no current user or the reply is for
        // another id. In that case no url message is sent either.
        if (userInfo == null || user == null || user.getId() != userInfo.getId()) {
            return;
        }
        user.setId(userInfo.getId());
        user.setToken(userInfo.getToken());
        user.setStatus(userInfo.getStatus());
        user.setSystime(userInfo.getSystime());
        user.setAmount(userInfo.getAmount());
        user.setIsbind(userInfo.getIsbind());
        // The amount in AppConfig2 is set from the same amount just stored on the user.
        AppConfig2.setAmount(userInfo.getAmount());
        user.setQrcodeUrl(userInfo.getQrcodeUrl());
        CurrentUserManager.getInstance(owner.mContext).saveUser(CurrentUserManager.getInstance(owner.mContext).getCurrentUser());
        CurrentUserManager.getInstance(owner.mContext).setCurrentUser(user);

        if (url != null && !"".equals(url)) {
            Message msg = owner.handler.obtainMessage();
            msg.what = 3;
            Bundle data = new Bundle();
            // The url travels under the key "url" in the message's Bundle rather than in obj.
            data.putString("url", url);
            msg.setData(data);
            owner.handler.sendMessageDelayed(msg, 500);
        }
    }
}
