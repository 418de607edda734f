/*
 * Shows the web offer list page with pull-to-refresh and a JavaScript bridge, and sets up every
 * offer wall SDK for the current user. initData runs that SDK setup only while the AppConfig2 flag
 * is unset, so later visits skip it. Each resume and each load checks connectivity, and when
 * offline shows a dialog and the bundled error page. Page callbacks end the refresh, release the
 * shared ClickBean guard after a short delay and replace failed loads with the error page.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gm.tasklist.GMTestLog;
import cn.gm.tasklist.OpenIntegralWall;

import com.bb.dd.BeiduoPlatform;
import com.dc.wall.DianCai;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.custom.PtrCustomHeader;
import com.hb.hongbao100.presentation.application.HB100Application;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.view.base.BaseWebViewActivity;
import com.hb.hongbao100.presentation.view.webcommon.InjectWebViewClient;
import com.hb.hongbao100.presentation.view.webcommon.JSInteraction;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;
import com.hongbaoyi.DevInit;
import com.umeng.analytics.MobclickAgent;
import com.yql.dr.sdk.DRSdk;
import com.zy.phone.SDKInit;

import java.util.Timer;

public class OfferListDetailActivity extends BaseWebViewActivity {
    private ProgressBar progressBar;
    private PtrFrameLayout ptrLayout;

    private RelativeLayout titleLeftLayout;
    private TextView titleView;
    WebView webView;
    String url;

    private RelativeLayout contentLayout;

    ProgressWebChromeClient chromeClient;
    JSInteraction jsInteraction;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        checkOffline();
    }

    /**
     * Only the exact network type "OFFLINE" triggers the dialog and error page; any other value
     * leaves the view unchanged.
     */
    private void checkOffline() {
        if ("OFFLINE".equals(AppUtil.getNetworkType(this))) {
            DialogHelper.showNoNetworkDialog(this);
            webView.loadUrl("file:///android_asset/error.html");
        }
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
        String title = getIntent().getStringExtra("title");
        // The "url" extra is a path appended to ApiUrls.baseUrl.
        url = ApiUrls.baseUrl + getIntent().getStringExtra("url");

        contentLayout = (RelativeLayout) findView(R.id.rl_content);
        webView = (WebView) findView(R.id.wv_offerList);
        titleLeftLayout = (RelativeLayout) findView(R.id.rl_common_title_left);
        titleView = (TextView) findView(R.id.tv_common_title_bar_title);
        titleView.setText(title);
        progressBar = (ProgressBar) findView(R.id.loading_offerList);
        ptrLayout = (PtrFrameLayout) findView(R.id.ptr_offerList);
        PtrCustomHeader header = new PtrCustomHeader(this);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        // The custom header is both the visible header and a UI handler; pull events go to
        // ListDetailRefreshHandler.
        ptrLayout.setPtrHandler(new ListDetailRefreshHandler(OfferListDetailActivity.this));
    }

    @Override
    public void initData() {
        InjectWebViewClient webViewClient = new InjectWebViewClient(this, this);
        webView.setWebViewClient(webViewClient);

        // The flag is set before the SDK calls, so this block runs at most once while AppConfig2
        // keeps the flag, even if a later call throws. Each SDK receives the current user's id as
        // text.
        if (!AppConfig2.isOfferSdksInitialized()) {
            AppConfig2.setOfferSdksInitialized(true);
            User user = CurrentUserManager.getInstance(this).getCurrentUser();
            DRSdk.initialize(this, false, "");
            DRSdk.setUserId(String.valueOf(user.getId()));
            BeiduoPlatform.setAppId(this, getString(R.string.beiduo_app_id), getString(R.string.beiduo_secret_key));
            BeiduoPlatform.setUserId(String.valueOf(user.getId()));
            SDKInit.initAd(this, getString(R.string.zhongyi_app_id), String.valueOf(user.getId()));
            DianCai.initApp(this, getString(R.string.diancai_app_id), getString(R.string.diancai_secret_key));
            DianCai.setUserId(String.valueOf(user.getId()));
            DevInit.initGoogleContext(this, "YOUR_DIANLE_APP_ID");
            DevInit.setCurrentUserID(this, String.valueOf(user.getId()));
            OpenIntegralWall.setGbKeyCode(this, "YOUR_GUOMENG_KEY_CODE");
            GMTestLog.setTest();
        }
    }

    @Override
    public void initListener() {
        BackClickListener backClickListener = new BackClickListener();
        titleLeftLayout.setOnClickListener(backClickListener);
        // chromeClient must already exist, so initWebChromeClient must run before this.
        chromeClient.setEarlyListener(new ListDetailClickCallback(this));
    }

    @Override
    public void loadData() {
        // Connectivity is checked before the signed URL, built with an empty third argument, is
        // requested.
        checkOffline();
        webView.loadUrl(ApiRequests.buildSignedUrl(this, url, ""));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_offer_list_detail;
    }

    @Override
    public void onPageFinished2(WebView view, String url) {
        // Ends any pull-to-refresh spinner once the page has loaded.
        ptrLayout.refreshComplete();

        // If the click guard is still locked, ListDetailActivityResetTask runs 200 ms later on a
        // fresh Timer, which is also handed to the task.
        if (!ClickBean.getInstance().canClick()) {
            Timer timer = new Timer();
            timer.schedule(new ListDetailActivityResetTask(this, timer), 200l);
        }

        // Re-enables the images that initWebSettings turns off below KitKat, once the page has
        // finished.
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
        // Stops the failed load and blanks the view before showing the bundled error page.
        view.stopLoading();
        view.loadUrl("about:blank");
        view.loadUrl("file:///android_asset/error.html");
    }

    @Override
    public void initWebChromeClient() {
        chromeClient = new ProgressWebChromeClient(progressBar);
        // ListDetailJsInterfaceInjector is told when page loading completes.
        chromeClient.setCompleteListener(new ListDetailJsInterfaceInjector(this));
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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccess(true);
        }

        webSettings.setAppCacheEnabled(true);//应用缓存api可以用
        webSettings.setJavaScriptEnabled(true);//支持js

        // Pages loaded from file URLs may not reach other file or remote origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        webSettings.setDomStorageEnabled(true);//开启DOM storage API 功能
        webSettings.setDatabaseEnabled(true);   //开启database storage API功能
        webSettings.setLoadsImagesAutomatically(true);   //让WebView支持自动加载图片这个功能
        // Overrides the setting above: below KitKat images start off, and onPageFinished2 turns
        // them on.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //4.4及以上
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            //4.4以下
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The zoom percent steps with screen width as in OfferGuideActivity: 720 gives 190, and
        // 300 or less gives 100.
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

        // The user is read here again, independently of initData, to give the bridge the user's
        // id; the bridge is only added on API 17 and above.
        User user = CurrentUserManager.getInstance(this).getCurrentUser();
        jsInteraction = new JSInteraction(this, titleView, webView, user.getId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webView.addJavascriptInterface(jsInteraction, "android");
    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the title bar's back area is handled: finish, release the click guard, then the
            // slide-right exit animation.
            switch (v.getId()) {
                case R.id.rl_common_title_left:
                    finish();
                    if (!ClickBean.getInstance().canClick())
                        ClickBean.getInstance().setCanClick(true);
                    OfferListDetailActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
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
        // The WebView is detached before destroy, then a garbage collection is requested.
        contentLayout.removeView(webView);
        webView.destroy();
        System.gc();
    }
}
