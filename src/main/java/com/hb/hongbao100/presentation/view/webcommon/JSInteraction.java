/*
 * Bridges the page script in a WebView to native code: the script calls the @JavascriptInterface
 * methods, which log analytics events, open screens, download or install task apps, show dialogs
 * and report task progress to the server. Those calls arrive off the UI thread, so view work is
 * either re-run on the UI thread through postedToUiThread or sent as a numbered Message to
 * InteractionHandler, whose handleMessage touches the title view, the WebView and dialogs. Most
 * entry points share the ClickBean gate, closing it before they navigate so a burst of taps opens
 * one screen. TaskBean, DownLoadBean and PrefsUtils keys carry task state on to the services and
 * callbacks started here.
 */
package com.hb.hongbao100.presentation.view.webcommon;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gm.tasklist.OpenIntegralWall;

import com.bb.dd.BeiduoPlatform;
import com.datouniao.AdPublisher.AppConfig;
import com.datouniao.AdPublisher.AppConnect;
import com.dc.wall.DianCai;
import com.google.gson.Gson;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.NetClient;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.ApkUtil;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.util.ShareUtils;
import com.hb.hongbao100.library.util.StorageUtil;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.util.ui.TextSpanUtil;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.library.widget.toast.TimedToast;
import com.hb.hongbao100.library.widget.toast.ToastHelper;
import com.hb.hongbao100.module.service.DownApkService;
import com.hb.hongbao100.module.service.InstallDaemonService;
import com.hb.hongbao100.module.service.TaskDownloadService;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.hv.HighValueCommitStringCallback;
import com.hb.hongbao100.presentation.model.hv.HVTask;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.localevent.DownLoadBean;
import com.hb.hongbao100.presentation.model.localevent.HomeShelterBean;
import com.hb.hongbao100.presentation.model.localevent.TabEventBean;
import com.hb.hongbao100.presentation.model.localevent.TaskBean;
import com.hb.hongbao100.presentation.model.sharelist.ShareList;
import com.hb.hongbao100.presentation.model.taskinfo.TaskInfoStringCallback;
import com.hb.hongbao100.presentation.model.update.Update;
import com.hb.hongbao100.presentation.model.update.UpdateDataCallback;
import com.hongbaoyi.DevInit;
import com.umeng.analytics.MobclickAgent;
import com.yql.dr.sdk.DRSdk;
import com.zy.phone.SDKInit;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * H5与Native交互类
 */
public class JSInteraction {
    /**
     * Only stored by the constructors; the methods here read the current user from
     * CurrentUserManager instead.
     */
    private long mUserId;
    /**
     * Many methods cast this to Activity (finish, permission request), so callers that reach those
     * paths must pass an Activity.
     */
    Context mContext;
    private WebView mWebView;
    private TextView mTvTitle;
    /**
     * Created in every constructor except the one-argument one, so the message-sending and
     * reposting methods need one of the other constructors. A Handler built with no Looper binds
     * to the constructing thread's Looper, so the bridge must be constructed on the UI thread for
     * postedToUiThread to work.
     */
    InteractionHandler handler;
    /**
     * Read only by showSource when the task name is hvd or hvd_ajax, so pages that send those must
     * use the constructor that supplies the list.
     */
    private List<HVTask> mHVDCheckList;
    /**
     * Shown by message 4 from openNewPage, which sends it only when this view was supplied.
     */
    private RelativeLayout mRlTitleLeftRight;

    /**
     * Sets only the context: handler stays null, so this form suits the calls that don't post
     * messages or reschedule themselves, such as showToast or copyText.
     */
    public JSInteraction(Context context) {
        this.mContext = context;
    }

    public JSInteraction(Context context, WebView webView, long userId) {
        this.mContext = context;
        this.mWebView = webView;
        this.mUserId = userId;
        handler = new InteractionHandler(this);
    }

    public JSInteraction(Context context, WebView webView, long userId, List<HVTask> hvdCheckList) {
        this.mContext = context;
        this.mWebView = webView;
        this.mUserId = userId;
        this.mHVDCheckList = hvdCheckList;
        handler = new InteractionHandler(this);
    }

    public JSInteraction(Context context, TextView tvTitle, WebView webView, long userId) {
        this.mContext = context;
        this.mWebView = webView;
        this.mUserId = userId;
        this.mTvTitle = tvTitle;
        handler = new InteractionHandler(this);
    }

    /**
     * The only constructor that supplies the title-bar layout that openNewPage reveals.
     */
    public JSInteraction(Context context, TextView tvTitle, RelativeLayout rlTitleLeftRight, WebView webView, long userId) {
        this.mContext = context;
        this.mWebView = webView;
        this.mUserId = userId;
        this.mTvTitle = tvTitle;
        this.mRlTitleLeftRight = rlTitleLeftRight;
        handler = new InteractionHandler(this);
    }

    /**
     * Leaves the user id at 0 and the title view null; message 10 checks the title for null, but
     * message 1 from reLoadDetail does not.
     */
    public JSInteraction(Context context, WebView webView) {
        this.mContext = context;
        this.mWebView = webView;
        handler = new InteractionHandler(this);
    }

    //跳转到首页的某个tab
    @JavascriptInterface
    public void toHomeCertainTab(String title, boolean from) {
        TabEventBean tabEventBean = new TabEventBean();
        // indexOf yields -1 when the title is not in the history list, and -1 is posted as the tab
        // index unchanged.
        int index = AppConfig2.getHistoryList().indexOf(title);
        // When from is true the current Activity finishes before the event is posted, so the home
        // screen that listens for TabEventBean is the one that switches tabs.
        if (from) {
            Activity activity = (Activity) mContext;
            activity.finish();
        }
        tabEventBean.setIndex(index);
        EventBus.getDefault().post(tabEventBean);
    }

