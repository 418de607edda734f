/*
 * Base for fragment activities that also tracks the signed-in user. onCreate sets up a portrait,
 * title-less window with a white background, registers with ActivityCollector and sets the layout,
 * which runs the content hooks through onContentChanged; only then does it load the current user.
 * Each onResume checks the network, calls refresh and posts a user info request. The request's
 * callback parses the JSON reply, stores the server time in AppConfig2, and then either shows a
 * dialog or copies the reply into the cached user.
 */
package com.hb.hongbao100.presentation.view.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.google.gson.Gson;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.util.ui.ActivityCollector;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.Status;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.userinfo.UserInfo;
import com.hb.hongbao100.presentation.model.userinfo.UserInfoCallback;
import com.hb.hongbao100.presentation.view.base.listener.ContentCallback;
import com.hb.hongbao100.presentation.view.base.listener.UserStateAware;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseFragmentActivity extends FragmentActivity implements  UserStateAware,ContentCallback {

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityCollector.addActivity(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        super.onCreate(savedInstanceState);
        // setView //
        setContentView(getLayoutId());
        // Loaded after setContentView, so user is still null while the content hooks run.
        // requestUserInfo relies on user being set, which holds because onResume follows onCreate.
        user = CurrentUserManager.getInstance(this).getCurrentUser() ;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        initView();
        initData();
        initListener();
        loadData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the screen repeats the network check and the
        // user info request.
        checkNetwork();
        refresh();
        requestUserInfo();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected <T extends View> T findView(int id) {
        return (T) (findViewById(id));
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void checkNetwork() {
        // Only the exact string "OFFLINE" counts as no network. The dialog appears on each resume
        // for as long as that holds.
        if("OFFLINE".equals(AppUtil.getNetworkType(this))){
            DialogHelper.showNoNetworkDialog(this);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void requestUserInfo() {
        ApiRequests.postUserInfo(this, user.getId(), new UserInfoResponseCallback());
    }

    /**
     * A non-static inner class, so it can reach the activity's user field and pass the activity to
     * the dialog.
     */
    class UserInfoResponseCallback extends ResponseCallback {

        final BaseFragmentActivity activity = BaseFragmentActivity.this;

        @Override
        public void onError(RequestCall call, Exception e) {

        }

        @Override
        public void onResponse(Object response) {
            handleUserInfo((String) response);
        }

        public void handleUserInfo(String response) {
            // Assumes the reply carries both data and status. The time is stored before the code
            // is checked, so it is kept even for code "101".
            UserInfoCallback userInfoCallback = new Gson().fromJson(response,UserInfoCallback.class);
            UserInfo userInfo = userInfoCallback.getData();
            Status status = userInfoCallback.getStatus();
            AppConfig2.setLastRequestTime(userInfo.getSystime());
            if("101".equals(status.getCode())){
                // The dialog shows the reply's cninfo text and gets a ReloginClickListener built
                // with this callback.
                DialogHelper.showCommonTitleDialog(BaseFragmentActivity.this, status.getCninfo(), false,"",null ,new ReloginClickListener(UserInfoResponseCallback.this), false);
            }else{
                // Updates the user object held since onCreate in place rather than replacing it.
                user.setId(userInfo.getId());
                user.setSystime(userInfo.getSystime());
                user.setIsbind(userInfo.getIsbind());
                user.setAmount(userInfo.getAmount());
                // The amount is stored twice: on the user and through AppConfig2.setAmount.
                AppConfig2.setAmount(userInfo.getAmount());
                user.setStatus(userInfo.getStatus());
            }
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        //字体不随系统变化而变化
        Configuration config=new Configuration();
        config.setToDefaults();
        if (res != null){
            res.updateConfiguration(config,res.getDisplayMetrics());
        }
        return res;
    }
    
}
