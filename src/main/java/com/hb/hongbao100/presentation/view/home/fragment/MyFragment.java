/*
 * Shows the account page in a WebView inside a pull-to-refresh layout, set up through the same
 * overrides as HomeFragment. Nothing loads until the tab is first selected: firstVisit keeps
 * loadData idle, and onTabSelected clears it and then loads. Later reloads come from
 * MyRefreshHandler, from the my_detail_refresh preference on resume, and from my_finish, which
 * HomeFragment sets after a forced home reload.
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import com.hb.hongbao100.presentation.view.base.BaseWebFragment;
import com.hb.hongbao100.presentation.view.webcommon.InjectWebViewClient;
import com.hb.hongbao100.presentation.view.webcommon.JSInteraction;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class MyFragment extends BaseWebFragment {

    WebView webView;
    private ProgressBar progressBar;
    ProgressWebChromeClient webChromeClient;
    private PtrClassicFrameLayout pullRefreshLayout;

    JSInteraction jsInteraction;

    private InjectWebViewClient webViewClient;
    /**
     * Stays true until the first onTabSelected, and while true loadData does nothing.
     */
    private boolean firstVisit =true;

    @Override
    public void onResume() {
        super.onResume();
        // A refresh value forces a reload and is cleared so it applies once. This can run even
        // before the first tab selection.
        if (webView!=null&&"refresh".equals(PrefsUtils.getString(getActivity(),"my_detail_refresh"))) {
            webView.loadUrl(ApiRequests.buildSignedUrl(getActivity(),ApiUrls.accountIndexUrl,""));
            PrefsUtils.putString(getActivity(),"my_detail_refresh","");
        }
    }

    @Override
    public void initView() {
        // Wiring runs only while either reference is missing. Unlike the home tab, horizontal
        // moves are not disabled here.
        if (webView==null||pullRefreshLayout==null) {
            webView = findView(R.id.wv_fragment_my);
            progressBar = findView(R.id.loading_fragment_my);
            pullRefreshLayout=findView(R.id.ptr_fragment_my);

            PtrCustomHeader ptrCustomHeader = new PtrCustomHeader(getActivity());
            pullRefreshLayout.setHeaderView(ptrCustomHeader);
            pullRefreshLayout.addPtrUIHandler(ptrCustomHeader);
            pullRefreshLayout.setPtrHandler(new MyRefreshHandler(this));
        }
    }

    @Override
    public void initData() {
        if (webViewClient == null) {
            // Needs webView from initView; the client is built once and is given this fragment.
            webViewClient = new InjectWebViewClient(this, getActivity());
            webView.setWebViewClient(webViewClient);
        }
    }

    @Override
    public void initWebChromeClient() {
        if (webChromeClient == null) {
            webChromeClient = new ProgressWebChromeClient(progressBar);
            // The completion listener is attached before the client is installed, so initListener
            // has nothing to add and this tab uses no early-progress listener.
            webChromeClient.setCompleteListener(new MyJsBridgeInstaller(this));
            webView.setWebChromeClient(webChromeClient);
        }
    }


    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
          // onTabSelected clears firstVisit before calling this, so the first load that gets
          // through always comes from there.
          if (!firstVisit && webView != null) {
              webView.loadUrl(ApiRequests.buildSignedUrl(getActivity(), ApiUrls.accountIndexUrl, ""));
          }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }



    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initWebSettings() {
        String userAgent = webView.getSettings().getUserAgentString();
        // Uses the same app token and version suffix on the user agent as the home tab.
        webView.getSettings().setUserAgentString(userAgent + " hongbao100/" + AppUtil.getVersionName(HB100Application.getApp()));
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Below KitKat images start off, and onPageFinished2 turns them on after the page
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


        // The bridge gets the current user's id and is reachable as window.android on API 17 and
        // above.
        jsInteraction = new JSInteraction(getActivity(), webView, CurrentUserManager.getInstance(getActivity()).getCurrentUser().getId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webView.addJavascriptInterface(jsInteraction, "android");
    }


    @Override
    @SuppressLint("AddJavascriptInterface")
    public void onPageFinished2(WebView view, String url) {
        // Ends the refresh animation after any finished load. No shelter event is posted here;
        // MyRefreshHandler posts one when a pull starts.
        pullRefreshLayout.refreshComplete();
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
        // Stops the failing load and shows the bundled error page instead.
        view.stopLoading();
        view.loadUrl("file:///android_asset/error.html");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reads the previous tab before it is overwritten, clearing the image memory cache
            // when coming from home_tab5.
            if (getString(R.string.home_tab5).equals(AppConfig2.getCurrentTab())) {
                ImageLoader.getInstance().clearMemoryCache();
            }
            AppConfig2.setCurrentTab(getString(R.string.home_tab4));

        }
    }

    @Override
    public void onTabSelected() {
        DragControl dragControl = DragControl.getInstance();
        // Broadcasts DragControl marked as not home, then logs the home_mine analytics event.
        dragControl.setIsHome(false);
        EventBus.getDefault().post(dragControl);
        MobclickAgent.onEventValue(getActivity(),"home_mine",null,0);
        // Clearing firstVisit before loadData lets it load the account page. Emptying my_finish
        // keeps the check below from loading the same page again in this call.
        if (firstVisit) {
            firstVisit=false;
            loadData();
            PrefsUtils.putString(getActivity(),"my_finish", "");
        }
        // Later selections reload only after HomeFragment has set my_finish to finish, and
        // clearing it makes that reload happen once.
        if (webView!=null&&"finish".equals(PrefsUtils.getString(getActivity(),"my_finish"))) {
            webView.loadUrl(ApiRequests.buildSignedUrl(getActivity(), ApiUrls.accountIndexUrl, ""));
            PrefsUtils.putString(getActivity(),"my_finish", "");
        }

    }

}
