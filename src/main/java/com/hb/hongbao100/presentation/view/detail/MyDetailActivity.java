/*
 * Shows a server page in a WebView whose title bar can open a drop-down of up to seven alternative
 * views of the same page. The intent supplies the title, a relative url and, when needTitleImg is
 * true, a JSON array of PopBean entries; initView parses these and finds the widgets. The other
 * init methods then set the WebView client, listeners, settings and chrome client, and loadData
 * requests the signed url under ApiUrls.baseUrl. Choosing a drop-down entry reloads the same url
 * with that entry's val appended and updates the title and the two selection indexes. Page
 * callbacks end the pull-to-refresh, turn image loading back on, and swap in a bundled error page
 * when offline or on a load error.
 */
package com.hb.hongbao100.presentation.view.detail;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.custom.PtrCustomHeader;
import com.hb.hongbao100.presentation.application.HB100Application;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.localevent.PopBean;
import com.hb.hongbao100.presentation.view.base.BaseWebViewActivity;
import com.hb.hongbao100.presentation.view.webcommon.InjectWebViewClient;
import com.hb.hongbao100.presentation.view.webcommon.JSInteraction;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 在WebView中显示详情页面，标题可下拉选择不同的内容
 */
public class MyDetailActivity extends BaseWebViewActivity {

    /**
     * Read from the intent in initView; url is relative and is always prefixed with
     * ApiUrls.baseUrl before it is signed.
     */
    String title;
    String url;
    /**
     * Both indexes are set together on each drop-down choice: the old current index moves to
     * previousPopIndex, and the chosen row's position, 0 to 6, becomes currentPopIndex.
     */
    int previousPopIndex = 0;  //上一次选择的spinner的选项的索引位置，默认0
    int currentPopIndex = 0;   //当前选择的spinner的选项的索引位置，默认0
    private MyDetailClickListener itemClickListener;

    /**
     * When false, the drop-down widgets and popBeans are never looked up and stay null, and the
     * centre title gets no click listener.
     */
    private boolean needTitleImg = false;  //是否显示标题上下拉三角picture标记
    private RelativeLayout contentLayout;
    private RelativeLayout leftBackLayout;
    private RelativeLayout centerTitleLayout;
    /**
     * Parsed from the pop extra. Its length decides how many of the seven rows and dividers
     * appear, and entries 1 to 6 supply the val sent with each choice.
     */
    private PopBean[] popBeans;
    WebView webView;
    TextView titleText;
    ImageView titleImage;
    /**
     * Created on the first tap of the title and reused for every later tap.
     */
    private PopupWindow popupWindow;
    View popBackground;
    /**
     * Filled only while the popup is first built, so it holds one TextView per PopBean in array
     * order.
     */
    List<TextView> popTextViews;       //pop内容提示框的TextView，存放在该list集合中
    ProgressWebChromeClient chromeClient;
    private ProgressBar loadingBar;
    private PtrFrameLayout ptrFrame;

    /**
     * Exposed to page scripts under the name android by initWebSettings; it is built with the user
     * id only when a user is logged in.
     */
    JSInteraction jsInteraction;


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Checked on every resume, so returning to the screen while offline shows the dialog and
        // the bundled error page.
        showErrorPageIfOffline();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * When AppUtil.getNetworkType reports OFFLINE, this shows the no-network dialog and replaces
     * the content with the error page from the app's assets. It needs webView to be set, so it
     * must not run before initView.
     */
    private void showErrorPageIfOffline() {
        if ("OFFLINE".equals(AppUtil.getNetworkType(this))) {
            DialogHelper.showNoNetworkDialog(this);
            webView.loadUrl("file:///android_asset/error.html");
        }
    }

