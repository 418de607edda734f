/*
 * Hosts a WebView that shows a high-value task's detail page and watches its navigation to report
 * task progress. The task list arrives as JSON in the intent, is parsed in initView, and is also
 * handed to the JavaScript bridge in initWebSettings. Each finished page load is matched against
 * every task's URL segments, and a match either injects script to send the page source back
 * through the bridge or posts a utkey report to the server. The global ClickBean flag is shared by
 * the buttons, the page-source injection and a delayed reset task, so at most one such action is
 * in flight at a time. In async mode a bottom submit bar appears, and submission is started by the
 * user instead of by page matching.
 */
package com.hb.hongbao100.presentation.view.detail.highvalue;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.library.widget.ptr.custom.PtrCustomHeader;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.application.HB100Application;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.hv.HighValueCommitStringCallback;
import com.hb.hongbao100.presentation.model.hv.HVTask;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.view.base.BaseWebViewActivity;
import com.hb.hongbao100.presentation.view.webcommon.InjectWebViewClient;
import com.hb.hongbao100.presentation.view.webcommon.JSInteraction;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;

public class HighValueDetailActivity extends BaseWebViewActivity {

	WebView webView;
	ProgressWebChromeClient chromeClient;
	JSInteraction jsInteraction;
	private TextView submitView;
	/**
	 * Read by the submit button to decide whether to inject the page-source script or to re-enable
	 * clicks straight away.
	 */
	boolean ajaxDone;
	private RelativeLayout detailLayout, titleLeftLayout;
	private ProgressBar loadingBar;
	private PtrFrameLayout refreshLayout;
	private HighValueCommitStringCallback callback;
	private User user;
	String url;
	private boolean asyncMode;
	private List<HVTask> tasks;
	boolean firstLoad = true;
	/**
	 * Starts empty so the first onPageFinished2 call is always processed, even if the page URL is
	 * the empty string.
	 */
	private String lastLoadedUrl = "";
	/**
	 * Starts as the intent URL and is replaced on every intercepted navigation, while url keeps
	 * the original for loadData.
	 */
	private String currentUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Re-enables clicks on return, in case an earlier action disabled them and the reset never
		// ran.
		if (!ClickBean.getInstance().canClick())
			ClickBean.getInstance().setCanClick(true);
		checkOffline();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Depends on webView having been set in initView, since onResume calls this too.
	 */
	private void checkOffline() {
		if ("OFFLINE".equals(AppUtil.getNetworkType(this))) {
			DialogHelper.showNoNetworkDialog(this);
			webView.loadUrl("file:///android_asset/error.html");
		}
	}

	@Override
	public void initView() {
		url = getIntent().getStringExtra("url");
		currentUrl = url;
		// Only an intent extra of exactly 1 turns on async mode, and a missing extra counts as 0.
		asyncMode = getIntent().getIntExtra("async", 0) == 1;
		// 数据
		String json = getIntent().getStringExtra("data");
		Type type = new HvTaskListToken(this).getType();
		// Gson yields null for a null or empty JSON extra, and the loop in onPageFinished2 then
		// needs tasks to be non-null when not in async mode.
		tasks = new Gson().fromJson(json, type);
		String title = getIntent().getStringExtra("msg");
		// The submit bar and submitView exist only in async mode, which is why initListener checks
		// submitView for null.
		if (asyncMode) {
			RelativeLayout rl_bottom = (RelativeLayout) findView(R.id.rl_bottom);
			TextView hvd_bottom_tip_view = (TextView) findView(R.id.tv_hvd_b);
			submitView = (TextView) findView(R.id.tv_hvd_bt);
			rl_bottom.setVisibility(View.VISIBLE);
			hvd_bottom_tip_view.setText(title);
		}
		detailLayout = (RelativeLayout) findView(R.id.rl_hv_detail);
		webView = (WebView) findView(R.id.wv_hv_detail);
		titleLeftLayout = (RelativeLayout) findView(R.id.rl_common_title_left);
		TextView titleView = (TextView) findView(R.id.tv_common_title_bar_title);
		titleView.setText("活动详情");
		loadingBar = (ProgressBar) findView(R.id.loading_hv_detail);
		refreshLayout = (PtrFrameLayout) findView(R.id.ptr_hv_detail);
		// Pull-to-refresh starts disabled, but onPageFinished2 still calls refreshComplete so any
		// refresh the handler starts is ended.
		refreshLayout.setEnabled(false);
		PtrCustomHeader header = new PtrCustomHeader(this);
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(header);
		refreshLayout.setPtrHandler(new DetailPtrHandler(this));
	}

