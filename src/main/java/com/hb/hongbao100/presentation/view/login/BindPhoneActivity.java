/*
 * Binds a phone number to an account through a verification-code screen that reuses the login
 * layout. onCreate builds a 60-second countdown; initView finds the views and reads the "name"
 * extra; initData sets the title; initListener attaches one click listener to the get-code text,
 * the bind button and the back area. A get-code tap checks the typed number, requests a code and
 * starts the countdown. A bind tap sends the code with the number from the intent, and a status
 * "0" response stores the returned user, syncs it and opens the main screen. The submitting flag
 * is shared by the click listener and BindPhoneCallback to block a second bind while one is
 * pending.
 */
package com.hb.hongbao100.presentation.view.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.sync.UserSyncHelper;
import com.hb.hongbao100.library.widget.toast.ToastHelper;
import com.hb.hongbao100.presentation.data.user.UserDoneCallback;
import com.hb.hongbao100.presentation.data.user.UserStore;
import com.hb.hongbao100.presentation.model.Status;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.login.LoginCallback;
import com.hb.hongbao100.presentation.view.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

public class BindPhoneActivity extends BaseActivity {

    private UserSyncHelper userSyncHelper;
    /**
     * Number from the launching intent's "name" extra. The bind request sends this value, not the
     * text typed into phoneInput.
     */
    private String phoneNumber;
    /**
     * Set once a bind request is sent and cleared when its response or error is handled. While it
     * is set, a bind tap only shows a toast.
     */
    private boolean submitting = false;
    private TextView titleView;
    private TextView getCodeView;
    private RelativeLayout backLayout;
    private Button bindButton;
    /**
     * Created once in onCreate and restarted on each accepted get-code tap. The click handler and
     * onDestroy both use this one instance.
     */
    private BindPhoneCountDownTimer countDownTimer;


