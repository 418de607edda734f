/*
 * Shows the page named by the intent's "url" extra, under the "title" extra, in a WebView with
 * pull-to-refresh, a progress bar and an "android" JavaScript bridge. Both the first load and
 * later reloads go through ApiRequests.buildSignedUrl. initView must run before the other setup
 * methods and before loadData, since they dereference the views it assigns. When the shared
 * preference "refreshGift" holds "refresh", the next resume reloads the page with "&click=yes" and
 * clears the flag. When the screen was opened with the boolean extra "need" set, leaving it by
 * either back path posts HomeAdBean to the default EventBus with its refresh flag set.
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
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.custom.PtrCustomHeader;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.application.HB100Application;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.localevent.HomeAdBean;
import com.hb.hongbao100.presentation.view.base.BaseWebViewActivity;
import com.hb.hongbao100.presentation.view.webcommon.InjectWebViewClient;
import com.hb.hongbao100.presentation.view.webcommon.JSInteraction;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

import de.greenrobot.event.EventBus;

public class ApprenticeDetailActivity extends BaseWebViewActivity {

	/**
	 * Null until initView assigns it; onResume checks for that before the preference reload but
	 * not before checkOffline.
	 */
	WebView webView;
	private RelativeLayout backLayout;
	private RelativeLayout contentLayout;
	private ProgressBar progressBar;
	private PtrFrameLayout ptrLayout;

	/** 暂存传进来的网页地址 */
	String url;
	/**
	 * Comes from the "need" extra, which defaults to false when absent. Only when it is true does
	 * leaving the screen post the HomeAdBean refresh event.
	 */
	private boolean needRefresh = false;
	ProgressWebChromeClient chromeClient;
	JSInteraction jsInteraction;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The preference reload is skipped while url or webView is still unset.
		if (url != null && webView != null) {
			// The flag is reset to "" right after the reload. Each "refresh" written therefore
			// causes exactly one reload, not a reload on every resume.
			if ("refresh".equals(PrefsUtils.getString(this, "refreshGift"))) {
				webView.loadUrl(ApiRequests.buildSignedUrl(this, url,"&click=yes"));
				PrefsUtils.putString(this, "refreshGift", "");
			}
		}
		checkOffline();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Acts only when AppUtil reports exactly "OFFLINE": it shows the no-network dialog and
	 * requests the bundled error page. The caller keeps going, so loadData still issues its own
	 * load straight after.
	 */
	private void checkOffline() {
		if ("OFFLINE".equals(AppUtil.getNetworkType(this))) {
			DialogHelper.showNoNetworkDialog(this);
			webView.loadUrl("file:///android_asset/error.html");
		}
	}

	@Override
	public void initView() {
		String title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		needRefresh = getIntent().getBooleanExtra("need", false);
		contentLayout = (RelativeLayout)findView(R.id.rl_apprentice_detail_content);
		webView = (WebView)findView(R.id.wv_apprentice_detail);
		backLayout = (RelativeLayout)findView(R.id.rl_common_title_left);
		TextView title_view = (TextView) findView(R.id.tv_common_title_bar_title);
		title_view.setText(title);
		progressBar = (ProgressBar)findView(R.id.loading_apprentice_detail);

		// The same PtrCustomHeader instance is registered both as the header view and as a UI
		// handler; pull gestures go to ApprenticeRefreshHandler.
		ptrLayout = (PtrFrameLayout) findView(R.id.ptr_apprentice_detail);
		PtrCustomHeader header = new PtrCustomHeader(this);
		ptrLayout.setHeaderView(header);
		ptrLayout.addPtrUIHandler(header);
		ptrLayout.setPtrHandler(new ApprenticeRefreshHandler(this));

	}

	@Override
	public void initData() {
		InjectWebViewClient webViewClient = new InjectWebViewClient(this, this);
		webView.setWebViewClient(webViewClient);
	}

	@Override
	public void initListener() {
		ApprenticeBackClickListener listener = new ApprenticeBackClickListener();
		backLayout.setOnClickListener(listener);
	}

	@Override
	public void loadData() {
		checkOffline();
		// An empty extra argument is passed here, while onResume calls the same helper with
		// "&click=yes" for its reload.
		webView.loadUrl(ApiRequests.buildSignedUrl(this, url, ""));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_apprentice_detail;
	}

	@SuppressLint("AddJavascriptInterface")
	@Override
	public void onPageFinished2(WebView view, String url) {
		// Runs on every finished load, whether or not a pull started it.
		ptrLayout.refreshComplete();
		// While ClickBean reports that clicks are blocked, a new Timer runs
		// ApprenticeClickResetTask once after 200 ms and hands that Timer to the task. Each
		// finished page in this state creates another Timer.
		if (!ClickBean.getInstance().canClick()) {
			Timer timer = new Timer();
			timer.schedule(new ApprenticeClickResetTask(ApprenticeDetailActivity.this, timer), 200);
		}
		// Before KitKat, images start switched off in initWebSettings. They are switched back on
		// here once the page has finished, so they load after the rest of the page.
		if (!view.getSettings().getLoadsImagesAutomatically()) {
			this.webView.getSettings().setLoadsImagesAutomatically(true);
		}

	}

	@Override
	public void onPageStarted2(WebView view, String url, Bitmap favicon) {}

	@Override
	public void shouldOverrideUrlLoading2(WebView view, String url) {
		// Checks connectivity again, then reloads in this WebView only the URLs that
		// InjectWebViewClient.isOwnPage accepts; other URLs get no load here.
		checkOffline();
		if (InjectWebViewClient.isOwnPage(this, url))
			webView.loadUrl(url);
	}

	@Override
	public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
		// Whatever the errorCode, the failed load is stopped and cleared with about:blank before
		// the bundled error page is requested.
		view.stopLoading();
		view.loadUrl("about:blank");
		view.loadUrl("file:///android_asset/error.html");
	}

	@Override
	public void initWebChromeClient() {
		chromeClient = new ProgressWebChromeClient(progressBar);
		// progressBar goes to the chrome client, and ApprenticeJsBridgeInstaller is set as its
		// completion listener.
		chromeClient.setCompleteListener(new ApprenticeJsBridgeInstaller(this));
		webView.setWebChromeClient(chromeClient);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface", "NewApi" })
	@Override
	public void initWebSettings() {
		// Adds " hongbao100/" and the app's version name to the default user agent, so requests
		// carry the app version.
		String ua = this.webView.getSettings().getUserAgentString();
		this.webView.getSettings().setUserAgentString(
				ua + " hongbao100/" + AppUtil.getVersionName(HB100Application.getApp()));
		this.webView.getSettings().setUseWideViewPort(true);
		this.webView.getSettings().setLoadWithOverviewMode(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.webView.getSettings().setAllowFileAccess(true);
		this.webView.getSettings().setAppCacheEnabled(true);
		this.webView.getSettings().setJavaScriptEnabled(true);
		// The API 16 guard is there because setAllowFileAccessFromFileURLs does not exist on
		// earlier versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
		this.webView.getSettings().setDomStorageEnabled(true);
		this.webView.getSettings().setDatabaseEnabled(true);
		// Overridden just below: KitKat and later keep images on, while older versions start with
		// them off until onPageFinished2 turns them on.
		this.webView.getSettings().setLoadsImagesAutomatically(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			this.webView.getSettings().setLoadsImagesAutomatically(false);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);


		// 根据屏幕宽度设置初始缩放比例
		int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Pixel width with exclusive bounds. For example, 720 gives 190, 600 gives 160, 480 gives
		// 140 and 320 gives 120, while exactly 300 gives 100.
		if (displayWidth > 650) {
			this.webView.setInitialScale(190);
		} else if (displayWidth > 520) {
			this.webView.setInitialScale(160);
		} else if (displayWidth > 450) {
			this.webView.setInitialScale(140);
		} else if (displayWidth > 300) {
			this.webView.setInitialScale(120);
		} else {
			this.webView.setInitialScale(100);
		}

		this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		this.webView.getSettings().setGeolocationEnabled(true);
		// Uses the id of the user who is current when the settings run. The bridge is exposed as
		// "android" only from API 17, so older devices get none.
		jsInteraction = new JSInteraction(this, webView, CurrentUserManager.getInstance(this).getCurrentUser().getId());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			this.webView.addJavascriptInterface(jsInteraction, "android");
	}

	@Override
	public void onBackPressed() {
		// The same post is repeated in the title bar listener, so both back paths must be changed
		// together. The shared HomeAdBean instance is flagged before it is posted, so subscribers
		// receive it with refresh set to true.
		if (needRefresh) {
			HomeAdBean.getInstance().setRefresh(true);
			EventBus.getDefault().post(HomeAdBean.getInstance());
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the WebView from contentLayout before destroying it, then requests a garbage
		// collection.
		contentLayout.removeView(webView);
		webView.destroy();
		System.gc();
	}

/**
 * Only the title bar's left area uses this listener. It posts the optional refresh event, then
 * closes the screen with a slide-right exit.
 */
private class ApprenticeBackClickListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_common_title_left: {
				if (needRefresh) {
					HomeAdBean.getInstance().setRefresh(true);
					EventBus.getDefault().post(HomeAdBean.getInstance());
				}
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
				break;
			}
			default: break;
		}
	}
}

}
