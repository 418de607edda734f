/*
 * Underlined clickable span in the share tip text. A tap opens the share help page through
 * ActivityNavigator.openAnchorDetail, but only while the shared ClickBean gate is open.
 */
package com.hb.hongbao100.presentation.view.detail;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

class ShareDetailTipSpan extends ClickableSpan {

    final ShareDetailActivity activity;

    ShareDetailTipSpan(ShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {

        if (ClickBean.getInstance().canClick()) {
            // Closing the gate before navigating makes further taps do nothing until something
            // sets it back to true, such as the refresh handlers or the timer tasks.
            ClickBean.getInstance().setCanClick(false);
            ActivityNavigator.openAnchorDetail(activity,
                    "分享赚无法分享怎么办", ApiUrls.shareHelpUrl);
        }
    }
}