    EditText phoneInput;
    EditText codeInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 60000 ms in total with a tick every 1000 ms, so the get-code text counts down for about
        // 60 seconds before it accepts taps again.
        countDownTimer = new BindPhoneCountDownTimer(60000, 1000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reopens the shared ClickBean gate on every resume, so a gate left closed by a tap on
        // another screen is open again after returning here.
        if (!ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown would go on updating this screen's views after it closed.
        countDownTimer.cancel();
    }

    /**
     * 发送申请验证码
     */
    private void requestCode() {
        // Sends the number without the spaces the input watcher adds.
        ApiRequests.postSendVerifyCode(this, phoneInput.getText().toString().replace(" ", ""), new BindPhoneSendCodeCallback());
    }

    /**
     * Created when the activity object is constructed, so it already exists whenever initView
     * passes it to UserSyncHelper.getInstance.
     */
    UserDoneCallback userSyncListener = new BindPhoneUserSyncer(this);

    @Override
    public void initView() {
        // This helper instance is the one handleBindResponse later uses to sync the newly bound
        // user.
        userSyncHelper = UserSyncHelper.getInstance(userSyncListener);
        phoneNumber = getIntent().getStringExtra("name");

        phoneInput = (EditText) findView(R.id.et_login_username);
        titleView = (TextView) findViewById(R.id.tv_common_title_bar_title);
        codeInput = (EditText) findViewById(R.id.et_login_password);
        getCodeView = (TextView) findViewById(R.id.tv_getvcode);
        bindButton = (Button) findViewById(R.id.bt_login);
        backLayout = (RelativeLayout) findView(R.id.rl_common_title_left);
        // Relabels the shared login layout's main button for binding.
        bindButton.setText(getResources().getString(R.string.bind));


    }

    @Override
    public void initData() {
        titleView.setText(getResources().getString(R.string.bind_phone_1));

    }

    /**
     * 绑定手机页面的点击事件
     */
    class BindPhoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_login:
                    // A bind request is pending, so the tap is refused with the input-code toast
                    // and the code field is left as it is.
                    if (submitting) {
                        ToastHelper.getInstance().show(BindPhoneActivity.this, getResources().getString(R.string.input_code));
                    } else {
                        // An empty code sends nothing. A code made only of spaces is not empty and
                        // is sent.
                        if ("".equals(codeInput.getText().toString())) {
                            ToastHelper.getInstance().show(BindPhoneActivity.this, getResources().getString(R.string.input_code));

                        } else {
                                // Sends type "1" with the intent's number and the code exactly as
                                // typed. LoginActivity sends type "0" for a plain login.
                                ApiRequests.postMobileValidation(BindPhoneActivity.this ,phoneNumber
                                        , "1", codeInput.getText().toString(), new BindPhoneCallback());
                                // Set after the post call returns. BindPhoneCallback clears it
                                // when the response or the error is handled.
                                submitting = true;
                        }

                        // Cleared whether or not a request went out, so each attempt needs the
                        // code typed again.
                        codeInput.setText("");
                    }

                    break;
                case R.id.rl_common_title_left:  //点击左返回按钮
                    // Finishing and then overriding the transition makes this screen slide out to
                    // the right with no enter animation for the screen below.
                    finish();
                    overridePendingTransition(0, R.anim.base_slide_right_out);
                    break;
                case R.id.tv_getvcode: {
                    // Spaces are stripped first, so "138 0000 0000" becomes the 11 characters
                    // "13800000000" before the length and pattern checks.
                    String phone = phoneInput.getText().toString().replace(" ", "");
                    if(phone.length() != 11 || !isValidPhone(phone)){
                        ToastHelper.getInstance().show(BindPhoneActivity.this, getResources().getString(R.string.phone_nowrong));
                    }else{
                        requestCode();
                        // The timer starts as soon as the request is queued, not when it succeeds.
                        // A failed send still keeps the get-code text unclickable until onFinish.
                        countDownTimer.start();
                        // Moves focus onto the get-code text, away from the phone field.
                        getCodeView.setFocusable(true);
                        getCodeView.setFocusableInTouchMode(true);
                        getCodeView.requestFocus();
                    }
                }
                break;
            }
        }

    }

    @Override
    public void initListener() {

        BindPhoneClickListener mClickListener = new BindPhoneClickListener();
        getCodeView.setOnClickListener(mClickListener);
        bindButton.setOnClickListener(mClickListener);
        backLayout.setOnClickListener(mClickListener);


        phoneInput.addTextChangedListener(new BindPhoneInputWatcher(this));

        codeInput.addTextChangedListener(new BindCodeInputWatcher(this));

    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    /**
     * 正则表达式验证电话号码是否正确
     */
    public static boolean isValidPhone(String mobiles) {
        // The pattern needs exactly 11 characters: a leading 1, one character from the bracket
        // class, then nine digits. The caller's length check gives the same bound.
        String telRegex = "^[1][3,4,5,7,8][0-9]{9}$";
        // The pattern is compiled again on every call.
        return Pattern.compile(telRegex).matcher(mobiles).matches();
    }

    /**
     * 获取验证码的倒计时
     */
    class BindPhoneCountDownTimer extends CountDownTimer {
        public BindPhoneCountDownTimer(long millisInFuture, long countDownInterval) {
            //millisInFuture    The number of millis in the future from the call to start()
            //until the countdown is done and onFinish() is called.
            //countDownInterval The interval along the way to receive onTick(long) callbacks.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the text shows the resend label and taps are accepted
            // again.
            getCodeView.setText("重新发送");
            getCodeView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Applied again on every tick. Integer division truncates, so 45500 ms left shows 45
            // followed by the seconds suffix.
            getCodeView.setClickable(false);
            getCodeView.setText(millisUntilFinished / 1000 + "秒");
        }
    }


    /**
     * 发送验证码的回调
     */
    class BindPhoneSendCodeCallback extends ResponseCallback {
        /**
         * Errors while sending the code are ignored: no toast is shown and the countdown keeps
         * running.
         */
        @Override
        public void onError(RequestCall request, Exception exception) {
        }

        @Override
        public void onResponse(Object rawJson) {
            // The body is cast to String, so any other type would throw ClassCastException here.
            handleSendCodeResponse((String) rawJson);
        }

        public void handleSendCodeResponse(String result) {
            Gson gson = new Gson();
            // The body is parsed into LoginCallback, and only its status message is used.
            LoginCallback loginCallback = gson.fromJson(result, LoginCallback.class);
            Status status = loginCallback.getStatus();
            // A null or blank message shows nothing. Any other message is shown as the server sent
            // it.
            if (status.getCninfo() == null || "".equals(status.getCninfo().trim())) {
            } else {
                ToastHelper.getInstance().show(BindPhoneActivity.this, status.getCninfo());
            }
        }
    }

    class BindPhoneCallback extends ResponseCallback {
        @Override
        public void onError(RequestCall request, Exception exception) {
            // Reopens bind taps after a failed request. No message is shown.
            submitting = false;
        }

        @Override
        public void onResponse(Object rawJson) {
            handleBindResponse((String) rawJson);
        }

        public void handleBindResponse(String result) {
            // Cleared before parsing, so bind taps are enabled again even if Gson throws on a
            // malformed body.
            submitting = false;
            Gson gson = new Gson();
            LoginCallback loginCallback = gson.fromJson(result, LoginCallback.class);
            Status status = loginCallback.getStatus();
            // The server message is shown for every outcome, success included.
            ToastHelper.getInstance().show(BindPhoneActivity.this, status.getCninfo());
            // Only status "0" counts as success. The main screen is launched before the user is
            // stored and synced, and null data skips both steps.
            if ("0".equals(status.getCode())) {
                ActivityNavigator.launchMain(BindPhoneActivity.this);
                User user = loginCallback.getData();
                if (user != null) {
                    UserStore.getInstance(BindPhoneActivity.this).saveAsLastUser(user);
                    userSyncHelper.sync(user);
                }
            }
        }
    }
}
