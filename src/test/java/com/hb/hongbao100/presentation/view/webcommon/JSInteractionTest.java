/*
 * Robolectric tests that drive the JSInteraction bridge the way a web page does. Each test opens a
 * screen, takes the object it registered on its WebView as "android", calls its methods, and
 * checks the effects through Robolectric shadows: started activities and services, toasts,
 * dialogs, URLs loaded into the WebView, and the requests and reports recorded by BackendStub.
 * setUp starts the stub backend, registers a user and subscribes the test to EventBus, so tab and
 * shelter events collect in events; tearDown unsubscribes. Many bridge methods are guarded by
 * ClickBean's shared click flag, so tests reopen it before each call that should act, and they
 * wait with AppRobolectric.waitUntil or idle for work that finishes after the call returns.
 */
package com.hb.hongbao100.presentation.view.webcommon;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.module.service.DownApkService;
import com.hb.hongbao100.module.service.ExecuteTaskService;
import com.hb.hongbao100.module.service.TaskDownloadService;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.localevent.HomeShelterBean;
import com.hb.hongbao100.presentation.model.localevent.TabEventBean;
import com.hb.hongbao100.presentation.model.sharelist.ShareList;
import com.hb.hongbao100.presentation.view.detail.ApprenticeDetailActivity;
import com.hb.hongbao100.presentation.view.detail.GiftDetailActivity;
import com.hb.hongbao100.presentation.view.detail.MyDetailActivity;
import com.hb.hongbao100.presentation.view.detail.OtherDetailActivity;
import com.hb.hongbao100.presentation.view.detail.ShareDetailActivity;
import com.hb.hongbao100.presentation.view.detail.TaskDetailActivity;
import com.hb.hongbao100.presentation.view.detail.TitleShareActivity;
import com.hb.hongbao100.presentation.view.detail.highvalue.HighValueDetailActivity;
import com.hb.hongbao100.presentation.view.detail.highvalue.HighValueListActivity;
import com.hb.hongbao100.presentation.view.detail.offer.OfferGuideActivity;
import com.hb.hongbao100.presentation.view.detail.offer.OfferListDetailActivity;
import com.hb.hongbao100.presentation.view.login.LoginActivity;
import com.hb.hongbao100.presentation.view.login.LoginIndexActivity;
import com.hb.hongbao100.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The JS bridge. Each method is called the way a page calls it, on the object the screen
 * added to its WebView as "android".
 */
@RunWith(RobolectricTestRunner.class)
public class JSInteractionTest {

    /**
     * Expected URLs are built from the same root the screens use, so the assertions hold whatever
     * ApiUrls.baseUrl is set to.
     */
    private static final String BASE = ApiUrls.baseUrl;
    private Application app;
    private User user;
    /**
     * Both fields are replaced by bridge() on every new screen, so isFinishing and loaded() always
     * look at the screen opened most recently.
     */
    private Activity screen;
    private WebView webView;
    /**
     * Events in arrival order; a fresh list per test instance, which is why each test reads its
     * first event at index 0.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * EventBus 2.x finds subscribers by the method name onEvent and the parameter type, so these
     * two overloads are the delivery points and must keep that name.
     */
    public void onEvent(TabEventBean e) {
        events.add(e);
    }

