package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.hb.hongbao100.library.util.ShareUtils;

final class ShareFriendsListener implements View.OnClickListener {
    final String content;
    final Dialog dialog;
    final Context context;

    ShareFriendsListener(Context context, String content, Dialog dialog) {
        this.context = context;
        this.content = content;
        this.dialog = dialog;
    }

    /**
     * Passes 0 as the share kind with the local image path that DialogHelper hands in as content,
     * in the image slot. Title, text and link arguments are empty.
     */
    @Override public void onClick(View v) {
        ShareUtils.getInstance().shareToThirdParty(context, ShareUtils.TYPE_WECHAT, "", "", content, "");
        dialog.dismiss();
    }
}
