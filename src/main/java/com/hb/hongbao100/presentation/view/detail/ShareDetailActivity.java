/*
 * Shows one shared item's detail page in a WebView, with a title bar, an optional clickable tip,
 * pull-to-refresh and share buttons that open a share dialog. The base activity calls the
 * overridden hooks. initView must run before initWebSettings, which reads titleView and
 * closeAllLayout, and initWebChromeClient must run before initListener, which reads chromeClient.
 * Every instance registers itself in the AppConfig2 share-detail list so the close-all button can
 * finish them together. The global ClickBean flag gates taps: it is cleared when a dialog or
 * close-all starts, and set again on back or 200 ms after a page finishes.
 */
package com.hb.hongbao100.presentation.view.detail;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ShareUtils;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.util.ui.TextFormatUtil;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.custom.PtrCustomHeader;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.application.HB100Application;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.sharelist.ShareList;
import com.hb.hongbao100.presentation.view.base.BaseWebViewActivity;
import com.hb.hongbao100.presentation.view.webcommon.InjectWebViewClient;
import com.hb.hongbao100.presentation.view.webcommon.JSInteraction;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class ShareDetailActivity extends BaseWebViewActivity {
    /**
     * Package-private, like detailUrl, jsInterface and chromeClient, so that helper classes in
     * this package that are handed the activity can reach them.
     */
    WebView webView;

    private RelativeLayout contentLayout;
    private RelativeLayout leftTitleLayout;
    private RelativeLayout rightTitleLayout;
    private RelativeLayout closeAllLayout;
    private TextView titleView;
    private LinearLayout shareDetailLayout;

    private PtrFrameLayout ptrLayout;
    private ProgressBar progressBar;
    /**
     * Stays null unless the share_detail_tip_show preference was true in initView.
     */
    LinearLayout tipLayout;
    /**
     * Taken from the "share" intent extra and dereferenced straight away in initView, so the extra
     * must be present and must be a ShareList.
     */
    private ShareList shareData;

    String detailUrl;
    JSInteraction jsInterface;
    /**
     * Created in initWebChromeClient; initListener dereferences it, so it must exist by then.
     */
    ProgressWebChromeClient chromeClient;

    private User currentUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens after super.onCreate. The entry is removed by the title back
        // button, by system back, or by close-all clearing the list; onDestroy does not remove it.
        super.onCreate(savedInstanceState);

        /**
         * 加入到视图集合中
         */
        AppConfig2.getShareDetailActivities().add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Connectivity is checked again on every resume, so a device that went offline while away
        // gets the dialog and the bundled error page.
        showErrorPageIfOffline();
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Only the exact network type string "OFFLINE" triggers the dialog and the error page; any
     * other value, including null, leaves the WebView as it is.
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
    public void initView() {
        String title = getResources().getString(R.string.share_list);
        shareData = (ShareList) getIntent().getSerializableExtra("share");

        // Saves the item's litpic image under app/share/ on external storage, named hb_shareimg
        // plus the item id plus .jpg; for example, id 7 gives hb_shareimg7.jpg.
        ShareUtils.downloadImageToDir(shareData.getLitpic(), Environment.getExternalStorageDirectory().getAbsolutePath() + "/app/share/", "hb_shareimg" + shareData.getId() + ".jpg");

        closeAllLayout = (RelativeLayout) findView(R.id.rl_common_title_left_right);

        // loadData loads this url, and so does any later call that reads detailUrl.
        detailUrl = shareData.getDetailurl();

        contentLayout = (RelativeLayout) findView(R.id.rl_share_detail_content);
        webView = (WebView) findView(R.id.wv_share_detail);
        /**
         * 创建WebView后，插入提示信息
         */
        if (PrefsUtils.getBoolean(this, "share_detail_tip_show")) {
            // This block runs only when the share_detail_tip_show preference is true; otherwise
            // the tip layout is never looked up or shown here.
            tipLayout = (LinearLayout) findView(R.id.ll_share_detail_tip);
            LinearLayout closeLayout = (LinearLayout) findView(R.id.ll_share_detail_close);
            TextView tipView = (TextView) findView(R.id.tv_share_detail_tip);

            // The span offsets below apply to this formatted text, not to the raw resource text.
            String content = TextFormatUtil.format(tipView.getText().toString());

            SpannableString ss = new SpannableString(content);
            // Both spans run from index 42 to the end, so the formatted text must be at least 42
            // characters long; otherwise setSpan throws because the start would pass the end.
            ShareDetailTipSpan span = new ShareDetailTipSpan(this);
            //从第42个字符到末尾设置为可点击的链接
            ss.setSpan(span, 42, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Colours the same range as the click span, so the clickable part stands out from the
            // rest of the tip.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(0, 160, 233));
            ss.setSpan(colorSpan, 42, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tipView.setText(ss);
            // LinkMovementMethod is what delivers taps to the clickable span; without it the span
            // would never be triggered.
            tipView.setMovementMethod(LinkMovementMethod.getInstance());

            tipLayout.setVisibility(View.VISIBLE);

            closeLayout.setOnClickListener(new ShareDetailCloseTipListener(this));
        }


        leftTitleLayout = (RelativeLayout) findView(R.id.rl_common_title_left);
        rightTitleLayout = (RelativeLayout) findView(R.id.rl_common_title_right);
        // The right title button is made visible and labelled for sharing; its taps go to the
        // share case of the click listener.
        rightTitleLayout.setVisibility(View.VISIBLE);
        TextView rightTitleText = (TextView) findView(R.id.tv_common_title_bar_right);

        rightTitleText.setText(R.string.share);

        shareDetailLayout = (LinearLayout) findView(R.id.ll_share_detail);

        titleView = (TextView) findView(R.id.tv_common_title_bar_title);
        titleView.setText(title);
        progressBar = (ProgressBar) findView(R.id.loading_share_detail);

        ptrLayout = (PtrFrameLayout) findView(R.id.ptr_share_detail);

        // The custom header is both the header view and a UI handler, so it is set as the header
        // and also registered to follow pull state.
        PtrCustomHeader header = new PtrCustomHeader(this);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);

        ptrLayout.setPtrHandler(new ShareDetailRefreshHandler(this));

        // The hint dialog opens every time this screen is built while share_detail_hasHint is
        // false.
        if (!PrefsUtils.getBoolean(this, "share_detail_hasHint")) {
            DialogHelper.showShareHintDialog(this);
        }
    }

    @Override
    public void initData() {
        InjectWebViewClient webViewClient = new InjectWebViewClient(this, this);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void initListener() {
        // A single listener serves the back, share, bottom share and close-all views, and chooses
        // its action by view id.
        ShareDetailClickListener clickListener = new ShareDetailClickListener();
        leftTitleLayout.setOnClickListener(clickListener);
        rightTitleLayout.setOnClickListener(clickListener);
        shareDetailLayout.setOnClickListener(clickListener);
        closeAllLayout.setOnClickListener(clickListener);

        // chromeClient has to exist already, so initWebChromeClient must run before this hook.
        chromeClient.setEarlyListener(new ShareDetailClickDelayListener(this));
    }

    private class ShareDetailClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_common_title_left://左上返回事件监听
                    MobclickAgent.onEventValue(ShareDetailActivity.this, "shareDetail_back", null, 0);

                    // finish() only schedules teardown, so the gate reset, list removal and exit
                    // animation below still run in this call.
                    finish();
                    if (!ClickBean.getInstance().canClick()) {
                        ClickBean.getInstance().setCanClick(true);
                    }
                    /**
                     * 移除集合中的activity
                     */
                    AppConfig2.getShareDetailActivities().remove(ShareDetailActivity.this);
                    overridePendingTransition(0, R.anim.base_slide_right_out);
                    break;

                case R.id.rl_common_title_left_right://左上叉叉关闭全部事件监听
                    // Close-all runs only while the gate is open, and it leaves the gate closed.
                    if (ClickBean.getInstance().canClick()) {
                        MobclickAgent.onEventValue(ShareDetailActivity.this, "shareDetail_closeAll", null, 0);

                        ClickBean.getInstance().setCanClick(false);
                        // Finishes every registered instance, this one included, and then empties
                        // the list. The list is not changed during the loop, because finishing
                        // does not remove entries.
                        for (ShareDetailActivity shareDetailActivity : AppConfig2.getShareDetailActivities()) {
                            shareDetailActivity.finish();
                        }
                        AppConfig2.getShareDetailActivities().clear();
                        System.gc();
                    }
                    break;
                case R.id.rl_common_title_right://右上分享事件监听
                case R.id.ll_share_detail://底部分享内容事件监听
                    // Both share entry points share one path; only the analytics event name
                    // differs.
                    if (v.getId() == R.id.rl_common_title_right) {
                        MobclickAgent.onEventValue(ShareDetailActivity.this, "shareDetail_top", null, 0);
                    } else {
                        MobclickAgent.onEventValue(ShareDetailActivity.this, "shareDetail_shareBt", null, 0);

                    }

                    // The event is logged on every tap, but the dialog opens only while the gate
                    // is open. Closing the gate stops a double tap from opening a second dialog
                    // until something calls setCanClick(true).
                    if (ClickBean.getInstance().canClick()) {
                        ClickBean.getInstance().setCanClick(false);
                        DialogHelper.showShareContentDialog(ShareDetailActivity.this, shareData);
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

        Log.e("ShareDetailActivity", "murl:" + detailUrl);
        // Runs after the offline check; the detail url is requested in either case.
        webView.loadUrl(detailUrl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_detail;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onPageFinished2(WebView view, String url) {
        // Ends any pull-to-refresh animation, whether or not this load came from a pull.
        ptrLayout.refreshComplete();

        // A new Timer is made only while the gate is closed. Its task reopens the gate after 200
        // ms and cancels the Timer so the thread ends.
        if (!ClickBean.getInstance().canClick()) {
            Timer timer = new Timer();
            timer.schedule(new ShareDetailClickResetTask(this, timer), 200);
        }

        /**
         * 页面加载完成后恢复自动加载图片
         */
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            // Pairs with initWebSettings, which turns automatic image loading off below API 19;
            // images are switched on once a page finishes.
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void onPageStarted2(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void shouldOverrideUrlLoading2(WebView view, String urlStr) {
        // Only urls that isOwnPage accepts are loaded here, while the offline check runs for every
        // url that passes through.
        if (InjectWebViewClient.isOwnPage(this, urlStr)) {
            webView.loadUrl(urlStr);
        }
        /**
         * 无网络时提示，并加载错误页面
         */
        showErrorPageIfOffline();
    }

    @Override
    public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
        //停止加载
        view.stopLoading();
        // Loading about:blank first clears the failed content before the bundled error page is
        // shown.
        view.loadUrl("about:blank");
        //加载自己的
        view.loadUrl("file:///android_asset/error.html");
    }

    @Override
    public void initWebChromeClient() {
        // The progress bar found in initView is handed to the chrome client, so initView must run
        // before this hook.
        chromeClient = new ProgressWebChromeClient(progressBar);
        // The complete listener runs when page progress finishes.
        chromeClient.setCompleteListener(new ShareDetailJsBridgeInstaller(this));
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "NewApi"})
    public void initWebSettings() {
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends an app tag and the app version name to the WebView's default user agent string.
        webView.getSettings().setUserAgentString(userAgent + " hongbao100/" + AppUtil.getVersionName(HB100Application.getApp()));

        webView.getSettings().setUseWideViewPort(true);
        /*
         *  setLoadWithOverviewMode
         *  设置webview是否使用预览模式加载界面。
         */
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Runs only on API 16 and above; lower versions keep the WebView's default for this
            // setting.
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // This branch sets the final value: images load automatically on API 19 and above, and
        // below that they are held back until onPageFinished2 turns them on.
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
        // The initial scale, in percent, is chosen from the display width in pixels: above 650
        // gives 190, 521–650 gives 160, 451–520 gives 140, 301–450 gives 120, and anything else
        // gives 100. For example, a width of 480 gives 140 and a width of 720 gives 190.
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

        // getCurrentUser must return a user here, because its id is passed straight to the JS
        // interface.
        currentUser = CurrentUserManager.getInstance(this).getCurrentUser();

        /**
         * 网页与原生页面交互的JS接口
         */
        jsInterface = new JSInteraction(this, titleView, closeAllLayout, webView, currentUser.getId());

        // The interface is exposed to page scripts as "android" only on API 17 and above; below
        // that nothing is added here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webView.addJavascriptInterface(jsInterface, "android");
    }

    @Override
    public void onBackPressed() {
        /**
         * 返回时，再次可点击
         */
        if (!ClickBean.getInstance().canClick()) {
            // System back reopens the tap gate and unregisters this instance before the default
            // back handling finishes it.
            ClickBean.getInstance().setCanClick(true);
        }
        /**
         * 移除集合中的activity
         */
        AppConfig2.getShareDetailActivities().remove(ShareDetailActivity.this);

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
