/*
 * Drives app startup by checking connectivity and then running one of two flows. The ALW flow
 * scans storage for an alw_hb100_ apk, posts the device profile, then requests the matching task.
 * The normal flow runs the version check, an optional update dialog, auto-login, the token check,
 * the splash ad and then the main screen. Network callbacks and Timer or scan threads post
 * numbered messages to SplashHandler, so UI work stays on the main thread. Code 0 is the
 * no-response toast, 1 the update check, 2 the device profile, 3 the ad request and 4 a progress
 * tick.
 */
package com.hb.hongbao100.presentation.view.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.ApkUtil;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.util.sync.UserSyncHelper;
import com.hb.hongbao100.library.widget.SplashProgress;
import com.hb.hongbao100.library.widget.toast.TimedToast;
import com.hb.hongbao100.module.service.TimerService;
import com.hb.hongbao100.module.service.UpdateService;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.data.user.UserDoneCallback;
import com.hb.hongbao100.presentation.data.user.UserStore;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.homebottom.HomeBarCallback;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.login.LoginCallback;
import com.hb.hongbao100.presentation.model.update.Update;
import com.hb.hongbao100.presentation.model.update.UpdateDataCallback;
import com.hb.hongbao100.presentation.view.home.MainActivity;
import com.kyview.InitConfiguration;
import com.kyview.interfaces.AdViewSpreadListener;
import com.kyview.manager.AdViewSpreadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;

/**
 * 应用启动的时候显示这个页面
 * <p>
 * 主要的功能:
 * 判断是否需要更新,ALW模式下扫描apk
 * 登录逻辑,如果已经登录则自动登录
 * 广告联盟显示开机页广告
 */
public class SplashActivity extends Activity implements AdViewSpreadListener {
    //ALW
    ApkDiscoveryListener alwApkListener;
    /**
     * alwMode picks the branch in requestUpdate. apkFound is set by scanApkFile on the scan thread
     * and read by ApkScanTask to decide whether to scan again or report not found.
     */
    boolean alwMode, apkFound = false;
    /**
     * Task key cut from the matched file name and sent by requestAlwTask. It may still carry a
     * "(n)" suffix until that method strips it.
     */
    String apkName;
    //下载的地址
    private String downloadUrl = "";
    //更新文字
    private String updateText = "";
    //版本号
    private String versionName = "";

    /**
     * Built in onCreate with userCallback, so a finished sync calls back into UserSyncCallback.
     */
    UserSyncHelper userSyncHelper;
    /**
     * 本机用户信息
     */
    User user;
    /**
     * 倒计时
     */
    private Timer timer;
    /**
     * Both are created only on the first-run ALW branch of onCreate. Message 2 and requestAlwTask
     * use them.
     */
    private ResponseCallback statusCallback, alwTaskCallback;
    private Dialog updateDialog;
    /**
     * Created in onCreate on the main thread, so its messages run there even when Timer or scan
     * threads post them.
     */
    SplashHandler handler;
    /*无响应提示剩余次数*/
    private int retryCount = 10;
    /*广告关闭后直接进入等待进度*/
    private Timer countdownTimer;
    /*splash进度实现动画*/
    private SplashProgress progressBar;
    /**
     * Starts at -20 so the first tick shows 0. Each tick adds 20, and a value above 100 wraps to
     * 20, giving 0, 20, 40, 60, 80, 100, 20 and so on.
     */
    private int progress = -20;
    private RelativeLayout spreadLayout, jumpLayout;
    private SplashClickListener clickListener;

    UserDoneCallback userCallback = new UserSyncCallback(this);
    /**
     * restarted lets a later enterMainIfFocused call enter main after an ad closed without focus.
     * entered makes enterMain run its body at most once.
     */
    private boolean restarted = false, entered = false;

