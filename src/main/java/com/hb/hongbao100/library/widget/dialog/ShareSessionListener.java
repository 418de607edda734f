/*
 * Shares the item to a WeChat chat (TYPE_WECHAT) with its title, share URL and a locally stored
 * image, then dismisses the dialog.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.hb.hongbao100.library.util.ShareUtils;
import com.hb.hongbao100.presentation.model.sharelist.ShareList;

final class ShareSessionListener implements View.OnClickListener {

    final Context context;
    final ShareList shareList;
    final Dialog dialog;

    ShareSessionListener(Context context, ShareList shareList, Dialog dialog) {
        this.context = context;
        this.shareList = shareList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The image path is built from the id; for example, id 7 gives <external
        // storage>/app/share/hb_shareimg7.jpg. The file is not checked before sharing.
        ShareUtils.getInstance().shareToWeChat(context,ShareUtils.TYPE_WECHAT,shareList.getTitle(),Environment.getExternalStorageDirectory().getAbsolutePath()+"/app/share/hb_shareimg"+shareList.getId()+".jpg",shareList.getShareurl());
        dialog.dismiss();
    }
}