	@Override
	public void initData() {
		InjectWebViewClient webViewClient = new InjectWebViewClient(this, this);
		webView.setWebViewClient(webViewClient);
		DetailCallbackListener listener = new DetailCallbackListener(this);
		callback = new HighValueCommitStringCallback(this, listener);
		user = CurrentUserManager.getInstance(this).getCurrentUser();
	}

	@Override
	public void initListener() {
		ButtonClickListener buttonClickListener = new ButtonClickListener();
		titleLeftLayout.setOnClickListener(buttonClickListener);
		if (submitView != null) {
			submitView.setOnClickListener(buttonClickListener);
		}
	}

	@Override
	public void loadData() {
		checkOffline();
		Log.e("HighValueDetailActivity", "mUrl:" + url);
		webView.loadUrl(url);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_high_value_detail;
	}

	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Clearing the shared flag before the switch stops double taps. Paths that finish
			// without a later reset set it back to true themselves.
			if (ClickBean.getInstance().canClick()) {
				ClickBean.getInstance().setCanClick(false);
				switch (v.getId()) {
				case R.id.rl_common_title_left:
					// Until the hv_list_refresh preference is true, leaving asks for confirmation
					// through a dialog. Once it is true, the screen closes with a right slide-out.
					if (!PrefsUtils.getBoolean(
							HighValueDetailActivity.this, "hv_list_refresh",
							false)) {
						DialogHelper
								.showExitConfirmDialog(HighValueDetailActivity.this);
					} else {
						finish();
						HighValueDetailActivity.this.overridePendingTransition(
								0, R.anim.base_slide_right_out);
					}
					break;
				case R.id.tv_hvd_bt:
					// 异步任务
					if (AppConfig2.getManufacturer().equalsIgnoreCase("ZTE")) {
						ClickBean.getInstance().setCanClick(true);
					}
					if (!ajaxDone) {
						// Sends the page's HTML, tagged 'hvd_ajax', to the "android" bridge object
						// added in initWebSettings. That object is registered only on API 17 and
						// above.
						webView.loadUrl("javascript:window.android.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>','hvd_ajax');");
					}else
					{
						ClickBean.getInstance().setCanClick(true);
					}
					MobclickAgent.onEventValue(HighValueDetailActivity.this,
							"highvaluedetail_submit", null, 0);
					break;
				}
			}
		}
	}

	@Override
	public void onPageFinished2(WebView view, String _url) {
		refreshLayout.refreshComplete();
		// WebView can report the same URL as finished more than once, and this guard keeps
		// matching and reporting to once per distinct URL.
		if (lastLoadedUrl.equals(_url))
			return;
		lastLoadedUrl = _url;
		// 检测是否隐藏图片
		if (!view.getSettings().getLoadsImagesAutomatically())
			webView.getSettings().setLoadsImagesAutomatically(true);

		//延时重置
		if (!ClickBean.getInstance().canClick()) {
			// Re-enables clicks after 200 ms on a Timer thread. The timer is passed to the task
			// along with the activity.
			Timer timer = new Timer();
			timer.schedule(new DetailResetTask(HighValueDetailActivity.this, timer), 200);
		}
		if (!asyncMode) {
			// 预解析URL
			for (HVTask task : tasks) {
				// 分割url
				String[] urls = task.getUrl().trim().split("#HB#");
				boolean matchable = false;
				boolean canSubmit = false;
				for (String s : urls) {
					// 是否含有http地址
					canSubmit = canSubmit || s.startsWith("http:");
					// 是否与当前地址匹配
					matchable = matchable || _url.contains(s)
							|| currentUrl.contains(s);
				}
				// 整个地址也不匹配时跳过
				if (!matchable
						&& !currentUrl.contains(task.getUrl().trim())
						&& !_url.contains(task.getUrl().trim())) {
					Log.e("HighValueDetailActivity", "222222");
					continue;
				}

				// For succeeded tasks, each segment found in either URL is checked. If the task
				// has any http segment, one of the URLs must also start with that segment. The
				// body runs once per matching segment.
				if (task.getSuccess() == 1) {
					for (String s : urls) {
						Log.e("HighValueDetailActivity", "s:" + s);
						if ((currentUrl.contains(s) || _url.contains(s))
								&& (!canSubmit || currentUrl.startsWith(s) || _url
										.startsWith(s))) {
							if (task.getSuccess() == 1) {
								// With a matchTag, the page source is sent to the bridge tagged
								// 'hvd' for parsing instead of reporting directly. This happens
								// only while clicks are enabled, and clicks are then disabled.
								if (task.getMatchTag() != null
										&& !"".equals(task.getMatchTag())) {
									if (ClickBean.getInstance().canClick()) {
										// 禁止点击，等待网页解析
										ClickBean.getInstance().setCanClick(
												false);
										view.loadUrl("javascript:window.android.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>','hvd');");
									}
								} else if (task.getFinishStatus() != 99) {
									// A finishStatus of 99 suppresses every report in this method.
									ApiRequests.postUtkeyReport(
											HighValueDetailActivity.this,
											user.getId(), task.getUtkey(),
											task.getPrevUtkey(),
											String.valueOf(task.getSuccess()),
											callback);
								}
							}
						}

					}
				} else {
					if (task.getFinishStatus() != 99) {
						// Unsucceeded tasks without an http segment are reported on any match.
						// Otherwise currentUrl must start with the whole trimmed task URL, which
						// still includes any "#HB#" separators.
						if (!canSubmit) {
							ApiRequests.postUtkeyReport(
									HighValueDetailActivity.this,
									user.getId(), task.getUtkey(),
									task.getPrevUtkey(),
									String.valueOf(task.getSuccess()),
									callback);
						} else if (currentUrl.startsWith(task.getUrl().trim())) {
							ApiRequests.postUtkeyReport(
									HighValueDetailActivity.this,
									user.getId(), task.getUtkey(),
									task.getPrevUtkey(),
									String.valueOf(task.getSuccess()),
									callback);
						}
					}
				}
			}
		}
	}

	@Override
	public void onPageStarted2(WebView view, String _url, Bitmap favicon) {
	}

	@Override
	public void shouldOverrideUrlLoading2(WebView view, String _url) {

		checkOffline();
		// Recording the intercepted URL before loading lets onPageFinished2 match against the page
		// the user actually navigated to.
		currentUrl = _url;
		Log.e("HighValueDetailActivity", "拦截：" + currentUrl);
		view.loadUrl(_url);
	}

	@Override
	public void onReceivedError2(WebView view, int errorCode,
			String description, String failingUrl) {
		view.stopLoading();
		// Loads about:blank first so the error page replaces the failed content rather than
		// appearing over it.
		view.loadUrl("about:blank");
		view.loadUrl("file:///android_asset/error.html");
	}


	@Override
	public void initWebChromeClient() {
		chromeClient = new ProgressWebChromeClient(loadingBar);
		// DetailJsBridgeInstaller is notified through the chrome client when loading completes.
		chromeClient.setCompleteListener(new DetailJsBridgeInstaller(this));
		webView.setWebChromeClient(chromeClient);
	}
	
	// 浏览器配置
	@SuppressLint({ "AddJavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void initWebSettings() {
		String ua = webView.getSettings().getUserAgentString();
		// Appends an app tag and version to the stock user agent rather than replacing it.
		webView.getSettings().setUserAgentString(
				ua + " hongbao100/" + AppUtil.getVersionName(HB100Application.getApp()));
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
		}
		// enalbe storage
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		// enable image
		webView.getSettings().setLoadsImagesAutomatically(true);
		// Before KitKat, images are turned off here and only turned back on in onPageFinished2.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Initial zoom steps with screen width in pixels. A width of 720 gives 190, 480 gives 140,
		// and exactly 300 falls to 100 because each bound is strict.
		if (width > 650) {
			webView.setInitialScale(190);
		} else if (width > 520) {
			webView.setInitialScale(160);
		} else if (width > 450) {
			webView.setInitialScale(140);
		} else if (width > 300) {
			webView.setInitialScale(120);
		} else {
			webView.setInitialScale(100);
		}
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setGeolocationEnabled(true);

		// Uses the tasks parsed in initView, so initView must have run before this method.
		jsInteraction = new JSInteraction(this, webView, CurrentUserManager
				.getInstance(this).getCurrentUser().getId(), tasks);
		// Below API 17 no "android" object is exposed, so the injected showSource calls have
		// nothing to reach.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			webView.addJavascriptInterface(jsInteraction, "android");
	}

	@Override
	public void onBackPressed() {
		Boolean refresh = PrefsUtils.getBoolean(
				HighValueDetailActivity.this, "hv_list_refresh", false);
		if (!refresh) {
			DialogHelper.showExitConfirmDialog(HighValueDetailActivity.this);
		} else {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the WebView from its parent before destroy(), so the destroyed view is no
		// longer in the layout.
		detailLayout.removeView(webView);
		webView.destroy();
		System.gc();
	}
}
