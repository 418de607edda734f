/*
 * Shows an ad task's detail page in a WebView and drives the task button that downloads, installs
 * or opens the advertised app. On each load it loads the signed detail URL, checks for
 * usage-access permission and posts an ad-info request; the reply fills the title and sets
 * buttonState, which the click handler later switches on. State is shared through fields, the
 * TaskBean, DownLoadBean and ClickBean singletons, and string and int prefs. When an "apkUrl"
 * extra is present, the first ad-info reply clicks the button automatically and replaces the page
 * with an overlay whose progress bar follows ProBean events from the EventBus.
 */
package com.hb.hongbao100.presentation.view.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.ApkUtil;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.util.ImageUtils;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.util.StorageUtil;
import com.hb.hongbao100.library.widget.toast.ToastHelper;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.library.widget.numberProgressBar.NumberProgressBar;
import com.hb.hongbao100.library.widget.ptr.PtrClassicFrameLayout;
import com.hb.hongbao100.library.widget.ptr.custom.PtrCustomHeader;
import com.hb.hongbao100.module.service.InstallDaemonService;
import com.hb.hongbao100.module.service.TaskDownloadService;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.application.HB100Application;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.adinfo.AdInfo;
import com.hb.hongbao100.presentation.model.adinfo.AdInfoCallback;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.localevent.DownLoadBean;
import com.hb.hongbao100.presentation.model.localevent.ProBean;
import com.hb.hongbao100.presentation.model.localevent.TaskBean;
import com.hb.hongbao100.presentation.model.taskinfo.TaskInfoStringCallback;
import com.hb.hongbao100.presentation.view.base.BaseWebViewActivity;
import com.hb.hongbao100.presentation.view.webcommon.InjectWebViewClient;
import com.hb.hongbao100.presentation.view.webcommon.JSInteraction;
import com.hb.hongbao100.presentation.view.webcommon.ProgressWebChromeClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

/**
 * The Activity of the task detail.
 * 
 * @see BaseWebViewActivity
 */
public class TaskDetailActivity extends BaseWebViewActivity {

	/** WebView ptr:view **/
	private PtrClassicFrameLayout refreshLayout;
	/** WebView progress bar:view **/
	private ProgressBar loadingBar;
	/** WebView target;view **/
	WebView webView;
	/** Task button:view **/
	private Button taskButton;
	/** WebView title:view **/
	private TextView titleText;
	/** user's info:data **/
	private User user;
	/** Id of ad: temp data **/
	private String adId;
	/** Id of task: data **/
	private String taskId;
	/** Current flag of the task button: state **/
	private int buttonState = -1;
	/** Chrome client driving the loading bar **/
	ProgressWebChromeClient chromeClient;
	/** The object of jsInteraction **/
	JSInteraction jsInteraction;
	/**
	 * Lets onResume skip the first resume after onCreate, so loadData is called again only when
	 * the user comes back to this screen.
	 */
	private boolean firstResume = true;
	/**
	 * Parsed server data for the current ad; null until the first successful ad-info reply, and
	 * the button handler reads it without a null check.
	 */
	private AdInfo adInfo;
	/**
	 * The views from here to alwIcon, plus imageLoader and iconUrl, are looked up only in alwMode
	 * and stay null otherwise.
	 */
	private RelativeLayout alwLayout;
	private RelativeLayout titleLeftLayout;
	private RelativeLayout contentLayout;
	private View titleTaskView;

	private NumberProgressBar progressBar;
	private TextView alwTitleText;
	private TextView alwNameText;
	private ImageView alwIcon;

	private ImageLoader imageLoader;
	private String iconUrl;
	/**
	 * True when the launching intent carried a non-empty "apkUrl" extra.
	 */
	private boolean alwMode;
    /**
     * Makes the alwMode auto-click and overlay setup in handleAdInfo run once, even though
     * loadData, and so the ad-info request, runs again on every later resume.
     */
    private boolean alwStarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firstResume = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking; each onResume call is paired with the onPause call below.
        MobclickAgent.onResume(this);

