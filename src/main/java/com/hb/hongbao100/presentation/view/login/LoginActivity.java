/*
 * Logs in with a phone number and an SMS code. initView finds the views and reads the "from"
 * extra, initData registers the sync listener and sets the title, and initListener attaches one
 * click listener to the title, the login button, the back area and the get-code text. Each
 * accepted tap closes the shared ClickBean gate. Validation failures, network errors, non-success
 * statuses, the countdown's finish and the verify dialog reopen it. A login response stores and
 * syncs any returned user, then opens the main screen on status "0", shows a retry dialog on "97"
 * and otherwise shows the server message.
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
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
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

public class LoginActivity extends BaseActivity {

    EditText phoneInput;
    EditText codeInput;
    private Button loginButton;
    private UserSyncHelper userSyncHelper;
    private TextView getCodeView;
    private LoginCountDownTimer countDownTimer;
    /**
     * Holds the "from" extra. "JS" makes back just close this screen; any other value, null
     * included, opens the login index first.
     */
    private String fromPage;
    private TextView titleView;
    private RelativeLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same 60-second countdown with 1-second ticks as the bind screen, but its onFinish also
        // reopens the click gate.
        countDownTimer = new LoginCountDownTimer(60000, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reopens the gate on resume. LoginIndexActivity relies on this, because its phone-login
        // tap leaves the gate closed.
        if (!ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Built when the activity is constructed and registered with UserSyncHelper in initData.
     */
    UserDoneCallback userSyncListener = new LoginUserSyncer(this);

    @Override
    public void initView() {
        titleView = (TextView) findView(R.id.tv_common_title_bar_title);
        phoneInput = (EditText) findView(R.id.et_login_username);
        codeInput = (EditText) findView(R.id.et_login_password);
        getCodeView = (TextView) findView(R.id.tv_getvcode);
        loginButton = (Button) findView(R.id.bt_login);
        backLayout = (RelativeLayout) findView(R.id.rl_common_title_left);
        fromPage = getIntent().getStringExtra("from");
    }

    @Override
    public void initData() {
        userSyncHelper = UserSyncHelper.getInstance(userSyncListener);
        titleView.setText(getResources().getString(R.string.login));
    }

    /**
     * 登录页面的点击事件
     */
    private class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Taps that arrive while the gate is closed are dropped without feedback. An accepted
            // tap closes the gate at once, so a double tap cannot send two requests.
            if (ClickBean.getInstance().canClick()) {
                ClickBean.getInstance().setCanClick(false);
                switch (v.getId()) {
                    case R.id.tv_getvcode: {
                        // Recorded before validation, so taps with an invalid number are counted
                        // too.
                        MobclickAgent.onEventValue(LoginActivity.this, "login_qrcode", null, 0);
                        String phone = phoneInput.getText().toString().replace(" ", "");

                        // For an invalid number, the gate is reopened before the toast so the user
                        // can correct the number and tap again.
                        if(phone.length() != 11 || !isValidPhone(phone)){
                            ClickBean.getInstance().setCanClick(true);
                            ToastHelper.getInstance().show(LoginActivity.this, getResources().getString(R.string.phone_nowrong));
                        }else{
                            // Sends the number without spaces. The gate stays closed until the
                            // code response or error arrives, or the countdown ends.
                            ApiRequests.postSendVerifyCode(LoginActivity.this, phone,  new LoginSendCodeCallback());
                            // If the send callback arrives first, the gate is open during the
                            // countdown, but onTick keeps the get-code text unclickable.
                            countDownTimer.start();
                            getCodeView.setFocusable(true);
                            getCodeView.setFocusableInTouchMode(true);
                            getCodeView.requestFocus();
                        }

                    }

                    break;
                    case R.id.bt_login: {
                        MobclickAgent.onEventValue(LoginActivity.this, "login_login", null, 0);
                        // Only emptiness is checked. The raw phone text is tested here, spaces
                        // included, and submitLogin strips the spaces afterwards.
                        if ("".equals(phoneInput.getText().toString())) {
                            ToastHelper.getInstance().show(LoginActivity.this, "账号不能为空");
                            ClickBean.getInstance().setCanClick(true);
                        } else if ("".equals(codeInput.getText().toString())) {
                            ToastHelper.getInstance().show(LoginActivity.this, "验证码不能为空");
                            ClickBean.getInstance().setCanClick(true);
                        } else {
                            // The gate stays closed; the login response or error handling or the
                            // verify dialog reopens it.
                            submitLogin();
                        }
                    }

                    break;
                    case R.id.rl_common_title_left:
                        MobclickAgent.onEventValue(LoginActivity.this, "login_cancle", null, 0);
                        // From "JS", back only closes this screen. For any other source, the login
                        // index is opened first, as in onBackPressed.
                        if ("JS".equals(fromPage)) {
                            finish();
                            ClickBean.getInstance().setCanClick(true);
                            overridePendingTransition(0, R.anim.base_slide_right_out);
                        } else {
                            ActivityNavigator.openLoginIndex(LoginActivity.this);
                            finish();
                            ClickBean.getInstance().setCanClick(true);
                            overridePendingTransition(0, R.anim.base_slide_right_out);
                        }
                        break;
                    default:
                        // A view with nothing to do, such as the title, reopens the gate.
                        ClickBean.getInstance().setCanClick(true);
                        break;
                }
            }

        }
    }


    /**
     * 获取验证码的倒计时
     */
    class LoginCountDownTimer extends CountDownTimer {
        public LoginCountDownTimer(long millisInFuture, long countDownInterval) {
            //millisInFuture    The number of millis in the future from the call to start()
            //until the countdown is done and onFinish() is called.
            //countDownInterval The interval along the way to receive onTick(long) callbacks.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Finishing reopens both the get-code text and the gate, so the gate is open even if
            // no send callback has arrived.
            getCodeView.setClickable(true);
            getCodeView.setText("重新发送");
            ClickBean.getInstance().setCanClick(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeView.setClickable(false);
            // Integer division: 30999 ms left shows 30 followed by the seconds suffix.
            getCodeView.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void initListener() {

        LoginClickListener mClickListener = new LoginClickListener();
        // The title also gets this listener. A tap on it falls to the default branch, which only
        // reopens the gate.
        titleView.setOnClickListener(mClickListener);
        loginButton.setOnClickListener(mClickListener);
        backLayout.setOnClickListener(mClickListener);
        getCodeView.setOnClickListener(mClickListener);


        // PhoneInputWatcher spaces the number into groups of 3, 4 and 4 and limits the text to 13
        // characters.
        phoneInput.addTextChangedListener(new PhoneInputWatcher(this));

        codeInput.addTextChangedListener(new LoginCodeInputWatcher(this));

    }

    @Override
    public void loadData() {
    }


    /**
     * 发送验证码的回调
     */
    class LoginSendCodeCallback extends ResponseCallback {
        @Override
        public void onError(RequestCall request, Exception exception) {
            // A failed send reopens the gate and shows the network-error toast. The countdown is
            // left running.
            ClickBean.getInstance().setCanClick(true);
            ToastHelper.getInstance().show(LoginActivity.this, getString(R.string.net_exception));
        }

        @Override
        public void onResponse(Object rawJson) {
            handleSendCodeResponse((String) rawJson);
        }

        public void handleSendCodeResponse(String result) {
            // The gate is reopened before parsing, so a malformed body cannot leave taps blocked.
            ClickBean.getInstance().setCanClick(true);
            Gson gson = new Gson();
            LoginCallback loginCallback = gson.fromJson(result, LoginCallback.class);
            Status status = loginCallback.getStatus();
            if (status.getCninfo() == null || "".equals(status.getCninfo().trim())) {
            } else {
                ToastHelper.getInstance().show(LoginActivity.this, status.getCninfo());
            }
        }
    }


    /**
     * 正常登陆业务
     */
    class LoginResultCallback extends ResponseCallback {
        /**
         * The phone (spaces stripped) and the code of this request, kept so a status "97" dialog
         * can resend the same values.
         */
        private String phone;
        private String code;
        @Override
        public void onError(RequestCall request, Exception exception) {
            ClickBean.getInstance().setCanClick(true);
            ToastHelper.getInstance().show(LoginActivity.this, getString(R.string.net_exception));
        }

        @Override
        public void onResponse(Object rawJson) {
            handleLoginResponse((String) rawJson);
        }

        public LoginResultCallback(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }

        public void handleLoginResponse(String result) {
            Gson gson = new Gson();
            LoginCallback loginCallback = gson.fromJson(result, LoginCallback.class);
            Status status = loginCallback.getStatus();
            User user = loginCallback.getData();
            // A user with a nonzero id is stored and synced whatever the status code, so a "97" or
            // error response that carries a user still saves it.
            if (user != null && user.getId() != 0) {
                UserStore.getInstance(LoginActivity.this).saveAsLastUser(user);

                userSyncHelper.sync(user);
            }

            // Status "97" opens the verify dialog, whose confirm button resends the request.
            // showVerifyDialog reopens the gate.
            if ("97".equals(status.getCode())) {
                //状态码为97时弹出对话框
                showVerifyDialog(status.getCninfo(), user, code, phone);
            } else {
                if ("0".equals(status.getCode())) {
                    // Success opens the main screen without reopening the gate here.
                    ActivityNavigator.launchMain(LoginActivity.this);
                } else {
                    ClickBean.getInstance().setCanClick(true);
                    ToastHelper.getInstance().show(LoginActivity.this, status.getCninfo());
                }
            }
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onBackPressed() {
        // From "JS", normal back handling applies. Otherwise the login index is opened first and
        // this screen slides out to the right.
        if ("JS".equals(fromPage)) {
            super.onBackPressed();
        } else {
            ActivityNavigator.openLoginIndex(LoginActivity.this);
            finish();
            overridePendingTransition(0, R.anim.base_slide_right_out);
        }
    }

    private void submitLogin() {
        // The space-free number is both sent and stored in the callback. The code is sent exactly
        // as typed, with type "0".
        String mobile = phoneInput.getText().toString().replace(" ", "");
        ApiRequests.postMobileValidation(LoginActivity.this, mobile, "0",
                codeInput.getText().toString(), new LoginResultCallback(mobile, codeInput.getText().toString()));
    }

    private void showVerifyDialog(String cninfo, final User user
            , final String code, final String phone) {
        // The gate is opened before the dialog appears, so RetryLoginListener, which checks the
        // gate, can accept the confirm tap.
        ClickBean.getInstance().setCanClick(true);
        // The dialog has an empty title and shows the server message as its text.
        // DismissDialogListener and RetryLoginListener are its two actions.
        DialogHelper.showCommonTitleDialog(LoginActivity.this, "", true, cninfo,
                new DismissDialogListener(LoginActivity.this),
                new RetryLoginListener(LoginActivity.this, phone, code), true);
    }

    /**
     * 正则表达式验证电话号码是否正确
     */
    public static boolean isValidPhone(String mobiles) {
        // Same 11-character pattern as BindPhoneActivity.isValidPhone: a leading 1, one character
        // from the bracket class, then nine digits.
        String telRegex = "^[1][3,4,5,7,8][0-9]{9}$";
        return Pattern.compile(telRegex).matcher(mobiles).matches();
    }
}
