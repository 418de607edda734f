/*
 * Exercises ShareDetailActivity, which shows one share-list article in a WebView together with a
 * tip bar and a share dialog. setUp builds the article from JSON shaped like a share list item,
 * with urls under ApiUrls.baseUrl and a share url carrying the user's id; open hands it to the
 * screen in the "share" extra. Sharing is checked both with the com.tencent.mm package registered
 * by installWechat and without it. Started intents are read from the application's shadow, and
 * waitForStart polls because the share intent is sent only after asynchronous work.
 */
package com.hb.hongbao100.presentation.view.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.AppConfig2;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.hb.hongbao100.presentation.model.sharelist.ShareList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** An article of the share tab (ShareDetailActivity) and its share dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShareDetailActivityTest {

    /**
     * Application whose shadow records the activities and packages the tests inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ShareList article;

    @Before
    public void setUp() {
        AppRobolectric.backend();
        // The registered user's id goes into the article's share url below.
        User user = AppRobolectric.registeredUser();
        ClickBean.getInstance().setCanClick(true);
        // MainActivity turns the tip bar on each time it is created
        PrefsUtils.putBoolean(app, "share_detail_tip_show", true);
        // an article as /rest/api/share/arclist hands it out
        String base = ApiUrls.baseUrl;
        // Its id 101 reappears in the cached image name hb_shareimg101.jpg, and its income 0.10
        // appears in the share dialog's text.
        article = new Gson().fromJson("{\"id\":101,\"title\":\"每天五分钟，零钱轻松赚\",\"litpic\":\"" + base
                + "/files/art101.png\",\"income\":\"0.10\",\"detailurl\":\"" + base + "/web/sf/detail?id=101\","
                + "\"shareurl\":\"" + base + "/web/sf/share?id=101&uid=" + user.getId() + "\",\"desc\":\"\","
                + "\"jumpType\":1,\"btn\":\"分享\"}", ShareList.class);
    }

    @Test
    public void articlePageSharesToWechatFriends() {
        installWechat();
        ShareDetailActivity detail = open();

        assertEquals(article.getDetailurl(), Shadows.shadowOf(detail.webView).getLastLoadedUrl());
        assertTrue(AppRobolectric.texts(detail).contains("文章详情"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_share_detail_tip).getVisibility());

        detail.findViewById(R.id.rl_common_title_right).performClick();
        // The dialog text is built from the article's income, so "0.10" here comes from the JSON
        // in setUp.
        assertTrue(dialogTexts().contains("分享后每阅读1次加\n0.10元哦~"));
        AppRobolectric.latestDialog().findViewById(R.id.iv_share_content_wx).performClick();

        Intent send = waitForStart();
        // The friend share targets ShareImgUI with ACTION_SEND; the text is the title followed
        // directly by the share url, with no separator.
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), send.getComponent());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(article.getTitle() + article.getShareurl(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void momentsShareCarriesTheArticleImage() {
        installWechat();
        ShareDetailActivity detail = open();
        // The screen saves the article image on external storage under a name containing the
        // article id; waiting until the file has more than one byte ensures it is written before
        // the share starts.
        final File image = new File(Environment.getExternalStorageDirectory(), "app/share/hb_shareimg101.jpg");
        AppRobolectric.waitUntil(() -> image.length() > 1);

        // The bottom share bar opens the same dialog as the title bar's right button.
        detail.findViewById(R.id.ll_share_detail).performClick();
        AppRobolectric.latestDialog().findViewById(R.id.iv_share_content_wx_pyq).performClick();

        Intent send = waitForStart();
        // The timeline share targets ShareToTimeLineUI with an image type, the saved file's uri as
        // stream, and title plus share url in the "Kdescription" extra.
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", send.getComponent().getClassName());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(article.getTitle() + article.getShareurl(), send.getStringExtra("Kdescription"));
    }

    @Test
    public void withoutWechatFriendShareToastsAndClicksReopen() {
        ShareDetailActivity detail = open();
        detail.findViewById(R.id.rl_common_title_right).performClick();
        // Opening the dialog blocks further clicks through ClickBean until the share is done or
        // has failed.
        assertFalse(ClickBean.getInstance().canClick());

        AppRobolectric.latestDialog().findViewById(R.id.iv_share_content_wx).performClick();
        // The toast is posted, so the looper is run for 200 ms before it is read.
        AppRobolectric.idle(200);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // The failed share must allow clicks again and start no activity.
        assertTrue(ClickBean.getInstance().canClick());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tipLinkOpensShareHelpAndClosingHidesTheTipForGood() {
        ShareDetailActivity detail = open();
        TextView tip = (TextView) detail.findViewById(R.id.tv_share_detail_tip);
        Spanned text = (Spanned) tip.getText();
        // The tip text carries ClickableSpans; the first one must cover exactly the help link
        // text.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("查看分享帮助", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        // Calls the span's onClick directly; it must start AnchorDetailActivity with
        // ApiUrls.shareHelpUrl in the "url" extra.
        links[0].onClick(tip);
        Intent help = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(AnchorDetailActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(ApiUrls.shareHelpUrl, help.getStringExtra("url"));

        detail.findViewById(R.id.ll_share_detail_close).performClick();
        assertEquals(View.GONE, detail.tipLayout.getVisibility());
        // A screen opened afterwards still hides the tip, so closing it is stored beyond the
        // screen that did it.
        assertEquals(View.GONE, open().findViewById(R.id.ll_share_detail_tip).getVisibility());
    }

    @Test
    public void closeAllFinishesEveryOpenArticle() {
        // Both screens stay open at once and are tracked in AppConfig2's list of share detail
        // activities.
        ShareDetailActivity first = open();
        ShareDetailActivity second = open();

        // The close-all button on the second screen must finish both and leave that list empty.
        second.findViewById(R.id.rl_common_title_left_right).performClick();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(AppConfig2.getShareDetailActivities().isEmpty());
    }

    @Test
    public void linkToAnotherSiteOpensInTheBrowserAndFilePagesReadNoFiles() {
        ShareDetailActivity detail = open();
        // The file access check and the link check share one screen here.
        assertFalse(detail.webView.getSettings().getAllowFileAccessFromFileURLs());
        // The other-site url must not replace the loaded article url; an ACTION_VIEW activity is
        // started for it instead.
        Shadows.shadowOf(detail.webView).getWebViewClient().shouldOverrideUrlLoading(detail.webView, "http://other.example/page");
        assertEquals(article.getDetailurl(), Shadows.shadowOf(detail.webView).getLastLoadedUrl());
        Intent view = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://other.example/page", view.getDataString());
    }

    // ---- helpers

    private ShareDetailActivity open() {
        // The article goes in the "share" extra; idling 200 ms afterwards lets the screen's posted
        // work run before the test looks at it.
        Intent intent = new Intent(app, ShareDetailActivity.class).putExtra("share", article);
        ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class, intent).setup().get();
        AppRobolectric.idle(200);
        return detail;
    }

    /** WeChat as its share screens are found on a phone: the friend screen takes ACTION_SEND. */
    private void installWechat() {
        ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        pm.installPackage(info);
        // Only the friend screen is registered, with an ACTION_SEND filter in the default category
        // for any MIME type, so an ACTION_SEND intent aimed at it resolves.
        ComponentName friends = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        pm.addActivityIfNotPresent(friends);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType throws only for a malformed type, so reaching this line fails the test
            // outright.
            throw new AssertionError(e);
        }
        pm.addIntentFilterForActivity(friends, filter);
    }

    private Intent waitForStart() {
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in a
        // one-element array for the caller.
        final Intent[] started = new Intent[1];
        AppRobolectric.waitUntil(() -> (started[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Texts of every view in the latest dialog's window.
     */
    private static List<String> dialogTexts() {
        return AppRobolectric.texts(AppRobolectric.latestDialog().getWindow().getDecorView());
    }
}
