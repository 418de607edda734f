/*
 * Confirm action for LoginActivity's verify dialog. A tap passes through the shared ClickBean
 * gate, resends the stored phone and code, and hands the response to a new LoginResultCallback, so
 * another "97" shows the dialog again.
 */
package com.hb.hongbao100.presentation.view.login;

import android.view.View;

import com.hb.hongbao100.library.util.ApiRequests;
import com.hb.hongbao100.presentation.model.localevent.ClickBean;

/**
 * 对话框按钮点击后，以类型"1"重新提交登录验证
 */
class RetryLoginListener implements View.OnClickListener {
    final String phone;
    final String code;
    final LoginActivity activity;
    RetryLoginListener(LoginActivity activity, String phone, String code) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        if (ClickBean.getInstance().canClick()) {
            ClickBean.getInstance().setCanClick(false);
            ApiRequests.postMobileValidation(activity, phone, "1",
                    code, activity.new LoginResultCallback(phone, code));
        }
    }
}
