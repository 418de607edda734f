/*
 * Shows a full url taken from the intent in a WebView with pull-to-refresh, using the same
 * settings, JavaScript bridge and error-page handling as the drop-down detail screen but with no
 * menu. initView reads title, url and needTitleImg and finds the widgets. The other init methods
 * set the clients, listener and settings, and loadData signs the url as given. Page callbacks end
 * the refresh, turn deferred image loading back on, and replace failed or offline loads with the
 * bundled error page.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ApiRequests;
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
import com.umeng.analytics.MobclickAgent;

/**
 * 在WebView中显示传入url的详情页面
 */
public class OtherDetailActivity extends BaseWebViewActivity {

    /**
     * Used as a complete address; unlike the drop-down screen, it is not prefixed with a base url
     * before signing.
     */
    String url;
    private RelativeLayout contentLayout;
    private RelativeLayout leftBackLayout;
    private RelativeLayout centerTitleLayout;
    /**
     * When true, the title arrow is made visible and the centre title gets the click listener, but
     * no menu is attached to it.
     */
    private boolean needTitleImg = false;  //是否显示标题上下拉三角picture标记
    WebView webView;
    private TextView titleText;
    ProgressWebChromeClient chromeClient;
    private ProgressBar loadingBar;
    private PtrFrameLayout ptrFrame;

