/*
 * Opens the anchor detail screen with the su_title and su_detail string resources on click; it
 * holds no dialog and dismisses nothing.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.content.Context;
import android.view.View;

import com.hb.hongbao100.R;
import com.hb.hongbao100.library.util.ActivityNavigator;

final class ShowNoticeListener implements View.OnClickListener {

    final Context context;

    ShowNoticeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        ActivityNavigator.openAnchorDetail(context, context.getString(R.string.su_title) , context.getString(R.string.su_detail));
    }
}