    /**
     * 启动Splash界面
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置竖屏显示
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //初始化Splash参数
        setContentView(R.layout.activity_splash);
        spreadLayout = (RelativeLayout) findViewById(R.id.spreadlayout);
        jumpLayout = (RelativeLayout) findViewById(R.id.rl_jump);
        progressBar = (SplashProgress) findViewById(R.id.sp);
        clickListener = new SplashClickListener();
        jumpLayout.setOnClickListener(clickListener);
        //初始化AppConfig参数
        AppConfig2.setManufacturer(AppUtil.getManufacturer());
        // This meta-data value selects ALW mode when it equals "hb_alw".
        String adminTag = AppUtil.getMetaData(SplashActivity.this, "hb_admin");
        MobclickAgent.onEventValue(this, "splash", null, 0);//开机次数统计
        //是否为第一次运行
        int startNum = PrefsUtils.getInt(this, "startnum") + 1;
        PrefsUtils.putInt(this, "startnum", startNum);
        /*启动Handler*/
        userSyncHelper = UserSyncHelper.getInstance(userCallback);
        handler = new SplashHandler(this);
        // The ALW path needs startNum 0 and the hb_alw tag. It returns early, so user stays
        // unloaded and the no-response timer never starts on that path.
        if (startNum == 0) {
            //第一次运行
            if ("hb_alw".equals(adminTag)) {
                //ALW模式,处理多种逻辑
                alwMode = true;
                alwTaskCallback = new AlwTaskCallback(this);
                statusCallback = new LoginStatusHandler(SplashActivity.this);
                //判断网络环境
                checkNetworkAndProceed();
                return;
            } else {
                savePid();
            }
        }
        // The cached user decides later whether the version reply leads to auto-login or straight
        // to scheduleLaunch.
        user = CurrentUserManager.getInstance(SplashActivity.this).getCurrentUser();
        timer = new Timer();
        // The warnings continue until a version reply cancels this timer. With retryCount 10, the
        // eleventh tick comes at 15 s plus 10 × 5 s, which is 65 s, and closes the splash.
        timer.schedule(new NoResponseTask(this), 1000 * 15, 5000);//如果15秒钟没有网络连接，启动定时器
        //判断网络环境
        checkNetworkAndProceed();
    }

    //启动ALW任务
    final void requestAlwTask() {
        // An empty name leaves no task key, so no request is sent.
        if ("".equals(apkName)) {
            return;
        }
        // A duplicate download name such as "123(1)" is cut to "123" before posting. The
        // parenthesis is escaped because split takes a regex.
        if (apkName.contains("(")) {
            apkName = apkName.split("\\(")[0];
        }
        ApiRequests.postNextDown(SplashActivity.this, apkName, alwTaskCallback);
    }

    // 判断网络链接


    private void checkNetworkAndProceed() {
        // Any connection other than WiFi asks for consent before going on. Being offline shows a
        // dialog whose only action closes the app.
        if (isOnline()) {
            if (!"WIFI".equals(AppUtil.getNetworkType(SplashActivity.this))) {
                final Dialog customDialog = new Dialog(SplashActivity.this);
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                customDialog.setContentView(R.layout.dialog_common_with_title);

                TextView content_title = (TextView) customDialog.findViewById(R.id.tv_common_dialog_title);
                TextView contentTxt = (TextView) customDialog.findViewById(R.id.tv_common_dialog_content);
                TextView left = (TextView) customDialog.findViewById(R.id.tv_common_dialog_left);
                TextView right = (TextView) customDialog.findViewById(R.id.tv_common_dialog_right);
                content_title.setText(getResources().getString(R.string.hint_no_wifi_title));
                contentTxt.setText(getResources().getString(R.string.hint_no_wifi_content));
                left.setText(getResources().getString(R.string.yes));
                right.setText(getResources().getString(R.string.no));
                // Left is "yes" and continues with requestUpdate; right is "no" and exits.
                left.setOnClickListener(new NoWifiConfirmListener(this, customDialog));

                right.setOnClickListener(new NoWifiExitListener(this));
                customDialog.show();
            } else {
                //请求更新
                requestUpdate();
            }
        } else {
            Dialog noNetworkDialog = new Dialog(this);
            noNetworkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            noNetworkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            noNetworkDialog.getWindow().setWindowAnimations(R.style.commonDialogWindowAnim);
            noNetworkDialog.setContentView(R.layout.dialog_no_network);
            TextView bt_dialog_no_net = (TextView) noNetworkDialog.findViewById(R.id.bt_dialog_no_net);
            bt_dialog_no_net.setOnClickListener(new NoNetExitListener(this));
            // Neither the back key nor an outside touch closes it, so its button is the only way
            // out.
            noNetworkDialog.setCancelable(false);
            noNetworkDialog.setCanceledOnTouchOutside(false);
            noNetworkDialog.show();
        }
    }

    /**
     * Umeng统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Umeng统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 保存pid
     */
    private void savePid() {
        // Called only from the first-run, non-ALW branch of onCreate, and stored under the "pid"
        // preference key.
        String pidString = AppUtil.getPid(this);
        PrefsUtils.putString(this, "pid", pidString);
    }

    /**
     * 更新用户Token及sysTime
     */
    private void refreshUser() {
        //运行API方法
        ApiRequests.postAutoLogin(SplashActivity.this, String.valueOf(user.getId()), new LoginResponseHandler());
    }

    /**
     * Handles the auto-login reply. Code 102 logs the user out and opens login. Otherwise a
     * returned user is saved and synced, its systime is stored, and scheduleLaunch runs. Any other
     * code that comes without data stops here without navigating.
     */
    class LoginResponseHandler extends ResponseCallback {
        @Override
        public void onResponse(final Object response) {
            handleLoginResponse((String) response);
        }

        /*返回错误提示*/
        @Override
        public void onError(RequestCall call, Exception e) {
            e.printStackTrace();
            // The version check cancelled the no-response timer; it starts again to tell the user.
            timer = new Timer();
            // A delay of 0 shows the warning at once and then every 5 s. retryCount carries on
            // from where the earlier ticks left it.
            timer.schedule(new NoResponseTask(SplashActivity.this), 0, 5000);
        }


        public void handleLoginResponse(final String response) {
            LoginCallback loginObj =
                    new Gson().fromJson(response, LoginCallback.class);
            User user = loginObj.getData();
            if ("102".equals(loginObj.getStatus().getCode())) {
                CurrentUserManager.getInstance(SplashActivity.this).logout();
                ActivityNavigator.openLoginIndex(SplashActivity.this);
                SplashActivity.this.finish();
                // Slide-out exit animation for the splash while the login screen opens.
                SplashActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
            } else if (user != null) {
                UserStore.getInstance(SplashActivity.this).saveAsLastUser(user);
                userSyncHelper.sync(user);
                // The server time from this reply replaces the one stored from the version check.
                AppConfig2.setLastRequestTime(loginObj.getData().getSystime());
                SplashActivity.this.scheduleLaunch();
            }

        }


    }

    /**
     * 可用的情况下运行网络请求
     *
     * @return Wheter Online
     */
    private boolean isOnline() {
        String netType = AppUtil.getNetworkType(this);
        // Any type other than "OFFLINE", WiFi or mobile, counts as online.
        return !"OFFLINE".equals(netType);
    }

    /**
     * 请求更新应用
     */
    final void requestUpdate() {
        // In ALW mode the apk scan takes the place of the version check. When the scan finds
        // nothing, alwMode is false and message 1 calls back here for the normal check.
        if (alwMode) {
            startAlwTask();
        } else {
            //普通模式
            ApiRequests.postVersionCheck(SplashActivity.this, new UpdateCallback());
        }
    }

    /**
     * 更新信息回调,比较版本后显示更新对话框或继续登录流程
     */
    class UpdateCallback extends ResponseCallback {
        @Override
        public void onResponse(final Object response) {
            handleUpdateResponse((String) response);
        }

        @Override
        public void onError(RequestCall call, Exception e) {
        }

        /**
         * A reply has arrived, so the no-response timer is cancelled first to stop further
         * warnings. A negative compareVersion(local, server) opens the update dialog, and the
         * server's update flag decides whether it is forced. Otherwise a stored user goes through
         * auto-login, and no user goes to scheduleLaunch.
         */
        public void handleUpdateResponse(final String response) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            Update update = new Gson().fromJson(response, UpdateDataCallback.class).getData();
            // downloadUrl, updateText and versionName are kept for the dialog text and for the
            // update service's URL and file name.
            downloadUrl = update.getDownload();
            updateText = update.getText();
            versionName = update.getVersion();
            String localVersion = AppUtil.getVersionName(SplashActivity.this);
            AppConfig2.setLastRequestTime(update.getSystime());
            // TimerService starts on every parsed version reply, whichever branch follows.
            SplashActivity.this.startService(new Intent(SplashActivity.this, TimerService.class));
            // Stored as the inverse of the server's spchannel flag.
            PrefsUtils.putBoolean(SplashActivity.this, "is_home_show", !update.isSpchannel());
            if (AppUtil.compareVersion(localVersion, update.getVersion()) < 0) {
                showUpdateDialog(update.getUpdate().booleanValue());
            } else if (user != null) {
                refreshUser();
            } else {
                scheduleLaunch();
            }
        }
    }

    /**
     * 进入主界面
     */
    private void enterMain() {
        // Guards against a second entry, because the skip button, ad close, ad failure and
        // onRestart can all call here.
        if (!entered) {//不一定所有情况下都等进度完了后进入
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            entered = true;
            // When AppConfig2 is not ready, only the toolbar request with a HomeBarCallback is
            // sent. Only the ready branch starts MainActivity and finishes the splash.
            if (!AppConfig2.isReady()) {
                //先请求底部条
                ApiRequests.postToolbarRequest(SplashActivity.this, new HomeBarCallback(SplashActivity.this));
            } else {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }

        }
    }

    /**
     * Apk扫描结果回调
     */
    interface ApkDiscoveryListener {

        /**
         * Called once from ApkScanTask when neither storage scan found a match.
         */
        void onApkNotFound();

        /**
         * Called from scanApkFile on the scan thread for each match, with the file name minus its
         * extension.
         */
        void onApkFound(String name);
    }

    /**
     * Static, with only a weak reference to the activity, so queued messages do not hold the
     * activity alive.
     */
    static class SplashHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = activityRef.get();
            switch (msg.what) {
                case 0:
                    //0.获取网络失败时显示
                    View toastCommon = View.inflate(activity, R.layout.custom_toast_content, null);
                    Toast toast = new Toast(activity);
                    toast.setView(toastCommon);
                    TextView tvToast = (TextView) toastCommon.findViewById(R.id.tv_toast);
                    tvToast.setText(activity.getString(R.string.splash_no_response));
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                    // Each warning uses one retry. When the count drops below 0, the warning timer
                    // is cancelled and the splash closes.
                    activity.retryCount--;
                    if (activity.retryCount < 0) {
                        activity.timer.cancel();
                        activity.finish();
                    }
                    break;
                case 1:
                    //1.开始进行应用/应用版本更新
                    activity.requestUpdate();
                    break;
                case 2:
                    //2.ALW模式找到apk后请求
                    ApiRequests.postDeviceProfile(activity, activity.statusCallback);
                    break;
                case 3:
                    //3.广告联盟请求开机页参数显示广告
                    activity.initAdSpread();
                    break;
                case 4:
                    if (activity.progressBar != null) {
                        activity.progress += 20;
                        if (activity.progress > 100) {
                            activity.progress = 20;
                        }
                        activity.progressBar.setProgress(activity.progress);//默认进度条线程
                    }
                    break;
            }
        }
    }


    /**
     * 广告联盟相关功能
     */
    @Override
    public void onAdDisplay(String s) {
    }

    @Override
    public void onAdClose(String s) {
        // Closing the ad enters main at once if the window has focus. Otherwise entry waits for a
        // later call, such as from onRestart.
        enterMainIfFocused();
    }

    @Override
    public void onAdRecieved(String s) {
        // Progress ticks every 1 000 ms while the ad shows. The same fade-in runs on the skip
        // button and the ad container, and fill-after keeps them shown.
        countdownTimer = new Timer();
        countdownTimer.schedule(new AdProgressTask(this), 0, 1000);
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        fadeIn.setDuration(1000);
        fadeIn.setFillAfter(true);// 动画停留在后一帧动画上面
        jumpLayout.startAnimation(fadeIn);
        spreadLayout.startAnimation(fadeIn);
        jumpLayout.setVisibility(View.VISIBLE);
        spreadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed(String s) {
        // A failed ad goes straight to the main screen without the focus check.
        enterMain();
    }

    @Override
    public void onAdSpreadNotifyCallback(String s, ViewGroup viewGroup, int i, int i1) {
    }

    /**
     * 在SD卡中查找APK文件
     */
    private void startAlwTask() {
        // The listener must be set before the scan, because scanApkFile reports a match only when
        // it exists.
        alwApkListener = new AlwApkListener(this);
        scanApkFiles();
    }

    /**
     * update is the server's force flag. When true, the close button and its divider are hidden,
     * so only "update now" is left. Either way the dialog is full-screen and cannot be cancelled.
     */
    private void showUpdateDialog(boolean update) {
        updateDialog = new Dialog(SplashActivity.this);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window updateWin = updateDialog.getWindow();
        updateWin.setBackgroundDrawable(new ColorDrawable(0));
        updateWin.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams updateLp = updateWin.getAttributes();
        updateLp.width = WindowManager.LayoutParams.MATCH_PARENT;
        updateLp.height = WindowManager.LayoutParams.MATCH_PARENT;
        updateWin.setWindowAnimations(R.style.commonDialogWindowAnim);
        updateWin.setAttributes(updateLp);
        updateDialog.setContentView(R.layout.dialog_update);

        TextView updates = (TextView) updateDialog.findViewById(R.id.tv_dialog_update_item1);
        updates.setText(updateText + "");

        View bottom = updateDialog.findViewById(R.id.view_dialog_update_bottom_line);
        TextView close = (TextView) updateDialog.findViewById(R.id.tv_dialog_update_close);
        TextView now = (TextView) updateDialog.findViewById(R.id.tv_dialog_update_now);

        if (update) {//强制更新
            now.setOnClickListener(clickListener);
            close.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
        } else {
            close.setOnClickListener(clickListener);
            now.setOnClickListener(clickListener);
        }

        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        try {
            // show throws BadTokenException when the activity window is no longer valid; the
            // exception is caught and logged.
            updateDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private class SplashClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Skip button over the ad.
                case R.id.rl_jump:
                    enterMain();
                    break;
                case R.id.tv_dialog_update_close:
                    //稍后更新
                    MobclickAgent.onEventValue(SplashActivity.this, "update_later", null, 0);
                    // Putting the update off turns the notify setting off before the normal launch
                    // path continues.
                    AppConfig2.setNotifyEnabled(false);
                    scheduleLaunch();
                    //隐藏掉Dialog
                    updateDialog.dismiss();
                    updateDialog = null;
                    break;
                case R.id.tv_dialog_update_now:
                    //立即更新动作
                    if (ClickBean.getInstance().canClick()) {
                        MobclickAgent.onEventValue(SplashActivity.this, "update_now", null, 0);
                        ClickBean.getInstance().setCanClick(false);
                        Intent updateIntent = new Intent(SplashActivity.this,
                                UpdateService.class);
                        updateIntent.putExtra("url", downloadUrl);
                        updateIntent.putExtra("fileName", "hb100_" + versionName + ".apk");
                        SplashActivity.this.startService(updateIntent);
                    } else {

                        if (AppConfig2.getUpdateApkPath() != null && !"".equals(AppConfig2.getUpdateApkPath())
                                && ApkUtil.isApkValid(SplashActivity.this, AppConfig2.getUpdateApkPath())) {
                            ApkUtil.installApk(SplashActivity.this, AppConfig2.getUpdateApkPath());
                        } else {
                            TimedToast.getInstance().show(SplashActivity.this,
                                    getString(R.string.update_downloading), 2 * 1000);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 计划开启某个Activity
     */
    private void scheduleLaunch() {
        // TokenCheckTask runs with no delay on a new Timer thread, not on the main thread.
        new Timer().schedule(new TokenCheckTask(this), 0);
    }

    /**
     * 初始化广告联盟
     */
    private void initAdSpread() {
        // 配置信息初始化
        InitConfiguration initConfiguration =
                new InitConfiguration.Builder(this)
                        .setUpdateMode(InitConfiguration.UpdateMode.EVERYTIME).build();

        // The first key is passed to init and is also used for the spread request.
        String[] app_keys = new String[]{"YOUR_ADVIEW_APP_KEY"}; // 配置您申请的app_key
        AdViewSpreadManager mSpreadManager = AdViewSpreadManager.getInstance(this);
        mSpreadManager.init(initConfiguration, app_keys);
        // 设置Logo图
        mSpreadManager.setSpreadLogo(new BitmapDrawable(getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.app_spread)));
        // 设置Logo背景色
        mSpreadManager.setSpreadBackgroudColor(0);
        // 开屏广告初始化
        mSpreadManager.request(this, app_keys[0], spreadLayout, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The restart flag makes enterMainIfFocused enter main right away. Progress ticks then
        // restart for the bar.
        restarted = true;
        enterMainIfFocused();
        if (progressBar != null) {
            countdownTimer = new Timer();
            countdownTimer.schedule(new RestartProgressTask(this), 0, 1000);
        }
    }


    /**
     * 进入main界面之前的判断进行
     */
    private void enterMainIfFocused() {
        // Without focus, the first call only records restarted, so a later call enters main.
        if (hasWindowFocus() || restarted) {
            enterMain();
        } else {
            restarted = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the no-response warnings so they do not fire after the user leaves with the back
        // key.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both timers stop when the splash is hidden. onRestart restarts only the progress ticks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * 扫描APK文件
     */
    private void scanApkFiles() {
        new Thread(new ApkScanTask(this)).start();
    }

    public void scanApkFile(File file) {
        // Depth-first walk: files are matched by name and directories recurse. A directory that
        // lists as null or empty is skipped.
        if (file.isFile()) {
            // 只处理文件名包含alw_hb100_的apk文件
            if (file.getName().endsWith(".apk")
                    && file.getName().contains("alw_hb100_")
                    && alwApkListener != null) {
                // apkFound is set before the callback so ApkScanTask sees the match. The file is
                // deleted after its name is reported, and the walk goes on through the remaining
                // files.
                apkFound = true;
                alwApkListener.onApkFound(file.getName().substring(0, file.getName().lastIndexOf(".")));
                file.delete();
            }
            return;
        }
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                scanApkFile(f);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any progress timer created after onStop, such as the one onRestart starts.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

}
