/*
 * Exercises DialogHelper's share sheet, QR code dialog and bind dialog for a registered user on a
 * plain Activity. setUp resets the backend and the static ShareAction.shared record. It then
 * builds the icon, target and poster URLs from ApiUrls.baseUrl and the user's id, which the tests
 * compare with what each target receives. tap reopens the sheet for every tap, so each target gets
 * a fresh dialog. install registers packages with Robolectric's package manager so presence checks
 * and intent resolution find them, and waitForStart polls until an activity start is recorded.
 */
package com.hb.hongbao100.library.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.hb.hongbao100.AppRobolectric;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.library.util.JpegFixImageDecoder;
import com.hb.hongbao100.presentation.model.User;
import com.hb.hongbao100.stub.BackendStub;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;

/** The share sheet (six targets), the QR code dialog and the bind-WeChat dialog of DialogHelper. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogsTest {

    /**
     * TITLE and CONTENT reappear in the recorded shares: joined into one text for SINA and SMS,
     * kept apart for QZONE.
     */
    private static final String TITLE = "收徒赚钱";
    private static final String CONTENT = "邀请好友一起赚";

    private Activity activity;
    private User user;
    private String icon;
    private String target;
    private String poster;

    @Before
    public void setUp() {
        AppRobolectric.backend();
        user = AppRobolectric.registeredUser();
        // shared is static, so it is cleared before each test; otherwise entries from an earlier
        // test would break the exact list comparison.
        ShareAction.shared.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        icon = ApiUrls.baseUrl + "/files/share_icon.png";
        target = ApiUrls.baseUrl + "/web/sf/invite?uid=" + user.getId();
        // the page's poster of the "1-" kind, saved by the page's share call as smimg.jpg
        poster = ApiUrls.baseUrl + "/files/1-" + user.getId() + ".png";
    }

    @Test
    public void shareSheetSendsToEachOfItsSixTargets() {
        // The wx package gets an activity that answers ACTION_SEND for any MIME type, so the
        // friends share resolves to ShareImgUI. The Weibo package is installed without any
        // activity, which the test expects to satisfy the sheet's installed check.
        install("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", Intent.ACTION_SEND);
        install("com.sina.weibo", null, null);
        File posterFile = new File(Environment.getExternalStorageDirectory(), "smimg.jpg");

        tap(R.id.wx);
        // waitForStart polls until the start is recorded instead of reading the next started
        // activity once, so the assertion does not run before the start has happened.
        Intent friends = waitForStart();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), friends.getComponent());
        // The stream extra points at smimg.jpg in external storage, the file the setUp comment
        // ties to the poster.
        assertEquals(Uri.fromFile(posterFile), friends.getParcelableExtra(Intent.EXTRA_STREAM));

        tap(R.id.pyq);
        Intent moments = waitForStart();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());

        // These four targets only add entries to ShareAction.shared, so they are checked together
        // in tap order; as the expected strings show, QQ carries only the poster, and SMS puts
        // title, content and target into its text with no link or image.
        tap(R.id.xlwb);
        tap(R.id.qq);
        tap(R.id.qq_zone);
        tap(R.id.sms);
        assertEquals(java.util.Arrays.asList(
                "SINA|null|" + TITLE + CONTENT + "|" + target + "|" + icon,
                "QQ|||" + "|" + poster,
                "QZONE|" + TITLE + "|" + CONTENT + "|" + target + "|" + icon,
                "SMS|null|" + TITLE + CONTENT + target + "|null|null"), ShareAction.shared);
        // The last tapped sheet is closed by its tap.
        assertFalse(AppRobolectric.latestDialog().isShowing());
    }

    @Test
    public void shareSheetWithoutWeiboOrWechatToastsAndSharesNothing() {
        // With nothing installed, the Weibo tap only toasts and leaves the sheet open.
        tap(R.id.xlwb);
        assertEquals("你尚未安装微博客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRobolectric.latestDialog().isShowing());

        // The wx button is clicked on that same open sheet; the check after it shows that nothing
        // was shared and no activity was started.
        AppRobolectric.latestDialog().findViewById(R.id.wx).performClick();
        AppRobolectric.idle(200);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(ShareAction.shared.isEmpty());
        assertEquals(null, Shadows.shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void myCodeDialogLoadsTheQrImage() {
        // the user's qrcodeUrl as the server hands it out
        DialogHelper.showMyCodeDialog(activity, ApiUrls.baseUrl + "/files/qr_" + user.getId() + ".png");
        final ImageView code = (ImageView) AppRobolectric.latestDialog().findViewById(R.id.iv_code);

        // The image arrives asynchronously, so the test waits until the view holds a
        // BitmapDrawable; 16 is the width of the served qr image.
        AppRobolectric.waitUntil(() -> code.getDrawable() instanceof BitmapDrawable);
        assertEquals(16, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
        assertTrue(BackendStub.requests().contains("/files/qr_" + user.getId() + ".png"));
    }

    /** The app's image decoder, reading the QR image, closes each download stream it opens. */
    @Test
    public void imageDecoderClosesEachStreamItOpens() throws Exception {
        // Index 0 counts streams opened through the counting downloader and index 1 counts closes,
        // so equal counts mean no stream is left open, however often the decoder reopens the URI.
        final int[] openedClosed = new int[2];
        final ImageDownloader net = new BaseImageDownloader(activity);
        // Delegates to a real BaseImageDownloader and wraps each stream so that close() bumps the
        // close count before closing the underlying stream.
        ImageDownloader counting = (uri, extra) -> {
            openedClosed[0]++;
            return new FilterInputStream(net.getStream(uri, extra)) {
                @Override public void close() throws IOException {
                    openedClosed[1]++;
                    super.close();
                }
            };
        };
        String qr = ApiUrls.baseUrl + "/files/qr_" + user.getId() + ".png";
        // The same URL serves as key, URI and original URI, with a 100x100 FIT_INSIDE target; the
        // decoded bitmap keeps the served 16-pixel width.
        assertEquals(16, new JpegFixImageDecoder(false).decode(new ImageDecodingInfo(qr, qr, qr, new ImageSize(100, 100),
                ViewScaleType.FIT_INSIDE, counting, DisplayImageOptions.createSimple())).getWidth());
        assertEquals(openedClosed[0], openedClosed[1]);
    }

    @Test
    public void bindWechatDialogCopiesTheAccountName() {
        DialogHelper.showBindWxDialog(activity, "hongbao100");
        AppRobolectric.latestDialog().findViewById(R.id.rl_item).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hongbao100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goBindAsksForAPhoneFirstThenOpensWechat() {
        install("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", Intent.ACTION_MAIN);
        DialogHelper.showBindWxDialog(activity, "hongbao100");
        Dialog bindWx = AppRobolectric.latestDialog();
        // This user is not yet phone-bound, so the tip closes the bind dialog and opens one whose
        // texts include 绑定手机.
        bindWx.findViewById(R.id.tv_bindwx_tip_click).performClick();
        assertFalse(bindWx.isShowing());
        assertTrue(AppRobolectric.texts(AppRobolectric.latestDialog().getWindow().getDecorView())
                .contains("绑定手机"));

        // Once the same user object is marked bound, the tip starts the wx launcher activity that
        // install registered with MAIN/LAUNCHER.
        user.setIsbind(1);
        DialogHelper.showBindWxDialog(activity, "hongbao100");
        AppRobolectric.latestDialog().findViewById(R.id.tv_bindwx_tip_click).performClick();
        Intent wechat = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
    }

    // ---- helpers

    /** Opens the share sheet as TitleShareActivity does and taps one target. */
    private void tap(int target) {
        // Each call opens a new sheet with the same title, content, icon, target and poster, so
        // every tap works on a fresh dialog.
        DialogHelper.showShareOtherDialog(activity, TITLE, CONTENT, icon, this.target, poster);
        AppRobolectric.latestDialog().findViewById(target).performClick();
        // Idling 100 lets work posted by the click run before the caller checks the results.
        AppRobolectric.idle(100);
    }

    private void install(String pkg, String activityName, String action) {
        ShadowPackageManager pm = Shadows.shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        if (activityName != null) {
            ComponentName component = new ComponentName(pkg, activityName);
            pm.addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(action);
            if (Intent.ACTION_MAIN.equals(action)) {
                filter.addCategory(Intent.CATEGORY_LAUNCHER);
            } else {
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                try {
                    filter.addDataType("*/*");
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    // addDataType throws its checked exception only for a malformed type, so the
                    // fixed literal turns any failure into an AssertionError.
                    throw new AssertionError(e);
                }
            }
            pm.addIntentFilterForActivity(component, filter);
        }
    }

    private Intent waitForStart() {
        // The one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes that entry, so the value must be saved from the very call that returned it.
        final Intent[] started = new Intent[1];
        AppRobolectric.waitUntil(() -> (started[0] = Shadows.shadowOf(activity.getApplication())
                .getNextStartedActivity()) != null);
        return started[0];
    }
}
