/*
 * Checks the offer-wall flow: the list and guide screens, the daemon service the guide starts, and
 * the award shown when the user comes back from a wall with points. Each wall SDK class exposes
 * setBalanceForTest. setUp zeroes every balance and clears the SDK-initialised flag so nothing
 * leaks from test to test. Whether the guide is back in front is decided from the top activity
 * ActivityManager reports, which onTop sets through the shadow. backFromWall replays the lifecycle
 * a trip to the wall causes and idles so the balance check can finish.
 */
package com.hb.hongbao100.presentation.view.detail.offer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bb.dd.BeiduoPlatform;
import com.datouniao.AdPublisher.AppConnect;
import com.dc.wall.DianCai;
import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.module.service.OfferDaemonService;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hongbaoyi.DevInit;
import com.yql.dr.sdk.DRSdk;
import com.zy.phone.SDKInit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.junit.runner.RunWith;

import java.util.Collections;

import cn.gm.tasklist.GMScoreManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfferTest {

    private static final String BASE = "http://server.example";
    /**
     * A component outside the app, used only as the top activity to mark that the wall rather than
     * the guide is in front.
     */
    private static final ComponentName WALL = new ComponentName("com.bb.dd", "com.bb.dd.OfferWallActivity");
    private User user;

    @Before
    public void setUp() {
        AppRobolectric.backend();
        ClickBean.getInstance().setCanClick(true);
        // Cleared so the later check that opening the list initialises the SDKs proves something.
        AppConfig2.setOfferSdksInitialized(false);
        BeiduoPlatform.setBalanceForTest(0);
        DianCai.setBalanceForTest(0);
        DRSdk.setBalanceForTest(0);
        SDKInit.setBalanceForTest(0);
        DevInit.setBalanceForTest(0);
        GMScoreManager.setBalanceForTest(0);
        AppConnect.setBalanceForTest(0);
        user = AppRobolectric.registeredUser();
    }

    /** What ActivityManager.getRunningTasks(1) reports: the activity on top of the task. */
    private static void onTop(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Only topActivity is filled in; one task is all a getRunningTasks(1) query looks at.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private static ComponentName guide() {
        return new ComponentName(RuntimeEnvironment.getApplication(), OfferGuideActivity.class);
    }

    private static ActivityController<OfferGuideActivity> openGuide(String platform) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // "100" is the rate: 250 points at rate 100 make the 2.5 shown in the awards.
        ActivityNavigator.openOfferGuide(list, "/web/offer/guide", platform, "做任务赚积分", "100");
        ActivityController<OfferGuideActivity> guide = AppRobolectric.started(OfferGuideActivity.class);
        // Marked as top right away, so the first resume-time check already sees the guide in
        // front.
        onTop(guide());
        return guide;
    }

    /** The user leaves for the wall and comes back to the guide. */
    private static void backFromWall(ActivityController<OfferGuideActivity> guide) {
        // The wall is on top while the guide pauses and stops, and the guide is on top again
        // before it restarts, so the resume sees it in front; idle(200) lets the balance callback
        // post its dialog.
        onTop(WALL);
        guide.pause().stop();
        onTop(guide());
        guide.restart().start().resume();
        AppRobolectric.idle(200);
    }

    private static String award() {
        Dialog d = AppRobolectric.latestDialog();
        // Returns the showing dialog's texts in List.toString form, for example "[a, b]", or
        // "none", so tests compare whole strings.
        return d != null && d.isShowing() ? AppRobolectric.texts(d.getWindow().getDecorView()).toString() : "none";
    }

    @Test
    public void offerWallBalanceIsSpentAndShown() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openOfferListDetail(home, "/web/offer/list", "积分墙");
        OfferListDetailActivity list = AppRobolectric.started(OfferListDetailActivity.class).get();
        assertTrue(AppConfig2.isOfferSdksInitialized());
        String listUrl = shadowOf(list.webView).getLastLoadedUrl();
        // The list URL must start with the uid parameter and be signed.
        assertTrue(listUrl, listUrl.startsWith(BASE + "/web/offer/list?uid=" + user.getId() + "&") && listUrl.contains("&sign="));

        ActivityNavigator.openOfferGuide(list, "/web/offer/guide", "beiduo", "贝多任务", "100");
        ActivityController<OfferGuideActivity> guide = AppRobolectric.started(OfferGuideActivity.class);
        onTop(guide());
        assertTrue(AppRobolectric.texts(guide.get()).contains("贝多任务"));
        String guideUrl = shadowOf(guide.get().webView).getLastLoadedUrl();
        assertTrue(guideUrl, guideUrl.startsWith(BASE + "/web/offer/guide?v=") && guideUrl.contains("&uid=" + user.getId() + "&"));
        // Opening the guide queues OfferDaemonService; the service is built from that same intent
        // and must run in the foreground with notification id 818.
        Intent daemon = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OfferDaemonService.class.getName(), daemon.getComponent().getClassName());
        ServiceController<OfferDaemonService> service = Robolectric.buildService(OfferDaemonService.class, daemon).create().startCommand(0, 1);
        assertEquals(818, shadowOf(service.get()).getLastForegroundNotificationId());

        // points earned on the wall: 250 at a rate of 100
        BeiduoPlatform.setBalanceForTest(250);
        backFromWall(guide);
        assertEquals("[恭喜您获得\n2.5元]", award());
        AppRobolectric.latestDialog().dismiss();
        // The second return shows nothing, because the first award spent the balance.
        backFromWall(guide);
        assertEquals("none", award());

        // Destroying the guide ends the daemon, which stops itself.
        guide.pause().stop().destroy();
        AppRobolectric.idle(200);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void eachWallSpendsItsBalance() {
        String[] platforms = {"diancai", "dianru", "zhongyi", "dianle", "guomeng"};
        for (String platform : platforms) {
            // Every balance is set again on each pass because the previous pass spent one of them;
            // destroying the guide at the end lets the next pass open a fresh one.
            DianCai.setBalanceForTest(250);
            DRSdk.setBalanceForTest(250);
            SDKInit.setBalanceForTest(250);
            DevInit.setBalanceForTest(250);
            GMScoreManager.setBalanceForTest(250);
            ActivityController<OfferGuideActivity> guide = openGuide(platform);
            backFromWall(guide);
            assertEquals(platform, "[恭喜您获得\n2.5元]", award());
            AppRobolectric.latestDialog().dismiss();
            guide.pause().stop().destroy();
        }
    }

    @Test
    public void guomengCreditsTheWholePointsItCuts() {
        // the wall reports 12.7 points: 12 are cut, so 0.12元 is credited
        GMScoreManager.setBalanceForTest(13);
        ActivityController<OfferGuideActivity> guide = openGuide("guomeng");
        new GuideScoreCallback(guide.get()).onSuccess("1_12.7");
        AppRobolectric.idle(200);
        assertEquals("[恭喜您获得\n0.12元]", award());
    }

    @Test
    public void balanceStaysWhileAnotherScreenIsInFront() {
        BeiduoPlatform.setBalanceForTest(250);
        ActivityController<OfferGuideActivity> guide = openGuide("beiduo");
        // A full pause-to-resume while the wall is reported on top gives no award and must not
        // spend the balance.
        onTop(WALL);
        guide.pause().stop().restart().start().resume();
        AppRobolectric.idle(200);
        assertEquals("none", award());
        // still there when the guide is really back in front
        backFromWall(guide);
        assertEquals("[恭喜您获得\n2.5元]", award());
    }

    @Test
    public void datouniaoTellsTheRewardIsOnItsWay() {
        ActivityController<OfferGuideActivity> guide = openGuide("datouniao");
        backFromWall(guide);
        // With no balance nothing shows; with one, this platform shows a message that the reward
        // is on its way instead of an amount.
        assertEquals("none", award());
        AppConnect.setBalanceForTest(250);
        backFromWall(guide);
        assertEquals("[完成任务\n奖励将在5分钟内到账！]", award());
    }
}
