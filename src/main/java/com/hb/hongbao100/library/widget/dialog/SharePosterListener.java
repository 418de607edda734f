/*
 * Shares a poster image to the WeChat timeline and then dismisses the dialog. It picks a local
 * file on external storage by matching the image key against names built from the current user's
 * id.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.hb.hongbao100.library.util.ShareUtils;
import com.hb.hongbao100.presentation.data.user.CurrentUserManager;

final class SharePosterListener implements View.OnClickListener {
    final Dialog dialog;
    final String imageKey;
    final Context context;

    SharePosterListener(Context context, String imageKey, Dialog dialog) {
        this.context = context;
        this.imageKey = imageKey;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        String imgs;
        // Each candidate name is a digit, a dash, the user id and .png. For user id 42 the names
        // are 1-42.png, 2-42.png and 3-42.png. A key containing none of them falls back to the
        // same file as the third case.
        String img1= "1-"+ CurrentUserManager.getInstance(context).getCurrentUser().getId()+".png";
        String img2= "2-"+ CurrentUserManager.getInstance(context).getCurrentUser().getId()+".png";
        String img3= "3-"+ CurrentUserManager.getInstance(context).getCurrentUser().getId()+".png";
        if(imageKey.contains(img1)){
            imgs= Environment.getExternalStorageDirectory().getAbsolutePath()+"/smimg.jpg";

        }else if(imageKey.contains(img2)){
            imgs= Environment.getExternalStorageDirectory().getAbsolutePath()+"/sdimg.jpg";

        }else if(imageKey.contains(img3)){
            imgs= Environment.getExternalStorageDirectory().getAbsolutePath()+"/hbimg.jpg";

        }else {
            imgs= Environment.getExternalStorageDirectory().getAbsolutePath()+"/hbimg.jpg";
        }
        Log.e("DialogUtil",imgs+"  "+imageKey);
        // The chosen file path goes in the fifth argument, and the title, text and last arguments
        // are empty strings.
        ShareUtils.getInstance().shareToThirdParty(context, ShareUtils.TYPE_WECHAT_TIMELINE, "",
                        "", imgs, "");
        dialog.dismiss();
    }
}