        // Example: open screen, then return from the launched app: the first resume only clears
        // the flag, and the second reloads the page and the ad info.
        if(!firstResume){
            loadData();
        }else{
            firstResume = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
	public void initView() {
		// The ad id comes only from the launching intent and is reused by every request this
		// screen sends.
		adId = getIntent().getStringExtra("adid");
		String apkUrl = getIntent().getStringExtra("apkUrl");
		// A null or empty "apkUrl" leaves alwMode false, so only the common views below are looked
		// up.
		if(apkUrl!=null&&!"".equals(apkUrl)){
			alwMode = true;
			imageLoader = ImageLoader.getInstance();
			iconUrl = getIntent().getStringExtra("iconUrl");
			alwLayout = (RelativeLayout) findView(R.id.rl_alw_content);
			progressBar = (NumberProgressBar) findView(R.id.pb_alw);
			alwTitleText = (TextView) findView(R.id.tv_title_alw);
			alwNameText = (TextView) findView(R.id.tv_name_alw);
			alwIcon = (ImageView) findView(R.id.iv_icon_alw);
		}
		user = CurrentUserManager.getInstance(this).getCurrentUser();
		titleLeftLayout = (RelativeLayout) findView(R.id.rl_common_title_left);
		titleText = (TextView) findView(R.id.tv_common_title_bar_title);
		titleTaskView = findView(R.id.title_task);
		contentLayout = (RelativeLayout) findView(R.id.rl_task_detail_content);
		taskButton = (Button) findView(R.id.bt_task_detail);
		webView = (WebView) findView(R.id.wv_task_detail);
		loadingBar = (ProgressBar) findView(R.id.loading_task_detail);
		refreshLayout = (PtrClassicFrameLayout) findView(R.id.ptr_task_detail);
		// The same custom header is both the visible pull header and the listener for
		// pull-to-refresh UI events.
		PtrCustomHeader header = new PtrCustomHeader(this);
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(header);
		refreshLayout.setPtrHandler(new TaskDetailRefreshHandler(this));
	}

	@Override
	public void initData() {
		InjectWebViewClient webViewClient = new InjectWebViewClient(this, this);
		webView.setWebViewClient(webViewClient);
		// Subscribes this activity for onEvent(ProBean); onDestroy unregisters it.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	public void initListener() {
		ButtonClickHandler buttonClickHandler = new ButtonClickHandler();
		taskButton.setOnClickListener(buttonClickHandler);
		titleLeftLayout.setOnClickListener(buttonClickHandler);
	}

	@Override
	public void loadData() {
		// Runs before loadUrl, so when offline the error asset is loaded first and is then
		// replaced by the detail URL load that follows.
		checkOffline();
		// The ad id is appended as a query fragment to the detail URL, which ApiRequests signs for
		// this context.
		String url = ApiRequests.buildSignedUrl(this,
				ApiUrls.detailUrl, "&adid=" + adId);
		webView.loadUrl(url);
		checkPermission();
		loadAdInfo();
	}

	private void checkOffline() {
		// Compares the network type string returned by AppUtil with "OFFLINE".
		if ("OFFLINE".equals(AppUtil.getNetworkType(this))) {
			DialogHelper.showNoNetworkDialog(this);
			webView.loadUrl("file:///android_asset/error.html");
		}
	}

	private void checkPermission() {
		// Usage-access checks apply only on Lollipop and newer, and the dialog is shown only when
		// the device actually offers that settings screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (!AppUtil.hasUsageStatsPermission(TaskDetailActivity.this)) {
				if(AppUtil.isUsageStatsSettingAvailable(TaskDetailActivity.this)){
                    DialogHelper
                            .showUsageAccessDialog(TaskDetailActivity.this);
                }
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_task_detail;
	}

	/**
	 * Set the chromeClient listener.
	 * 
	 * @see TaskDetailJsBridgeInstaller
	 */
	@Override
	public void initWebChromeClient() {
		// The progress client shows page load progress on loadingBar and calls
		// TaskDetailJsBridgeInstaller when loading completes.
		chromeClient = new ProgressWebChromeClient(loadingBar);
		chromeClient.setCompleteListener(new TaskDetailJsBridgeInstaller(this));
		webView.setWebChromeClient(chromeClient);
		
	}

	/**
	 * Set the webview's settings,show the WebView common
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface", "NewApi" })
	@Override
	public void initWebSettings() {
		String ua = webView.getSettings().getUserAgentString();
		// Appends " hongbao100/" plus the app version name to the default user agent, so the
		// server can recognise requests coming from this app.
		webView.getSettings().setUserAgentString(
				ua + " hongbao100/"
						+ AppUtil.getVersionName(HB100Application.getApp()));
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowFileAccess(true);
		}
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
		}
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		// Before KitKat, images start disabled and onPageFinished2 turns them back on, so on those
		// versions they load only after the page has finished.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		// dm is filled but never read; the scale below uses the display's pixel width.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Picks an initial zoom in percent from the width, for example 720 px gives 190, 480 px
		// gives 140 and 320 px gives 120.
		if (screenWidth > 650) {
			webView.setInitialScale(190);
		} else if (screenWidth > 520) {
			webView.setInitialScale(160);
		} else if (screenWidth > 450) {
			webView.setInitialScale(140);
		} else if (screenWidth > 300) {
			webView.setInitialScale(120);
		} else {
			webView.setInitialScale(100);
		}
		webView.getSettings().setRenderPriority(
				android.webkit.WebSettings.RenderPriority.HIGH);
		webView.getSettings().setGeolocationEnabled(true);

		// Passes the user id to the bridge when a user is signed in; otherwise it uses the
		// constructor without an id.
		User user = CurrentUserManager.getInstance(this).getCurrentUser();
		if (user != null) {
			jsInteraction = new JSInteraction(this, webView, user.getId());
		} else {
			jsInteraction = new JSInteraction(this, webView);
		}
        // The bridge is exposed to page scripts under the name "android" only from API 17 on; on
        // older devices it is never added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webView.addJavascriptInterface(jsInteraction, "android");
	}

	@SuppressLint("AddJavascriptInterface")
	@Override
	public void onPageFinished2(WebView view, String url) {
		// Ends any pull-to-refresh spinner once a page finishes, whether the refresh or a plain
		// load started it.
		refreshLayout.refreshComplete();
		// When ClickBean blocks clicks, a new Timer runs TaskDetailClickResetTask once after 200
		// ms; the task receives its own timer.
		if (ClickBean.getInstance().canClick() == false) {
			Timer timer = new Timer();
			timer.schedule(new TaskDetailClickResetTask(this, timer),
					200);
		}
		// Re-enables images that initWebSettings disabled on pre-KitKat devices.
		if (!view.getSettings().getLoadsImagesAutomatically()) {
			webView.getSettings().setLoadsImagesAutomatically(true);

		}
	}

	@Override
	public void onPageStarted2(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void shouldOverrideUrlLoading2(WebView view, String url) {
		// Checks the network again before every navigation inside the page.
		checkOffline();
	}

	@Override
	public void onReceivedError2(WebView view, int errorCode,
			String description, String failingUrl) {
		// Stops the failed load and clears the view before showing the bundled error page.
		view.stopLoading();
		view.loadUrl("about:blank");
		view.loadUrl("file:///android_asset/error.html");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in initData, so the bus no longer delivers ProBean events to a
		// finished activity.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		// Detaches the WebView from its parent before destroying it.
		contentLayout.removeView(webView);
		webView.destroy();
		System.gc();
	}

	/**
	 * Sends user id 0 when nobody is signed in; the reply is handled by AdInfoResponseHandler.
	 */
	private void loadAdInfo() {
		ApiRequests.postAdRequest(this,
						user == null ? 0 : user.getId(), adId,
						new AdInfoResponseHandler());
	}

	/**
	 * Parses the ad-info reply, sets the title, taskId and buttonState, and in alwMode starts the
	 * task automatically; network errors are ignored.
	 */
	private class AdInfoResponseHandler extends ResponseCallback {

		@Override
		public void onResponse(Object response) {
			handleAdInfo((String) response);
		}

		@Override
		public void onError(RequestCall request, Exception e) {
		}

		public void handleAdInfo(String response) {
			Gson gson = new Gson();
			AdInfoCallback adInfoCallback = gson.fromJson(response,
					AdInfoCallback.class);
			// Status code "0" means success; any other code leaves buttonState and the title
			// unchanged and shows a network-error toast.
			if ("0".equals(adInfoCallback.getStatus().getCode())) {
				adInfo = adInfoCallback.getData();
				// The title must be non-empty for a button click to do anything, so this line also
				// enables the button.
				titleText.setText(adInfo.getName());
				taskId = adInfo.getTaskid();
				// buttonState mapping: not installed gives 0 for button type 0 and 2 otherwise;
				// installed gives 1 for type 0, 4 for type 2 (with the server's button label) and
				// 3 for any other type.
				if (!AppUtil.isAppInstalled(TaskDetailActivity.this,
						adInfo.getPagename())) {
					if (adInfo.getButtonType() == 0) {
						buttonState = 0;
						taskButton.setText(R.string.download_install);
					} else {
						buttonState = 2;
						taskButton.setText(R.string.do_anyway);
					}

				} else {
					if (adInfo.getButtonType() == 0) {
						taskButton.setText(R.string.already_install);
						buttonState = 1;
						// When the app is already installed for a type-0 ad, a task request with
						// value "11" is posted right away, without waiting for a click.
						ApiRequests.postAdTaskRequest(
								TaskDetailActivity.this,
								user == null ? 0 : user.getId(), adId, "11", taskId,
								new TaskInfoStringCallback(
										TaskDetailActivity.this,
										"11"));
					} else {
						if (2 == adInfo.getButtonType()) {
							taskButton
									.setText(adInfo.getButtonName());
							buttonState = 4;
						} else {
							taskButton.setText(R.string.play_now);
							buttonState = 3;
						}
					}
				}



				// Hides the button when its label is empty, for example a type-2 ad whose server
				// button name is "".
				if (taskButton.getText() != null
						&& !"".equals(taskButton.getText())) {
					taskButton.setVisibility(View.VISIBLE);
				} else {
					taskButton.setVisibility(View.GONE);
				}
				// A type-3 ad with a non-empty button name also shows that name as a toast.
				if (adInfo.getButtonType() == 3
						&& !"".equals(adInfo.getButtonName())
						&& adInfo.getButtonName() != null) {
					ToastHelper.getInstance().show(
							TaskDetailActivity.this,
							adInfo.getButtonName());
				}

			} else {
				ToastHelper.getInstance().show(
						TaskDetailActivity.this,
						getString(R.string.net_exception));
			}
			if(alwMode&&!alwStarted){
				alwStarted = true;
				// Runs the click handler synchronously with the buttonState just set, for example
				// state 0 starts the download service with the "alw" extra.
				taskButton.performClick();
				String title = getResources().getString(R.string.alw_title);
				SpannableString styledText = new SpannableString(title);
				// Colours the title red from its first 现 character to the end.
				styledText.setSpan(new ForegroundColorSpan(Color.RED), title.indexOf("现"), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				alwTitleText.setText(styledText);
				imageLoader.displayImage(iconUrl, alwIcon, ImageUtils.defaultOptions);
				alwNameText.setText(adInfoCallback.getData().getName());
				alwLayout.setVisibility(View.VISIBLE);
				taskButton.setVisibility(View.GONE);
				titleTaskView.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Checks that a file resolves to a location under the folder, for example an app name
	 * containing "../" fails the check.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			// Canonical paths resolve ".." and links, and the trailing separator keeps
			// "/sdcard/app2/x.apk" from matching the folder "/sdcard/app".
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the folder.
			return false;
		}
	}

	/**
	 * Handles both the title back area and the task button, and switches on buttonState for the
	 * button.
	 */
	private class ButtonClickHandler implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_common_title_left:
				// Logs the cancel event, closes the screen and plays a slide-right exit animation.
				MobclickAgent.onEventValue(TaskDetailActivity.this, "task_cancle", null, 0);
				TaskDetailActivity.this.finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
				break;
			case R.id.bt_task_detail:
				// An empty title means no ad info has been applied yet, so the click is ignored.
				if ("".equals(titleText.getText())
						|| titleText.getText() == null) {
					return;
				}
				if (buttonState == -1) {
					ToastHelper.getInstance().show(
							TaskDetailActivity.this,
							TaskDetailActivity.this
									.getString(R.string.error_task));
					return;
				}
				// Marks the home screen for refresh whenever a task button click passes the checks
				// above.
				PrefsUtils.putString(TaskDetailActivity.this,
						"home_refresh", "refresh");
				// States 0 and 2 differ only in the analytics event they log; both need mounted
				// external storage with enough free space.
				if (buttonState == 0 || buttonState == 2) {
					if (buttonState == 0) {
						MobclickAgent.onEventValue(TaskDetailActivity.this, "task_download", null, 0);
					} else {
						MobclickAgent.onEventValue(TaskDetailActivity.this, "task_redownload", null, 0);
					}
					if (Environment.MEDIA_MOUNTED
							.equals(Environment.getExternalStorageState())) {
						if (StorageUtil.getStorageState().equals(
								StorageUtil.StorageState.SD_CARD_SPACE_NOT_ENOUGH)) {
							ToastHelper.getInstance().show(
									TaskDetailActivity.this,
									TaskDetailActivity.this
											.getString(R.string.sd_too_small));
						} else {

							// Only one download runs at a time; while DownLoadBean reports a
							// running download, the task data below is not touched.
							if (!DownLoadBean.getInstance().isStart()) {
								TaskBean.getInstance().setIsRunning(true);
								TaskBean.getInstance().setPackName(
										adInfo.getPagename());
								TaskBean.getInstance().setAppName(
										adInfo.getName());
								// Verification of local apk file
								String apk = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/app/"
										+ adInfo.getName()
										+ ".apk";
								PrefsUtils.putString(
										TaskDetailActivity.this,
										"task_pack",
										adInfo.getPagename());
								PrefsUtils.putString(
										TaskDetailActivity.this,
										"app_name",
										adInfo.getName());
								PrefsUtils.putString(
										TaskDetailActivity.this,
										"task_id", adInfo.getTaskid());
								PrefsUtils.putString(
										TaskDetailActivity.this,
										"task_desc",
										adInfo.getBrief());
								PrefsUtils.putString(
										TaskDetailActivity.this,
										"ad_id", adId);
								// time_count is half of paramS, rounded down by integer division;
								// for example paramS 61 stores 30, and 0 stores 0.
								if (adInfo.getParamS() == 0) {
									PrefsUtils.putInt(
											TaskDetailActivity.this,
											"time_count", 0);
									TaskBean.getInstance().setTotlaCount(0);
								} else {
									TaskBean.getInstance().setTotlaCount(
											adInfo.getParamS() / 2);
									PrefsUtils.putInt(
											TaskDetailActivity.this,
											"time_count",
											adInfo.getParamS() / 2);
								}

								File apkFolder = new File(Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/app");
								// InstallDaemonService is started before the installer opens, and
								// TaskBean is marked as able to start.
								if (isInsideFolder(apkFolder, new File(apk))
										&& ApkUtil.isApkValid(
										TaskDetailActivity.this, apk)) {
									TaskBean.getInstance().setCanStart(true);
									startService(new Intent(
											TaskDetailActivity.this,
											InstallDaemonService.class));
									ApkUtil.installApk(TaskDetailActivity.this,
											apk);
								} else {
									// A download URL without "apk" in it is rejected with a toast;
									// otherwise the download service is started and a task request
									// with value "0" is posted.
									if (adInfo.getDownload()
											.contains("apk")) {
										ToastHelper.getInstance().show(
												TaskDetailActivity.this,
												adInfo.getName()
														+ getString(R.string.already_download_queue));
										Intent intent = new Intent(
												TaskDetailActivity.this,
												TaskDownloadService.class);
										intent.putExtra("packName",
												adInfo.getPagename());
										intent.putExtra("appName",
												adInfo.getName());
										intent.putExtra("url",
												adInfo.getDownload());
										intent.putExtra("adid", adId);
										intent.putExtra("taskId", taskId);
										// The "alw" extra is added only in alwMode; otherwise the
										// service gets the same intent without it.
										if(alwMode){
											intent.putExtra("alw", true);
										}
										startService(intent);
										ApiRequests
												.postAdTaskRequest(
														TaskDetailActivity.this,
														user == null ? 0 : user.getId(),
														adId, "0",
														taskId,
														new TaskInfoStringCallback(
																TaskDetailActivity.this,
																"0"));
									} else {
										ToastHelper
												.getInstance()
												.show(TaskDetailActivity.this,
														TaskDetailActivity.this
																.getString(R.string.not_apk));
									}
								}
							} else {
								// When the running download is for the same app, the toast adds a
								// please-wait suffix to its percent; for another app it shows that
								// app's name and percent.
								if (adInfo.getName().equals(
										DownLoadBean.getInstance()
												.getAppName())) {
									ToastHelper
											.getInstance()
											.show(TaskDetailActivity.this,
													DownLoadBean
															.getInstance()
															.getAppName()
															+ getResources()
																	.getString(
																			R.string.already_downloading)
															+ DownLoadBean
																	.getInstance()
																	.getCurrentPercent()
															+ "%...请稍候...");
								} else {
									ToastHelper
											.getInstance()
											.show(TaskDetailActivity.this,
													DownLoadBean
															.getInstance()
															.getAppName()
															+ getResources()
																	.getString(
																			R.string.downloading)
															+ DownLoadBean
																	.getInstance()
																	.getCurrentPercent()
															+ "%");
								}
							}
						}
					} else {
						ToastHelper
								.getInstance()
								.show(TaskDetailActivity.this,
										TaskDetailActivity.this
												.getString(R.string.sd_not_found));
					}
				} else if (buttonState == 1) {
					// State 1 opens the installed app; if it has no launch intent, clicks are
					// unblocked again and a no-app toast is shown.
					Intent intent = getPackageManager()
							.getLaunchIntentForPackage(adInfo.getPagename());
					if (intent != null) {
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						startActivity(intent);
					} else {
						ClickBean.getInstance().setCanClick(true);
						ToastHelper
								.getInstance()
								.show(TaskDetailActivity.this,
										getString(R.string.no_app));
					}
				} else if (buttonState == 3) {
					// State 3 records the task data and posts a "4" request when no task is
					// running, or when the running task is for a different package, which it then
					// switches to. When the same package is already running, nothing is recorded.
					if (!TaskBean.getInstance().isRunning()) {

						PrefsUtils.putString(TaskDetailActivity.this,
								"task_pack", adInfo.getPagename());
						PrefsUtils.putString(TaskDetailActivity.this,
								"app_name", adInfo.getName());
						PrefsUtils.putString(TaskDetailActivity.this,
								"task_id", adInfo.getTaskid());
						PrefsUtils.putString(TaskDetailActivity.this,
								"task_desc", adInfo.getBrief());
						PrefsUtils.putString(TaskDetailActivity.this,
								"ad_id", adId);
						if (adInfo.getParamS() == 0) {
							PrefsUtils.putInt(TaskDetailActivity.this,
									"time_count", 0);
						} else {
							PrefsUtils.putInt(TaskDetailActivity.this,
									"time_count",
									adInfo.getParamS() / 2);
						}

						ApiRequests.postAdTaskRequest(
								TaskDetailActivity.this, user == null ? 0 : user.getId(),
								adId, "4", adInfo.getTaskid(),
								new TaskInfoStringCallback(
										TaskDetailActivity.this, "4"));

					} else if (!adInfo.getPagename().equals(
							TaskBean.getInstance().getPackName())) {
						TaskBean.getInstance().setPackName(
								adInfo.getPagename());
						PrefsUtils.putString(TaskDetailActivity.this,
								"task_pack", adInfo.getPagename());
						PrefsUtils.putString(TaskDetailActivity.this,
								"app_name", adInfo.getName());
						PrefsUtils.putString(TaskDetailActivity.this,
								"task_desc", adInfo.getBrief());
						PrefsUtils.putString(TaskDetailActivity.this,
								"task_id", adInfo.getTaskid());
						PrefsUtils.putString(TaskDetailActivity.this,
								"ad_id", adId);
						if (adInfo.getParamS() == 0) {
							PrefsUtils.putInt(TaskDetailActivity.this,
									"time_count", 0);
						} else {
							PrefsUtils.putInt(TaskDetailActivity.this,
									"time_count",
									adInfo.getParamS() / 2);
						}

						ApiRequests.postAdTaskRequest(
								TaskDetailActivity.this, user == null ? 0 : user.getId(),
								adId, "4", adInfo.getTaskid(),
								new TaskInfoStringCallback(
										TaskDetailActivity.this, "4"));

					}

					// The app is opened in every state-3 case, but only when the package has a
					// launch intent.
					Intent intent = getPackageManager()
							.getLaunchIntentForPackage(adInfo.getPagename());
					if (intent != null) {
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						startActivity(intent);
					}
				} else if (buttonState == 4) {
					// State 4 opens the app only when it is still installed; otherwise the click
					// does nothing.
					if (AppUtil
							.isAppInstalled(TaskDetailActivity.this, adInfo.getPagename())) {
						MobclickAgent.onEventValue(TaskDetailActivity.this, "task_goon", null, 0);
						Intent intent = getPackageManager()
								.getLaunchIntentForPackage(adInfo.getPagename());
						if (intent != null) {
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							startActivity(intent);
						}
					}
				}
				break;
			}
		}

	}
    /**
     * EventBus calls this for each posted ProBean: isShow shows the overlay and sets its progress,
     * and false restores the page, title and button. The visibility checks make repeated events
     * change the layout only once.
     */
    public void onEvent(ProBean proBean){
        Log.e("TaskDetailActivity", "pro:"+proBean.getPro()+" isShow:"+proBean.isShow());
        if(proBean.isShow()){
            if(alwLayout.getVisibility()==View.GONE){
                alwLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                titleTaskView.setVisibility(View.GONE);
                taskButton.setVisibility(View.GONE);
            }
            // progressBar is looked up only in alwMode, so progress is applied only when it
            // exists.
            if(progressBar!=null){
                progressBar.setProgress(proBean.getPro());
            }

        }else{
            if(alwLayout.getVisibility()==View.VISIBLE){
                alwLayout.setVisibility(View.GONE);
                titleTaskView.setVisibility(View.VISIBLE);
                taskButton.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }

    }
}
