/*
 * Shows the web guide page for one offer wall and opens that wall's own SDK screen, chosen by the
 * "platForm" intent extra. initView launches the wall and a daemon service, and initData builds
 * the balance listeners for the same platform key. Every onResume after the first calls
 * queryBalance, which asks that SDK for the user's balance. The listeners record the balance in
 * pendingMoney, spend it through the SDK and post a message to MoneyHandler, which shows the
 * amount divided by exchangeRate in a dialog and zeroes pendingMoney. The shared ClickBean guard
 * is re-enabled on resume, on back navigation and shortly after each page load.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gm.tasklist.GMScoreManager;
import cn.gm.tasklist.GMScoreManagerCallBack;
import cn.gm.tasklist.OpenIntegralWall;

import com.bb.dd.BeiduoPlatform;
import com.bb.dd.listener.IGetListener;
import com.bb.dd.listener.IReduceListener;
import com.datouniao.AdPublisher.AppConfig;
import com.datouniao.AdPublisher.AppConnect;
import com.datouniao.AdPublisher.GetAmountNotifier;
import com.dc.wall.DianCai;
import com.dc.wall.IQueryMoneyNotifier;
import com.dc.wall.IReduceMoneyNotifier;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.custom.PtrCustomHeader;
import com.hb.hongbao100.module.service.OfferDaemonService;
import com.hb.hongbao100.presentation.application.HB100Application;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.view.base.BaseWebViewActivity;
import com.hb.hongbao100.presentation.view.webcommon.InjectWebViewClient;
import com.hb.hongbao100.presentation.view.webcommon.JSInteraction;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;
import com.hongbaoyi.DevInit;
import com.hongbaoyi.GetTotalMoneyListener;
import com.hongbaoyi.SpendMoneyListener;
import com.umeng.analytics.MobclickAgent;
import com.yql.dr.sdk.DRScoreInterface;
import com.yql.dr.sdk.DRSdk;
import com.zy.phone.SDKInit;
import com.zy.phone.net.Integral;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

public class OfferGuideActivity extends BaseWebViewActivity {

    private ProgressBar progressBar;
    private PtrFrameLayout ptrLayout;

    private RelativeLayout titleLeftLayout;
    private TextView titleView;
    WebView webView;
    /**
     * Relative path from the "url" extra prefixed with ApiUrls.baseUrl; loadData signs it before
     * loading.
     */
    String url;

    private RelativeLayout contentLayout;

    /**
     * Assigned in initWebChromeClient and read by initListener, so initWebChromeClient must run
     * before initListener.
     */
    ProgressWebChromeClient chromeClient;
    JSInteraction jsInteraction;

    /**
     * Offer wall key from the "platForm" extra; initView, initData and queryBalance all switch on
     * it, and a key matching no case sets up no wall, listener or query.
     */
    private String platform = "";

    //待领取
    float pendingMoney = 0.0f;

    //比率
    float exchangeRate = 0.0f;

    /**
     * Created in initView; balance listeners post reward messages to it.
     */
    MoneyHandler messageHandler;
    /**
     * Fetched in initView; initWebSettings and the datouniao and guomeng cases read its id, so
     * initView must run before them.
     */
    User currentUser;

    /**
     * Used only by getTopTask to read the running task list.
     */
    private ActivityManager activityManager;
    /**
     * Stays true until the first onResume, which follows launch, so that resume skips the balance
     * query.
     */
    private boolean firstResume = true;


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Later resumes, for example when the user comes back from another screen, release the
        // click guard and query the balance so any new reward can be claimed.
        if (!firstResume) {
            if (!ClickBean.getInstance().canClick())
                ClickBean.getInstance().setCanClick(true);

            // The balance is queried only when a platform key was supplied.
            if (!"".equals(platform) && platform != null)
                queryBalance();

        } else
            firstResume = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String title = getIntent().getStringExtra("title");
        platform = getIntent().getStringExtra("platForm");
        url = ApiUrls.baseUrl + getIntent().getStringExtra("url");

        String rate = getIntent().getStringExtra("rate");
        // A missing or empty "rate" falls back to 100; otherwise it must be a numeric string for
        // Float.valueOf.
        exchangeRate = !"".equals(rate) && rate != null ? Float.valueOf(rate) : 100.0f;

        currentUser = CurrentUserManager.getInstance(this).getCurrentUser();
        messageHandler = new MoneyHandler(this);

        // Starts OfferDaemonService each time the view is built, passing a fixed noId extra.
        Intent serviceIntent = new Intent(this, OfferDaemonService.class);
        serviceIntent.putExtra("noId", 818);
        startService(serviceIntent);


        // Opens the chosen wall. For zhongyi this only initialises its ad list, and guomeng is set
        // up with the empty ScoreSuccessCallback before being shown for the user's id.
        switch (platform) {
            case "diancai":
                DianCai.showOfferWall();
                break;
            case "zhongyi":
                SDKInit.initAdList(this);
                break;
            case "dianle":
                DevInit.showOffers(this);
                break;
            case "dianru":
                DRSdk.showOfferWall(this, 1);
                break;
            case "datouniao":
                // Datouniao needs a config with the user id, the app id and key from resources,
                // and DtnReceiveListener. The resulting AppConnect is kept because queryBalance
                // later calls GetAmount on it.
                AppConfig appConfig = new AppConfig();
                appConfig.setClientUserID(String.valueOf(currentUser.getId()));
                appConfig.setAppID(getString(R.string.dtn_app_id));
                appConfig.setSecretKey(getString(R.string.dtn_sectet_key));
                appConfig.setCtx(this);
                appConfig.setReceiveNotifier(new DtnReceiveListener(this));
                appConnect = AppConnect.getInstance(appConfig);
                appConnect.ShowAdsOffers();
                break;
            case "beiduo":
                BeiduoPlatform.showOfferWall(this);
                break;
            case "guomeng":
                OpenIntegralWall.initAndSetCallBack(this, new ScoreSuccessCallback());
                OpenIntegralWall.getInstance().show(String.valueOf(currentUser.getId()));
                break;
        }

        contentLayout = (RelativeLayout) findView(R.id.rl_content);
        webView = (WebView) findView(R.id.wv_offerGuide);
        titleLeftLayout = (RelativeLayout) findView(R.id.rl_common_title_left);
        titleView = (TextView) findView(R.id.tv_common_title_bar_title);
        titleView.setText(title);
        progressBar = (ProgressBar) findView(R.id.loading_offerGuide);
        ptrLayout = (PtrFrameLayout) findView(R.id.ptr_offerGuide);
        // The custom header is both the visible header and a UI handler, so it receives the
        // layout's refresh state changes; pull events go to GuideRefreshHandler.
        PtrCustomHeader header = new PtrCustomHeader(this);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setPtrHandler(new GuideRefreshHandler(OfferGuideActivity.this));
    }

    // 积分墙广告领取通知接口类
    private IGetListener getListener;
    /**
     * initData creates only the listeners for the active platform; the others stay null, and
     * queryBalance never passes them because it switches on the same key.
     */
    private Integral integralListener;
    private IQueryMoneyNotifier queryMoneyNotifier;
    /**
     * The spend listeners are package-private, unlike most query listeners, so classes in this
     * package can read them.
     */
    IReduceMoneyNotifier reduceMoneyNotifier;
    private GMScoreManagerCallBack scoreCallBack;
    SpendMoneyListener spendMoneyListener;
    IReduceListener reduceListener;
    private AppConnect appConnect;
    private GetAmountNotifier amountNotifier;
    private GetTotalMoneyListener totalMoneyListener;
    private DRScoreInterface scoreInterface;

    @Override
    public void initData() {
        InjectWebViewClient webViewClient = new InjectWebViewClient(this, this);
        webView.setWebViewClient(webViewClient);

        // Diancai, beiduo and dianle get separate query and spend listeners; zhongyi, guomeng,
        // dianru and datouniao use a single object.
        switch (platform) {
            case "diancai":
                reduceMoneyNotifier = new GuideReduceMoneyNotifier(this);
                queryMoneyNotifier = new GuideQueryMoneyListener(this);
                break;
            case "beiduo":
                reduceListener = new GuideReduceListener(this);
                getListener = new GuideGetListener(this);
                break;
            case "dianle":
                spendMoneyListener = new GuideSpendMoneyListener(this);
                totalMoneyListener = new GuideTotalMoneyListener(this);
                break;
            case "zhongyi":
                integralListener = new IntegralCallback(this);
                break;
            case "guomeng":
                scoreCallBack = new GuideScoreCallback(this);
                break;
            case "dianru":
                scoreInterface = new GuideDrScoreListener(this);
                break;
            case "datouniao":
                amountNotifier = new GuideAmountNotifier(this);
                break;
        }
    }

    @Override
    public void initListener() {
        BackClickListener backClickListener = new BackClickListener();
        titleLeftLayout.setOnClickListener(backClickListener);
        // Depends on chromeClient already existing, see initWebChromeClient.
        chromeClient.setEarlyListener(new GuideClickCallback(this));
    }

    @Override
    public void loadData() {
        // The page URL is signed and tagged with the app version through ApiRequests before
        // loading.
        webView.loadUrl(ApiRequests.buildSignedUrlWithVersion(this, url));
    }

    /**
     * Asks the active wall's SDK for the current balance, handing it the listener that initData
     * made for the same key. Guomeng also sends the user id as text. Results arrive in those
     * listeners, not here.
     */
    private void queryBalance() {
        switch (platform) {
            case "diancai":
                DianCai.queryMoney(queryMoneyNotifier);
                break;
            case "beiduo":
                BeiduoPlatform.getMoney(getListener);
                break;
            case "dianru":
                DRSdk.getScore(this, scoreInterface);
                break;
            case "zhongyi":
                SDKInit.checkIntegral(integralListener);
                break;
            case "datouniao":
                appConnect.GetAmount(amountNotifier);
                break;
            case "dianle":
                DevInit.getTotalMoney(this, totalMoneyListener);
                break;
            case "guomeng":
                Log.e("OfferGuideActivity", "1111");
                GMScoreManager.SelectScore(this, scoreCallBack, currentUser.getId() + "");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_offer_guide;
    }

    @Override
    public void onPageFinished2(WebView view, String url) {
        // Ends any pull-to-refresh spinner once the page has loaded.
        ptrLayout.refreshComplete();

        // If the click guard is still locked, GuideActivityResetTask runs 200 ms later on a fresh
        // Timer, which is also handed to the task.
        if (!ClickBean.getInstance().canClick()) {
            Timer timer = new Timer();
            timer.schedule(new GuideActivityResetTask(this, timer), 200l);
        }

        // Turns image loading back on where initWebSettings left it off (below KitKat), so on
        // those versions images start only after the page itself has finished.
        if (!view.getSettings().getLoadsImagesAutomatically())
            webView.getSettings().setLoadsImagesAutomatically(true);
    }

    @Override
    public void onPageStarted2(WebView view, String url, Bitmap bitmap) {

    }

    @Override
    public void shouldOverrideUrlLoading2(WebView view, String url) {
    }

    @Override
    public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
        // Stops the failed load and blanks the view before showing the error page bundled in
        // assets.
        view.stopLoading();
        view.loadUrl("about:blank");
        view.loadUrl("file:///android_asset/error.html");
    }

    @Override
    public void initWebChromeClient() {
        // The progress bar follows page progress, and GuideJsInterfaceInjector is told when
        // loading completes.
        chromeClient = new ProgressWebChromeClient(progressBar);
        chromeClient.setCompleteListener(new GuideJsInterfaceInjector(this));
        webView.setWebChromeClient(chromeClient);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "NewApi"})
    @Override
    public void initWebSettings() {
        // Appends " hongbao100/" and the app's version name to the default user agent.
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + " hongbao100/" + AppUtil.getVersionName(HB100Application.getApp()));
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // File access is allowed from API 16, but pages loaded from file URLs may not reach other
        // file or remote origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccess(true);
        }

        webSettings.setAppCacheEnabled(true);//应用缓存api可以用
        webSettings.setJavaScriptEnabled(true);//支持js

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        webSettings.setDomStorageEnabled(true);//开启DOM storage API 功能
        webSettings.setDatabaseEnabled(true);   //开启database storage API功能
        webSettings.setLoadsImagesAutomatically(true);   //让WebView支持自动加载图片这个功能
        // Overrides the setting just made: versions below KitKat start with images off, and
        // onPageFinished2 re-enables them.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //4.4及以上
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            //4.4以下
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The initial zoom percent grows with screen width in pixels, each bound being strictly
        // greater than. For example, 720 gives 190, 600 gives 160, 480 gives 140, 320 gives 120,
        // and 300 or less gives 100.
        int mWidth = getWindowManager().getDefaultDisplay().getWidth();
        if (mWidth > 650) {
            webView.setInitialScale(190);
        } else if (mWidth > 520) {
            webView.setInitialScale(160);
        } else if (mWidth > 450) {
            webView.setInitialScale(140);
        } else if (mWidth > 300) {
            webView.setInitialScale(120);
        } else {
            webView.setInitialScale(100);
        }

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        webSettings.setGeolocationEnabled(true);

        // The bridge is exposed to page scripts as "android", but only on API 17 and above.
        jsInteraction = new JSInteraction(this, titleView, webView, currentUser.getId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webView.addJavascriptInterface(jsInteraction, "android");
    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the title bar's back area is handled: it finishes the activity, releases the
            // click guard and plays the slide-right exit animation.
            switch (v.getId()) {
                case R.id.rl_common_title_left:
                    finish();
                    if (!ClickBean.getInstance().canClick())
                        ClickBean.getInstance().setCanClick(true);
                    OfferGuideActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key also releases the click guard before the default back handling.
        if (!ClickBean.getInstance().canClick())
            ClickBean.getInstance().setCanClick(true);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy. Then the com.hb100.killself
        // broadcast goes to any receiver registered for it, and a garbage collection is requested.
        contentLayout.removeView(webView);
        webView.destroy();
        Intent broadcast = new Intent("com.hb100.killself");
        sendBroadcast(broadcast);
        System.gc();
    }


    /**
     * Returns the most recent running task, or null when the system reports none; IntegralCallback
     * uses it to check that this page is in front.
     */
    public ActivityManager.RunningTaskInfo getTopTask() {
        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
        if (info == null || info.isEmpty()) {
            return null;
        }
        return info.get(0);
    }


    /**
     * True only when both the package and the class name of the task's top activity match; a null
     * task gives false.
     */
    public boolean isTopActivity(ActivityManager.RunningTaskInfo topTask, String packageName, String activityName) {
        if (topTask != null) {
            ComponentName top = topTask.topActivity;
            Log.e("OfferGuideActivity", top.getPackageName() + "   " + top.getClassName());
            if (top.getPackageName().equals(packageName) && top.getClassName().equals(activityName)) {
                return true;
            }
        }
        return false;
    }

    // 显示奖励金额对话框并清空待领取金额
    static class MoneyHandler extends Handler {
        /**
         * The weak reference lets a finished activity be collected while messages are pending, and
         * handleMessage then does nothing.
         */
        private WeakReference<OfferGuideActivity> activityRef;

        public MoneyHandler(OfferGuideActivity activity) {
            activityRef = new WeakReference<OfferGuideActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OfferGuideActivity activity = activityRef.get();
            if (activity == null)
                return;
            // The what values 0, 1, 3, 4, 5 and 6 all behave the same, and any other value, such
            // as 2, is ignored. For example, obj 2.5 from IntegralCallback's message 6 shows
            // "2.5元".
            switch (msg.what) {
                case 0:
                    DialogHelper.showOfferAwordDialog(activity, 1, msg.obj + "元");
                    activity.pendingMoney = 0.0f;
                    break;
                case 1:
                    DialogHelper.showOfferAwordDialog(activity, 1, msg.obj + "元");
                    activity.pendingMoney = 0.0f;
                    break;
                case 3:
                    DialogHelper.showOfferAwordDialog(activity, 1, msg.obj + "元");
                    activity.pendingMoney = 0.0f;
                    break;
                case 4:
                    DialogHelper.showOfferAwordDialog(activity, 1, msg.obj + "元");
                    activity.pendingMoney = 0.0f;
                    break;
                case 5:
                    DialogHelper.showOfferAwordDialog(activity, 1, msg.obj + "元");
                    activity.pendingMoney = 0.0f;
                    break;
                case 6:
                    DialogHelper.showOfferAwordDialog(activity, 1, msg.obj + "元");
                    activity.pendingMoney = 0.0f;
                    break;
            }
        }
    }
}
