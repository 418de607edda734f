/*
 * Hosts the pull-to-refresh withdrawal web page for the third home tab, with a title bar whose
 * left icon is hidden. It follows the same lazy pattern as the apprentice tab: views and clients
 * are created once, and the signed withdrawal URL is first loaded when the tab is selected. Two
 * preference flags let other screens request a reload. A "home_refresh" value of "refresh" is
 * handled in onResume, and a "cache_finish" value of "finish" in onTabSelected; each flag is
 * emptied after use. On error the WebView is hidden, and it is shown again whenever a page
 * finishes.
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.widget.ptr.PtrClassicFrameLayout;
import com.hb.hongbao100.library.widget.ptr.custom.PtrCustomHeader;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.application.HB100Application;
import com.hb.hongbao100.presentation.model.localevent.DragControl;
import com.hb.hongbao100.presentation.view.base.BaseWebFragment;
import com.hb.hongbao100.presentation.view.webcommon.InjectWebViewClient;
import com.hb.hongbao100.presentation.view.webcommon.JSInteraction;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 首页 -- 师父提现管理
 * 
 */
public class CacheFragment extends BaseWebFragment {

	/**
	 * 是否是第一次加载
	 */
	private boolean firstLoad = true;
	/**
	 * 进度条
	 */
	private ProgressBar progressBar;
	/**
	 * 下拉刷新布局
	 */
	private PtrClassicFrameLayout ptrLayout;
	/**
	 * 网页视图
	 */
	WebView webView;

	/**
	 * 加载进度条管理
	 */
	ProgressWebChromeClient chromeClient;

	private InjectWebViewClient webClient;
	/**
	 * javaScript注入
	 */
	JSInteraction jsInteraction;
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 左图标
	 */
	private ImageView leftIcon;

	@Override
	public void onResume() {
		super.onResume();
		// Reloads when another screen left "refresh" under home_refresh, then resets the flag to
		// empty so it fires only once. Before initView, webView is null, so an early resume skips
		// the check.
		if (webView != null
				&& "refresh".equals(PrefsUtils.getString(getActivity(),
						"home_refresh"))) {
			webView.loadUrl(ApiRequests.buildSignedUrl(getActivity(),
					ApiUrls.withdrawUrl, ""));
			PrefsUtils.putString(getActivity(), "home_refresh", "");
		}
	}

	@Override
	public void initView() {
		// If either view is null, nothing has been bound yet; on later calls the title bar views,
		// WebView and pull handler are kept as they are.
		if (webView == null || ptrLayout == null) {
			titleView = findView(R.id.tv_common_title_bar_title);
			leftIcon = findView(R.id.iv_common_title_bar_left_icon);
			webView = findView(R.id.wv_fragment_cache);
			progressBar = findView(R.id.loading_fragment_cache);
			ptrLayout = findView(R.id.ptr_fragment_cache);
			PtrCustomHeader header = new PtrCustomHeader(getActivity());
			ptrLayout.setHeaderView(header);
			ptrLayout.addPtrUIHandler(header);
			ptrLayout.setPtrHandler(new CachePtrHandler(this));
		}
	}

	@Override
	public void initData() {
		// The body runs only once: the client, the hidden left icon and the home_tab3 title are
		// set on the first call. leftIcon and titleView come from initView, so initView must run
		// first.
		if (webClient == null) {
			webClient = new InjectWebViewClient(this, getActivity());
			webView.setWebViewClient(webClient);
			leftIcon.setVisibility(View.GONE);
			titleView.setText(getString(R.string.home_tab3));
		}
	}

	@Override
	public void initWebChromeClient() {
		if (chromeClient == null) {
			chromeClient = new ProgressWebChromeClient(progressBar);
			// The completion listener adds the JavaScript bridge again on one manufacturer's
			// devices.
			chromeClient.setCompleteListener(new CacheWebCallback(this));
			webView.setWebChromeClient(chromeClient);
		}
	}

	@Override
	public void initListener() {
	}

