/*
 * Background job that picks a local image file from the name found in a given path and sends it
 * through an ACTION_SEND intent to one specific share activity. The file chosen depends on the
 * current user's id, read from CurrentUserManager. ShareUtils.shareToThirdParty starts the job on
 * a new thread.
 */
package com.hb.hongbao100.library.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.hb.hongbao100.presentation.data.user.CurrentUserManager;

import java.io.File;
import java.util.List;

class ShareImageTask implements Runnable {
    final ShareUtils shareUtils;
    final Context context;
    final String imgPath;

    ShareImageTask(ShareUtils shareUtils, Context context, String imgPath) {
        this.shareUtils = shareUtils;
        this.context = context;
        this.imgPath = imgPath;
    }

    @Override
    public void run() {
        // getCurrentUser() is dereferenced three times, so it must return a user when run is
        // called, or this thread dies with an exception; for user id 42 the names are 1-42.png,
        // 2-42.png and 3-42.png.
        String SEEMONEY_NAME = "1" + "-" + CurrentUserManager.getInstance(context).getCurrentUser().getId() + ".png";
        String SHOUTU_NAME = "2" + "-" + CurrentUserManager.getInstance(context).getCurrentUser().getId() + ".png";
        String IMUACHE_NAME = "3" + "-" + CurrentUserManager.getInstance(context).getCurrentUser().getId() + ".png";

        String shareImgPath = "";
        // The branches are tested in order and contains() matches anywhere in imgPath, so
        // "/x/1-42.png" selects the first branch; the first two branches send fixed .jpg files in
        // the storage root, not imgPath itself.
        if (imgPath.contains(SEEMONEY_NAME)) {
            shareImgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "smimg" + ".jpg";
        } else if (imgPath.contains(SHOUTU_NAME)) {
            shareImgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "sdimg" + ".jpg";
        } else if (imgPath.contains(IMUACHE_NAME)) {
            shareImgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "" + "";
        } else {
            shareImgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "" + "";
        }
        File file = new File(shareImgPath);
        Uri imageUri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);// 设置分享行为
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);// 分享的内容
        intent.setType("image/*");// 设置分享内容的类型
        List<ResolveInfo> resList = context.getPackageManager().queryIntentActivities(intent, 32);
        // The resolved activities are scanned for one whose class name equals the hard-coded share
        // screen; at most one start happens, and with no match run returns without showing
        // anything.
        for (int i = 0; i < resList.size(); i++) {
            ResolveInfo r = resList.get(i);
            ActivityInfo info = r.activityInfo;
            ComponentName comp = new ComponentName(info.packageName, info.name);
            if (TextUtils.equals(info.name, "com.tencent.mm.ui.tools.ShareImgUI")) {                                    //判断info.name等于分享到微信好友界面的名字。
                intent.setComponent(comp);
                context.startActivity(intent);
                break;
            }
        }
    }
}