    /**
     * 加载布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_detail;
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        //获取Intent中传递的参数
        title = getIntent().getStringExtra("title");
        // title has to be read first because the refresh-flag check below compares it with three
        // string resources.
        url = getIntent().getStringExtra("url");
        needTitleImg = getIntent().getBooleanExtra("needTitleImg", false);

        if (needTitleImg) {  //说明有头布局上拉下拉的三角图标
            popTextViews = new ArrayList<>();
            String popString = getIntent().getStringExtra("pop");
            // Each parsed element becomes one drop-down row; the array order is the row order and
            // also the index used on click.
            popBeans = new Gson().fromJson(popString, PopBean[].class);
            popBackground = findView(R.id.pop_bg);
            centerTitleLayout = (RelativeLayout) findView(R.id.rl_common_title_center);
            titleImage = (ImageView) findView(R.id.iv_common_title_bar_center);
            titleImage.setVisibility(View.VISIBLE);   //需要显示头标题下拉的三角图标
        }

        contentLayout = (RelativeLayout) findView(R.id.rl_my_detail_content);
        webView = (WebView) findView(R.id.wv_my_detail);
        leftBackLayout = (RelativeLayout) findView(R.id.rl_common_title_left);
        titleText = (TextView) findView(R.id.tv_common_title_bar_title);
        titleText.setText(title);

        // For every title except the cache record, cache detail and change-password screens, both
        // home_refresh and my_detail_refresh are written as refresh. Those three screens leave the
        // flags as they were.
        if (!getString(R.string.cache_record).equals(title) && !getString(R.string.cache_detail).equals(title) && !getString(R.string.change_pwd).equals(title)) {
            PrefsUtils.putString(MyDetailActivity.this, "home_refresh", "refresh");
            PrefsUtils.putString(MyDetailActivity.this, "my_detail_refresh", "refresh");
        }

        loadingBar = (ProgressBar) findView(R.id.loading_my_detail);
        ptrFrame = (PtrFrameLayout) findView(R.id.ptr_my_detail);

        // The custom header is set as the drawn pull header and also registered as a UI handler so
        // it receives the frame's callbacks; MyDetailRefreshHandler is given this activity to act
        // on a pull.
        final PtrCustomHeader header = new PtrCustomHeader(this);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new MyDetailRefreshHandler(this));
    }

    /**
     * 设置自定义webClient
     *
     */
    @Override
    public void initData() {
        // webView must already have been found by initView before the client is attached.
        InjectWebViewClient webViewClient = new InjectWebViewClient(this, this);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void initListener() {
        // One listener instance serves the back button, the title and later every drop-down row,
        // and tells them apart by view id. It must exist before showPopup attaches it to the rows.
        itemClickListener = new MyDetailClickListener();
        leftBackLayout.setOnClickListener(itemClickListener);
        if (needTitleImg) {  //说明有上拉下拉的三角图标
            centerTitleLayout.setOnClickListener(itemClickListener);
        }
    }

    /**
     * 设置html渲染形式
     */
    @Override
    @SuppressLint( {"SetJavaScriptEnabled", "AddJavascriptInterface", "NewApi"})
    public void initWebSettings() {
        /** 设置User-Agent **/
        String ua = webView.getSettings().getUserAgentString();
        // Appends a space, hongbao100/ and the app version name to the WebView's default user
        // agent.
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
        //开启DOM storage功能
        webView.getSettings().setDomStorageEnabled(true);
        //开启数据库存储功能
        webView.getSettings().setDatabaseEnabled(true);
        // 不允许file协议页面中的JavaScript访问其它文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // This setting only exists from API 16, so the call is skipped on older versions.
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        // Images are enabled first and then turned off below API 19; onPageFinished2 switches them
        // back on once the page has loaded, so on those devices images wait until the rest of the
        // page is done.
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
        // Picks the initial zoom from the display width in pixels. For example, a width of 600 is
        // not above 650 but is above 520, so the scale is 160; widths of 300 or less fall through
        // to 100.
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
        // A logged-in user gives the bridge the title view and the user id; otherwise it gets only
        // the activity and the WebView. In both cases the bridge is added only on API 17 and
        // later, so older devices get no android object in page scripts.
        if (currentUser != null) {  //说明之前登陆过
            jsInteraction = new JSInteraction(MyDetailActivity.this, titleText, webView, currentUser.getId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                webView.addJavascriptInterface(jsInteraction, "android");
        } else {  //说明没登陆过
            jsInteraction = new JSInteraction(MyDetailActivity.this, webView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                webView.addJavascriptInterface(jsInteraction, "android");
        }
    }

    /**
     * 配置WebViewChromeclient
     */
    @Override
    public void initWebChromeClient() {
        // The progress client drives loadingBar, which initView must already have found;
        // MyDetailJsBridgeInstaller is handed this activity as the completion listener.
        chromeClient = new ProgressWebChromeClient(loadingBar);
        chromeClient.setCompleteListener(new MyDetailJsBridgeInstaller(this));
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * 加载内容
     */
    @Override
    public void loadData() {
        showErrorPageIfOffline();
        // Signs the full url with an empty extra query; the first drop-down row repeats this same
        // call.
        webView.loadUrl(ApiRequests.buildSignedUrl(this, ApiUrls.baseUrl + url, ""));
    }

    /**
     * 开始加载资源前进行回调
     */
    @Override
    public void onPageStarted2(WebView view, String url, Bitmap favicon) {
    }

    /**
     * 结束加载资源进行回调的方法
     */
    @Override
    @SuppressLint("AddJavascriptInterface")
    public void onPageFinished2(WebView view, String url) {
        // Ends any pull-to-refresh in progress; this runs for every finished page, including the
        // error page.
        ptrFrame.refreshComplete();
        //暂不可点击时，延迟200ms执行定时任务
        if (!ClickBean.getInstance().canClick()) {
            // While clicks are blocked, a new Timer is created for each finished page. The task
            // receives both this activity and the timer and runs once after 200 ms.
            Timer timer = new Timer();
            timer.schedule(new MyDetailClickResetTask(this, timer), 200L);
        }
        // Completes the image deferral set up for API levels below 19 in initWebSettings; on newer
        // versions the setting is already true and nothing changes.
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    /**
     * 拦截加载url时进行回调的方法
     */
    @Override
    public void shouldOverrideUrlLoading2(WebView view, String url) {
        // Checks connectivity on each navigation that reaches this callback.
        showErrorPageIfOffline();
    }

    /**
     * 加载资源GET、POST请求错误返回时进行回调的方法
     */
    @Override
    public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
        // Loading about:blank between stopping and the asset page clears the failed content before
        // the error page replaces it.
        view.stopLoading();
        view.loadUrl("about:blank");
        view.loadUrl("file:///android_asset/error.html");
    }

    /**
     * 自己定义的一个类实现View.OnClickListener接口
     */
    private class MyDetailClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Rows are matched by seven fixed ids, and row n reads popBeans[n-1]. showPopup only
            // makes popBeans.length rows visible, so only rows that have an entry can be tapped.
            switch (v.getId()) {
                case R.id.rl_common_title_left:  //左上角返回按钮
                    MyDetailActivity.this.finish();
                    // Plays the slide-right exit with no enter animation for the screen
                    // underneath.
                    overridePendingTransition(0, R.anim.base_slide_right_out);
                    break;
                case R.id.rl_common_title_center:
                    showPopup(v);
                    break;
                case R.id.tv_pop_content_item1:
                    // The first row reloads the plain url with no val. It always shows the
                    // cache_detail string as the title, not popBeans[0]'s name.
                    webView.loadUrl(ApiRequests.buildSignedUrl(MyDetailActivity.this,
                            ApiUrls.baseUrl + url, ""));
                    previousPopIndex = currentPopIndex;
                    currentPopIndex = 0;
                    titleText.setText(getString(R.string.cache_detail));
                    // Dismissing runs the dismiss listener that showPopup set on the window.
                    popupWindow.dismiss();
                    break;
                case R.id.tv_pop_content_item2:
                    // For example, tapping the second row appends &val= plus popBeans[1].getVal()
                    // to the url before signing, sets currentPopIndex to 1 and shows popBeans[1]'s
                    // name. Rows 3 to 7 follow the same pattern with their own index.
                    webView.loadUrl(ApiRequests.buildSignedUrl(MyDetailActivity.this,
                            ApiUrls.baseUrl + url, "&val=" + popBeans[1].getVal()));
                    previousPopIndex = currentPopIndex;
                    currentPopIndex = 1;
                    titleText.setText(popBeans[1].getName());
                    popupWindow.dismiss();
                    break;
                case R.id.tv_pop_content_item3:
                    webView.loadUrl(ApiRequests.buildSignedUrl(MyDetailActivity.this,
                            ApiUrls.baseUrl + url, "&val=" + popBeans[2].getVal()));
                    previousPopIndex = currentPopIndex;
                    currentPopIndex = 2;
                    titleText.setText(popBeans[2].getName());
                    popupWindow.dismiss();
                    break;
                case R.id.tv_pop_content_item4:
                    webView.loadUrl(ApiRequests.buildSignedUrl(MyDetailActivity.this,
                            ApiUrls.baseUrl + url, "&val=" + popBeans[3].getVal()));
                    previousPopIndex = currentPopIndex;
                    currentPopIndex = 3;
                    titleText.setText(popBeans[3].getName());
                    popupWindow.dismiss();
                    break;
                case R.id.tv_pop_content_item5:
                    webView.loadUrl(ApiRequests.buildSignedUrl(MyDetailActivity.this,
                            ApiUrls.baseUrl + url, "&val=" + popBeans[4].getVal()));
                    previousPopIndex = currentPopIndex;
                    currentPopIndex = 4;
                    titleText.setText(popBeans[4].getName());
                    popupWindow.dismiss();
                    break;
                case R.id.tv_pop_content_item6:
                    webView.loadUrl(ApiRequests.buildSignedUrl(MyDetailActivity.this,
                            ApiUrls.baseUrl + url, "&val=" + popBeans[5].getVal()));
                    previousPopIndex = currentPopIndex;
                    currentPopIndex = 5;
                    titleText.setText(popBeans[5].getName());
                    popupWindow.dismiss();
                    break;
                case R.id.tv_pop_content_item7:
                    webView.loadUrl(ApiRequests.buildSignedUrl(MyDetailActivity.this,
                            ApiUrls.baseUrl + url, "&val=" + popBeans[6].getVal()));
                    previousPopIndex = currentPopIndex;
                    currentPopIndex = 6;
                    titleText.setText(popBeans[6].getName());
                    popupWindow.dismiss();
                    break;
            }
        }
    }

    /**
     * 显示popupWindow
     */
    private void showPopup(View v) {
        // The window and its rows are built only once; later taps reuse them as they are.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(MyDetailActivity.this);
            View rootView = View.inflate(MyDetailActivity.this, R.layout.pop_content, null);
            int[] ids = {R.id.tv_pop_content_item1, R.id.tv_pop_content_item2, R.id.tv_pop_content_item3,
                    R.id.tv_pop_content_item4, R.id.tv_pop_content_item5, R.id.tv_pop_content_item6,
                    R.id.tv_pop_content_item7};

            // Makes one row visible per PopBean and tints the first row with rgb(235, 99, 99).
            // Rows past the array length keep the visibility the layout gives them.
            int lenght = popBeans.length;
            for (int i = 0; i < lenght; i++) {
                TextView textView = (TextView) rootView.findViewById(ids[i]);
                textView.setText(popBeans[i].getName());
                textView.setVisibility(View.VISIBLE);
                textView.setOnClickListener(itemClickListener);
                popTextViews.add(textView);
                if (i == 0) textView.setTextColor(Color.rgb(235, 99, 99));
            }

            if (lenght >= 2) {   //根据PopBean[]集合的长度(也就是需要显示的条数)显示分割线
                // With n rows there are n - 1 dividers; for example, 3 beans show divider1 and
                // divider2, and a single bean shows none.
                int dividerCount = lenght - 1;  //分割线数量总比条目数少1
                int[] dividerIds = {R.id.divider1, R.id.divider2, R.id.divider3,
                        R.id.divider4, R.id.divider5, R.id.divider6};
                for (int i = 0; i < dividerCount; i++) {
                    rootView.findViewById(dividerIds[i]).setVisibility(View.VISIBLE);
                }
            }

            // Focusable together with outside-touchable lets a tap outside the window close it.
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);  //popWindow可点击
            popupWindow.setContentView(rootView);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setAnimationStyle(R.style.pop_anim);  //设置弹入弹出动画
        }
        // The dimming background is shown on every open, not only on the first build.
        popBackground.setVisibility(View.VISIBLE);   //弹出popup，显示背景
        //popupWindow弹出
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Rotates the title arrow half a turn about its centre over 400 ms; fillAfter keeps it in
        // the turned position after the animation ends.
        RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(400);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        titleImage.startAnimation(animation);
        // Each open sets a new dismiss listener, replacing the one from the previous open.
        popupWindow.setOnDismissListener(new MyDetailPopupDismissListener(this));
        // Anchors the full-width window directly below the tapped title layout with no offset.
        popupWindow.showAsDropDown(v, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy, so it is no longer in the view
        // tree when it is torn down.
        contentLayout.removeView(webView);
        webView.destroy();
        System.gc();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
