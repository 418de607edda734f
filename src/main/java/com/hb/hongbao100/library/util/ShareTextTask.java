/*
 * Background job that sends the title and link as one plain-text ACTION_SEND, opened only in the
 * single share activity whose class name matches the hard-coded one. ShareUtils.shareToWeChat runs
 * it on a new thread for TYPE_WECHAT.
 */
package com.hb.hongbao100.library.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

class ShareTextTask implements Runnable {
    final ShareUtils shareUtils;
    final String title;
    final String shareUrl;
    final Context context;

    ShareTextTask(ShareUtils shareUtils, String title, String shareUrl, Context context) {
        this.shareUtils = shareUtils;
        this.title = title;
        this.shareUrl = shareUrl;
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);// 设置分享行为
        intent.putExtra(Intent.EXTRA_TEXT, title + "" + shareUrl);
        intent.setType("text/plain");// 设置分享内容的类型
        List<ResolveInfo> resList = context.getPackageManager().queryIntentActivities(intent, 32);
        for (int i = 0; i < resList.size(); i++) {
            ResolveInfo r = resList.get(i);
            ActivityInfo info = r.activityInfo;
            ComponentName comp = new ComponentName(info.packageName, info.name);
            // Only the first matching activity is started; with no match the text is dropped and
            // the caller gets no signal.
            if (TextUtils.equals(info.name, "com.tencent.mm.ui.tools.ShareImgUI")) {
                intent.setComponent(comp);
                context.startActivity(intent);
                break;
            }
        }
    }
}
