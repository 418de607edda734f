/*
 * Shares the title, text, link and image URL to Weibo, but only when its client app is found by
 * package name. The dialog is dismissed only after a share call.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.hb.hongbao100.library.util.ShareUtils;
import com.hb.hongbao100.library.widget.toast.ToastHelper;

final class WeiboShareListener implements View.OnClickListener {
    final Dialog dialog;
    final String content;
    final String title;
    final String link;
    final String imageUrl;
    final Context context;

    WeiboShareListener(Context context, String title, String content, String link, String imageUrl, Dialog dialog) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.link = link;
        this.imageUrl = imageUrl;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        if (ShareUtils.isAppInstalled(context, "com.sina.weibo")) {
                            ShareUtils.getInstance().shareToThirdParty(context, ShareUtils.TYPE_SINA, title,
                            content, link, imageUrl);
            dialog.dismiss();
        } else {
            // When the client is missing, only this toast is shown and the dialog stays open.
            ToastHelper.getInstance().show(context, "你尚未安装微博客户端");
        }
    }
}