	@Override
	public void loadData() {
		// Ignored until onTabSelected clears firstLoad; after that, each call reloads the signed
		// withdrawal URL with an empty extra argument.
		if (!firstLoad && webView != null) {
			webView.loadUrl(ApiRequests.buildSignedUrl(getActivity(),
					ApiUrls.withdrawUrl, ""));
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_cache;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface", "NewApi" })
	@Override
	public void initWebSettings() {
		// The tag is read from the ua_app_name string resource, prefixed with a space, and
		// followed by the version name.
		final String HB_WEB_UA_HEADER = " " + getActivity().getString(R.string.ua_app_name);
		String userAgent = webView.getSettings().getUserAgentString();
		userAgent = userAgent
				+ HB_WEB_UA_HEADER
				+ AppUtil.getVersionName(HB100Application.getApp());
		webView.getSettings().setUserAgentString(userAgent);
		// 支持viewport
		webView.getSettings().setUseWideViewPort(true);
		// 设置默认加载的可视范围是大视野范围
		webView.getSettings().setLoadWithOverviewMode(true);
		// 不允许file协议页面中的JavaScript访问其它文件
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持可以自动打开新窗口
		// 支持文件读取
		webView.getSettings().setAllowFileAccess(true);
		// 开启应用缓存
		webView.getSettings().setAppCacheEnabled(true);
		// 设置支持JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// 是DOM存储API 默认false
		webView.getSettings().setDomStorageEnabled(true);
		// 缓存模式
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 开启数据库
		webView.getSettings().setDatabaseEnabled(true);
		// 默认打开图片加载
		webView.getSettings().setLoadsImagesAutomatically(true);
		// Only API 19 and later load images immediately; older levels turn them on in
		// onPageFinished2.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}

		// 获取屏幕dpi
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int deviceWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		// Same width thresholds as the apprentice tab: for example, a 600 px wide display gives
		// 160, and a 300 px wide one gives 100.
		if (deviceWidth > 650) {
			webView.setInitialScale(190);
		} else if (deviceWidth > 520) {
			webView.setInitialScale(160);
		} else if (deviceWidth > 450) {
			webView.setInitialScale(140);
		} else if (deviceWidth > 300) {
			webView.setInitialScale(120);
		} else if (deviceWidth <= 300) {
			webView.setInitialScale(100);
		}
		// 提升渲染的优先级
		webView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		// 允许地理位置的请求
		webView.getSettings().setGeolocationEnabled(true);

		// 初始化JavaScript
		jsInteraction = new JSInteraction(getActivity(), webView,
				CurrentUserManager.getInstance(getActivity()).getCurrentUser()
						.getId());
		// 为android设置注入
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			webView.addJavascriptInterface(jsInteraction, "android");
	}

	/**
	 * 加载完成调用方法
	 */
	@SuppressLint("AddJavascriptInterface")
	@Override
	public void onPageFinished2(WebView view, String url) {
		// Undoes the GONE set by onReceivedError2, so any later finished page, such as one after a
		// pull refresh, is visible again.
		view.setVisibility(View.VISIBLE);
		ptrLayout.refreshComplete();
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
	public void onReceivedError2(WebView view, int errorCode,
			String description, String failingUrl) {
		// Hides the WebView, stops the failed load and then loads the bundled error page in its
		// place.
		view.setVisibility(View.GONE);
		view.stopLoading();
		view.loadUrl("file:///android_asset/error.html");

	}

	/**
	 * When the tab is shown, it is recorded as home_tab3. If the fifth home tab was current
	 * before, the image loader's memory cache is cleared first.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (getString(R.string.home_tab5).equals(
					AppConfig2.getCurrentTab())) {
				ImageLoader.getInstance().clearMemoryCache();
			}
			AppConfig2.setCurrentTab(getString(R.string.home_tab3));
		}
	}

	/**
	 * Posts DragControl with isHome false, logs an analytics event, performs the one-time first
	 * load, and then honours any pending cache_finish reload.
	 */
	@Override
	public void onTabSelected() {
		// 拖动图标是否隐藏管理
		DragControl dragControl = DragControl.getInstance();
		dragControl.setIsHome(false);
		EventBus.getDefault().post(dragControl);

		MobclickAgent.onEventValue(getActivity(), "home_cache", null, 0);
		// On first selection, firstLoad is cleared before loadData so the load actually happens,
		// and cache_finish is emptied because this load already brings fresh data.
		if (firstLoad) {
			firstLoad = false;
			loadData();
			PrefsUtils.putString(getActivity(), "cache_finish", "");
		}

		// On later selections, a "finish" value in cache_finish causes exactly one reload, and the
		// flag is cleared before loading. On the first selection the flag was just emptied above,
		// so only one load happens.
		if (webView != null
				&& "finish".equals(PrefsUtils.getString(getActivity(),
						"cache_finish"))) {
			PrefsUtils.putString(getActivity(), "cache_finish", "");
			webView.loadUrl(ApiRequests.buildSignedUrl(getActivity(),
					ApiUrls.withdrawUrl, ""));
		}
	}

}
