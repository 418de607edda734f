/*
 * Hosts the bottom-tab home screen. It builds one fragment per server-supplied tab, places a
 * draggable gift icon, and reacts to EventBus events posted elsewhere in the app. Tab data comes
 * from the launching Intent or, failing that, from a network request whose callback rebuilds the
 * tabs. Most event-driven UI changes go through MainHandler by message code. Pending navigation
 * targets held in AppConfig2 are consumed once, one second after loadData. The ad response fills
 * jumpUrl, title and picUrl, which the gift dialog and the click handlers then read.
 */
package com.hb.hongbao100.presentation.view.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.NetClient;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.util.TaskUtils;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.util.callback.CallbackRegistry;
import com.hb.hongbao100.library.util.ui.DensityUtils;
import com.hb.hongbao100.library.widget.bottomTitle.BottomTitleViewPager;
import com.hb.hongbao100.library.widget.bottomTitle.TitlePagerAdapter;
import com.hb.hongbao100.library.widget.dialog.DialogAction;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.library.widget.drag.HomeGiftDragView;
import com.hb.hongbao100.module.service.TimerService;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.homebottom.HomeBottom;
import com.hb.hongbao100.presentation.model.homebottom.HomeBottomCallback;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.localevent.DragControl;
import com.hb.hongbao100.presentation.model.localevent.GiftDialogBean;
import com.hb.hongbao100.presentation.model.localevent.HomeAdBean;
import com.hb.hongbao100.presentation.model.localevent.HomeShelterBean;
import com.hb.hongbao100.presentation.model.localevent.TabEventBean;
import com.hb.hongbao100.presentation.model.mainad.MainAd;
import com.hb.hongbao100.presentation.model.mainad.MainAdDataCallback;
import com.hb.hongbao100.presentation.model.sharelist.ShareList;
import com.hb.hongbao100.presentation.model.su.SuStringCallback;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.data.user.UserResultCallback;
import com.hb.hongbao100.presentation.view.base.BaseFragmentActivity;
import com.hb.hongbao100.presentation.view.home.fragment.ApprenticeFragment;
import com.hb.hongbao100.presentation.view.home.fragment.CacheFragment;
import com.hb.hongbao100.presentation.view.home.fragment.HomeFragment;
import com.hb.hongbao100.presentation.view.home.fragment.MyFragment;
import com.hb.hongbao100.presentation.view.home.fragment.ShareFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseFragmentActivity {

    /**
     * Sent with the storage permission request and matched again in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 224;
    /**
     * Registered with CallbackRegistry in initData; its onComplete finishes this activity.
     */
    UserResultCallback eventListener = new CloseActivityCallback(MainActivity.this);
    BottomTitleViewPager bottomTitleViewPager;
    HomeGiftDragView giftDragView;
    /**
     * Runs the numbered UI actions described on MainHandler and is created in initData.
     */
    MainHandler handler;
    /**
     * Comes from the Intent extra "data" or from HomeBottomDataCallback; when it is null,
     * setupBottomTabs fetches it instead of building tabs.
     */
    HomeBottomCallback homeBottomData;
    /**
     * PageSelectListener keeps this up to date; onBackPressed jumps back to tab 0 when it is not
     * 0.
     */
    int currentTab = 0;
    /**
     * Built once by showGiftDialog and reused afterwards.
     */
    Dialog giftDialog;
    private String jumpUrl;//返回地址
    private String title;//标题
    private String picUrl;//图片地址
    private User user;
    /**
     * Fragments in tab order, parallel to the titles given to the pager; PageSelectListener
     * indexes it by the selected position.
     */
    Fragment[] fragments;
    /**
     * Filled by AppUtil.getScreenSize; indices 0 and 1 are used to place the gift icon.
     */
    int[] screenSize;
    private View bottomView;
    private ClickListener clickListener;
    float dragStartX;
    float dragStartY;
    float iconWidth;
    float iconHeight;
    /**
     * onRestoreInstanceState clears this, so the first onActivityResult with data after a restore
     * skips UMShareAPI; that same call sets it back to true.
     */
    private boolean shouldHandleResult = true;
    /**
     * Set when an ad response makes the icon visible and cleared when a status-0 response hides
     * it. DragControl events bring the icon back only while it is true.
     */
    boolean giftIconShown = false;
    /**
     * Limits the gift dialog to one build per activity instance, even if fetchMainAd(true) answers
     * again.
     */
    private boolean giftDialogShown = false;
    /**
     * False when onCreate received saved state, so a recreated activity shows the gift icon
     * instead of the dialog.
     */
    private boolean isFreshStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated rather than started fresh.
        if (savedInstanceState != null) {
            isFreshStart = false;
        }
        super.onCreate(savedInstanceState);
        requestStoragePermission();
        PrefsUtils.putBoolean(this, "share_detail_tip_show", true);
    }

    private void requestStoragePermission() {
        // Permission is requested only when not already granted; the answer arrives in
        // onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Reopens the click guard that ClickListener and BindPhoneDialogListener close when they
        // launch a page. Returning to this screen therefore re-enables those buttons.
        if (!ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(true);
        }
        // While TimerService is not running, every resume repeats the version check.
        // UpdateCallback starts the service through message 4 when no update dialog is needed,
        // after which this check is skipped.
        if (!TaskUtils.isServiceRunning(this, "com.hb.hongbao100.module.service.TimerService")) {
            ApiRequests.postVersionCheck(this, new UpdateCallback(this));
        }
        // postSuStatus clears this flag itself, so one setting of the flag yields one report.
        if (AppConfig2.needSuReport) {
            postSuStatus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // 初始化handler
        handler = new MainHandler(this);

        // This may be null; setupBottomTabs then requests the data over the network.
        homeBottomData = (HomeBottomCallback) getIntent().getSerializableExtra("data");

        screenSize = AppUtil.getScreenSize(this);
        user = CurrentUserManager.getInstance(this).getCurrentUser();
        CallbackRegistry.getInstance().register(eventListener, MainActivity.class.getName());
        bottomTitleViewPager = findView(R.id.btvp_main_content);
        giftDragView = findView(R.id.iv_main_get_gift);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftDragView.getLayoutParams();
        // The icon sits 60 dp in from the right edge and 30 dp above mid-height. For example, with
        // screenSize {1080, 1920}, dpToPx(60) of 180 and dpToPx(30) of 90, the left margin is 900
        // and the top margin is 870.
        params.setMargins(screenSize[0] - DensityUtils.dpToPx(this, 60.0F), screenSize[1] / 2 - DensityUtils.dpToPx(this, 30.0F), 0, 0);
        giftDragView.setLayoutParams(params);
        giftDragView.setDragEnabled(true);
        // With no tab data this only starts the request; the tabs appear once
        // HomeBottomDataCallback calls back.
        setupBottomTabs();
        bottomView = findView(R.id.bottom_view);
    }

    /**
     * 初始化底部tabs
     */
    final void setupBottomTabs() {
        // In the network path this runs twice: first with null data to send the request, then from
        // HomeBottomDataCallback with the parsed list.
        if (homeBottomData == null) {
            ApiRequests.postToolbarRequest(this, new HomeBottomDataCallback(this));
        } else {
            List<HomeBottom> bottomItemList = homeBottomData.getData();
            // UpdateCallback writes is_home_show as the inverse of the server's spchannel flag.
            // When it is false the first item is dropped, so five items 首页…我的 become four tabs
            // starting at 收徒.
            if (!PrefsUtils.getBoolean(this, "is_home_show")) {
                bottomItemList.remove(0);
            }

            // One fragment slot per remaining item, with its title and icon URLs. Items with an
            // unrecognised title are dropped.
            fragments = new Fragment[bottomItemList.size()];
            List<String> titles = new ArrayList<>();
            List<String> picUrlAs = new ArrayList<>();
            List<String> picUrlBs = new ArrayList<>();
            for (int i = 0; i < bottomItemList.size(); i++) {
                titles.add(i, bottomItemList.get(i).getTitle());
                HomeBottom homeBottom = bottomItemList.get(i);
                switch (homeBottom.getTitle()) {
                    case "首页":
                        fragments[i] = new HomeFragment();
                        picUrlAs.add(i, homeBottom.getPicUrlA());
                        picUrlBs.add(i, homeBottom.getPicUrlB());
                        break;
                    case "收徒":
                        fragments[i] = new ApprenticeFragment();
                        picUrlAs.add(i, homeBottom.getPicUrlA());
                        picUrlBs.add(i, homeBottom.getPicUrlB());
                        break;
                    case "分享赚":
                        fragments[i] = new ShareFragment();
                        picUrlAs.add(i, homeBottom.getPicUrlA());
                        picUrlBs.add(i, homeBottom.getPicUrlB());
                        break;
                    case "提现":
                        fragments[i] = new CacheFragment();
                        picUrlAs.add(i, homeBottom.getPicUrlA());
                        picUrlBs.add(i, homeBottom.getPicUrlB());
                        break;
                    case "我的":
                        fragments[i] = new MyFragment();
                        picUrlAs.add(i, homeBottom.getPicUrlA());
                        picUrlBs.add(i, homeBottom.getPicUrlB());
                        break;
                    default:
                        // A title with no fragment gets no tab, so the lists keep one index each.
                        titles.remove(i);
                        bottomItemList.remove(i--);
                        break;
                }
            }
            // Trims slots left empty by dropped items. For example, [首页, X, 我的] fills indices 0
            // and 1 of a length-3 array and ends with length 2.
            fragments = Arrays.copyOf(fragments, bottomItemList.size());
            // The stored titles let MainHandler message 8 turn a pending tab title into a tab
            // index.
            AppConfig2.setHistoryList(titles);
            TitlePagerAdapter titlePagerAdapter = new TitlePagerAdapter(getSupportFragmentManager(), fragments);
            bottomTitleViewPager.setTitles(titles);
            bottomTitleViewPager.setNormalIcons(picUrlAs);
            bottomTitleViewPager.setSelectIcons(picUrlBs);
            bottomTitleViewPager.setAdapter(titlePagerAdapter);
            bottomTitleViewPager.setDoubleClickListener(new TabDoubleClickListener(this));
            bottomTitleViewPager.setCurrentItem(0);
            for (int i = 0; i < bottomItemList.size(); i++) {
                // One badge call per tab, using that item's isSetTag flag and picTag at its own
                // index.
                bottomTitleViewPager.setTag(bottomItemList.get(i).isSetTag(), i, bottomItemList.get(i).getPicTag());
            }

            bottomTitleViewPager.setOnPageSelectListener(new PageSelectListener(this));
        }
    }

    @Override
    public void initView() {
        onHomeReady();
    }

    /**
     * 首页准备
     */
    private void onHomeReady() {
    }

    @Override
    public void initListener() {
        // One listener serves the gift icon, bottomView, and the gift dialog's close and get
        // buttons. It must exist before showGiftDialog runs, because that method attaches it to
        // the dialog buttons.
        clickListener = new ClickListener();
        giftDragView.setOnClickListener(clickListener);
        bottomView.setOnClickListener(clickListener);
        giftDragView.setDragListener(new HomeDragListener(this));
    }

    @Override
    public void loadData() {
        // Passing true lets the ad response open the gift dialog or show the icon.
        fetchMainAd(true);
        // This sends the report only while isSuReported is false; onResume sends it again whenever
        // needSuReport is set.
        if (!AppConfig2.isSuReported()) {
            postSuStatus();
            AppConfig2.setSuReported(true);
        }
        // 1秒后显示详情页面
        handler.sendEmptyMessageDelayed(8, 1000);
    }

    private void postSuStatus() {
        // The flag is cleared before sending, so onResume does not send again until something sets
        // it.
        AppConfig2.needSuReport = false;
        // A uid of 0 and a null token go out as empty strings; rqt is the server time that
        // UpdateCallback saved.
        NetClient.newBuilder()
                .url(ApiUrls.shareToolUrl)
                .addParam("uid", user.getId() == 0 ? "" : String.valueOf(user.getId()))
                .addParam("token", user.getToken() == null ? "" : user.getToken())
                .addParam("channel", AppUtil.getMetaData(this, "hb_admin"))
                .addParam("v", AppUtil.getVersionName(this))
                .addParam("rqt", String.valueOf(AppConfig2.getLastRequestTime()))
                .build()
                .execute(new SuStringCallback());
    }

    private void fetchMainAd(boolean shouldShow) {
        // Sends the same parameters as postSuStatus to the ad endpoint; MainAdCallback handles the
        // reply with the given shouldShow.
        NetClient.newBuilder()
                .url(ApiUrls.flowAdUrl)
                .addParam("uid", user.getId() == 0 ? "" : String.valueOf(user.getId()))
                .addParam("token", user.getToken() == null ? "" : user.getToken())
                .addParam("channel", AppUtil.getMetaData(this, "hb_admin"))
                .addParam("v", AppUtil.getVersionName(this))
                .addParam("rqt", String.valueOf(AppConfig2.getLastRequestTime()))
                .build()
                .execute(new MainAdCallback(shouldShow));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while bottomView is visible. super is not called, so this method never
        // closes the activity itself. Off tab 0 it returns to tab 0; on tab 0 it shows the
        // bind-phone dialog when isbind is not 1, otherwise the exit dialog.
        if (bottomView.getVisibility() != View.VISIBLE) {
            if (currentTab != 0) {
                bottomTitleViewPager.setCurrentItem(0);
            } else {
                boolean isBindMobile = 1 == user.getIsbind();
                if (!isBindMobile) {
                    DialogHelper.showBindPhoneDialog(this, true, 1, new BindPhoneDialogListener());
                } else {
                    DialogHelper.showExitMoneyDialog(this, true);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void showGiftDialog() {
        // The dialog is built only once and later calls do nothing. This method does not show the
        // dialog; in this activity show() is called from onEvent(GiftDialogBean).
        if (giftDialog == null) {
            giftDialog = new Dialog(this);
            giftDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = giftDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The dialog spans the full width with a fixed height from dimen y188, anchored at the
            // bottom with no padding.
            wlp.height = (int) getResources().getDimension(R.dimen.y188);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setAttributes(wlp);

            giftDialog.setContentView(R.layout.dialog_gift);
            giftDialog.setOnDismissListener(new HomeDismissListener(this));

            RelativeLayout layout = (RelativeLayout) giftDialog.findViewById(R.id.rl_dialog_gift_content);
            // picUrl is set by parseMainAd before this runs. HomeBackgroundCallback fills the layout with
            // the loaded image, and each timeout is 20 seconds.
            NetClient.get()
                    .url(picUrl)
                    .build()
                    .connTimeOut(20000L)
                    .readTimeOut(20000L)
                    .writeTimeOut(20000L)
                    .execute(new HomeBackgroundCallback(this, layout));

            // The close and get buttons share clickListener, which tells them apart by view id.
            ImageView iconClose = (ImageView) giftDialog.findViewById(R.id.iv_dialog_gift_close);
            Button btGift = (Button) giftDialog.findViewById(R.id.bt_dialog_gift_get);
            iconClose.setOnClickListener(clickListener);
            btGift.setOnClickListener(clickListener);
        }
    }

    /**
     * Runs on every tab selection, called from PageSelectListener.
     */
    final void refreshAll() {
        checkNetwork();
        refresh();
        requestUserInfo();
    }

    public void onEvent(TabEventBean tabEventBean) {
        Message message = handler.obtainMessage();
        message.what = 3;
        // A negative index is clamped to 0, so -1 selects the first tab; the switch happens when
        // the handler processes message 3.
        message.arg1 = tabEventBean.getIndex() < 0 ? 0 : tabEventBean.getIndex();
        handler.sendMessage(message);
    }

    public void onEvent(GiftDialogBean giftDialogBean) {
        // The event is ignored until showGiftDialog has built the dialog.
        if (giftDialogBean.isShow() && giftDialog != null) {
            giftDialog.show();
        }
    }

    public void onEvent(HomeShelterBean homeShelterBean) {
        if (bottomView != null) {
            if (homeShelterBean.isShow()) {
                if (bottomView.getVisibility() != View.VISIBLE) {
                    // A show is queued with a 20 ms delay and only when the view is not already
                    // visible; a hide, below, is sent at once.
                    handler.sendEmptyMessageDelayed(1, 20);
                }
            } else {
                // A show still waiting its 20 ms is dropped, so it cannot undo this hide.
                handler.removeMessages(1);
                if (bottomView.getVisibility() != View.GONE) {
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }

    public void onEvent(HomeAdBean homeAdBean) {
        if (homeAdBean.isRefresh()) {
            // Passing false lets a refresh update the stored link, title and picture and hide the
            // icon on status 0, but it never opens the dialog or shows the icon.
            fetchMainAd(false);
        }
    }

    public void onEvent(DragControl dragControl) {
        if (giftDragView != null) {
            // Away from home the icon is hidden. Back home it reappears only if an earlier ad
            // response had shown it.
            if (!dragControl.isHome()) {
                if (giftDragView.getVisibility() == View.VISIBLE) {
                    giftDragView.setVisibility(View.GONE);
                }
            } else {
                if (giftIconShown && giftDragView.getVisibility() == View.GONE) {
                    giftDragView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void onEvent(ShareList shareList) {
        ActivityNavigator.openShareDetail(this, shareList);
    }

    public void onEvent(String jumpLocation) {
        // Each known location opens its page from the pending values in AppConfig2, then clears
        // those values so a later event or message 8 cannot reuse them. Any other string is
        // ignored.
        switch (jumpLocation) {
            case "daily_gift":
                ActivityNavigator.openGiftDetail(this, AppConfig2.getPendingTitle(), AppConfig2.getPendingUrl());
                AppConfig2.setPendingUrl("");
                AppConfig2.setPendingTitle("");
                break;
            case "task":
                ActivityNavigator.openTaskDetail(this, AppConfig2.getPendingUrl(), AppConfig2.getPendingTaskId());
                AppConfig2.setPendingUrl("");
                AppConfig2.setPendingTaskId("");
                break;
            case "other":
                ActivityNavigator.openOtherDetail(this, AppConfig2.getPendingTitle(), AppConfig2.getPendingUrl());
                AppConfig2.setPendingUrl("");
                AppConfig2.setPendingTitle("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * super is not called, so nothing is written to outState here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        shouldHandleResult = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With null data, neither super nor UMShareAPI sees the result, and shouldHandleResult
        // stays unchanged.
        if (data != null) {
            super.onActivityResult(requestCode, resultCode, data);
            if (shouldHandleResult) {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } else {
                shouldHandleResult = true;
            }
        }
    }

    /**
     * Routes clicks by view id. The gift icon and the dialog's get button both open the apprentice
     * page with the ad's title and link. The ClickBean flag blocks a second page from opening
     * until onResume reopens it. bottomView clicks match no case and do nothing.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_dialog_gift_close:
                    MobclickAgent.onEventValue(MainActivity.this, "home_index_flow_cancle", null, 0);
                    giftDialog.dismiss();
                    break;
                case R.id.iv_main_get_gift:
                    if (ClickBean.getInstance().canClick()) {
                        ClickBean.getInstance().setCanClick(false);
                        ActivityNavigator.openApprenticeDetail(MainActivity.this, title, jumpUrl, true);
                        MobclickAgent.onEventValue(MainActivity.this, "home_index_flow_icon", null, 0);
                    }
                    break;
                case R.id.bt_dialog_gift_get:
                    // The dialog is dismissed before the guard, so it closes even when the page
                    // launch is blocked.
                    giftDialog.dismiss();
                    if (ClickBean.getInstance().canClick()) {
                        ClickBean.getInstance().setCanClick(false);
                        ActivityNavigator.openApprenticeDetail(MainActivity.this, title, jumpUrl, true);
                        MobclickAgent.onEventValue(MainActivity.this, "home_index_flow_get", null, 0);
                    }
                    break;
            }
        }
    }

    /**
     * Runs UI actions on the thread whose Looper it was created on and holds the activity weakly,
     * so queued messages do not keep it alive. Code 0 shows the gift icon, 1 shows and 2 hides
     * bottomView, 3 selects tab arg1, 4 starts TimerService, and 8 consumes pending navigation.
     */
    static class MainHandler extends Handler {

        private WeakReference<MainActivity> activityRef;

        public MainHandler(MainActivity mainActivity) {
            this.activityRef = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity mainActivity = activityRef.get();
            switch (msg.what) {
                case 0:
                    mainActivity.giftDragView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mainActivity.bottomView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mainActivity.bottomView.setVisibility(View.GONE);
                    break;
                case 3:
                    mainActivity.bottomTitleViewPager.setCurrentItem(msg.arg1);
                    break;
                case 4:
                    Intent intent = new Intent(mainActivity, TimerService.class);
                    mainActivity.startService(intent);
                    break;
                case 8:
                    // A pending tab wins and returns early. Otherwise a stored ShareList is used,
                    // then a title plus URL, then a task id. Each value is cleared after use so it
                    // fires only once.
                    if (AppConfig2.getPendingTab() != null && !"".equals(AppConfig2.getPendingTab())) {
                        // The list searched here is the titles that setupBottomTabs stored.
                        int index = AppConfig2.getHistoryList().indexOf(AppConfig2.getPendingTab());
                        mainActivity.bottomTitleViewPager.setCurrentItem(index);
                        AppConfig2.setPendingTab("");
                        break;
                    }
                    if (AppConfig2.getShareList() != null) {
                        ActivityNavigator.openShareDetail(mainActivity, AppConfig2.getShareList());
                        AppConfig2.setShareList(null);
                    } else {
                        if (!"".equals(AppConfig2.getPendingUrl())&&!"".equals(AppConfig2.getPendingTitle())) {
                            // The title 每日红包 opens the gift detail page; any other title opens the
                            // generic page.
                            if ("每日红包".equals(AppConfig2.getPendingTitle())) {
                                ActivityNavigator.openGiftDetail(mainActivity, AppConfig2.getPendingTitle(), AppConfig2.getPendingUrl());
                            } else {
                                ActivityNavigator.openOtherDetail(mainActivity, AppConfig2.getPendingTitle(), AppConfig2.getPendingUrl());
                            }
                            AppConfig2.setPendingUrl("");
                            AppConfig2.setPendingTitle("");
                        } else if (!"".equals(AppConfig2.getPendingTaskId())) {
                            ActivityNavigator.openTaskDetail(mainActivity, AppConfig2.getPendingUrl(), AppConfig2.getPendingTaskId());
                            AppConfig2.setPendingUrl("");
                            AppConfig2.setPendingTaskId("");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dismisses the bind-phone dialog and opens the binding page, behind the same ClickBean guard
     * that ClickListener uses.
     */
    class BindPhoneDialogListener implements DialogAction {

        @Override
        public void apply(Dialog dialog) {
            dialog.dismiss();
            if (ClickBean.getInstance().canClick()) {
                ClickBean.getInstance().setCanClick(false);
                ActivityNavigator.openOtherDetail(MainActivity.this, "手机绑定", ApiUrls.bindMobileUrl);
            }
        }
    }

    /**
     * Parses the ad response. shouldShow decides whether a status-1 ad may display the dialog or
     * the icon; errors only print the stack trace.
     */
    private class MainAdCallback extends ResponseCallback {

        private boolean shouldShow;

        public MainAdCallback(boolean shouldShow) {
            this.shouldShow = shouldShow;
        }

        @Override
        public void onResponse(Object response) {
            this.parseMainAd((String) response);
        }

        @Override
        public void onError(RequestCall call, Exception e) {
            e.printStackTrace();
        }

        public void parseMainAd(String response) {
            MainAd mainAd = new Gson().fromJson(response, MainAdDataCallback.class).getData();
            // Status 1 stores the link, title and picture for ClickListener and showGiftDialog.
            // Status 0 hides a visible icon, and any other status changes nothing.
            if (mainAd.getStatus() == 1) {
                jumpUrl = mainAd.getJumpUrl();
                title = mainAd.getTitle();
                picUrl = mainAd.getPic();
                if (shouldShow) {
                    // The dialog is built only for a user whose newflag is false, once per
                    // instance, and not after recreation; otherwise the draggable icon is shown.
                    // For example, a recreated activity with isFreshStart false always gets the
                    // icon.
                    if (!CurrentUserManager.getInstance(MainActivity.this).getCurrentUser().isNewflag() && !giftDialogShown && isFreshStart) {
                        showGiftDialog();
                        giftDialogShown = true;
                    } else {
                        giftIconShown = true;
                        giftDragView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (mainAd.getStatus() == 0) {
                if (giftDragView.getVisibility() == View.VISIBLE) {
                    giftDragView.setVisibility(View.GONE);
                    giftIconShown = false;
                }
            }
        }
    }
}
