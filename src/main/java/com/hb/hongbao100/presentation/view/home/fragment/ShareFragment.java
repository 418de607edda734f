/*
 * Shows the share screen as server-defined tabs, each a ShareListFragment in a swipeable pager.
 * The first onTabSelected calls loadData, which posts for the tab list. ShareTabResponseCallback
 * parses the JSON reply and then builds the tabs through showTabs, shows a server message, or
 * shows a no-data layout. Package-private fields are shared with the listener classes in this
 * package, which read the views and write currentPosition and expanded. loadData reads user and
 * showTabs appends to the lists, so initView and initData must have run first.
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.google.gson.Gson;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.NetClient;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.widget.toast.ToastHelper;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.library.widget.topTab.SGridView;
import com.hb.hongbao100.library.widget.topTab.TabPageIndicator;
import com.hb.hongbao100.library.widget.topTab.TabPagerAdapter;
import com.hb.hongbao100.library.widget.topTab.subsidy.SuperViewPager;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.Status;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.DragControl;
import com.hb.hongbao100.presentation.model.sharelist.ShareTab;
import com.hb.hongbao100.presentation.model.sharelist.ShareTabCallback;
import com.hb.hongbao100.presentation.model.su.SuStringCallback;
import com.hb.hongbao100.presentation.model.userinfo.Bindinfo;
import com.hb.hongbao100.presentation.view.base.BaseFragment;
import com.hb.hongbao100.presentation.view.home.fragment.sub.ShareListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShareFragment extends BaseFragment {

    /**
     * Shown in place of the tab indicator while the tab grid is expanded.
     */
    TextView tabText;
    /**
     * Replaced by the server's list on a successful reply; null or empty makes showTabs show the
     * no-data layout.
     */
    private List<ShareTab> shareTabs;
    /**
     * Parallel lists filled by showTabs in server order: index i of tabTitles, tabIds and
     * tabFragments all describe the same tab.
     */
    List<String> tabTitles;
    List<String> tabIds;
    List<BaseFragment> tabFragments;
    TabPageIndicator tabIndicator;
    /**
     * Set only in showTabs, so it stays null until a tab list arrives and the listeners must not
     * fire before then.
     */
    SuperViewPager contentPager;
    SGridView moreGrid;
    ImageView moreButton;
    /**
     * Recreated on each toggle click by TabToggleClickListener and reused by the grid and shadow
     * listeners to collapse.
     */
    RotateAnimation rotateUpAnimation;
    TranslateAnimation slideOutAnimation;
    LinearLayout slideLayout;
    View shadowView;
    /**
     * Written by PageChangeListener when a page is selected.
     */
    int currentPosition;
    private TextView titleText;
    private ImageView titleLeftIcon;
    private User user;
    private RelativeLayout shareRootLayout;
    private RelativeLayout shareNoDataLayout;
    /**
     * True until a load starts; set back to true after a request error so the next tab selection
     * retries.
     */
    private boolean firstLoad = true;
    boolean expanded = false;
    /**
     * Set for users with the shared-before preference so the next successful reply may show the
     * bind dialog.
     */
    private boolean checkBindOnLoad = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share;
    }

    @Override
    public void onTabSelected() {

        // Posts the shared DragControl instance with its home flag cleared, so subscribers know
        // the home tab is not showing.
        DragControl dragControl = DragControl.getInstance();
        dragControl.setIsHome(false);
        EventBus.getDefault().post(dragControl);

        AppConfig2.setCurrentTab(getString(R.string.home_tab5));
        MobclickAgent.onEventValue(getActivity(), "home_shareIncom", null, 0);

        // Sent on every selection, unlike the tab list below.
        requestShareTool();


        // Only the first onTabSelected, or the next one after a failed load, loads data and decides
        // between the guide dialog and the deferred bind check. firstLoad is cleared before
        // loadData runs, so loadData's home-page check never skips this call.
        if (firstLoad) {
            firstLoad = false;
            loadData();

            // Users with the preference set get the bind check when the reply arrives; the others
            // see the tip dialog at once.
            if (PrefsUtils.getBoolean(getActivity(), "hasSharedBefore")) {
                checkBindOnLoad = true;
            } else {
                DialogHelper.showShareTipDialog(getActivity());
            }
        }
    }

    @Override
    public void initView() {
        // Views are looked up only while either layout is still unset, so repeat calls keep the
        // earlier references.
        if (this.shareNoDataLayout == null || this.shareRootLayout == null) {
            titleText = findView(R.id.tv_common_title_bar_title);
            titleLeftIcon = findView(R.id.iv_common_title_bar_left_icon);
            shareRootLayout = findView(R.id.rl_share_root);
            shareNoDataLayout = findView(R.id.rl_share_no_data);
        }
    }

    @Override
    public void initData() {
        // Runs only while a list is null, so later calls keep the existing lists and user.
        if (shareTabs == null || tabTitles == null || tabFragments == null || tabIds == null) {
            user = CurrentUserManager.getInstance(getActivity()).getCurrentUser();
            titleLeftIcon.setVisibility(View.GONE);
            titleText.setText(getString(R.string.home_tab5));

            shareTabs = new ArrayList<>();
            tabTitles = new ArrayList<>();
            tabFragments = new ArrayList<>();
            tabIds = new ArrayList<>();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
        // The first load is skipped while the home page is being shown
        if (firstLoad && PrefsUtils.getBoolean(getActivity(), "is_home_show")) return;
        // From here on every call sends the request. A call skipped by the check above leaves
        // firstLoad set.
        firstLoad = false;
        if (getContext() == null) return;
        ApiRequests.postShareTypeList(getContext(),
                user.getId(), new ShareTabResponseCallback());
    }

    /**
     * With no tabs it shows the no-data layout and a toast and stops. Otherwise it inflates the
     * tab content, creates one ShareListFragment per tab, and wires the pager, indicator and more
     * button.
     */
    private void showTabs() {

        if (shareTabs == null || shareTabs.size() <= 0) {
            if (shareNoDataLayout.getVisibility() == View.GONE) {
                shareNoDataLayout.setVisibility(View.VISIBLE);
            }

            ToastHelper.getInstance().show(getContext(), getContext().getString(R.string.no_tab_data));
            return;
        }

        // Inflating through a clone bound to this themed context applies the StyledIndicators
        // style to the views in content_home_share.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(),
                R.style.StyledIndicators);
        LayoutInflater localInflater = ((LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE)).cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.content_home_share, shareRootLayout, false);

        moreGrid = (SGridView) rootView.findViewById(R.id.share_content_more_grid);
        contentPager = (SuperViewPager) rootView.findViewById(R.id.share_content_pager);
        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.share_content_indicator);
        tabText = (TextView) rootView.findViewById(R.id.share_content_tab_text);
        moreButton = (ImageView) rootView.findViewById(R.id.share_content_more);
        slideLayout = (LinearLayout) rootView.findViewById(R.id.share_content_slide);
        shadowView = rootView.findViewById(R.id.shadow);
        // Keeps one page on each side of the current one alive in the pager.
        contentPager.setOffscreenPageLimit(1);

        // Example: tabs with ids 3 and 7 give tabIds "3" and "7" and two fragments with typeid 3
        // and 7. Each fragment gets the pager and a signed URL built from baseUrl plus its tab's
        // url.
        for (int i = 0; i < shareTabs.size(); i++) {
            ShareTab shareTab = shareTabs.get(i);
            tabTitles.add(i, shareTab.getTypename());
            tabIds.add(i, String.valueOf(shareTab.getId()));
            ShareListFragment fragment = new ShareListFragment();
            Bundle args = new Bundle();
            args.putInt("typeid", shareTab.getId());
            args.putSerializable("pager", contentPager);
            args.putString("url", ApiRequests.buildSignedUrlWithVersion(getContext(), ApiUrls.baseUrl +
                    shareTab.getUrl()));
            fragment.setArguments(args);
            tabFragments.add(i, fragment);
        }
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getContext(), getChildFragmentManager(),
                tabFragments, tabTitles);
        contentPager.setAdapter(pagerAdapter);
        // Turns on the guard in PageChangeListener; before this its callbacks do nothing.
        contentPager.setIsCanScroll(true);
        tabIndicator.setViewPager(contentPager);
        tabIndicator.setOnPageChangeListener(new PageChangeListener(this));
        moreButton.setOnClickListener(new TabToggleClickListener(this));

        // rootView was inflated with attachToRoot false, so it becomes part of shareRootLayout
        // only here, after all wiring is done.
        shareRootLayout.addView(rootView);
        shareNoDataLayout.setVisibility(View.GONE);
    }

    /**
     * Receives the reply to postShareTypeList. Both paths stop once the fragment has no context.
     */
    private class ShareTabResponseCallback extends ResponseCallback {
        @Override
        public void onResponse(Object response) {
            // A fragment detached meanwhile has no context to show the reply in.
            if (getContext() == null) return;
            handleResponse((String) response);
        }

        @Override
        public void onError(RequestCall call, Exception e) {
            e.printStackTrace();
            if (getContext() == null) return;
            // No tabs: the no-data layout and its toast show, and the next onTabSelected loads
            // again.
            firstLoad = true;
            showTabs();
        }

        /**
         * Status "0" stores the tabs and official-account name, may show the bind dialog once,
         * then builds the tabs. "488" shows the server message. Any other code leaves the screen
         * unchanged.
         */
        public void handleResponse(String responseStr) {
            ShareTabCallback shareCallback = new Gson().fromJson(responseStr, ShareTabCallback.class);
            Status status = shareCallback.getStatus();
            if ("0".equals(status.getCode())) {
                shareTabs = shareCallback.getData();
                AppConfig2.setWxOfficialAccount(shareCallback.getBindinfo().getWxgzh());

                // Checked only on the first successful reply after onTabSelected set the flag. A
                // user bound by mobile but not by Wx is shown the bind dialog.
                if (checkBindOnLoad) {
                    checkBindOnLoad = false;
                    Bindinfo bindinfo = shareCallback.getBindinfo();
                    if (bindinfo.isBindMobile() && !bindinfo.isBindWx()) {
                        AppConfig2.setWxOfficialAccount(shareCallback.getBindinfo().getWxgzh());
                        DialogHelper.showBindWxDialog(getActivity(), AppConfig2.getWxOfficialAccount());
                    }
                }

                showTabs();
            } else if ("488".equals(status.getCode())) {
                // Show the server's message in place of the share list
                String msg = shareCallback.getStatus().getCninfo();
                LinearLayout rootLayout = findView(R.id.rl);
                TextView errorMsg1 = findView(R.id.tv1);
                TextView errorMsg2 = findView(R.id.tv2);
                // Example: "line A\nline B" puts "line A" in tv1 and "line B" in tv2; a single
                // line leaves tv2 unchanged.
                String[] split = msg.split("\n");
                errorMsg1.setText(split[0]);
                if (split.length > 1 && split[1] != null && !"".equals(split[1])) {
                    errorMsg2.setText(split[1]);
                }
                rootLayout.setVisibility(View.VISIBLE);
                shareRootLayout.setVisibility(View.GONE);
                shareNoDataLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends uid, token, channel meta-data, app version and last request time to the share tool
     * URL, with SuStringCallback handling the reply. uid is sent empty when the id is 0, and token
     * is sent empty when it is null.
     */
    private void requestShareTool() {
        AppConfig2.SANDBOX = false;
        NetClient.newBuilder().url(ApiUrls.shareToolUrl)
                .addParam("uid",(user.getId() == 0l ? "" : String.valueOf(user.getId())))
                .addParam("token", (user.getToken() == null ? "" : user.getToken()))
                .addParam("channel", AppUtil.getMetaData(getActivity(), "hb_admin"))
                .addParam("v", AppUtil.getVersionName(getActivity()))
                .addParam("rqt", String.valueOf(AppConfig2.getLastRequestTime()))
                .build().execute(new SuStringCallback());
    }

}
