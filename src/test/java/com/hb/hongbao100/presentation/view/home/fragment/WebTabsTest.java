/*
 * Drives MainActivity's bottom tab bar with a registered user and checks the four tabs that hold a
 * WebView: the signed URL each loads, the WebView settings and JavaScript bridge, the switch to
 * the bundled error page on a load failure, and the reload through pull to refresh. Order matters
 * here. The backend, Wi-Fi and the is_home_show preference are set before the activity is built,
 * and no tab is clicked until the bar holds five children.
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import android.app.Application;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.view.home.MainActivity;
import com.hb.hongbao100.presentation.view.webcommon.JSInteraction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    /**
     * The asset URL each WebView must load once onReceivedError has been delivered to its client.
     */
    private static final String ERROR_PAGE = "file:///android_asset/error.html";

    @Test
    public void eachWebTabLoadsItsSignedPageRefreshesAndShowsTheErrorPage() {
        Application app = RuntimeEnvironment.getApplication();
        AppRobolectric.backend();
        AppRobolectric.setNetwork(ConnectivityManager.TYPE_WIFI, true);
        PrefsUtils.putBoolean(app, "is_home_show", true);
        User user = AppRobolectric.registeredUser();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        // Child 1 of the btvp_main_content group is taken as the tab bar, and the wait below
        // relies on it growing to five children.
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.btvp_main_content)).getChildAt(1);
        AppRobolectric.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getChildCount() == 5;
            }
        });
        AppRobolectric.idle(300);

        // Parallel arrays: position i pairs a tab index with its WebView id, pull-to-refresh id
        // and expected base URL. Tab 2 has no entry, so it is never clicked.
        int[] tabIndex = {0, 1, 3, 4};
        int[] webIds = {R.id.wv_fragment_home, R.id.wv_fragment_apprentice, R.id.wv_fragment_cache, R.id.wv_fragment_my};
        int[] ptrIds = {R.id.ptr_fragment_home, R.id.ptr_fragment_apprentice, R.id.ptr_fragment_cache, R.id.ptr_fragment_my};
        String[] pages = {ApiUrls.homePageUrl, ApiUrls.sfIndexUrl, ApiUrls.withdrawUrl, ApiUrls.accountIndexUrl};
        for (int i = 0; i < 4; i++) {
            tabs.getChildAt(tabIndex[i]).performClick();
            AppRobolectric.idle(300);
            WebView web = (WebView) main.findViewById(webIds[i]);
            ShadowWebView shadow = Shadows.shadowOf(web);
            String url = shadow.getLastLoadedUrl();
            // For a user with id 7 and the home tab, the URL must begin with homePageUrl followed
            // by ?uid=7.
            assertTrue(url, url.startsWith(pages[i] + "?uid=" + user.getId()));
            assertTrue(url, url.contains("token=" + user.getToken()) && url.contains("&sign="));
            assertTrue(shadow.getJavascriptInterface("android") instanceof JSInteraction);
            assertTrue(web.getSettings().getUserAgentString().endsWith(" hongbao100/1.0.0"));
            assertTrue(web.getSettings().getJavaScriptEnabled() && web.getSettings().getDomStorageEnabled());
            // Only the first tab checks the tip, and the URL must end with tip=1 placed directly
            // before the sign parameter.
            if (i == 0) {
                // a new user's home page carries the tip
                assertTrue(url.endsWith("&tip=1&sign="));
            }

            // the page fails to load: the bundled error page shows
            shadow.performSuccessfulPageLoadClientCallbacks();
            // The successful-load callbacks run first, so the client sees a normal load before
            // error -2 arrives for the same URL.
            shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
            AppRobolectric.idle(300);
            assertEquals(ERROR_PAGE, shadow.getLastLoadedUrl());
            // The WebView stays visible and shows the error page rather than being hidden.
            assertEquals(View.VISIBLE, web.getVisibility());

            // pull to refresh loads the page again
            PtrFrameLayout ptr = (PtrFrameLayout) main.findViewById(ptrIds[i]);
            // The handler is read from PtrFrameLayout's private mPtrHandler, so checkCanDoRefresh
            // and onRefreshBegin can be called directly without simulating a drag.
            PtrHandler handler = ReflectionHelpers.getField(ptr, "mPtrHandler");
            assertTrue(handler.checkCanDoRefresh(ptr, web, null));
            handler.onRefreshBegin(ptr);
            String reloaded = shadow.getLastLoadedUrl();
            assertTrue(reloaded, reloaded.startsWith(pages[i] + "?uid=" + user.getId()));
            // The reload must not carry tip=1, so the tip appears only on the first load of the
            // home page.
            assertFalse(reloaded, reloaded.contains("tip=1"));
        }
        // Runs the rest of the lifecycle so the activity does not outlive the test.
        controller.pause().stop().destroy();
    }
}