    JSInteraction jsInteraction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Rechecked on every resume, so coming back while offline shows the dialog and the error
        // page.
        showErrorPageIfOffline();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void showErrorPageIfOffline() {
        // Needs webView to have been set by initView; when the network type is OFFLINE, it shows
        // the dialog and loads the asset error page.
        if ("OFFLINE".equals(AppUtil.getNetworkType(this))) {
            DialogHelper.showNoNetworkDialog(this);
            webView.loadUrl("file:///android_asset/error.html");
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        //获取Intent中传递的参数
        String title = getIntent().getStringExtra("title");
        // title stays a local variable because nothing after initView reads it; the title view
        // holds the text.
        url = getIntent().getStringExtra("url");
        needTitleImg = getIntent().getBooleanExtra("needTitleImg", false);

        if (needTitleImg) {  //说明有头布局上拉下拉的三角图标
            centerTitleLayout = (RelativeLayout) findView(R.id.rl_common_title_center);
            ImageView titleImage = (ImageView) findView(R.id.iv_common_title_bar_center);
            // The arrow is only made visible here; it is not kept in a field and is never
            // animated.
            titleImage.setVisibility(View.VISIBLE);   //需要显示头标题下拉的三角图标
        }

        contentLayout = (RelativeLayout) findView(R.id.rl_other_detail_content);
        webView = (WebView) findView(R.id.wv_other_detail);
        leftBackLayout = (RelativeLayout) findView(R.id.rl_common_title_left);
        titleText = (TextView) findView(R.id.tv_common_title_bar_title);
        titleText.setText(title);

        loadingBar = (ProgressBar) findView(R.id.loading_other_detail);
        ptrFrame = (PtrFrameLayout) findView(R.id.ptr_other_detail);

        final PtrCustomHeader header = new PtrCustomHeader(this);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // OtherDetailRefreshHandler receives this activity to handle a pull.
        ptrFrame.setPtrHandler(new OtherDetailRefreshHandler(this));
    }


    /**
     * 配置自定义webClient
     */
    @Override
    public void initData() {
        InjectWebViewClient webViewClient = new InjectWebViewClient(this, this);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void initListener() {
        // The listener acts only on the back button. A tap on the centre title reaches onClick but
        // matches no case, so nothing happens.
        OtherDetailClickListener itemClickListener = new OtherDetailClickListener();
        leftBackLayout.setOnClickListener(itemClickListener);
        if (needTitleImg) {  //说明有上拉下拉的三角图标
            centerTitleLayout.setOnClickListener(itemClickListener);
        }
    }

    /**
     * 加载内容
     */
    @Override
    public void loadData() {
        showErrorPageIfOffline();
        // Signs the url exactly as passed in, with an empty extra query.
        webView.loadUrl(ApiRequests.buildSignedUrl(this, url, ""));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_detail;
    }

    /**
     * 结束加载资源进行回调的方法
     */
    @Override
    @SuppressLint("AddJavascriptInterface")
    public void onPageFinished2(WebView view, String url) {
        // Ends any running pull-to-refresh, for the error page as well.
        ptrFrame.refreshComplete();
        // Turns images back on after the page finishes on API levels below 19, where
        // initWebSettings left them off.
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    /**
     * 开始加载资源前进行回调
     */
    @Override
    public void onPageStarted2(WebView view, String url, Bitmap favicon) {

    }

    /**
     * 拦截加载url时进行回调的方法
     */
    @Override
    public void shouldOverrideUrlLoading2(WebView view, String url) {
        showErrorPageIfOffline();
    }

    /**
     * 加载资源GET、POST请求错误返回时进行回调的方法
     */
    @Override
    public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
        // Blanking with about:blank before loading the asset error page clears the failed content.
        view.stopLoading();
        view.loadUrl("about:blank");
        view.loadUrl("file:///android_asset/error.html");
    }

    @Override
    public void initWebChromeClient() {
        chromeClient = new ProgressWebChromeClient(loadingBar);
        // OtherDetailJsBridgeInstaller gets this activity as the listener for load completion;
        // loadingBar must already have been found by initView.
        chromeClient.setCompleteListener(new OtherDetailJsBridgeInstaller(this));
        webView.setWebChromeClient(chromeClient);
    }

    @SuppressLint( {"SetJavaScriptEnabled", "AddJavascriptInterface", "NewApi"})
    @Override
    public void initWebSettings() {
        /** 设置User-Agent **/
        String ua = webView.getSettings().getUserAgentString();
        // The user agent gains a space, hongbao100/ and the app version name.
        ua += " hongbao100/";
        ua += AppUtil.getVersionName(HB100Application.getApp());
        webView.getSettings().setUserAgentString(ua);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //webview可支持打开新窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        //启用应用缓存
        webView.getSettings().setAppCacheEnabled(true);
        //启用Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Runs only on API 16 and up, where this setting exists.
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        //开启DOM storage功能
        webView.getSettings().setDomStorageEnabled(true);
        //开启数据库存储功能
        webView.getSettings().setDatabaseEnabled(true);
        // Set to true, then set to false below API 19, so images there wait until onPageFinished2
        // turns them back on.
        webView.getSettings().setLoadsImagesAutomatically(true);
        //SDK版本小于19，设置不让图片自动加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //根据屏幕宽度设置初始缩放比例
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Chooses the initial zoom from the display width in pixels. For example, 480 is above 450
        // but not above 520, which gives 140; 300 or less gives 100.
        if (screenWidth > 650) webView.setInitialScale(190);
        else if (screenWidth > 520) webView.setInitialScale(160);
        else if (screenWidth > 450) webView.setInitialScale(140);
        else if (screenWidth > 300) webView.setInitialScale(120);
        else webView.setInitialScale(100);   // 默认100%
        //提高渲染优先级，加速加载
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setGeolocationEnabled(true);

        //获取当前登录用户
        final User currentUser = CurrentUserManager.getInstance(this).getCurrentUser();
        // The bridge is always built with the title view and the current user's id, and it is
        // exposed as android only on API 17 and later.
        jsInteraction = new JSInteraction(OtherDetailActivity.this, titleText, webView, currentUser.getId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webView.addJavascriptInterface(jsInteraction, "android");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached from contentLayout before destroy so the destroyed view is out of the view
        // tree.
        contentLayout.removeView(webView);
        webView.destroy();
        System.gc();
    }

    /**
     * 自己定义的一个类实现View.OnClickListener接口
     */
    private class OtherDetailClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_common_title_left:  //左上角返回按钮
                    // Re-enables clicks through the shared ClickBean before leaving, then finishes
                    // with the slide-right exit animation.
                    ClickBean.getInstance().setCanClick(true);
                    OtherDetailActivity.this.finish();
                    overridePendingTransition(0, R.anim.base_slide_right_out);
                    break;
            }
        }
    }
}
