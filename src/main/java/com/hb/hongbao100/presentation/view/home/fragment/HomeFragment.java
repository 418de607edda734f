/*
 * Shows the home page in a WebView inside a pull-to-refresh layout. The setup overrides build each
 * piece once. loadData makes the first load, and later reloads come from HomeRefreshHandler, from
 * the home_refresh preference, or from the error fallback. HomeRefreshHandler and HomeGiftHandler
 * share the package-private webView, webChromeClient and giftPending fields. After a forced reload
 * this fragment sets my_finish to finish, which makes MyFragment reload its account page the next
 * time its tab is selected.
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.widget.ptr.PtrClassicFrameLayout;
import com.hb.hongbao100.library.widget.ptr.custom.PtrCustomHeader;
import com.hb.hongbao100.presentation.application.HB100Application;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.localevent.DragControl;
import com.hb.hongbao100.presentation.model.localevent.HomeShelterBean;
import com.hb.hongbao100.presentation.view.base.BaseWebFragment;
import com.hb.hongbao100.presentation.view.webcommon.InjectWebViewClient;
import com.hb.hongbao100.presentation.view.webcommon.JSInteraction;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class HomeFragment extends BaseWebFragment {

    WebView webView;
    private ProgressBar progressBar;
    ProgressWebChromeClient webChromeClient;
    private PtrClassicFrameLayout pullRefreshLayout;

    JSInteraction jsInteraction;

    private InjectWebViewClient webViewClient;

    /**
     * Starts true and is cleared by HomeGiftHandler on the first early-progress callback, so later
     * loads by this fragment instance never request the gift dialog again.
     */
    boolean giftPending = true;

    /**
     * Never reset here, so every load after the first goes through the refresh paths.
     */
    private boolean pageLoaded=false;

    @Override
    public void onResume() {
        super.onResume();
        // Either refresh or finish forces a reload on resume; onTabSelected reacts only to
        // refresh.
        if (webView!=null&&("refresh".equals(PrefsUtils.getString(getActivity(),"home_refresh"))||"finish".equals(PrefsUtils.getString(getActivity(),"home_refresh")))) {
            webView.loadUrl(ApiRequests.buildSignedUrl(getActivity(),ApiUrls.homePageUrl,""));
            // MyFragment reads my_finish on its next tab selection, reloads its page and clears
            // the flag.
            PrefsUtils.putString(getActivity(),"cache_finish", "finish");
            PrefsUtils.putString(getActivity(), "my_finish", "finish");
            // Clearing the flag makes the reload happen once per request rather than on every
            // resume.
            PrefsUtils.putString(getActivity(),"home_refresh","");
        }
        if (webView != null) {
            webView.postInvalidateDelayed(500);
        }


    }

    @Override
    public void initView() {
        // Lookup and header wiring run only while either reference is missing, so repeated calls
        // leave the existing header and handler in place.
        if (webView==null||pullRefreshLayout==null) {
            webView = findView(R.id.wv_fragment_home);
            progressBar = findView(R.id.loading_fragment_home);
            pullRefreshLayout=findView(R.id.ptr_fragment_home);

            PtrCustomHeader ptrCustomHeader = new PtrCustomHeader(getActivity());
            pullRefreshLayout.setHeaderView(ptrCustomHeader);
            pullRefreshLayout.addPtrUIHandler(ptrCustomHeader);
            pullRefreshLayout.disableWhenHorizontalMove(true);
            // HomeRefreshHandler reads this fragment's webView and webChromeClient directly.
            pullRefreshLayout.setPtrHandler(new HomeRefreshHandler(this));
        }
    }

    @Override
    public void initData() {
        // Needs webView from initView; the client is built once and is given this fragment.
        if (webViewClient == null) {
            webViewClient = new InjectWebViewClient(this, getActivity());
            webView.setWebViewClient(webViewClient);
        }
    }

    @Override
    public void initWebChromeClient() {
        // Needs progressBar from initView; building the client once keeps the listeners from
        // initListener on the client the WebView actually uses.
        if (webChromeClient == null) {
            webChromeClient = new ProgressWebChromeClient(progressBar);
            webView.setWebChromeClient(webChromeClient);
        }
    }


    @Override
    public void initListener() {
            // webChromeClient is used without a null check, so initWebChromeClient must have run
            // first.
            webChromeClient.setEarlyListener(new HomeGiftHandler(this));
            webChromeClient.setCompleteListener(new HomeJsBridgeInstaller(this));

    }


    @Override
    public void loadData() {
        // Only the first call loads the page; new users get the tip variant
        if (!pageLoaded){
            if (CurrentUserManager.getInstance(getActivity()).getCurrentUser().isNewflag()){
                // Every other load in this fragment passes an empty extra argument, so only this
                // first load can carry tip=1.
                webView.loadUrl(ApiRequests.buildSignedUrl(getActivity(),ApiUrls.homePageUrl,"&tip=1"));
            } else {
                webView.loadUrl(ApiRequests.buildSignedUrl(getActivity(),ApiUrls.homePageUrl,""));
            }
            pageLoaded=true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface","NewApi"})
    public void initWebSettings() {
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends an app token and the version name to the stock user agent, so the server can
        // tell which app build is calling.
        webView.getSettings().setUserAgentString(userAgent + " hongbao100/" + AppUtil.getVersionName(HB100Application.getApp()));
        webView.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            }
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // LOAD_NO_CACHE sends every load to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Below KitKat images start disabled, and onPageFinished2 turns them on once the page
        // finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int scw=getActivity().getWindowManager().getDefaultDisplay().getWidth();

        // Initial zoom depends on the screen width
        if (scw>650){
            webView.setInitialScale(190);
        }else if (scw>520){
            webView.setInitialScale(160);
        }else if (scw>450){
            webView.setInitialScale(140);
        }else if (scw>300){
            webView.setInitialScale(120);
        }else{
            webView.setInitialScale(100);
        }


        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setGeolocationEnabled(true);


        // The bridge gets the current user's id and is exposed to page scripts as window.android,
        // on API 17 and above only.
        jsInteraction = new JSInteraction(getActivity(), webView, CurrentUserManager.getInstance(getActivity()).getCurrentUser().getId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webView.addJavascriptInterface(jsInteraction, "android");
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void onPageFinished2(WebView view, String url) {
        // Every finished load, pulled or not, posts a hidden HomeShelterBean and ends the
        // pull-to-refresh animation.
        HomeShelterBean homeShelterBean = new HomeShelterBean();
        homeShelterBean.setIsShow(false);
        EventBus.getDefault().post(homeShelterBean);
        pullRefreshLayout.refreshComplete();

        // On newer versions the flag is already true, so this changes nothing there.
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void onPageStarted2(WebView view, String url, Bitmap favicon) {

    }


    @Override
    public void shouldOverrideUrlLoading2(WebView view, String url) {

    }

    @Override
    public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
        // Stops the failing load first, then shows the bundled error page from assets.
        view.stopLoading();
        view.loadUrl("file:///android_asset/error.html");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The previous tab must be read before it is overwritten below. Arriving from
            // home_tab5 clears the image loader's memory cache.
            if (getString(R.string.home_tab5).equals(AppConfig2.getCurrentTab())) {
                ImageLoader.getInstance().clearMemoryCache();
            }
            AppConfig2.setCurrentTab(getString(R.string.home_tab1));
        }
    }


    @Override
    public void onTabSelected() {
        // Broadcasts the shared DragControl marked as home, then logs the home_index analytics
        // event with value 0.
        DragControl dragControl = DragControl.getInstance();
        dragControl.setIsHome(true);
        EventBus.getDefault().post(dragControl);
        MobclickAgent.onEventValue(getActivity(),"home_index",null,0);
        // Clears refresh after reloading; a finish value is left for onResume to handle.
        if (webView!=null&&"refresh".equals(PrefsUtils.getString(getActivity(),"home_refresh"))) {
            webView.loadUrl(ApiRequests.buildSignedUrl(getActivity(),ApiUrls.homePageUrl,""));
            PrefsUtils.putString(getActivity(),"home_refresh","");
        }
    }


}
