/*
 * Drives the high-value task screens under Robolectric against BackendStub: the task list, the
 * guide page, the detail web view and the commit sent for each task step. Screens are opened
 * through ActivityNavigator, and AppRobolectric.started builds the activity from the queued
 * intent. The web side is played by calling the JSInteraction bound as "android" on the shadow web
 * view, as page scripts would. Progress is read back from BackendStub's request log (count,
 * lastParams, highCommits) and from the texts of the latest dialog.
 */
package com.hb.hongbao100.presentation.view.detail.highvalue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.hv.HighValueCommitStringCallback;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.view.webcommon.JSInteraction;
import com.hb.hongbao100.stub.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HighValueTest {

    /**
     * Assertions compare the URLs the app loads against this prefix, so it has to agree with the
     * server address the backend setup gives the app.
     */
    private static final String BASE = "http://server.example";
    private User user;

    @Before
    public void setUp() {
        // The backend is set up before a user is registered against it. ClickBean is a shared
        // singleton, so its click lock is reopened in case an earlier test left it closed.
        AppRobolectric.backend();
        ClickBean.getInstance().setCanClick(true);
        user = AppRobolectric.registeredUser();
    }

    /** Two steps: the form page reports step k1 when it loads, the done page is matched by its source. */
    private static String tasks(String doneTag) {
        // Step k2 names k1 in prevUtkey and is the only step with success 1, which is why the done
        // commit is expected as k2, k1, 1. doneTag is concatenated unescaped, so it must not
        // contain a quote or backslash.
        return "[{\"url\":\"" + BASE + "/web/hv/apply\",\"success\":0,\"matchTag\":\"填写资料\",\"finishStatus\":0,\"utkey\":\"k1\",\"prevUtkey\":\"\"},"
                + "{\"url\":\"" + BASE + "/web/hv/done\",\"success\":1,\"matchTag\":\"" + doneTag + "\",\"finishStatus\":0,\"utkey\":\"k2\",\"prevUtkey\":\"k1\"}]";
    }

    private static int count(String path) {
        // Counts how often a path appears in the request log; for example, the list path reaches 2
        // after one pull-to-refresh.
        return Collections.frequency(BackendStub.requests(), path);
    }

    private static boolean showing(String text) {
        Dialog d = AppRobolectric.latestDialog();
        // False for a dismissed or missing dialog rather than a NullPointerException.
        // List.contains matches whole entries, so the text must be the full text of one view, as
        // "2.50" is.
        return d != null && d.isShowing() && AppRobolectric.texts(d.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void highValueTaskFromListToAward() {
        // A plain Activity is enough as the starting context; the list screen itself is built from
        // the intent that openHighValueList queues.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openHighValueList(home, "更多精品");
        ActivityController<HighValueListActivity> listCtl = AppRobolectric.started(HighValueListActivity.class);
        final HighValueListActivity list = listCtl.get();
        // The list fills asynchronously, so the test waits for the last expected row before
        // reading any text.
        AppRobolectric.waitUntil(() -> AppRobolectric.texts(list).contains("理财账户开户"));
        List<String> rows = AppRobolectric.texts(list);
        // rows.toString() is the failure message, so a missing entry prints the whole text list.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("更多精品", "信用卡申请", "待领取", "已抢40%", "限量100人", "抢光啦")));
        // The list request must carry the registered user's id as uid.
        assertEquals(String.valueOf(user.getId()), BackendStub.lastParams("/rest/api/high/list").get("uid"));

        // pull to refresh asks for page 1 again
        AppRobolectric.pullToRefresh(list.ptrLayout);
        // Waits for the second list request and the end of the refreshing state together, so the
        // page check below reads the refreshed request.
        AppRobolectric.waitUntil(() -> count("/rest/api/high/list") == 2 && !list.ptrLayout.isRefreshing());
        assertEquals("1", BackendStub.lastParams("/rest/api/high/list").get("p"));

        // a row opens its guide page, signed with the version
        list.listView.getChildAt(0).findViewById(R.id.rl_content).performClick();
        // The list is paused as it would be under the guide; the resume at the end is what
        // triggers the third list request.
        listCtl.pause();
        HighValueGuideActivity guide = AppRobolectric.started(HighValueGuideActivity.class).get();
        assertTrue(AppRobolectric.texts(guide).contains("活动详情"));
        String guideUrl = shadowOf(guide.webView).getLastLoadedUrl();
        // The '&' on both sides of uid and token makes sure each is a whole parameter in the
        // middle of the query, not a prefix of a longer value.
        assertTrue(guideUrl, guideUrl.startsWith(BASE + "/web/hv/guide/3001?v=") && guideUrl.contains("&uid=" + user.getId() + "&")
                && guideUrl.contains("&token=" + user.getToken() + "&") && guideUrl.contains("&sign="));

        // the guide page starts the task
        ((JSInteraction) shadowOf(guide.webView).getJavascriptInterface("android"))
                .startHVAd(BASE + "/web/hv/apply", tasks("申请成功"), 0, "");
        // startHVAd finishes the guide and opens the detail screen with the task list and the
        // first URL.
        assertTrue(guide.isFinishing());
        ActivityController<HighValueDetailActivity> detailCtl = AppRobolectric.started(HighValueDetailActivity.class);
        final HighValueDetailActivity detail = detailCtl.get();
        ShadowWebView page = shadowOf(detail.webView);
        assertEquals(BASE + "/web/hv/apply", page.getLastLoadedUrl());

        // leaving before the task is done asks first; "继续任务" stays
        detail.onBackPressed();
        assertTrue(showing("任务还没完成，确定要退出吗？"));
        AppRobolectric.latestDialog().findViewById(R.id.tv_common_dialog_right).performClick();
        // The right button of the confirmation keeps the task going, so the detail screen must not
        // be finishing.
        assertFalse(detail.isFinishing());

        // the form page reports its step when it has loaded
        AppRobolectric.pageLoaded(detail.webView);
        // The page load on the first URL makes the app commit step k1. The commit is sent
        // asynchronously, hence the wait.
        AppRobolectric.waitUntil(() -> BackendStub.highCommits().size() == 1);
        assertEquals("k1", BackendStub.highCommits().get(0).get("utkey"));
        // The success value is "0" because step k1 is declared with success 0 in tasks().
        assertEquals("0", BackendStub.highCommits().get(0).get("success"));

        // the done page is asked for its source, which holds the tag: the success is reported
        page.getWebViewClient().shouldOverrideUrlLoading(detail.webView, BASE + "/web/hv/done");
        AppRobolectric.pageLoaded(detail.webView);
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:window.android.showSource("));
        ((JSInteraction) page.getJavascriptInterface("android")).showSource("<head></head><body><p>申请成功</p></body>", "hvd");
        // The award dialog appears only after the k2 commit's reply is handled, so waiting for its
        // amount also waits for the commit.
        AppRobolectric.waitUntil(() -> showing("2.50"));
        Map<String, String> commit = BackendStub.highCommits().get(1);
        // All four fields are joined into one string so a failure shows them together.
        assertEquals("k2 k1 1 " + user.getId(), commit.get("utkey") + " " + commit.get("prevUtkey") + " " + commit.get("success") + " " + commit.get("uid"));
        assertTrue(AppRobolectric.texts(AppRobolectric.latestDialog().getWindow().getDecorView()).contains("高额任务奖励已到账"));

        // done: back leaves at once and the list reloads when it shows again
        detail.onBackPressed();
        // Once the task is done, back finishes the screen without asking.
        assertTrue(detail.isFinishing());
        listCtl.resume();
        // Three list requests in all: the first load, the pull, and the reload when the list
        // resumes.
        AppRobolectric.waitUntil(() -> count("/rest/api/high/list") == 3);
    }

    @Test
    public void failedOrEmptyRepliesEndTheLoading() {
        // the first page request fails (no connection): loading ends, clicks unlock, a pull loads again
        AppRobolectric.networkDown(true);
        ClickBean.getInstance().setCanClick(false);
        ActivityNavigator.openHighValueList(Robolectric.buildActivity(Activity.class).setup().get(), "更多精品");
        final HighValueListActivity list = AppRobolectric.started(HighValueListActivity.class).get();
        AppRobolectric.waitUntil(() -> list.findViewById(R.id.loading_hv_list).getVisibility() == View.GONE);
        // The network comes back only after the failure is seen, so the pull below has to load
        // again by itself.
        AppRobolectric.networkDown(false);
        assertTrue(ClickBean.getInstance().canClick());
        AppRobolectric.pullToRefresh(list.ptrLayout);
        AppRobolectric.waitUntil(() -> AppRobolectric.texts(list).contains("理财账户开户"));

        // a commit answered with an empty body reports nothing
        new HighValueCommitStringCallback(list, (title, subTitle) -> fail(title)).onResponse("");
    }

    @Test
    public void asyncTaskIsCheckedWhenSubmitted() {
        Activity guide = Robolectric.buildActivity(Activity.class).setup().get();
        // With the fourth argument 1 and the hint text, the screen opens with a submit button
        // instead of checking on each page load, as the text assertion below confirms.
        ActivityNavigator.openHighValueDetail(guide, tasks("申请成功"), BASE + "/web/hv/done", 1, "完成申请后点击提交");
        HighValueDetailActivity detail = AppRobolectric.started(HighValueDetailActivity.class).get();
        ShadowWebView page = shadowOf(detail.webView);
        assertTrue(AppRobolectric.texts(detail).containsAll(Arrays.asList("完成申请后点击提交", "提交任务")));
        // in this mode loading a page reports nothing
        AppRobolectric.pageLoaded(detail.webView);

        // submitted before the page shows the tag: asked to go on, nothing reported
        detail.findViewById(R.id.tv_hvd_bt).performClick();
        // Submitting asks the page for its source through a javascript: URL that ends with the
        // 'hvd_ajax' tag.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:window.android.showSource(")
                && page.getLastLoadedUrl().endsWith("'hvd_ajax');"));
        JSInteraction android = (JSInteraction) page.getJavascriptInterface("android");
        // This source lacks the done tag, so the task counts as unfinished.
        android.showSource("<head></head><body><p>请上传证件</p></body>", "hvd_ajax");
        assertTrue(showing("任务还没完成，请按要求完成后再提交"));
        AppRobolectric.latestDialog().findViewById(R.id.tv_common_dialog_right).performClick();
        // Idles half a second so any late commit would be logged before the log is checked to be
        // empty.
        AppRobolectric.idle(500);
        assertTrue(BackendStub.highCommits().isEmpty());

        // A second submit with the tag present gives exactly one commit, for step k2.
        detail.findViewById(R.id.tv_hvd_bt).performClick();
        android.showSource("<head></head><body><p>申请成功</p></body>", "hvd_ajax");
        AppRobolectric.waitUntil(() -> showing("2.50"));
        assertEquals("k2", BackendStub.highCommits().get(0).get("utkey"));
        assertEquals(1, BackendStub.highCommits().size());
    }
}
