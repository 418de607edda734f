/*
 * Shows the web page for one high-value item in a WebView with pull-to-refresh. initView reads the
 * raw url from the intent extra "url" and wires up GuidePtrHandler. initWebSettings configures the
 * WebView and exposes a JSInteraction bridge. loadData and every refresh load the url after
 * ApiRequests.buildSignedUrlWithVersion signs it. When a page finishes, the refresh header is
 * closed and the ClickBean gate that list taps close is reopened 200 ms later. Being offline or a
 * load error swaps in the bundled error.html.
 */
package com.hb.hongbao100.presentation.view.detail.highvalue;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.custom.PtrCustomHeader;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.application.HB100Application;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.view.base.BaseWebViewActivity;
import com.hb.hongbao100.presentation.view.webcommon.InjectWebViewClient;
import com.hb.hongbao100.presentation.view.webcommon.JSInteraction;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class HighValueGuideActivity extends BaseWebViewActivity {
    private PtrFrameLayout ptrLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout titleBackLayout;
    private ProgressBar loadingBar;
    /**
     * Package-private, like url and chromeClient, so GuidePtrHandler can test and reload it.
     */
    WebView webView;
    /**
     * Kept unsigned; it is signed anew each time it is loaded.
     */
    String url;
    JSInteraction jsInterface;

    /**
     * Stays null until initWebChromeClient runs, which is why GuidePtrHandler checks it before
     * use.
     */
    ProgressWebChromeClient chromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Reopens the click gate every time this screen comes back to the front, so a closed gate
        // is not carried back from another screen.
        if (!ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(true);
        }

        checkOffline();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Reacts only to the "OFFLINE" value from AppUtil.getNetworkType; any other value leaves the
     * WebView as it is.
     */
    private void checkOffline() {
        if ("OFFLINE".equals(AppUtil.getNetworkType(this))) {
            DialogHelper.showNoNetworkDialog(this);
            webView.loadUrl("file:///android_asset/error.html");
        }
    }

    @Override
    public void initView() {
        Intent i = getIntent();
        i.getStringExtra("title");
        url = i.getStringExtra("url");
        contentLayout = (RelativeLayout) findView(R.id.rl_hv_guide_content);
        webView = (WebView) findView(R.id.wv_hv_guide);
        titleBackLayout = (RelativeLayout) findView(R.id.rl_common_title_left);
        //设置头部文字
        ((TextView) findView(R.id.tv_common_title_bar_title)).setText("活动详情");
        loadingBar = (ProgressBar) findView(R.id.loading_hv_guide);

        ptrLayout = (PtrFrameLayout) findView(R.id.ptr_hv_guide);
        PtrCustomHeader header = new PtrCustomHeader(this);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        // The handler reads webView, url and chromeClient straight from this activity.
        ptrLayout.setPtrHandler(new GuidePtrHandler(this));
    }

    @Override
    public void initData() {
        InjectWebViewClient client = new InjectWebViewClient(this, this);
        webView.setWebViewClient(client);
    }

    @Override
    public void initListener() {
        GuideBackClickListener listener = new GuideBackClickListener();
        titleBackLayout.setOnClickListener(listener);
    }

    @Override
    public void loadData() {
        checkOffline();
        webView.loadUrl(ApiRequests.buildSignedUrlWithVersion(this, url));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_high_value_guide;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onPageFinished2(WebView view, String url) {
        ptrLayout.refreshComplete();
        // Turns images back on after initWebSettings disabled them below KitKat, so on those
        // versions images load only once a page has finished.
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }

        // A closed gate means a tap is pending. Reopening waits 200 ms on a fresh Timer, which
        // GuideResetTask cancels after it runs.
        if (!ClickBean.getInstance().canClick()) {
            Timer timer = new Timer();
            timer.schedule(new GuideResetTask(this, timer), 200);
        }
    }

    @Override
    public void onPageStarted2(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void shouldOverrideUrlLoading2(WebView view, String url) {
        checkOffline();
    }

    @Override
    public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
        view.stopLoading();
        // Clears the failed content before the bundled error page is loaded.
        view.loadUrl("about:blank");
        view.loadUrl("file:///android_asset/error.html");
    }

    @Override
    public void initWebChromeClient() {
        // The chrome client drives loadingBar; GuidePtrHandler turns its progress off while a
        // refresh runs.
        chromeClient = new ProgressWebChromeClient(loadingBar);
        chromeClient.setCompleteListener(new GuideJsBridgeInstaller(this));
        webView.setWebChromeClient(chromeClient);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled", "NewApi"})
    @Override
    public void initWebSettings() {
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends a space, "hongbao100/" and the app's version name to the default User-Agent, so
        // the served pages can see both.
        webView.getSettings().setUserAgentString(userAgent + " hongbao100/" + AppUtil.getVersionName(HB100Application.getApp()));

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // From API 16, scripts in file URLs may not read other file URLs, while general file
            // access below stays on.
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Only KitKat and newer load images up front; older versions start with images off until
        // onPageFinished2 turns them on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        int screenWidth = 0;

        DisplayMetrics displayMetrics = new DisplayMetrics(); //显示的大小信息
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The width in pixels picks the initial scale in percent. For example, 720 maps to 190,
        // 600 to 160, 480 to 140, 400 to 120, and 300 or less to 100.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        if (screenWidth > 650) {
            webView.setInitialScale(190);
        } else if (screenWidth > 520 && screenWidth <= 650) {
            webView.setInitialScale(160);

        } else if (screenWidth > 450 && screenWidth <= 520) {
            webView.setInitialScale(140);
        } else if (screenWidth > 300 && screenWidth <= 450) {
            webView.setInitialScale(120);
        } else {
            webView.setInitialScale(100);

        }

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setGeolocationEnabled(true);

        //JSBridge 导入
        jsInterface = new JSInteraction(this, webView, CurrentUserManager.getInstance(this).getCurrentUser().getId());
        // Below API 17 no bridge is added, so pages there get no "android" object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webView.addJavascriptInterface(jsInterface, "android");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the WebView from contentLayout before destroy(), which expects a WebView that
        // is no longer in a view hierarchy.
        contentLayout.removeView(webView);

        webView.destroy();

        System.gc();
    }

    /**
     * Bound only to the title's back area; finishing is paired with a slide-out-to-the-right exit
     * animation.
     */
    private class GuideBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_common_title_left:
                    finish();
                    overridePendingTransition(0, R.anim.base_slide_right_out);
                    break;
                default:
                    break;
            }
        }
    }
}
