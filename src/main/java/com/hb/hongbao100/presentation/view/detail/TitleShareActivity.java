/*
 * Shows a web page whose title, url and share fields all come from intent string extras, inside a
 * WebView with pull-to-refresh and a progress bar. The base activity calls the overridden hooks.
 * initView must run before initWebSettings, which reads titleView, and initWebChromeClient must
 * run before initListener, which reads chromeClient. The global ClickBean flag gates the share
 * dialog: it is cleared when the dialog opens, and set again on the title back button, on system
 * back, or 200 ms after a page finishes loading.
 */
package com.hb.hongbao100.presentation.view.detail;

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

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.custom.PtrCustomHeader;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.application.HB100Application;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.view.base.BaseWebViewActivity;
import com.hb.hongbao100.presentation.view.webcommon.InjectWebViewClient;
import com.hb.hongbao100.presentation.view.webcommon.JSInteraction;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class TitleShareActivity extends BaseWebViewActivity {
    /**
     * Package-private, like jsInterface, so TitleShareOnPageFinishListener can read both through
     * the activity.
     */
    WebView webView;

    private RelativeLayout contentLayout;
    private RelativeLayout leftTitleLayout;
    private RelativeLayout rightTitleLayout;
    private TextView titleView;

    private PtrFrameLayout ptrLayout;
    private ProgressBar progressBar;

    String detailUrl;
    JSInteraction jsInterface;
    ProgressWebChromeClient chromeClient;

    /**
     * Read once from extras in initView and passed as they are to the share dialog; any missing
     * extra is null.
     */
    private String shareTitle;
    private String shareContent;
    private String shareImg;
    private String shareUrl;
    private String shareBigImg;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Checked on every resume, not only on the first load.
        showErrorPageIfOffline();
    }
    /**
     * Only the exact string "OFFLINE" triggers the no-network dialog and the bundled error page;
     * other values, including null, do nothing.
     */
    private void showErrorPageIfOffline() {
        /**
         * 无网络时提示，并加载错误页面
         */
        if ("OFFLINE".equals(AppUtil.getNetworkType(this))) {
            DialogHelper.showNoNetworkDialog(this);
            webView.loadUrl("file:///android_asset/error.html");
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        // A missing extra gives null, which leaves the title text empty.
        String title = getIntent().getStringExtra("title");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareContent = getIntent().getStringExtra("shareContent");
        shareImg = getIntent().getStringExtra("shareImg");
        shareUrl = getIntent().getStringExtra("shareUrl");
        // Comes from the "url" extra; loadData loads it.
        detailUrl = getIntent().getStringExtra("url");
        shareBigImg = getIntent().getStringExtra("shareBigImg");

        contentLayout = (RelativeLayout) findView(R.id.rl_tShare_content);
        webView = (WebView) findView(R.id.wv_share);
        leftTitleLayout = (RelativeLayout) findView(R.id.rl_common_title_left);
        rightTitleLayout = (RelativeLayout) findView(R.id.rl_common_title_right);
        // The right button is hidden, so taps cannot reach its share case while it stays GONE.
        rightTitleLayout.setVisibility(View.GONE);

        titleView = (TextView) findView(R.id.tv_common_title_bar_title);
        titleView.setText(title);

        progressBar = (ProgressBar) findView(R.id.loading_share);

        ptrLayout = (PtrFrameLayout) findView(R.id.ptr_tShare);
        // The header is both the header view and a UI handler, so it is set as the header and also
        // registered to follow pull state.
        PtrCustomHeader header = new PtrCustomHeader(this);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setPtrHandler(new TitleShareRefreshHandler(this));
    }

    @Override
    public void initData() {
        InjectWebViewClient webViewClient = new InjectWebViewClient(this, this);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void initListener() {
        TitleShareClickListener clickListener = new TitleShareClickListener();
        leftTitleLayout.setOnClickListener(clickListener);
        rightTitleLayout.setOnClickListener(clickListener);
        // chromeClient must already exist, so initWebChromeClient has to run before this hook.
        chromeClient.setEarlyListener(new TitleShareClickDelayListener(this));
    }

    private class TitleShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_common_title_left:
                    // finish() only schedules teardown, so the gate reset and exit animation still
                    // run in this call.
                    finish();
                    if (!ClickBean.getInstance().canClick()) {
                        ClickBean.getInstance().setCanClick(true);
                    }
                    overridePendingTransition(0, R.anim.base_slide_right_out);
                    break;
                case R.id.rl_common_title_right://右上分享事件监听
                    // The event is logged on every tap. The dialog opens only while the gate is
                    // open, and the gate then stays closed until something reopens it.
                    MobclickAgent.onEventValue(TitleShareActivity.this, "apprenticeDetail_share", null, 0);
                    if (ClickBean.getInstance().canClick()) {
                        ClickBean.getInstance().setCanClick(false);
                        DialogHelper.showShareOtherDialog(TitleShareActivity.this, shareTitle, shareContent, shareImg, shareUrl,shareBigImg);
                    }
                    break;
            }
        }

    }

    @Override
    public void loadData() {
        /**
         * 无网络时提示，并加载错误页面
         */
        showErrorPageIfOffline();

        // Requested after the offline check, whether or not the device is offline.
        webView.loadUrl(detailUrl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_share;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onPageFinished2(WebView view, String url) {
        // Ends any pull-to-refresh animation, whether or not this load came from a pull.
        ptrLayout.refreshComplete();

        // A new Timer is made only while the gate is closed. Its task reopens the gate after 200
        // ms and cancels the Timer.
        if (!ClickBean.getInstance().canClick()) {
            Timer timer = new Timer();
            timer.schedule(new TitleShareClickResetTask(this, timer), 200);
        }

        /**
         * 页面加载完成后恢复自动加载图片
         */
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            // Pairs with initWebSettings, which holds images back below API 19 until a page
            // finishes.
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void onPageStarted2(WebView view, String url, Bitmap favicon) {

    }

    /**
     * Empty: no url is loaded from this hook, and no offline check runs when the page navigates.
     */
    @Override
    public void shouldOverrideUrlLoading2(WebView view, String urlStr) {

    }

    @Override
    public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
        //停止加载
        view.stopLoading();
        // about:blank clears the failed content before the bundled error page loads.
        view.loadUrl("about:blank");
        //加载自己的
        view.loadUrl("file:///android_asset/error.html");
    }

    @Override
    public void initWebChromeClient() {
        // The progress bar comes from initView, so initView must run first.
        chromeClient = new ProgressWebChromeClient(progressBar);
        chromeClient.setCompleteListener(new TitleShareOnPageFinishListener(this));
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "NewApi"})
    public void initWebSettings() {
        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + " hongbao100/" + AppUtil.getVersionName(HB100Application.getApp()));

        webView.getSettings().setUseWideViewPort(true);
        /*
         *  setLoadWithOverviewMode
         *  设置webview是否使用预览模式加载界面。
         */
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // File access is turned on only on API 16 and above; below that the WebView default stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccess(true);
        }
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // The final value: images load automatically on API 19 and above, and below that they wait
        // until onPageFinished2 turns them on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        /*
         * 初始缩放就是在控制前面的放大效果
         * */
        int w = getWindowManager().getDefaultDisplay().getWidth();
        // Initial scale in percent, chosen by display width in pixels: above 650 gives 190,
        // 521–650 gives 160, 451–520 gives 140, 301–450 gives 120, otherwise 100. For example, a
        // width of 600 gives 160.
        if (w > 650) {
            webView.setInitialScale(190);
        } else if (w > 520) {
            webView.setInitialScale(160);
        } else if (w > 450) {
            webView.setInitialScale(140);
        } else if (w > 300) {
            webView.setInitialScale(120);
        } else {
            webView.setInitialScale(100);
        }

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setGeolocationEnabled(true);

        // getCurrentUser must return a user here, because its id goes straight to the JS
        // interface.
        User user = CurrentUserManager.getInstance(this).getCurrentUser();

        /**
         * 网页与原生页面交互的JS接口
         */
        jsInterface = new JSInteraction(this, titleView, webView, user.getId());
        // Exposed to page scripts as "android" only on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webView.addJavascriptInterface(jsInterface, "android");
    }

    @Override
    public void onBackPressed() {
        /**
         * 返回时，再次可点击
         */
        if (!ClickBean.getInstance().canClick()) {
            // System back reopens the tap gate before the default back handling finishes the
            // activity.
            ClickBean.getInstance().setCanClick(true);
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        // The WebView is detached from contentLayout before it is destroyed.
        super.onDestroy();

        /**
         * 先从布局中移除webView再销毁
         */
        contentLayout.removeView(webView);
        webView.destroy();
        /**
         * 调用垃圾回收器
         */
        System.gc();
    }
}
