/*
 * Opens the phone-binding page when the dialog action runs. The shared ClickBean flag guards it,
 * so repeat taps do nothing until something sets the flag back to true. The context comes from the
 * owning WeChatBindListener.
 */
package com.hb.hongbao100.library.widget.dialog;

import android.app.Dialog;

import com.hb.hongbao100.library.util.ActivityNavigator;
import com.hb.hongbao100.library.util.ApiUrls;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

class BindCallback implements DialogAction {
    final WeChatBindListener parent;

    BindCallback(WeChatBindListener parent) {
        this.parent = parent;
    }

    @Override public void apply(Dialog dialog) {
        if (ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
            if (dialog != null) {
                dialog.dismiss();
            }
            ActivityNavigator.openOtherDetail(parent.context, "手机绑定", ApiUrls.bindMobileUrl);
        }
    }
}
