/*
 * Click handler for the SMS share button: it forwards the stored share fields to ShareUtils and
 * then closes the dialog.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.hb.hongbao100.library.util.ShareUtils;

final class SmsShareListener implements View.OnClickListener {
    /**
     * All fields are final and fixed at construction, so every click shares the same values.
     */
    final String content;
    final String title;
    final String link;
    final String imageUrl;
    final Dialog dialog;
    final Context context;

    /**
     * The parameters run context, title, content, link, imageUrl, dialog, which differs from the
     * field order above.
     */
    SmsShareListener(Context context, String title, String content, String link, String imageUrl, Dialog dialog) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.link = link;
        this.imageUrl = imageUrl;
        this.dialog = dialog;
    }

    /**
     * Forwards title, content, link and image URL unchanged with kind 5. QzoneShareListener
     * differs only by passing 4.
     */
    @Override public void onClick(View v) {
        ShareUtils.getInstance().shareToThirdParty(context, ShareUtils.TYPE_SMS, title, content, link, imageUrl);
        // Closes the dialog only after the share request has been handed off.
        dialog.dismiss();
    }
}