    //微信分享
    @JavascriptInterface
    public void shareToWX(int flag, String title, String litpic, String content, String urlPath, String path) {
        // The path is saved in AppConfig2 before sharing, so whatever reads the gift refresh URL
        // after the share sees this page's path; litpic is not passed on.
        AppConfig2.setGiftRefreshUrl(path);
        ShareUtils.getInstance().shareToWeChat(mContext, flag, title, content, urlPath);
    }

    //打开试玩页
    @JavascriptInterface
    public void openAd(String title, String url) {
        // Opens only when the title ends with the open_ad string and the shared click gate is
        // open; the gate is closed before navigating, so a second tap is ignored until it is
        // reopened.
        if (title.endsWith(mContext.getString(R.string.open_ad)) && ClickBean.getInstance().canClick()) {
            MobclickAgent.onEventValue(mContext, "home_index_newTask", null, 0);
            ClickBean.getInstance().setCanClick(false);
            ActivityNavigator.openTaskDetail(mContext, title, url);
        }
    }

    /**
     * Page calls come on a background thread, where dialogs can't be built: off the UI thread the
     * call is posted to it and true is returned, so the caller returns at once.
     */
    private boolean postedToUiThread(Runnable call) {
        // Already on the main Looper: return false so the caller runs its body directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        handler.post(call);
        return true;
    }

