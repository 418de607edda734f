/*
 * Click handler for the QQ share button in a share dialog.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.hb.hongbao100.library.util.ShareUtils;

final class QqShareListener implements View.OnClickListener {
    final String imagePath;
    final Dialog dialog;
    final Context context;

    QqShareListener(Context context, String imagePath, Dialog dialog) {
        this.context = context;
        this.imagePath = imagePath;
        // The order here differs from the parameter order: imagePath comes before dialog.
        this.dialog = dialog;
    }

    /**
     * Kind 3 carries imagePath in the slot where the poster share puts its file path.
     */
    @Override public void onClick(View v) {
        // Title, content and image URL go out as empty strings; only the image path carries data.
        ShareUtils.getInstance().shareToThirdParty(context, ShareUtils.TYPE_QQ, "", "", imagePath, "");
        // The dismiss comes after the share call, so if shareToThirdParty throws, the dialog stays
        // open.
        dialog.dismiss();
    }
}
