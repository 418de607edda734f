/*
 * Robolectric tests for the share round trip. setUp installs a package named com.tencent.mm, opens
 * the apprentice gift page and keeps its controller and WebView. Each test lets the page call
 * shareToWX with giftPath as the refresh target, stops the page as the share app takes over, then
 * builds WXEntryActivity with a result intent carrying BaseResp's error code. Code 0 requests the
 * gift path from the stub and the page reloads with click=yes on return; -2 closes the entry
 * screen and changes nothing.
 */
package com.hb.hongbao100.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.view.detail.ApprenticeDetailActivity;
import com.hb.hongbao100.presentation.view.webcommon.JSInteraction;
import com.hb.hongbao100.stub.BackendStub;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** WeChat's share result comes back to WXEntryActivity; the apprentice page then reloads. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ApprenticeDetailActivity> apprentice;
    private WebView page;
    private String giftPath;

    @Before
    public void setUp() {
        AppRobolectric.backend();
        User user = AppRobolectric.registeredUser();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        Shadows.shadowOf(app.getPackageManager()).installPackage(wechat);
        // A full URL with the uid; the stub's request log is matched on the path alone.
        giftPath = ApiUrls.baseUrl + "/web/apprentice/sharegift?uid=" + user.getId();

        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openApprenticeDetail(opener, "收徒红包", ApiUrls.baseUrl + "/web/apprentice/gift", true);
        apprentice = AppRobolectric.started(ApprenticeDetailActivity.class);
        page = (WebView) apprentice.get().findViewById(R.id.wv_apprentice_detail);
    }

    @Test
    public void sharedResultCallsTheGiftPathAndThePageReloadsWithClickYes() {
        shareToMomentsFromThePage();

        WXEntryActivity entry = wechatAnswers(0);
        // The request is sent after the entry screen starts, so both conditions are awaited.
        AppRobolectric.waitUntil(() -> entry.isFinishing() && BackendStub.requests().contains("/web/apprentice/sharegift"));

        // Restart and resume bring the page back, and the assertion shows the reload happens then.
        apprentice.restart().resume();
        String reloaded = Shadows.shadowOf(page).getLastLoadedUrl();
        assertTrue(reloaded, reloaded.startsWith(ApiUrls.baseUrl + "/web/apprentice/gift") && reloaded.contains("&click=yes"));
    }

    @Test
    public void cancelledShareClosesWithoutCallingTheGiftPath() {
        shareToMomentsFromThePage();
        String before = Shadows.shadowOf(page).getLastLoadedUrl();

        WXEntryActivity entry = wechatAnswers(-2);
        assertTrue(entry.isFinishing());
        // Gives any stray request time to arrive before its absence is asserted.
        AppRobolectric.idle(500);
        assertFalse(BackendStub.requests().contains("/web/apprentice/sharegift"));
        apprentice.restart().resume();
        // The page must keep its earlier URL: no reload on cancel.
        assertEquals(before, Shadows.shadowOf(page).getLastLoadedUrl());
    }

    /** The page's share button: android.shareToWX with the gift path, then WeChat opens. */
    private void shareToMomentsFromThePage() {
        JSInteraction android = (JSInteraction) Shadows.shadowOf(page).getJavascriptInterface("android");
        android.shareToWX(1, "收徒红包", "", "", ApiUrls.baseUrl + "/web/apprentice/invite", giftPath);
        Intent moments = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        // Pause and stop so restart() later drives the page through its return path.
        apprentice.pause().stop();
    }

    private WXEntryActivity wechatAnswers(int errCode) {
        // In the WeChat SDK's BaseResp codes, 0 is success and -2 is a user cancel.
        Intent result = new Intent(app, WXEntryActivity.class).putExtra(BaseResp.EXTRA_ERR_CODE, errCode);
        return Robolectric.buildActivity(WXEntryActivity.class, result).setup().get();
    }
}
