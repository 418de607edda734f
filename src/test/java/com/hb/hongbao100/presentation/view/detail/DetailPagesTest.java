/*
 * Opens each web detail screen from a plain host Activity through ActivityNavigator, then checks
 * its title, the url it loads, recovery from a failed load by pull to refresh, and closing with
 * the title bar's back button. Expected urls come from signed, which appends the current user's
 * parameters in the order the screens add them and leaves the sign value open. A second test
 * checks link handling and the file access setting of each screen's WebView. A third checks the
 * income filter popup of MyDetailActivity.
 */
package com.hb.hongbao100.presentation.view.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.widget.ptr.PtrFrameLayout;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    /**
     * Host the stub backend serves; MyDetailActivity is given the relative path /web/user/income
     * and is expected to load it under this base.
     */
    private static final String BASE = "http://server.example";
    /**
     * Filter entries as name/val pairs; the first has an empty val, so choosing it gives a url
     * with no val parameter.
     */
    private static final String POP = "[{\"name\":\"全部\",\"val\":\"\"},{\"name\":\"任务收入\",\"val\":\"task\"},{\"name\":\"收徒收入\",\"val\":\"apprentice\"}]";
    private User user;
    private Activity home;

    /**
     * Lets check and opened take the navigator call as a lambda on the host activity.
     */
    private interface Opener {
        void open(Activity from);
    }

    @Before
    public void setUp() {
        AppRobolectric.backend();
        // ClickBean is a singleton that keeps its state between tests, so every test starts with
        // clicks allowed.
        ClickBean.getInstance().setCanClick(true);
        user = AppRobolectric.registeredUser();
        // A plain Activity serves only as the context the navigator starts screens from.
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The url with the user's id, device, token and request time, then param, then the sign. */
    private String signed(String url, String param) {
        // For url U and param "&val=task" this gives
        // U?uid=..&deviceid=..&token=..&rqt=..&val=task&sign= with the user's values filled in.
        // check compares it as a prefix; the filter test compares it with equals.
        return url + "?uid=" + user.getId() + "&deviceid=" + user.getDeviceId() + "&token=" + user.getToken()
                + "&rqt=" + AppConfig2.getLastRequestTime() + param + "&sign=";
    }

    /**
     * Reads the last url the shadow WebView recorded; nothing waits for a page to finish.
     */
    private static String loaded(Activity a, int webId) {
        return shadowOf((WebView) a.findViewById(webId)).getLastLoadedUrl();
    }

    /**
     * Opens the screen, checks its title and url; after a failed load (error page) a pull to
     * refresh loads the url again; the title bar's back closes it.
     */
    private void check(Class<? extends Activity> cls, Opener opener, String title, String url, int webId, int ptrId) {
        opener.open(home);
        Activity a = AppRobolectric.started(cls).get();
        assertTrue(cls.getSimpleName(), AppRobolectric.texts(a).contains(title));
        assertTrue(cls.getSimpleName() + " " + loaded(a, webId), loaded(a, webId).startsWith(url));
        WebView web = (WebView) a.findViewById(webId);
        // Calls the screen's own WebViewClient error callback directly, as a failed load would;
        // the screen must then switch to the bundled error page.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", loaded(a, webId));
        assertEquals("file:///android_asset/error.html", loaded(a, webId));
        PtrFrameLayout ptr = (PtrFrameLayout) a.findViewById(ptrId);
        // The refresh must load the screen's original url again, not the error page that is
        // current now.
        AppRobolectric.pullToRefresh(ptr);
        assertTrue(cls.getSimpleName() + " " + loaded(a, webId), loaded(a, webId).startsWith(url));
        // Reporting the page as loaded lets the screen end the refresh; back is clicked only once
        // the indicator has stopped.
        AppRobolectric.pageLoaded(web);
        AppRobolectric.waitUntil(() -> !ptr.isRefreshing());
        a.findViewById(R.id.rl_common_title_left).performClick();
        assertTrue(cls.getSimpleName(), a.isFinishing());
    }

    @Test
    public void detailPagesLoadTheirUrlRefreshAndGoBack() {
        // Each call passes the screen class, how to open it, the expected title and url prefix,
        // and the WebView and pull-to-refresh view ids.
        check(MyDetailActivity.class, from -> ActivityNavigator.openMyDetail(from, "收益明细", "/web/user/income", false, ""),
                "收益明细", signed(BASE + "/web/user/income", ""), R.id.wv_my_detail, R.id.ptr_my_detail);
        check(OtherDetailActivity.class, from -> ActivityNavigator.openOtherDetail(from, "手机绑定", ApiUrls.bindMobileUrl),
                "手机绑定", signed(ApiUrls.bindMobileUrl, ""), R.id.wv_other_detail, R.id.ptr_other_detail);
        check(GiftDetailActivity.class, from -> ActivityNavigator.openGiftDetail(from, "每日红包", BASE + "/web/gift/daily"),
                "每日红包", signed(BASE + "/web/gift/daily", ""), R.id.wv_gift_detail, R.id.ptr_gift_detail);
        check(ApprenticeDetailActivity.class, from -> ActivityNavigator.openApprenticeDetail(from, "收徒锦囊", ApiUrls.shoutuPackUrl, false),
                "收徒锦囊", signed(ApiUrls.shoutuPackUrl, ""), R.id.wv_apprentice_detail, R.id.ptr_apprentice_detail);
        // The anchor and share screens are expected to load their url as given, without the user
        // parameters.
        check(AnchorDetailActivity.class, from -> ActivityNavigator.openAnchorDetail(from, "如何赚钱", BASE + "/html/help/money.html"),
                "如何赚钱", BASE + "/html/help/money.html", R.id.wv_anchor_detail, R.id.ptr_anchor_detail);
        check(TitleShareActivity.class, from -> ActivityNavigator.openTitleShare(from, BASE + "/web/share/apprentice", "红包收徒",
                        "来领红包", "邀请好友一起赚", BASE + "/files/share.png", BASE + "/web/s/1", ""),
                "红包收徒", BASE + "/web/share/apprentice", R.id.wv_share, R.id.ptr_tShare);
    }

    /** Opens the screen; its file pages may not read other files. */
    private WebView opened(Class<? extends Activity> cls, Opener opener, int webId) {
        // Returns the screen's WebView after asserting that pages loaded from file urls may not
        // read other files.
        opener.open(home);
        WebView web = (WebView) AppRobolectric.started(cls).get().findViewById(webId);
        assertFalse(cls.getSimpleName(), web.getSettings().getAllowFileAccessFromFileURLs());
        return web;
    }

    /** A link to the app's site loads in the screen; a link to another site opens in the browser. */
    private void followsOnlyOwnLinks(WebView web) {
        // Calls the client's override hook directly: a url on BASE must be loaded in this WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BASE + "/web/next");
        assertEquals(BASE + "/web/next", shadowOf(web).getLastLoadedUrl());
        // A url on another host must leave the last loaded url unchanged and start an ACTION_VIEW
        // activity for it instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page");
        assertEquals(BASE + "/web/next", shadowOf(web).getLastLoadedUrl());
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://other.example/page", view.getDataString());
    }

    @Test
    public void linksToOtherSitesOpenInTheBrowserAndFilePagesReadNoFiles() {
        followsOnlyOwnLinks(opened(GiftDetailActivity.class, from -> ActivityNavigator.openGiftDetail(from, "每日红包", BASE + "/web/gift/daily"), R.id.wv_gift_detail));
        followsOnlyOwnLinks(opened(ApprenticeDetailActivity.class, from -> ActivityNavigator.openApprenticeDetail(from, "收徒锦囊", ApiUrls.shoutuPackUrl, false), R.id.wv_apprentice_detail));
        followsOnlyOwnLinks(opened(AnchorDetailActivity.class, from -> ActivityNavigator.openAnchorDetail(from, "如何赚钱", BASE + "/html/help/money.html"), R.id.wv_anchor_detail));
        // These three screens are checked only for the file access setting, not for link handling.
        opened(MyDetailActivity.class, from -> ActivityNavigator.openMyDetail(from, "收益明细", "/web/user/income", false, ""), R.id.wv_my_detail);
        opened(OtherDetailActivity.class, from -> ActivityNavigator.openOtherDetail(from, "手机绑定", ApiUrls.bindMobileUrl), R.id.wv_other_detail);
        opened(TitleShareActivity.class, from -> ActivityNavigator.openTitleShare(from, BASE + "/web/share/apprentice", "红包收徒",
                "来领红包", "邀请好友一起赚", BASE + "/files/share.png", BASE + "/web/s/1", ""), R.id.wv_share);
    }

    @Test
    public void myDetailFilterReloadsWithVal() {
        // Passing true and POP turns on the filter; clicking the title's center opens the popup
        // with one text view per entry.
        ActivityNavigator.openMyDetail(home, "收益明细", "/web/user/income", true, POP);
        MyDetailActivity detail = AppRobolectric.started(MyDetailActivity.class).get();
        detail.findViewById(R.id.rl_common_title_center).performClick();
        // The popup is read from the application shadow as the most recently shown one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("[全部, 任务收入, 收徒收入]", AppRobolectric.texts(popup.getContentView()).toString());

        // Entry 1 has val task, so clicking it reloads with &val=task, puts the entry's name in
        // the title, closes the popup and highlights that entry while the others turn grey.
        detail.popTextViews.get(1).performClick();
        assertEquals(signed(BASE + "/web/user/income", "&val=task"), loaded(detail, R.id.wv_my_detail));
        assertEquals("任务收入", detail.titleText.getText().toString());
        assertFalse(popup.isShowing());
        assertEquals(Color.rgb(235, 99, 99), detail.popTextViews.get(1).getCurrentTextColor());
        assertEquals(Color.rgb(102, 102, 102), detail.popTextViews.get(0).getCurrentTextColor());

        // pull to refresh goes back to the first entry
        AppRobolectric.pullToRefresh((PtrFrameLayout) detail.findViewById(R.id.ptr_my_detail));
        assertEquals(signed(BASE + "/web/user/income", ""), loaded(detail, R.id.wv_my_detail));
        assertEquals("收益明细", detail.titleText.getText().toString());
        assertEquals(Color.rgb(235, 99, 99), detail.popTextViews.get(0).getCurrentTextColor());
        assertEquals(Color.rgb(102, 102, 102), detail.popTextViews.get(1).getCurrentTextColor());
    }

}