    //旧版试玩任务
    @JavascriptInterface
    public void executeOldAd(String packName, String appName, String adId, String utKey, String url, int baseTime, String addesc) {
        // The lambda calls this same method again; on the UI thread postedToUiThread returns false
        // and the body below runs once.
        if (postedToUiThread(() -> executeOldAd(packName, appName, adId, utKey, url, baseTime, addesc))) {
            return;
        }
        MobclickAgent.onEventValue(mContext, "home_index_apprend", null, 0);
        // Both names must be non-empty; a null value also fails here because equals on the literal
        // is false for null and the explicit null check then rejects it.
        if (!"".equals(packName) && packName != null && !"".equals(appName) && appName != null) {
            // From Lollipop on, usage-stats access is required when the device offers its settings
            // screen; without it only the access dialog is shown and no task state is written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !AppUtil.hasUsageStatsPermission(mContext) && AppUtil.isUsageStatsSettingAvailable(mContext)) {
                DialogHelper.showUsageAccessDialog(mContext);
            } else {
                User user = CurrentUserManager.getInstance(mContext).getCurrentUser();
                // These keys hold the task being tracked so later code reading the prefs knows
                // which package, task and ad it concerns.
                PrefsUtils.putString(mContext, "task_pack", packName);
                PrefsUtils.putString(mContext, "task_id", utKey);
                PrefsUtils.putString(mContext, "ad_id", adId);
                PrefsUtils.putString(mContext, "app_name", appName);
                PrefsUtils.putString(mContext, "task_desc", addesc);
                // Stores half the base time, e.g. baseTime 60 gives time_count 30 and 7 gives 3 by
                // integer division; 0 stores 0.
                if (baseTime == 0) {
                    PrefsUtils.putInt(mContext, "time_count", 0);
                } else {
                    PrefsUtils.putInt(mContext, "time_count", baseTime / 2);
                }
                TaskBean.getInstance().setPackName(packName);
                // An installed app is launched straight away; otherwise the APK in the app folder
                // is installed or downloaded.
                if (AppUtil.isAppInstalled(mContext, packName)) {
                    PrefsUtils.putString(mContext, "home_refresh", "refresh");
                    // The running flag keeps a repeat tap from sending a second report while one
                    // task is active.
                    if (!TaskBean.getInstance().isRunning()) {
                        TaskBean.getInstance().setIsRunning(true);
                        ApiRequests.postAdTaskRequest(mContext, user.getId(), adId, "4", utKey, new TaskInfoStringCallback(mContext, "4"));
                    }
                    //打开app
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packName);
                    if (null != intent) {
                        // NEW_TASK is needed because the context may not be an Activity; CLEAR_TOP
                        // and RESET_TASK_IF_NEEDED bring the app up from its root.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        mContext.startActivity(intent);
                    }
                } else {
                    // appName comes straight from the page, so the path is built from it and
                    // checked against the app folder on the next line.
                    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/app/" + appName + ".apk";
                    // Canonical paths resolve ".." segments, so an appName such as "../x" lands
                    // outside the app folder and the task is refused with the error toast.
                    if (!isInApkDir(filePath)) {
                        ToastHelper.getInstance().show(mContext, mContext.getString(R.string.error_task));
                        return;
                    }
                    // Base times under 4, e.g. 3, also set needSet; 4 and above leave it
                    // untouched.
                    if (baseTime < 4) {
                        PrefsUtils.putBoolean(mContext, "needSet", true);
                    }
                    // A complete, parseable APK is installed at once; the install daemon service
                    // starts first and canStart is set before the installer opens.
                    if (ApkUtil.isApkValid(mContext, filePath)) {
                        Intent intent = new Intent(mContext, InstallDaemonService.class);
                        mContext.startService(intent);
                        TaskBean.getInstance().setCanStart(true);
                        ApkUtil.installApk(mContext, filePath);
                    } else {
                        // With too little card space nothing is downloaded; the toast is the only
                        // outcome.
                        if (StorageUtil.getStorageState().equals(StorageUtil.StorageState.SD_CARD_SPACE_NOT_ENOUGH)) {
                            ToastHelper.getInstance().show(mContext, mContext.getString(R.string.sd_too_small));
                        } else {
                            // Only one download runs at a time through DownLoadBean: if one is
                            // active this just reports its app and percent, phrased differently
                            // for another app or the same one.
                            if (DownLoadBean.getInstance().isStart()) {
                                if (!appName.equals(DownLoadBean.getInstance().getAppName())) {
                                    ToastHelper.getInstance().show(mContext, DownLoadBean.getInstance().getAppName() + "已加入下载队列，进度为"
                                            + DownLoadBean.getInstance().getCurrentPercent() + "%...请稍候...");
                                } else {
                                    ToastHelper.getInstance().show(mContext, DownLoadBean.getInstance().getAppName() + "正在下载中，进度为"
                                            + DownLoadBean.getInstance().getCurrentPercent() + "%");
                                }
                            } else {
                                ToastHelper.getInstance().show(mContext, appName + mContext.getString(R.string.start_download));
                                // The download service receives everything it needs to continue
                                // the task, keyed by string resources rather than literals.
                                Intent intent = new Intent(mContext, TaskDownloadService.class);
                                intent.putExtra(mContext.getString(R.string.packName), packName);
                                intent.putExtra(mContext.getString(R.string.appName), appName);
                                intent.putExtra(mContext.getString(R.string.url), url);
                                intent.putExtra(mContext.getString(R.string.adid), adId);
                                intent.putExtra(mContext.getString(R.string.taskId), utKey);
                                mContext.startService(intent);
                            }
                        }
                    }
                }
            }
        } else {
            ToastHelper.getInstance().show(mContext, mContext.getString(R.string.error_task));
        }
    }

    //打开每日红包页
    @JavascriptInterface
    public void openDailyGift(String title, String url) {
        if (ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
            // The page passes a path relative to ApiUrls.baseUrl, so the base is prepended before
            // opening.
            url = ApiUrls.baseUrl + url;
            if ("每日红包".equals(title)) {
                MobclickAgent.onEventValue(mContext, "home_index_daily", null, 0);
            }
            ActivityNavigator.openGiftDetail(mContext, title, url);
        }
    }

    //下载好赚任务
    @JavascriptInterface
    public void downloadDaily(String packName, String appName, String adId, String addesc) {
        // Rescheduled like executeOldAd, because the usage-access dialog must be built on the UI
        // thread.
        if (postedToUiThread(() -> downloadDaily(packName, appName, adId, addesc))) {
            return;
        }
        if (!"".equals(packName) && packName != null && !"".equals(appName) && appName != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !AppUtil.hasUsageStatsPermission(mContext) && AppUtil.isUsageStatsSettingAvailable(mContext)) {
                DialogHelper.showUsageAccessDialog(mContext);
            } else {
                User user = CurrentUserManager.getInstance(mContext).getCurrentUser();
                if (!AppUtil.isAppInstalled(mContext, packName)) {
                    // Unlike executeOldAd, a missing or unmounted external card is checked first
                    // and reported with its own toast.
                    String sdStatus = Environment.getExternalStorageState();
                    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                        ToastHelper.getInstance().show(mContext, mContext.getString(R.string.sd_not_found));
                    } else {
                        if (StorageUtil.getStorageState().equals(StorageUtil.StorageState.SD_CARD_SPACE_NOT_ENOUGH)) {
                            ToastHelper.getInstance().show(mContext, mContext.getString(R.string.sd_too_small));
                        } else {
                            if (DownLoadBean.getInstance().isStart()) {
                                if (!appName.equals(DownLoadBean.getInstance().getAppName())) {
                                    ToastHelper.getInstance().show(mContext, DownLoadBean.getInstance().getAppName() + "已加入下载队列，进度为" +
                                            DownLoadBean.getInstance().getCurrentPercent() + "%...请稍候...");
                                } else {
                                    ToastHelper.getInstance().show(mContext, DownLoadBean.getInstance().getAppName()
                                            + "正在下载中，进度为" + DownLoadBean.getInstance().getCurrentPercent() + "%");
                                }
                            } else {
                                // The download is not started here: the task state is primed, then
                                // the ad-task report is posted with a callback carrying the
                                // package, app, ad id and description.
                                MobclickAgent.onEventValue(mContext, "downloadFromDaily", null, 0);
                                TaskBean.getInstance().setIsRunning(true);
                                TaskBean.getInstance().setPackName(packName);
                                TaskBean.getInstance().setAppName(appName);
                                TaskBean.getInstance().setCanStart(true);
                                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/app/" + appName + ".apk";
                                PrefsUtils.putString(mContext, "task_pack", packName);
                                PrefsUtils.putString(mContext, mContext.getString(R.string.task_name), appName);
                                // The task id is blanked because these tasks have no utKey; the
                                // report below also sends an empty one.
                                PrefsUtils.putString(mContext, mContext.getString(R.string.task_id), "");
                                PrefsUtils.putString(mContext, mContext.getString(R.string.task_app_id), adId);
                                ToastHelper.getInstance().show(mContext, appName + mContext.getString(R.string.start_download));
                                // The callback gets "0.0" while the request sends "0"; both values
                                // are passed as the code has them.
                                ApiRequests.postAdTaskRequest(mContext, user.getId(), adId, "0", "", new TaskInfoStringCallback(mContext, "0.0", packName, appName, adId, addesc));
                            }
                        }
                    }
                } else {
                    // Already installed: the app is launched and a separate report with code "11"
                    // is sent, but only when a launch intent exists.
                    ToastHelper.getInstance().show(mContext, mContext.getString(R.string.aleady_install));
                    //打开app
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packName);
                    if (null != intent) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        mContext.startActivity(intent);
                        ApiRequests.postAdTaskRequest(mContext, user.getId(), adId, "11", "", new TaskInfoStringCallback(mContext, "11"));
                    }
                }
            }
        } else {
            ToastHelper.getInstance().show(mContext, mContext.getString(R.string.error_task));
        }
    }

    //首页遮罩
    @JavascriptInterface
    public void homeTabShelter(boolean isShow) {
        // Posted on EventBus so the home screen, not this bridge, shows or hides the overlay.
        HomeShelterBean shelterBean = new HomeShelterBean();
        shelterBean.setIsShow(isShow);
        EventBus.getDefault().post(shelterBean);
    }

    //再次打开详情页面
    @JavascriptInterface
    public void openMyDetail(String title, String url, boolean isFinished, String type) {
        String eventId = null;
        // Maps known titles to analytics event ids; other titles leave eventId null and no event
        // is logged.
        switch (title) {
            case "收益明细":
                eventId = " home_mine_incomeDetail";
                break;
            case "提现记录":
                eventId = " home_cache_cacheDetail";
                break;
            case "手机绑定":
                eventId = "home_mine_bindphone";
                break;
            case "充话费":
                eventId = "home_cache_bill";
                break;
            case "流量":
                eventId = "home_cache_flow";
                break;
            case "Q币":
                eventId = "home_cache_qq";
                break;
            case "支付宝提现":
                eventId = "home_cache_alipay";
                break;
        }
        // The event is logged before the click gate is checked, so it is recorded even when the
        // gate blocks the navigation.
        if (eventId != null) {
            MobclickAgent.onEventValue(mContext, eventId, null, 0);
        }
        if (ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
            ActivityNavigator.openMyDetail(mContext, title, url, isFinished, type);
        }
    }

    //退出app弹出框
    @JavascriptInterface
    public void logoutAppDialog(String title, String money, String right, String left, String next, String backHome, String btnText, String apprenticeTitle, String apprenticeUrl) {
        // Dialogs must be built on the UI thread, so this re-runs there first.
        if (postedToUiThread(() -> logoutAppDialog(title, money, right, left, next, backHome, btnText, apprenticeTitle, apprenticeUrl))) {
            return;
        }
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.getWindow().setWindowAnimations(R.style.commonDialogWindowAnim);
        dialog.setContentView(R.layout.dialog_exit_content);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.tv_dialog_exit_title);
        TextView moneyTextView = (TextView) dialog.findViewById(R.id.tv_dialog_exit_money);
        // The money text goes through TextSpanUtil.formatMoney rather than being shown as-is.
        moneyTextView.setText(TextSpanUtil.formatMoney(money));
        titleTextView.setText(title);
        TextView yesTv = (TextView) dialog.findViewById(R.id.tv_dialog_exit_yes);
        TextView noTv = (TextView) dialog.findViewById(R.id.tv_dialog_exit_no);
        yesTv.setText(right);
        noTv.setText(next);
        Button button = (Button) dialog.findViewById(R.id.bt_dialog_exit_apprentice_help);
        button.setText(btnText);
        // The yes button logs out through LogoutClickListener; the no button only dismisses; the
        // apprentice button gets the title, URL and dialog so it can open that page and close this
        // one.
        yesTv.setOnClickListener(new LogoutClickListener(this));
        noTv.setOnClickListener(new DismissClickListener(this, dialog));
        button.setOnClickListener(new ApprenticeHelpClickListener(this, apprenticeTitle, apprenticeUrl, dialog));
        // Neither touching outside nor back closes it; one of the three buttons must be pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    //弹出公用弹出框
    @JavascriptInterface
    public void AccountDialog(String alertTitle, String content, String left, String leftAction, String right, String rightAction, boolean canceled) {
        if (postedToUiThread(() -> AccountDialog(alertTitle, content, left, leftAction, right, rightAction, canceled))) {
            return;
        }
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.getWindow().setWindowAnimations(R.style.commonDialogWindowAnim);
        dialog.setContentView(R.layout.dialog_common_with_title);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_common_dialog_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_common_dialog_content);
        TextView tvLeft = (TextView) dialog.findViewById(R.id.tv_common_dialog_left);
        TextView tvRight = (TextView) dialog.findViewById(R.id.tv_common_dialog_right);
        tvTitle.setText(alertTitle);
        tvContent.setText(content);
        // An empty label hides its button; an empty right label also gives the left button the
        // right-hand background so the single remaining button is drawn as the end piece.
        if ("".equals(left)) {
            tvLeft.setVisibility(View.GONE);
        }
        if ("".equals(right)) {
            tvRight.setVisibility(View.GONE);
            tvLeft.setBackgroundResource(R.drawable.com_dia_right_bg);
        }
        tvLeft.setText(left);
        tvRight.setText(right);
        // Each button carries its action string from the page and the dialog, so the listener
        // decides what the action means and can dismiss it.
        tvRight.setOnClickListener(new BindOrLogoutClickListener(this, rightAction, dialog));
        tvLeft.setOnClickListener(new TologoutClickListener(this, leftAction, dialog));
        // Back never cancels it, while canceled decides whether an outside touch does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(canceled);
        dialog.show();
    }

    //打开徒弟详情
    @JavascriptInterface
    public void openApprenticeDetail(String title, String url) {
        String eventId = null;
        // Same pattern as openMyDetail: known titles get an event id, and the event is logged
        // before the click gate is checked.
        switch (title) {
            case "如何赚钱":
                eventId = "home_apprentice_htmm";
                break;
            case "为什么要收徒":
                eventId = "home_apprentice_wa";
                break;
            case "收取更多徒弟得锦囊":
                eventId = "home_apprentice_hgm";
                break;
        }
        if (eventId != null) {
            MobclickAgent.onEventValue(mContext, eventId, null, 0);
        }
        if (ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
            // The URL is relative and is prefixed with ApiUrls.baseUrl before opening.
            ActivityNavigator.openApprenticeDetail(mContext, title, ApiUrls.baseUrl + url, false);
        }
    }

    //刷新详情页
    @JavascriptInterface
    public void reLoadDetail(String title, String url) {
        // Sets the detail refresh flag in prefs, then message 1 sets the title and loads the
        // signed URL; that handler case uses the title view without a null check, so it needs a
        // constructor that supplied one.
        PrefsUtils.putString(mContext, "my_detail_refresh", "refresh");
        Message message = handler.obtainMessage();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    //提示信息
    @JavascriptInterface
    public void showToast(String message) {
        ToastHelper.getInstance().show(mContext, message);
    }

    //获取app版本号
    @JavascriptInterface
    public void getAppVersion() {
        // The version is read on the calling thread; message 2 then calls the page's setAppVersion
        // on the UI thread, since WebView methods must be called there.
        Message message = handler.obtainMessage();
        message.what = 2;
        Bundle bundle = new Bundle();
        String version = AppUtil.getVersionName(mContext);
        bundle.putString("version",version);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    //版本更新
    @JavascriptInterface
    public void checkUpdate() {
        if (ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
            // The result goes to UpdateCheckCallback; the gate closed here is not reopened in this
            // file by that callback.
            ApiRequests.postVersionCheck(mContext, new UpdateCheckCallback());
        }
    }

    //更新用户信息
    @JavascriptInterface
    public void updateUser(String type, String url) {
        // type is a path under ApiUrls.baseUrl; the response is handled by
        // UserInfoResponseListener, which also receives the page's url.
        String httpUrl = ApiUrls.baseUrl + type;
        NetClient.get().url(httpUrl).build().execute(new UserInfoResponseListener(this, url));
    }

    //打开新分享页面
    @JavascriptInterface
    public void openNewPage(String title, String litpic, String content, String shareurl, String detailurl, String income) {
        if (ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
            ShareList shareList = new ShareList();
            shareList.setTitle(title);
            // The share URL is built by prefixing the share base URL from AppConfig2 to the path
            // the page sends; content is not stored.
            shareList.setShareurl(AppConfig2.getShareBaseUrl() + shareurl);
            shareList.setLitpic(litpic);
            shareList.setDetailurl(detailurl);
            shareList.setIncome(income);
            ActivityNavigator.openShareDetail(mContext, shareList);
            if (mRlTitleLeftRight != null) {
                handler.sendEmptyMessage(4);
            }
        }
    }

    //刷新首页和我的界面
    @JavascriptInterface
    public void refreshWV(String what) {
        // "1" reloads the home page (message 6) and "2" the account page (message 7); any other
        // value is ignored.
        switch (what) {
            case "1":
                handler.sendEmptyMessage(6);
                break;
            case "2":
                handler.sendEmptyMessage(7);
                break;
        }
    }

    /**
     * Resolves both paths canonically, so symbolic links and ".." segments are followed before
     * comparing.
     */
    private static boolean isInApkDir(String filePath) {
        try {
            String dir = new File(Environment.getExternalStorageDirectory(), "app").getCanonicalPath();
            String file = new File(filePath).getCanonicalPath();
            // Appending the separator keeps a sibling such as "appx/..." from matching the "app"
            // prefix, and the folder itself from counting as inside it.
            return file.startsWith(dir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    /**
     * Asks only when the permission is missing; the answer goes to the Activity's
     * permission-result callback with the request code shown here, so mContext must be an
     * Activity.
     */
    private void getPermission() {
        int storagePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    224);
        }
    }

    //弹出分享框
    @JavascriptInterface
    public void alertShare(String title, String content, String url, String shareType, String path) {
        if (postedToUiThread(() -> alertShare(title, content, url, shareType, path))) {
            return;
        }
        // The permission is checked before the gate; a missing permission still closes the gate
        // and then only requests it and shows a toast.
        int storagePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasPermission = storagePermission == PackageManager.PERMISSION_GRANTED;
        if (ClickBean.getInstance().canClick()) {
            MobclickAgent.onEventValue(mContext, "home_apprentice_share", null, 0);
            ClickBean.getInstance().setCanClick(false);
            if (path == null || "".equals(path) || !hasPermission) {
                getPermission();
                ToastHelper.getInstance().show(mContext, "请设置权限");
            } else {
                String saveImagePath;
                // Picks the local image name from the pattern in the path, e.g. for user 42 a path
                // ending in "2-42.png" saves as sdimg.jpg; paths matching none of the three fall
                // back to hbimg.jpg like the third.
                if (path.contains("1-" + CurrentUserManager.getInstance(mContext).getCurrentUser().getId() + ".png")) {
                    saveImagePath = "smimg.jpg";
                } else if (path.contains("2-" + CurrentUserManager.getInstance(mContext).getCurrentUser().getId() + ".png")) {
                    saveImagePath = "sdimg.jpg";
                } else if (path.contains("3-" + CurrentUserManager.getInstance(mContext).getCurrentUser().getId() + ".png")) {
                    saveImagePath = "hbimg.jpg";
                } else {
                    saveImagePath = "hbimg.jpg";
                }
                // The image download is started before the dialog opens, and the dialog gets the
                // original path.
                ShareUtils.downloadImage(path, saveImagePath);
                DialogHelper.showShareOtherDialog(mContext, title, content, url, shareType, path);
            }
        }
    }

    //打开分享详情页面
    @JavascriptInterface
    public void openShareTitleDetail(String title, String name, String code, String content, String litpic, String url) {
        // Unlike openMyDetail, the analytics event here is logged only when the gate is open.
        if (ClickBean.getInstance().canClick()) {
            String eventId = null;
            switch (name) {
                case "红包收徒":
                    eventId = "home_apprentice_rp";
                    break;
                case "晒单收徒":
                    eventId = "home_apprentice_record";
                    break;
                case "扫码收徒":
                    eventId = "home_apprentice_qrcode";
                    break;
                case "链接收徒":
                    eventId = "home_apprentice_link";
                    break;
            }
            if (eventId != null) {
                MobclickAgent.onEventValue(mContext, eventId, null, 0);
            }
            ClickBean.getInstance().setCanClick(false);
            ActivityNavigator.openTitleShare(mContext, title, name, code, content, litpic, url, "");
        }
    }

    //复制到剪贴板
    @SuppressLint("NewApi")
    @JavascriptInterface
    public void copyText(String text) {
        // Before Honeycomb only the text clipboard API exists; later versions set a plain-text
        // ClipData with no label.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, text);
            clipboard.setPrimaryClip(clip);
        }
        // The toast is shown on both branches once the text is set.
        ToastHelper.getInstance().show(mContext, "复制成功");
    }

    //展示我的二维码弹框
    @JavascriptInterface
    public void alertMyCode(String path) {
        if (ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
            // Message 5 shows the QR-code dialog for this URL on the UI thread; the analytics
            // event is logged after it is queued.
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("url", path);
            message.what = 5;
            message.setData(bundle);
            handler.sendMessage(message);
            MobclickAgent.onEventValue(mContext, "home_index_qrcode", null, 0);
        }
    }

    //接收页面源码并匹配高价值任务
    @JavascriptInterface
    public void showSource(String result, String taskName) {
        // taskName is reassigned below, so the lambda needs this effectively final copy.
        final String name = taskName;
        if (postedToUiThread(() -> showSource(result, name))) {
            return;
        }
        boolean isDelay = false;
        // hvd_ajax is treated as hvd but with isDelay set, so an asynchronously loaded page that
        // matches nothing gets the continue-task dialog.
        if ("hvd_ajax".equals(taskName)) {
            isDelay = true;
            taskName = "hvd";
        }
        if ("hvd".equals(taskName)) {
            for (HVTask hvTask : mHVDCheckList) {
                String matchTag = hvTask.getMatchTag();
                // The stored tag may hold escaped quotes and CRLF line ends; they are turned into
                // plain quotes and LF so the tag matches the page source as the WebView returns
                // it, e.g. \"ok\" becomes "ok".
                matchTag = matchTag.replace("\\\"", "\"");
                matchTag = matchTag.replace("\r\n", "\n");
                // Every task whose tag occurs is handled; one match is enough to clear isDelay,
                // and tasks with finish status 99 are matched but not reported.
                if (result.contains(matchTag)) {
                    isDelay = false;
                    if (hvTask.getFinishStatus() != 99) {
                        int taskId = hvTask.getSuccess();
                        ApiRequests.postUtkeyReport(mContext, CurrentUserManager.getInstance(mContext).getCurrentUser().getId(), hvTask.getUtkey(), hvTask.getPrevUtkey(), String.valueOf(taskId), new HighValueCommitStringCallback(mContext, new SuccessMessageListener(this)));
                    }
                }
            }
            //异步页面中没有匹配到任务时提示
            if (isDelay) {
                DialogHelper.showContinueTaskDialog(mContext);
            }
            // The gate is reopened only for hvd pages; any other task name leaves it unchanged.
            ClickBean.getInstance().setCanClick(true);
        }
    }

    //打开高价值任务列表
    @JavascriptInterface
    public void openHVAd(String url, String type) {
        if (ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
            // guide marks the list for refresh and closes the current Activity; index opens the
            // list; any other type only closes the gate.
            if ("guide".equals(type)) {
                PrefsUtils.putBoolean(mContext, "hv_list_refresh", true);
                MobclickAgent.onEventValue(mContext, "highvalue_back", null, 0);
                Activity activity = (Activity) mContext;
                activity.finish();
            } else if ("index".equals(type)) {
                MobclickAgent.onEventValue(mContext, "home_index_highValueTask", null, 0);
                ActivityNavigator.openHighValueList(mContext, url);
            }
        }
    }

    //开始高价值任务
    @JavascriptInterface
    public void startHVAd(String url, String code, int taskId, String desc) {
        if (ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
            MobclickAgent.onEventValue(mContext, "highvalue_enter", null, 0);
            ActivityNavigator.openHighValueDetail(mContext, code, url, taskId, desc);
            // The Activity is finished only when the context is one, unlike openHVAd where the
            // cast is unconditional.
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.finish();
            }
        }
    }

    //打开积分墙详情
    @JavascriptInterface
    public void startOfferList(String packageName, String url) {
        if (ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
            MobclickAgent.onEventValue(mContext, "offer_enter", null, 0);
            ActivityNavigator.openOfferListDetail(mContext, url, packageName);
        }
    }

    //打开积分墙攻略页
    @JavascriptInterface
    public void startOfferGuide(String title, String flag, String url, String packName) {
        if (ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
            // Only the listed flags log an event; the guide page opens for any flag.
            switch (flag) {
                case "dianle":
                    MobclickAgent.onEventValue(mContext, "start_offer_guide_dianle", null, 0);
                    break;
                case "dianru":
                    MobclickAgent.onEventValue(mContext, "start_offer_guide_dianru", null, 0);
                    break;
                case "guomeng":
                    MobclickAgent.onEventValue(mContext, "start_offer_guide_guomeng", null, 0);
                    break;
                case "diancai":
                    MobclickAgent.onEventValue(mContext, "start_offer_guide_diancai", null, 0);
                    break;
                case "datouniao":
                    MobclickAgent.onEventValue(mContext, "start_offer_guide_dtn", null, 0);
                    break;
                case "beiduo":
                    MobclickAgent.onEventValue(mContext, "start_offer_guide_beiduo", null, 0);
                    break;
                case "zhongyi":
                    MobclickAgent.onEventValue(mContext, "start_offer_guide_zhongyi", null, 0);
                    break;
            }
            ActivityNavigator.openOfferGuide(mContext, url, flag, title, packName);
        }
    }

    //打开相应积分墙
    @JavascriptInterface
    public void showOffers(String flag) {
        if (ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
            // The flag is mapped to a position, then the position picks which offer-wall SDK to
            // open; an unknown flag keeps -1, opens nothing and leaves the gate closed.
            int pos = -1;
            switch (flag) {
                case "datouniao":
                    pos = 0;
                    break;
                case "dianle":
                    pos = 1;
                    break;
                case "diancai":
                    pos = 2;
                    break;
                case "dianru":
                    pos = 3;
                    break;
                case "beiduo":
                    pos = 4;
                    break;
                case "guomeng":
                    pos = 5;
                    break;
                case "zhongyi":
                    pos = 6;
                    break;
            }
            switch (pos) {
                case 0:
                    AppConfig appConfig = new AppConfig();
                    // This SDK needs the current user id, app id, secret key and context set
                    // before getInstance.
                    appConfig.setClientUserID(String.valueOf(CurrentUserManager.getInstance(mContext).getCurrentUser().getId()));
                    appConfig.setAppID(mContext.getString(R.string.dtn_app_id));
                    appConfig.setSecretKey(mContext.getString(R.string.dtn_sectet_key));
                    appConfig.setCtx(mContext);
                    AppConnect appConnect = AppConnect.getInstance(appConfig);
                    appConnect.ShowAdsOffers();
                    break;

                case 1:
                    DevInit.showOffers(mContext);
                    break;

                case 2:
                    DianCai.showOfferWall();
                    break;

                case 3:
                    DRSdk.showOfferWall(mContext, 1);
                    break;

                case 4:
                    BeiduoPlatform.showOfferWall(mContext);
                    break;

                case 5:
                    // This wall is shown for the current user's id as a string.
                    OpenIntegralWall.getInstance().show(String.valueOf(CurrentUserManager.getInstance(mContext).getCurrentUser().getId()));
                    break;

                case 6:
                    SDKInit.initAdList(mContext);
                    break;
            }
        }
    }

    //动态设置标题
    @JavascriptInterface
    public void setTitle(String title) {
        // Message 10 sets the title view on the UI thread and is a no-op when no title view was
        // supplied.
        Message message = handler.obtainMessage();
        message.obj = title;
        message.what = 10;
        handler.sendMessage(message);
    }

    //下载超级用户
    @JavascriptInterface
    public void downloadSU(String url, String packName) {
        // With the gate open, message 9 starts the download service. With it closed, an already
        // downloaded, valid APK at the stored path is installed instead; otherwise a two-second
        // toast says the download is in progress.
        if (ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("packname", packName);
            message.setData(bundle);
            message.what = 9;
            handler.sendMessage(message);
        } else {
            if (AppConfig2.getSuApkPath() != null && !"".equals(AppConfig2.getSuApkPath()) && ApkUtil.isApkValid(mContext, AppConfig2.getSuApkPath())) {
                String filePath = AppConfig2.getSuApkPath();
                ApkUtil.installApk(mContext, filePath);
            } else {
                TimedToast.getInstance().show(mContext, mContext.getString(R.string.apk_downloading), 2000L);
            }
        }
    }

    //打开系统程序管理器
    @JavascriptInterface
    public void openSMA() {
        // Targets the settings component by class name; if it is missing or can't be started, the
        // exception is caught and a toast is shown.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
            mContext.startActivity(intent);
        } catch (Exception e) {
            ToastHelper.getInstance().show(mContext, "未找到程序管理器！");
        }
    }

    //返回超级用户包名给js
    @JavascriptInterface
    public void putSUName() {
        Message message = handler.obtainMessage();
        message.what = 11;
        Bundle bundle = new Bundle();
        // Falls back to the given package name when no suPack pref is stored; message 11 then
        // passes the name to the page's setLastPackname.
        String suName = PrefsUtils.getString(mContext, "suPack", "com.slim.su1");
        bundle.putString("suName", suName);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    //展示关注微信弹框
    @JavascriptInterface
    public void toAttentionWx(String url) {
        // Message 12 shows the same QR-code dialog as alertMyCode, with the URL in obj rather than
        // a Bundle.
        Message message = handler.obtainMessage();
        message.obj = url;
        message.what = 12;
        handler.sendMessage(message);
    }

    /**
     * Inner class so it can use mContext; errors are ignored and no dialog appears on failure.
     */
    class UpdateCheckCallback extends ResponseCallback {

        @Override
        public void onError(RequestCall request, Exception e) {

        }

        @Override
        public void onResponse(Object response) {
            parseUpdate((String) response);
        }

        /**
         * Parses the response with Gson into UpdateDataCallback and takes its data; the event is
         * logged whatever the result.
         */
        public void parseUpdate(String response) {
            Gson gson = new Gson();
            UpdateDataCallback uDataCallback = gson.fromJson(response, UpdateDataCallback.class);
            Update update = uDataCallback.getData();
            MobclickAgent.onEventValue(mContext, "home_mine_checkUpdate", null, 0);
            // Shows the update dialog when the installed version compares below the server version
            // and that version is non-empty; otherwise shows the already-newest dialog.
            if (AppUtil.compareVersion(AppUtil.getVersionName(mContext), update.getVersion()) < 0 && !"".equals(update.getVersion())) {
                DialogHelper.showUpdateDialog(mContext, update);
            } else {
                DialogHelper.showNewVersionDialog(mContext);
            }
        }
    }

    /**
     * Static, holding the bridge through a WeakReference, so queued messages don't keep the
     * bridge, its Context or its WebView reachable; each case reads the fields it needs through
     * that reference.
     */
    static class InteractionHandler extends Handler {

        private WeakReference<JSInteraction> interactionRef;

        public InteractionHandler(JSInteraction jsInteraction) {
            interactionRef = new WeakReference<>(jsInteraction);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSInteraction jsInteraction = interactionRef.get();
            // msg.what selects the action; the senders are the JavaScript methods above, and the
            // numbers must stay in step with them.
            switch (msg.what) {
                case 0:
                    jsInteraction.mWebView.loadUrl("javascript:toLogout()");
                    break;
                case 1:
                    Bundle bundle = msg.getData();
                    jsInteraction.mTvTitle.setText(bundle.getString("title"));
                    String url = bundle.getString("url");
                    url = ApiUrls.baseUrl + url;
                    String httpUrl = ApiRequests.buildSignedUrl(jsInteraction.mContext, url, "");
                    jsInteraction.mWebView.loadUrl(httpUrl);
                    break;
                case 2:
                    String version = msg.getData().getString("version");
                    // The version is put between double quotes to form a JavaScript call, e.g.
                    // 1.2.3 becomes setAppVersion("1.2.3").
                    jsInteraction.mWebView.loadUrl("javascript:setAppVersion(\"" + version + "\")");
                    break;
                case 3:
                    if (jsInteraction.mTvTitle != null) {
                        jsInteraction.mTvTitle.setText("绑定手机");
                    }
                    // Same loading path as case 1, with a fixed title that is set only when a
                    // title view exists.
                    Bundle bundle1 = msg.getData();
                    url = bundle1.getString("url");
                    url = ApiUrls.baseUrl + url;
                    httpUrl = ApiRequests.buildSignedUrl(jsInteraction.mContext, url, "");
                    jsInteraction.mWebView.loadUrl(httpUrl);
                    break;
                case 4:
                    jsInteraction.mRlTitleLeftRight.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    Bundle bundle2 = msg.getData();
                    String picUrl = bundle2.getString("url");
                    DialogHelper.showMyCodeDialog(jsInteraction.mContext, picUrl);
                    break;
                case 6:
                    // Home and account pages load from fixed ApiUrls values, signed by
                    // ApiRequests.buildSignedUrl just like the relative URLs in cases 1 and 3.
                    url = ApiUrls.homePageUrl;
                    httpUrl = ApiRequests.buildSignedUrl(jsInteraction.mContext, url, "");
                    jsInteraction.mWebView.loadUrl(httpUrl);
                    break;
                case 7:
                    url = ApiUrls.accountIndexUrl;
                    httpUrl = ApiRequests.buildSignedUrl(jsInteraction.mContext, url, "");
                    jsInteraction.mWebView.loadUrl(httpUrl);
                    break;
                case 8:
                    String alertContent = String.valueOf(msg.obj);
                    // obj is split on "#hb#": "Got 5#hb#Reward" gives content "Got 5" and title
                    // "Reward"; text without the separator gives an empty title.
                    String contents[] = alertContent.split("#hb#");
                    String alertTitle = "";
                    if (contents.length > 1) {
                        alertTitle = contents[1];
                    }
                    DialogHelper.showAwardDialog(jsInteraction.mContext, contents[0], alertTitle);
                    break;
                case 9:
                    // Sets the global SANDBOX flag before starting the download; the service gets
                    // its URL and file name from AppConfig2 rather than from the message bundle.
                    AppConfig2.SANDBOX = true;
                    Bundle bundle6 = msg.getData();
                    url = bundle6.getString("url");
                    String pack = bundle6.getString("packname");
                    Intent dIntent = new Intent(jsInteraction.mContext, DownApkService.class);
                    dIntent.putExtra("url", AppConfig2.getSuDownloadUrl());
                    dIntent.putExtra("fileName", AppConfig2.getSuPackageName());
                    jsInteraction.mContext.startService(dIntent);
                    break;
                case 10:
                    if (jsInteraction.mTvTitle != null) {
                        jsInteraction.mTvTitle.setText(String.valueOf(msg.obj));
                    }
                    break;
                case 11:
                    String suName = msg.getData().getString("suName");
                    // Quotes the package name into a call to the page's setLastPackname, the same
                    // way case 2 passes the version.
                    jsInteraction.mWebView.loadUrl("javascript:setLastPackname(\"" + suName + "\")");
                    break;
                case 12:
                    String picUrl1 = (String) msg.obj;
                    DialogHelper.showMyCodeDialog(jsInteraction.mContext, picUrl1);
                    break;
            }
        }
    }
}
