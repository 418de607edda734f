/*
 * Central entry point for sharing. It routes a share by type code to one of three paths: intents
 * aimed at fixed activities of one external package, the umeng ShareAction flow, or a companion
 * app launched for a result. It also holds the image download and stream helpers used by the
 * download tasks. One lazily created instance keeps the Context last passed to the library branch
 * and the listener given to every library share. Sends that need a package lookup run on new
 * threads through ShareTextTask and ShareImageTask; the rest run on the caller's thread.
 */
package com.hb.hongbao100.library.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.app.AppUtil;
import com.hb.hongbao100.library.widget.dialog.DialogHelper;
import com.hb.hongbao100.library.widget.toast.ToastHelper;
import com.hb.hongbao100.presentation.application.HB100Application;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ShareUtils {
    private static ShareUtils instance;
    private Context context;
    private IWXAPI wxApi;
    /**
     * Type codes for the share methods: shareToWeChat tests only TYPE_WECHAT and sends every other
     * code down the timeline path, while shareToThirdParty handles 0 and 1 itself and passes every
     * other code to the library.
     */
    public static final int TYPE_WECHAT = 0;
    public static final int TYPE_WECHAT_TIMELINE = 1;
    public static final int TYPE_SINA = 2;
    public static final int TYPE_QQ = 3;
    public static final int TYPE_QZONE = 4;
    public static final int TYPE_SMS = 5;

    public static ShareUtils getInstance() {
        if (instance == null) {
            instance = new ShareUtils();
        }
        return instance;
    }

    /**
     * Checks for the target package through the application context rather than the given one. It
     * then either sends text on a background thread (TYPE_WECHAT) or builds the timeline intent
     * here, on the caller's thread.
     */
    public void shareToWeChat(final Context context, final int type, final String title, final String imagePath, final String shareUrl) {
        if (isAppInstalled(HB100Application.getApp(), "com.tencent.mm")) {
            if (type == TYPE_WECHAT) {
                new Thread(new ShareTextTask(this, title, shareUrl, context)).start();
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                final File file = new File(imagePath);
                Log.e("ShareUtils", "" + imagePath);
                if (file.exists()) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    intent.setType("image/*");
                    intent.putExtra("sms_body", "");
                } else {
                    intent.setType("text/plain");
                }
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                // The same title-plus-link string goes into both the custom Kdescription extra and
                // EXTRA_TEXT, joined with no separator.
                intent.putExtra("Kdescription", title + "" + shareUrl);
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, title + "" + shareUrl);
                // NEW_TASK lets the start succeed even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            // When the app is missing, ClickBean's click flag is set back to true so the user can
            // tap again, and a toast shows R.string.no_wx.
            ClickBean.getInstance().setCanClick(true);
            ToastHelper.getInstance().show(context, context.getString(R.string.no_wx));
        }
    }

    public void shareViaApp(Context context, int type, String shareTitle, String shareContent, String shareImg, String shareUrl) {
        // The analytics event is logged before the launch, so it counts every attempt, including
        // those that end in the dialog below.
        MobclickAgent.onEventValue(context, "wx_share", null, 0);
        Log.e("ShareUtils", "type:" + type);
        Intent intent = new Intent();
        // The target is the MainActivity of the package named by AppConfig2.getSuPackageName(), so
        // package p gives component p/p.MainActivity; the share fields travel as bundle extras
        // under fixed keys.
        ComponentName comp = new ComponentName(AppConfig2.getSuPackageName(), AppConfig2.getSuPackageName() + ".MainActivity");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.MAIN");
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("shareTitle", shareTitle);
        bundle.putString("shareContent", shareContent);
        bundle.putString("shareImg", shareImg);
        bundle.putString("shareUrl", shareUrl);
        intent.putExtras(bundle);
        // context is cast to Activity for startActivityForResult with request code 1; a
        // non-Activity context fails the cast and ends in the catch, as a missing target app does,
        // where DialogHelper.showSuDialog is shown instead.
        try {
            ((Activity)context).startActivityForResult(intent, 1);
        } catch (Exception e) {
            DialogHelper.showSuDialog(context);
        }
    }

    /**
     * Routes by type: TYPE_WECHAT resolves the image on a background thread, TYPE_WECHAT_TIMELINE
     * starts a timeline intent directly, and every other code goes through ShareAction, which
     * needs context to be an Activity.
     */
    public void shareToThirdParty(final Context context, final int type, String title, String content, String shareImgPath, String targetUrl) {
        if (type == TYPE_WECHAT) {
            if (isAppInstalled(HB100Application.getApp(), "com.tencent.mm")) {
                new Thread(new ShareImageTask(this, context, shareImgPath)).start();
            } else {
                ToastHelper.getInstance().show(context, context.getString(R.string.no_wx));
            }
        } else if (type == TYPE_WECHAT_TIMELINE) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            final File file = new File(shareImgPath);
            Log.e("ShareUtils", "" + shareImgPath);
            if (file.exists()) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                intent.setType("image/*");
                intent.putExtra("sms_body", "");
            } else {
                intent.setType("text/plain");
            }
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
            // Unlike shareToWeChat, this path sends empty text extras, so only the image, when the
            // file exists, reaches the target.
            intent.putExtra("Kdescription", "");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            MobclickAgent.onEventValue(context, "um_share", null, 0);
            // These Config flags are static, so setting them here also affects any later library
            // share in the process.
            Config.OpenEditor = true;
            Config.isShowDialog = false;
            Config.IsToastTip = false;
            this.context = context;
            // The image is built from shareImgPath for every library type, including TYPE_SMS,
            // whose branch does not attach it.
            UMImage image = new UMImage(context, shareImgPath);
            ShareAction action = new ShareAction((Activity) context);
            // A code with no matching case gets no setPlatform or content calls before share()
            // runs.
            switch (type) {
                case ShareUtils.TYPE_QZONE:
                    action.setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(image)
                            .withTitle(title)
                            .withText(content)
                            .withTargetUrl(targetUrl);
                    break;
                case ShareUtils.TYPE_QQ:
                    action.setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(image)
                            .withTitle(title)
                            .withText(content)
                            .withTargetUrl(targetUrl);
                    break;
                case ShareUtils.TYPE_SINA:
                    // Sina gets no separate title: title and content are concatenated into the
                    // text, so "A" and "B" give "AB".
                    action.setPlatform(SHARE_MEDIA.SINA)
                            .withMedia(image)
                            .withText(title + content + "")
                            .withTargetUrl(targetUrl);
                    break;
                case ShareUtils.TYPE_SMS:
                    // SMS carries only text: title, content and targetUrl joined with no
                    // separators, and no image.
                    action.setPlatform(SHARE_MEDIA.SMS)
                            .withText(title + content + targetUrl);
                    break;
            }
            action.setCallback(shareListener);
            action.share();
        }
    }

    /**
     * A single listener shared by every library share of this instance; the field initialiser runs
     * when the instance is constructed, even though it is written after the methods.
     */
    UMShareListener shareListener = new ShareCallback(this);

    /**
     * Encodes the bitmap as PNG into memory and returns the bytes; PNG is lossless, so
     * Bitmap.compress ignores the quality value 30.
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 30, baos);
        // With recycle set to true, the bitmap is recycled right after encoding, so the caller
        // must not draw or reuse it afterwards.
        if (recycle)
            bitmap.recycle();
        byte[] result = baos.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so the bytes already taken out stay
            // valid and the catch never changes the result.
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fire-and-forget: the download starts on a new thread and this returns at once, with no
     * callback and with errors only printed.
     */
    public static void downloadImage(final String imgUrl, final String savePath) {
        new Thread(new ImageDownloadTask(savePath, imgUrl)).start();
    }

    /**
     * Same fire-and-forget pattern, but the task creates the folder before saving
     * dirPath+fileName.
     */
    public static void downloadImageToDir(final String imgUrl, final String dirPath, final String fileName) {
        new Thread(new DirImageDownloadTask(dirPath, fileName, imgUrl)).start();
    }

    /**
     * Copies is into file in 1 KB chunks until read returns -1, replacing any earlier content; the
     * finally block closes the file and then is, so the caller must not reuse is.
     */
    public static void saveStream(InputStream is, File file) throws Exception {
        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
        } finally {
            fos.close();
            is.close();
        }
    }

    /**
     * 判断某包名的app是否安装
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        return AppUtil.isAppInstalled(context, packagename);
    }
}