    public void onEvent(HomeShelterBean e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        // The stub backend is started before the user is registered and before any bridge call
        // reaches the server.
        AppRobolectric.backend();
        app = RuntimeEnvironment.getApplication();
        user = AppRobolectric.registeredUser();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers this instance as subscriber; without the matching unregister in tearDown the
        // bus would keep the old test object and keep feeding it events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** The bridge of a personal-centre detail page (MyDetailActivity, with a title bar). */
    private JSInteraction myDetail() {
        // A throwaway launcher activity opens the income page with no title image and an empty pop
        // value; the started MyDetailActivity is then picked up and its bridge returned.
        ActivityNavigator.openMyDetail(Robolectric.buildActivity(Activity.class).setup().get(),
                "收益明细", "/web/my/income", false, "");
        return bridge(AppRobolectric.started(MyDetailActivity.class).get(), R.id.wv_my_detail);
    }

    private JSInteraction bridge(Activity activity, int webViewId) {
        screen = activity;
        webView = (WebView) activity.findViewById(webViewId);
        // Returns whatever the screen passed to addJavascriptInterface under "android"; the cast
        // assumes it is a JSInteraction.
        return (JSInteraction) Shadows.shadowOf(webView).getJavascriptInterface("android");
    }

    /** Runs a page call with the click gate open and returns the activity it started, or null. */
    private Intent opened(Runnable call) {
        // The gate is opened first because gated calls close it after acting (the repeated
        // openDailyGift tap below opens nothing); the 100 ms idle lets posted work run, and
        // getNextStartedActivity consumes the intent, so each call sees only its own.
        ClickBean.getInstance().setCanClick(true);
        call.run();
        AppRobolectric.idle(100);
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    private static void assertExtras(Intent intent, Class<?> cls, Object... keyValues) {
        // keyValues must alternate key and value; an odd count overruns the array. With no pairs
        // only the target class is checked. Values are compared with equals, so types must match
        // exactly: true is a Boolean, 1 an Integer.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < keyValues.length; i += 2) {
            assertEquals((String) keyValues[i], keyValues[i + 1], intent.getExtras().get((String) keyValues[i]));
        }
    }

    private String loaded() {
        // The bridge answers the page by loading javascript: URLs, so the last loaded URL is also
        // how its replies to the page are read.
        return Shadows.shadowOf(webView).getLastLoadedUrl();
    }

    private static Dialog dialog() {
        return AppRobolectric.latestDialog();
    }

    private static boolean shows(String text) {
        // False when no dialog has been shown; otherwise searches every text in the dialog's view
        // tree.
        return dialog() != null && AppRobolectric.texts(dialog().getWindow().getDecorView()).contains(text);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppRobolectric.idle(100);
    }

    private static void launchable(String pack) {
        // A fake launcher activity, pack + ".Main", with a MAIN/LAUNCHER filter, lets the package
        // manager resolve a launch intent for pack, so the bridge treats that app as installed and
        // can start it.
        ComponentName main = new ComponentName(pack, pack + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void openScreens() {
        final JSInteraction js = myDetail();
        // The history list fixes the tab order: "收徒" is the second entry, so the tab event carries
        // index 1; "我的" is fifth, giving index 4 below.
        AppConfig2.setHistoryList(Arrays.asList("首页", "收徒", "分享赚", "提现", "我的"));
        // With false the current screen stays open; the true call further down also finishes it.
        js.toHomeCertainTab("收徒", false);
        assertEquals(1, ((TabEventBean) events.get(0)).getIndex());
        assertFalse(screen.isFinishing());

        assertExtras(opened(() -> js.openAd("消消乐试玩", "1001")), TaskDetailActivity.class, "adid", "1001");
        // openDailyGift prefixes BASE to the path, while openMyDetail passes its path through
        // unchanged.
        assertExtras(opened(() -> js.openDailyGift("每日红包", "/web/gift/index")), GiftDetailActivity.class,
                "title", "每日红包", "url", BASE + "/web/gift/index");
        assertExtras(opened(() -> js.openMyDetail("提现记录", "/web/cash/record", true, "[]")), MyDetailActivity.class,
                "title", "提现记录", "url", "/web/cash/record", "needTitleImg", true, "pop", "[]");
        assertExtras(opened(() -> js.openApprenticeDetail("如何赚钱", "/web/app/how")), ApprenticeDetailActivity.class,
                "title", "如何赚钱", "url", BASE + "/web/app/how", "need", false);
        // The share URL is built as the share base URL plus the page path, so it is set first; the
        // result here is BASE + "/web/sf/share?id=101", while the detail URL stays a bare path.
        AppConfig2.setShareBaseUrl(BASE);
        Intent share = opened(() -> js.openNewPage("每天五分钟", "/files/art101.png", "内容", "/web/sf/share?id=101",
                "/web/sf/detail?id=101", "0.10"));
        assertExtras(share, ShareDetailActivity.class);
        ShareList shareList = (ShareList) share.getSerializableExtra("share");
        assertEquals(BASE + "/web/sf/share?id=101", shareList.getShareurl());
        assertEquals("/web/sf/detail?id=101", shareList.getDetailurl());
        assertExtras(opened(() -> js.openShareTitleDetail(BASE + "/web/app/rp", "红包收徒", "来抢红包", "内容",
                "/files/rp.png", BASE + "/s/rp")), TitleShareActivity.class,
                "url", BASE + "/web/app/rp", "title", "红包收徒", "shareTitle", "来抢红包", "shareUrl", BASE + "/s/rp");
        // With the "index" source the first argument lands in the "title" extra; with "guide", as
        // below, nothing opens and the screen closes.
        assertExtras(opened(() -> js.openHVAd("/web/hv/list", "index")), HighValueListActivity.class, "title", "/web/hv/list");
        // the JS url is the page path the opened screen appends to baseUrl; a JS url as "rate" threw
        assertExtras(opened(() -> js.startOfferList("积分墙", "/web/offer/list")), OfferListDetailActivity.class,
                "url", "/web/offer/list", "title", "积分墙");
        assertExtras(opened(() -> js.startOfferGuide("点乐攻略", "dianle", "/web/offer/guide", "100")), OfferGuideActivity.class,
                "url", "/web/offer/guide", "platForm", "dianle", "title", "点乐攻略", "rate", "100");
        // openSMA targets the system settings' application list by class name.
        Intent sma = opened(() -> js.openSMA());
        assertEquals("com.android.settings.ManageApplications", sma.getComponent().getClassName());

        // the click gate: a second tap before the page resets it opens nothing, nor does a non-trial title
        assertExtras(opened(() -> js.openDailyGift("每日红包", "/web/gift/index")), GiftDetailActivity.class);
        // The gate is left closed after the previous call here, so this tap must start nothing.
        js.openMyDetail("提现记录", "/web/cash/record", false, "");
        AppRobolectric.idle(100);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        // opened() reopens the gate, so the null here comes from the title, not from the gate.
        assertNull(opened(() -> js.openAd("每日红包", "1001")));

        // the calls that leave the page: to a tab, back from the guide, into a task
        js.toHomeCertainTab("我的", true);
        assertEquals(4, ((TabEventBean) events.get(1)).getIndex());
        assertTrue(screen.isFinishing());
        // Each helper call opens a new screen because the previous one is finishing; screen and
        // webView move to it.
        final JSInteraction guide = myDetail();
        assertNull(opened(() -> guide.openHVAd("/web/hv/list", "guide")));
        assertTrue(screen.isFinishing());
        final JSInteraction list = myDetail();
        // All four page arguments pass straight into HighValueDetailActivity's extras, and the
        // page that asked closes.
        assertExtras(opened(() -> list.startHVAd("/web/hv/step", "[]", 1, "完成申请")), HighValueDetailActivity.class,
                "url", "/web/hv/step", "data", "[]", "async", 1, "msg", "完成申请");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tasksAndDownloads() {
        final JSInteraction js = myDetail();
        // Only this package is made launchable; the weather app stays uninstalled and so takes the
        // download path.
        launchable("com.example.xiaoxiaole");
        // old trial task, app installed: dotask "4" and the app is launched, then the timer service runs
        js.executeOldAd("com.example.xiaoxiaole", "消消乐", "1001", "t1001", BASE + "/files/xiaoxiaole.apk", 360, "试玩3分钟");
        assertEquals("com.example.xiaoxiaole", Shadows.shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // The timer service and the report to the server arrive after the call returns, hence the
        // waits rather than immediate checks.
        AppRobolectric.waitUntil(() -> Shadows.shadowOf(app).peekNextStartedService() != null);
        assertEquals(ExecuteTaskService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        AppRobolectric.waitUntil(() -> BackendStub.taskRecords().size() == 1);
        assertEquals("4", BackendStub.taskRecords().get(0).get("btype"));
        assertEquals("t1001", BackendStub.taskRecords().get(0).get("taskid"));
        // not installed, no apk yet: the download service gets the task
        js.executeOldAd("com.example.weather", "天气助手", "1002", "t1002", BASE + "/files/weather.apk", 120, "");
        // The toast is the app name followed by a fixed suffix; the service gets package, URL, ad
        // id and task id.
        assertEquals("天气助手开始下载", ShadowToast.getTextOfLatestToast());
        assertExtras(Shadows.shadowOf(app).getNextStartedService(), TaskDownloadService.class,
                "packName", "com.example.weather", "url", BASE + "/files/weather.apk", "adid", "1002", "taskId", "t1002");

        // daily download: dotask "0", then the download service with the page's download address
        js.downloadDaily("com.example.weather", "天气助手", "1002", BASE + "/files/weather.apk");
        AppRobolectric.waitUntil(() -> Shadows.shadowOf(app).peekNextStartedService() != null);
        assertExtras(Shadows.shadowOf(app).getNextStartedService(), TaskDownloadService.class,
                "packName", "com.example.weather", "appName", "天气助手", "url", BASE + "/files/weather.apk", "adid", "1002");
        // Reports accumulate over the whole test: index 1 is the second report, from
        // downloadDaily.
        AppRobolectric.waitUntil(() -> BackendStub.taskRecords().size() == 2);
        assertEquals("0", BackendStub.taskRecords().get(1).get("btype"));
        // already installed: opened and reported as "11"
        js.downloadDaily("com.example.xiaoxiaole", "消消乐", "1001", "");
        // The download URL may be empty here because an installed app is only launched and
        // reported, never downloaded.
        assertEquals("该应用已安装", ShadowToast.getTextOfLatestToast());
        assertEquals("com.example.xiaoxiaole", Shadows.shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        AppRobolectric.waitUntil(() -> BackendStub.taskRecords().size() == 3);
        assertEquals("11", BackendStub.taskRecords().get(2).get("btype"));
        // An empty package name is turned away with an error toast.
        js.downloadDaily("", "消消乐", "1001", "");
        assertEquals("任务信息有误，请稍后重试", ShadowToast.getTextOfLatestToast());

        // super user: the share helper the app fetched at start is downloaded; a second tap waits
        AppConfig2.setSuPackageName("com.hb.sharehelper");
        // downloadSU's own URL and package are not what the service receives: the assertion below
        // shows AppConfig2's helper URL, with its package name as "fileName".
        AppConfig2.setSuDownloadUrl(BASE + "/files/share_helper.apk");
        ClickBean.getInstance().setCanClick(true);
        js.downloadSU(BASE + "/files/su.apk", "com.slim.su1");
        AppRobolectric.idle(100);
        assertExtras(Shadows.shadowOf(app).getNextStartedService(), DownApkService.class,
                "url", BASE + "/files/share_helper.apk", "fileName", "com.hb.sharehelper");
        // Called again at once, it shows a "downloading" toast instead of starting a second
        // download.
        js.downloadSU(BASE + "/files/su.apk", "com.slim.su1");
        assertEquals("正在下载中，请稍候", ShadowToast.getTextOfLatestToast());
        // putSUName hands back the package given to the last downloadSU call, "com.slim.su1",
        // through the page function setLastPackname.
        js.putSUName();
        AppRobolectric.idle(100);
        assertEquals("javascript:setLastPackname(\"com.slim.su1\")", loaded());

        // high-value page source: a matched step is reported, its award shown 2 s after the reply
        ActivityNavigator.openHighValueDetail(screen, "[{\"url\":\"/web/hv/step\",\"success\":1,\"matchTag\":\"<b>done</b>\","
                + "\"finishStatus\":0,\"utkey\":\"u2\",\"prevUtkey\":\"u1\"}]", "/web/hv/step", 0, "");
        // The step list's matchTag is looked for in the page source the bridge is given; a match
        // reports that step's utkey, "u2", to the server.
        final JSInteraction hv = bridge(AppRobolectric.started(HighValueDetailActivity.class).get(), R.id.wv_hv_detail);
        hv.showSource("<html><b>done</b></html>", "hvd");
        AppRobolectric.waitUntil(() -> BackendStub.highCommits().size() == 1);
        assertEquals("u2", BackendStub.highCommits().get(0).get("utkey"));
        // Awaited because the award dialog only appears some time after the server's reply.
        AppRobolectric.waitUntil(() -> shows("2.50"));
        // With the "hvd_ajax" tag and a source that lacks the tag, a fixed message dialog is shown
        // instead.
        hv.showSource("<html></html>", "hvd_ajax");
        assertTrue(shows(app.getString(R.string.ajax_nd_hv)));
    }

    @Test
    public void share() throws Exception {
        final JSInteraction js = myDetail();
        // Before the app is made launchable the share ends with a toast only.
        js.shareToWX(1, "红包100", "/files/art101.png", "内容", BASE + "/s/101", "/web/sf");
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        launchable("com.tencent.mm");
        js.shareToWX(1, "红包100", "/files/art101.png", "内容", BASE + "/s/101", "/web/sf");
        Intent wx = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", wx.getComponent().getClassName());
        // Type 1 goes to the timeline screen, and the shared text is the title joined directly to
        // the share URL with no separator.
        assertEquals("红包100" + BASE + "/s/101", wx.getStringExtra(Intent.EXTRA_TEXT));
        // The last argument is stored as the page to refresh later, which WXEntryActivityTest
        // relies on.
        assertEquals("/web/sf", AppConfig2.getGiftRefreshUrl());

        js.copyText("HB8888");
        assertEquals("HB8888", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        ClickBean.getInstance().setCanClick(true);
        // The poster URL embeds the user id; the stub's request log later shows it was fetched.
        String poster = BASE + "/files/1-" + user.getId() + ".png";
        js.alertShare("收徒", "一起赚钱", BASE + "/s/app", "1", poster);
        // Without the storage permission only a toast appears; the gate is reopened before the
        // retry.
        assertEquals("请设置权限", ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ClickBean.getInstance().setCanClick(true);
        js.alertShare("收徒", "一起赚钱", BASE + "/s/app", "1", poster);
        assertTrue(dialog().isShowing() && dialog().findViewById(R.id.wx) != null);
        AppRobolectric.waitUntil(() -> BackendStub.requests().contains("/files/1-" + user.getId() + ".png"));

        ClickBean.getInstance().setCanClick(true);
        // Both QR calls fetch their image from the given URL and show it in a dialog holding
        // iv_code.
        js.alertMyCode(BASE + "/files/qr_my.png");
        AppRobolectric.waitUntil(() -> BackendStub.requests().contains("/files/qr_my.png"));
        assertTrue(dialog().findViewById(R.id.iv_code) != null && dialog().isShowing());
        js.toAttentionWx(BASE + "/files/qr_wx.png");
        AppRobolectric.waitUntil(() -> BackendStub.requests().contains("/files/qr_wx.png"));
        assertTrue(dialog().findViewById(R.id.iv_code) != null && dialog().isShowing());
    }

    @Test
    public void dialogsAndAccount() {
        final JSInteraction exitPage = myDetail();
        // One Runnable, because the exit dialog is opened three times and each button press closes
        // it.
        Runnable exit = () -> exitPage.logoutAppDialog("今日还可领", "1.50", "残忍退出", "", "继续赚钱", "", "收徒锦囊", "收徒锦囊", "/web/app/pack");
        JSInteraction js = exitPage;
        js.showToast("任务已完成");
        assertEquals("任务已完成", ShadowToast.getTextOfLatestToast());
        js.homeTabShelter(true);
        assertTrue(((HomeShelterBean) events.get(0)).isShow());

        // The arguments are title, amount, three button labels with their actions, and the help
        // title and path.
        exit.run();
        Dialog exitDialog = dialog();
        assertTrue(AppRobolectric.texts(exitDialog.getWindow().getDecorView()).containsAll(
                Arrays.asList("今日还可领", "残忍退出", "继续赚钱", "收徒锦囊")));
        click(exitDialog, R.id.tv_dialog_exit_no);
        assertFalse(exitDialog.isShowing());
        exit.run();
        // The help button opens the apprentice page with the last two arguments, the path prefixed
        // with BASE.
        click(dialog(), R.id.bt_dialog_exit_apprentice_help);
        assertExtras(Shadows.shadowOf(app).getNextStartedActivity(), ApprenticeDetailActivity.class,
                "title", "收徒锦囊", "url", BASE + "/web/app/pack");
        exit.run();
        // Confirming exit clears the stored user, opens LoginActivity and finishes the screen.
        click(dialog(), R.id.tv_dialog_exit_yes);
        assertNull(CurrentUserManager.getInstance(app).getCurrentUser());
        assertExtras(Shadows.shadowOf(app).getNextStartedActivity(), LoginActivity.class);
        assertTrue(screen.isFinishing());

        // the common dialog: left "tologout" hands the logout to the page, right binds or logs out
        user = AppRobolectric.registeredUser();
        // The exit removed the user and closed the screen, so a new user and screen are needed.
        js = myDetail();
        // Arguments: title, message, left label and action, right label and action, then a flag.
        // The left "tologout" action dismisses the dialog and asks the page to log out through
        // toLogout().
        js.AccountDialog("提示", "绑定手机后可提现", "稍后", "tologout", "去绑定", "bindmobile", false);
        Dialog account = dialog();
        click(account, R.id.tv_common_dialog_left);
        assertEquals("javascript:toLogout()", loaded());
        assertFalse(account.isShowing());
        // An empty left label hides the left button entirely.
        js.AccountDialog("提示", "绑定手机后可提现", "", "", "去绑定", "bindmobile", false);
        assertEquals(View.GONE, dialog().findViewById(R.id.tv_common_dialog_left).getVisibility());
        // "bindmobile" opens the binding page with a fixed title and ApiUrls.bindMobileUrl.
        click(dialog(), R.id.tv_common_dialog_right);
        assertExtras(Shadows.shadowOf(app).getNextStartedActivity(), OtherDetailActivity.class,
                "title", "手机绑定", "url", ApiUrls.bindMobileUrl);
        js.AccountDialog("提示", "账号异常", "", "", "重新登录", "logout", false);
        // "logout" clears the user but goes to LoginIndexActivity, unlike the exit dialog's
        // LoginActivity.
        click(dialog(), R.id.tv_common_dialog_right);
        assertNull(CurrentUserManager.getInstance(app).getCurrentUser());
        assertExtras(Shadows.shadowOf(app).getNextStartedActivity(), LoginIndexActivity.class);
    }

    @Test
    public void pageControl() {
        JSInteraction js = myDetail();
        TextView title = (TextView) screen.findViewById(R.id.tv_common_title_bar_title);
        // The idle lets work posted to the main thread run before the title is read.
        js.setTitle("提现记录");
        AppRobolectric.idle(100);
        assertEquals("提现记录", title.getText().toString());
        // The page loads as BASE + path + "?uid=" + user id; startsWith because more parameters
        // follow.
        js.reLoadDetail("收益明细", "/web/my/income");
        AppRobolectric.idle(100);
        assertEquals("收益明细", title.getText().toString());
        assertTrue(loaded(), loaded().startsWith(BASE + "/web/my/income?uid=" + user.getId()));
        // "1" reloads the home page and "2" the account page, each with the uid parameter.
        js.refreshWV("1");
        AppRobolectric.idle(100);
        assertTrue(loaded(), loaded().startsWith(ApiUrls.homePageUrl + "?uid=" + user.getId()));
        js.refreshWV("2");
        AppRobolectric.idle(100);
        assertTrue(loaded(), loaded().startsWith(ApiUrls.accountIndexUrl + "?uid=" + user.getId()));
        js.getAppVersion();
        AppRobolectric.idle(100);
        // The answer is the page function setAppVersion with the installed version name.
        assertEquals("javascript:setAppVersion(\"1.0.0\")", loaded());
    }

    @Test
    public void userAndUpdate() {
        JSInteraction js = myDetail();
        long id = user.getId();
        String token = user.getToken();
        // replies for another account, or failed ones (another device logged in), change nothing
        Map<String, Object> other = BackendStub.createUser("other-device", "13800000001");
        js.updateUser("/rest/api/user/info?uid=" + other.get("id") + "&token=" + other.get("token"), "/web/account/bindOk");
        js.updateUser("/rest/api/user/info?uid=" + id + "&token=wrong", "/web/account/bindOk");
        // the user's own info is read back and the next page loads under the bind title
        js.updateUser("/rest/api/user/info?uid=" + id + "&token=" + token, "/web/account/bindOk");
        AppRobolectric.waitUntil(() -> loaded() != null && loaded().startsWith(BASE + "/web/account/bindOk?uid=" + id));
        assertEquals("绑定手机", ((TextView) screen.findViewById(R.id.tv_common_title_bar_title)).getText().toString());
        // The pause gives any late reply to the two rejected calls time to arrive before the
        // stored user is checked.
        AppRobolectric.idle(1000);
        assertEquals(id, CurrentUserManager.getInstance(app).getCurrentUser().getId());
        assertEquals(token, CurrentUserManager.getInstance(app).getCurrentUser().getToken());

        ClickBean.getInstance().setCanClick(true);
        // With the stub's default version the dialog says the app is up to date.
        js.checkUpdate();
        AppRobolectric.waitUntil(() -> shows(app.getString(R.string.isNewVersion)));
        BackendStub.setVersion("1.2.0", false);
        ClickBean.getInstance().setCanClick(true);
        js.checkUpdate();
        AppRobolectric.waitUntil(() -> dialog().findViewById(R.id.tv_dialog_update_now) != null);
        // Dismissed so the next wait finds the next dialog, not this one.
        dialog().dismiss();
        // versions compare part by part as numbers: 1.10.0 is newer than 1.9.0
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
        BackendStub.setVersion("1.10.0", false);
        ClickBean.getInstance().setCanClick(true);
        js.checkUpdate();
        AppRobolectric.waitUntil(() -> dialog().isShowing() && dialog().findViewById(R.id.tv_dialog_update_now) != null);
    }

    /** Runs a page call as the WebView does, on its own background thread. */
    private static void onBridgeThread(Runnable call) throws InterruptedException {
        // The lambda cannot assign a local, so the error goes into a one-slot array; it is
        // rethrown on the test thread because an exception on another thread would not fail the
        // test.
        final Throwable[] error = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                error[0] = e;
            }
        }, "JavaBridge");
        bridge.start();
        // join comes before idle, so everything the call posted is queued before the main looper
        // runs it.
        bridge.join();
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        AppRobolectric.idle(100);
    }

    @Test
    public void dialogsAskedOnTheBridgeThreadShowOnTheUiThread() throws Exception {
        final JSInteraction js = myDetail();
        // Each call runs off the main thread; the dialog appears only after the idle in
        // onBridgeThread, so it must have been posted to the UI thread.
        onBridgeThread(() -> js.logoutAppDialog("今日还可领", "1.50", "残忍退出", "", "继续赚钱", "", "收徒锦囊", "收徒锦囊", "/web/app/pack"));
        assertTrue(dialog().isShowing() && shows("残忍退出"));
        onBridgeThread(() -> js.AccountDialog("提示", "绑定手机后可提现", "稍后", "tologout", "去绑定", "bindmobile", false));
        assertTrue(dialog().isShowing() && shows("绑定手机后可提现"));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ClickBean.getInstance().setCanClick(true);
        onBridgeThread(() -> js.alertShare("收徒", "一起赚钱", BASE + "/s/app", "1", BASE + "/files/1-" + user.getId() + ".png"));
        assertTrue(dialog().isShowing() && dialog().findViewById(R.id.wx) != null);
    }
}
