/*
 * Tests the share-to-earn tab: ShareFragment fetches the article types and builds one
 * ShareListFragment per type, and each list pages through arclist requests with a footer row.
 * openShareTab saves a user with an optional phone or token, starts MainActivity, taps the 分享赚 tab
 * and stores the ShareFragment in the share field that every helper reads. Views are found by
 * walking the view tree by class. List counts include the footer, so three articles give getCount
 * 4. Pull-to-refresh runs through stepUntil, which moves the paused looper's clock in small steps.
 */
package com.hb.hongbao100.presentation.view.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.Md5Util;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.widget.listview.UploadListView;
import com.hb.hongbao100.library.widget.ptr.PtrClassicFrameLayout;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.sharelist.ShareList;
import com.hb.hongbao100.presentation.view.detail.ShareDetailActivity;
import com.hb.hongbao100.presentation.view.home.MainActivity;
import com.hb.hongbao100.presentation.view.home.fragment.sub.ShareListAdapter;
import com.hb.hongbao100.presentation.view.home.fragment.sub.ShareListFragment;
import com.hb.hongbao100.stub.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The share-to-earn tab of MainActivity (ShareFragment with one ShareListFragment per type). */
@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {

    /**
     * Path of the article list request; its count and its last p and typeid parameters show which
     * page and type were requested.
     */
    private static final String ARCLIST = "/rest/api/share/arclist";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openShareTab and read by every helper, so tests must open the tab first.
     */
    private ShareFragment share;

    @Before
    public void setUp() {
        AppRobolectric.backend();
        ClickBean.getInstance().setCanClick(true);
        // as the splash's version check leaves it (spchannel false): the home tab is shown
        PrefsUtils.putBoolean(app, "is_home_show", true);
    }

    @Test
    public void shareTabShowsTypesAndListAndOpensAnArticle() {
        openShareTab(null, "token");
        waitForRows(0, 3);
        // The types are requested before the lists, so their request must be in the log.
        assertTrue(BackendStub.requests().contains("/rest/api/share/arctypelist"));
        assertTrue(AppRobolectric.texts(share.getView()).containsAll(Arrays.asList("热门", "生活",
                "每天五分钟，零钱轻松赚", "这样存钱一年多攒一万", "周末去哪儿：城市周边十个好去处")));
        // A first-time sharer sees the guide dialog; its button stores hasSharedBefore, which
        // keeps the guide away on later visits, as the test for a returning sharer shows.
        assertTrue(dialogTexts().contains("分享赚钱攻略"));
        AppRobolectric.latestDialog().findViewById(R.id.tv_share_tip_click).performClick();
        AppRobolectric.idle(100);
        assertTrue(PrefsUtils.getBoolean(app, "hasSharedBefore"));

        list(0).getChildAt(0).findViewById(R.id.single_item).performClick();
        Intent next = started(ShareDetailActivity.class);
        // The started intent carries the tapped article, id 101, as its "share" extra.
        assertEquals(101, ((ShareList) next.getSerializableExtra("share")).getId());
    }

    @Test
    public void listLoadsMoreAtItsEndUntilNoMoreAndRefreshStartsOver() {
        openShareTab(null, "token");
        waitForRows(0, 3);
        // Scrolling far past the end loads the next page: page 2 brings one more article (4 rows).
        list(0).scrollListBy(10000);
        waitForRows(0, 4);
        assertEquals("2", BackendStub.lastParams(ARCLIST).get("p"));
        list(0).scrollListBy(10000);
        // Page 3 brings nothing, and the footer reads 没有更多了; getCount 5 is four articles plus the
        // footer.
        AppRobolectric.waitUntil(() -> AppRobolectric.texts(list(0)).contains("没有更多了"));
        assertEquals("3", BackendStub.lastParams(ARCLIST).get("p"));
        assertEquals(5, list(0).getCount());

        // back at the top, the list is pulled down
        list(0).scrollListBy(-10000);
        AppRobolectric.idle(200);
        final PtrClassicFrameLayout ptr = find(share.tabFragments.get(0).getView(), PtrClassicFrameLayout.class);
        // The pull asks for page 1 again, and the list goes back to three articles plus the
        // footer.
        ptr.autoRefresh();
        stepUntil(() -> list(0).getCount() == 4 && !ptr.isRefreshing() && ptr.getContentView().getTop() == 0);
        assertEquals("1", BackendStub.lastParams(ARCLIST).get("p"));
        // After the refresh the footer's type is 2.
        assertEquals(2, list(0).getFootType());
    }

    @Test
    public void returningSharerWithPhoneButNoWechatGetsTheBindDialog() {
        PrefsUtils.putBoolean(app, "hasSharedBefore", true);
        openShareTab("13800000001", "token");
        waitForRows(0, 3);
        List<String> dialog = dialogTexts();
        // A returning sharer with a phone sees the bind dialog instead of the guide.
        assertTrue(dialog.toString(), dialog.contains("hongbao100"));
        assertFalse(dialog.contains("分享赚钱攻略"));
    }

    @Test
    public void code488ShowsTheServerMessageInPlaceOfTheList() {
        openShareTab(null, "expired");
        final View root = share.getView();
        // A token the backend does not accept gets code 488; the fragment shows the server's two
        // lines in rl and hides both the list root and the no-data layout.
        AppRobolectric.waitUntil(() -> root.findViewById(R.id.rl).getVisibility() == View.VISIBLE);
        assertEquals("登录状态异常，分享赚暂不可用", ((TextView) root.findViewById(R.id.tv1)).getText().toString());
        assertEquals("请重新登录后再试", ((TextView) root.findViewById(R.id.tv2)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.rl_share_root).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rl_share_no_data).getVisibility());
    }

    @Test
    public void noShareTypesShowsTheNoDataLayoutAndAToast() {
        BackendStub.setShareTypesOff(true);
        openShareTab(null, "token");
        AppRobolectric.waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, share.getView().findViewById(R.id.rl_share_no_data).getVisibility());
        // With no types no list is created at all; only the no-data layout and a toast remain.
        assertNull(find(share.getView(), UploadListView.class));
    }

    @Test
    public void aTabListThatFailsShowsNoDataAndTheNextSelectionLoadsAgain() {
        // Main is started before the network goes down, so only the share tab's own requests fail.
        MainActivity main = mainWithTabs(null, "token").get();
        AppRobolectric.networkDown(true);
        openShareTab(main);
        AppRobolectric.waitUntil(() -> share.getView().findViewById(R.id.rl_share_no_data).getVisibility() == View.VISIBLE);

        AppRobolectric.networkDown(false);
        // Switching to another tab and back selects the share tab again, which loads again.
        tab(main, "首页").performClick();
        tab(main, "分享赚").performClick();
        waitForRows(0, 3);
        assertEquals(View.GONE, share.getView().findViewById(R.id.rl_share_no_data).getVisibility());
    }

    @Test
    public void aTabListArrivingAfterTheScreenClosedIsDropped() {
        // The screen is destroyed right after the tab opens; once the types reply has arrived and
        // been handled, the fragment is still detached and its context is null.
        openShareTab(null, "token").pause().stop().destroy();
        AppRobolectric.waitUntil(() -> BackendStub.requests().contains("/rest/api/share/arctypelist"));
        AppRobolectric.idle(500);
        assertNull(share.getContext());
    }

    @Test
    public void aRefreshThatIsRefusedOrFailsCanBePulledAgain() {
        openShareTab(null, "token");
        waitForRows(0, 3);
        final PtrClassicFrameLayout ptr = find(share.tabFragments.get(0).getView(), PtrClassicFrameLayout.class);
        User user = CurrentUserManager.getInstance(app).getCurrentUser();
        String token = user.getToken();
        // the server refuses the list (the session ended), then the network is down
        user.setToken("expired");
        ptr.autoRefresh();
        stepUntil(() -> arclists() == 2 && !ptr.isRefreshing() && ptr.getContentView().getTop() == 0);
        user.setToken(token);
        AppRobolectric.networkDown(true);
        ptr.autoRefresh();
        stepUntil(() -> !ptr.isRefreshing() && ptr.getContentView().getTop() == 0);

        AppRobolectric.networkDown(false);
        ptr.autoRefresh();
        stepUntil(() -> arclists() == 3 && !ptr.isRefreshing() && ptr.getContentView().getTop() == 0);
        assertEquals("1", BackendStub.lastParams(ARCLIST).get("p"));
        // Four entries: the first page of three articles plus the footer.
        assertEquals(4, list(0).getCount());
    }

    @Test
    public void aListWithoutAPagerLoadsItsFirstPage() {
        AppRobolectric.registeredUser();
        // A list fragment added alone, outside ShareFragment, must still load page one when it is
        // told it is selected.
        ShareListFragment list = new ShareListFragment();
        Bundle args = new Bundle();
        args.putInt("typeid", 0);
        list.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.onTabSelected();
        // More than one entry means at least one article besides the footer.
        AppRobolectric.waitUntil(() -> find(list.getView(), UploadListView.class).getCount() > 1);
    }

    @Test
    public void anItemSentAgainWithAnotherPictureIsListedOnce() {
        ShareListAdapter adapter = new ShareListAdapter(app);
        adapter.addItems(Arrays.asList(item(101, "/files/a.png")));
        adapter.addItems(Arrays.asList(item(101, "/files/b.png")));
        // Same id 101 with a different litpic: the adapter keeps a single row.
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void moreGridOpensAndItsItemSwitchesTheType() {
        openShareTab(null, "token");
        waitForRows(0, 3);
        // The more button opens the grid and hides the tab indicator.
        share.moreButton.performClick();
        AppRobolectric.idle(600);
        assertEquals(View.VISIBLE, share.moreGrid.getVisibility());
        assertEquals(View.GONE, share.tabIndicator.getVisibility());

        // Item 1 of the grid switches to type 1, which is requested with typeid 1, holds one
        // article, and brings the indicator back.
        share.moreGrid.performItemClick(share.moreGrid.getChildAt(1), 1, 1);
        waitForRows(1, 1);
        assertEquals("1", BackendStub.lastParams(ARCLIST).get("typeid"));
        assertTrue(AppRobolectric.texts(list(1)).contains("家常菜的十个小窍门"));
        assertEquals(View.VISIBLE, share.tabIndicator.getVisibility());
        assertEquals(View.GONE, share.shadowView.getVisibility());
    }

    @Test
    public void rowAndButtonTapsFollowTheJumpType() {
        openShareTab(null, "token");
        waitForRows(0, 3);
        // The guide dialog is closed first so that each following dialog is the latest one.
        AppRobolectric.latestDialog().dismiss();

        // jumpType 1, button: the share content dialog with the article's income
        list(0).getChildAt(0).findViewById(R.id.new_iv_share).performClick();
        assertTrue(dialogTexts().contains("分享后每阅读1次加\n0.10元哦~"));
        AppRobolectric.latestDialog().dismiss();
        AppRobolectric.idle(100);

        // jumpType 0, row: the bind-WeChat dialog, no article screen
        list(0).getChildAt(2).findViewById(R.id.single_item).performClick();
        assertTrue(dialogTexts().contains("hongbao100"));
        assertNull(started(ShareDetailActivity.class));
    }

    /** Saves a user the stand-in knows (token as given), starts Main and taps its 分享赚 tab. */
    private ActivityController<MainActivity> openShareTab(String mobile, String token) {
        ActivityController<MainActivity> controller = mainWithTabs(mobile, token);
        openShareTab(controller.get());
        return controller;
    }

    private ActivityController<MainActivity> mainWithTabs(String mobile, String token) {
        Map<String, Object> created = BackendStub.createUser(Md5Util.md5(AppUtil.getDeviceId(app)), mobile);
        // The literal "token" keeps the token the backend created; any other value replaces it,
        // for example "expired".
        if (!"token".equals(token)) {
            created.put("token", token);
        }
        // A JSON round trip turns the backend map into a User, which CurrentUserManager saves as
        // the signed-in user.
        CurrentUserManager.getInstance(app).saveUser(new Gson().fromJson(new Gson().toJson(created), User.class));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        // Main is ready when its tab bar has a clickable 分享赚 tab.
        AppRobolectric.waitUntil(() -> tab(main, "分享赚") != null);
        return controller;
    }

    private void openShareTab(MainActivity main) {
        tab(main, "分享赚").performClick();
        // Scans all of Main's fragments and keeps the last ShareFragment found; share keeps its
        // old value if there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            share = f instanceof ShareFragment ? (ShareFragment) f : share;
        }
    }

    private static View tab(MainActivity main, String title) {
        for (TextView t : all(main.getWindow().getDecorView(), TextView.class, new java.util.ArrayList<TextView>())) {
            // A tab is the clickable parent of a TextView whose text is exactly the title;
            // matching texts with non-clickable parents are skipped.
            if (title.equals(t.getText().toString()) && ((View) t.getParent()).hasOnClickListeners()) {
                return (View) t.getParent();
            }
        }
        return null;
    }

    private static int arclists() {
        return Collections.frequency(BackendStub.requests(), ARCLIST);
    }

    private static ShareList item(int id, String litpic) {
        ShareList item = new ShareList();
        item.setId(id);
        item.setLitpic(litpic);
        return item;
    }

    /** The last started activity of that class since the last call, or null. */
    private Intent started(Class<?> cls) {
        // Drains the whole started-activity queue, so intents of other classes started before the
        // call are consumed too.
        Intent found = null;
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            found = i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()) ? i : found;
        }
        return found;
    }

    private void waitForRows(final int type, final int rows) {
        // Waits until the type's fragment has a view and its list has rows + 1 entries (the
        // footer) with some child views laid out, so getChildAt can be used.
        AppRobolectric.waitUntil(() -> share.tabFragments != null && share.tabFragments.size() > type
                && share.tabFragments.get(type).getView() != null
                && list(type).getCount() == rows + 1 && list(type).getChildCount() > 0);
    }

    private UploadListView list(int type) {
        return find(share.tabFragments.get(type).getView(), UploadListView.class);
    }

    private static List<String> dialogTexts() {
        return AppRobolectric.texts(AppRobolectric.latestDialog().getWindow().getDecorView());
    }

    /**
     * Runs the main looper 16 ms of clock at a time (at most 50 tasks a step) until the condition
     * holds: the pull-to-refresh header scrolls by re-posting itself with no delay, which an idle
     * of the paused looper would run forever at one instant.
     */
    private static void stepUntil(Callable<Boolean> condition) {
        // The limit is 15 seconds of wall-clock time, checked before each step.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
                // The cap of 50 tasks per step stops a task that keeps re-posting itself from
                // spinning; the remaining tasks run in the next 16 ms step.
                for (int i = 0; i < 50 && !looper.isIdle(); i++) {
                    looper.runOneTask();
                }
                // A short real sleep gives background reply threads time to post before the next
                // check.
                Thread.sleep(5);
            }
        } catch (Exception e) {
            // Exceptions from the condition or the sleep become a test failure.
            throw new AssertionError(e);
        }
    }

    private static <T extends View> T find(View root, Class<T> type) {
        List<T> found = all(root, type, new java.util.ArrayList<T>());
        // Returns the first match in depth-first order, a parent before its children, or null.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Depth-first walk that adds every view of the type to out and returns out, so a caller can
     * pass a new list and use the result directly.
     */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }
}
