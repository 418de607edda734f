/*
 * Same sizing rule as the bind screen's code watcher, here reading LoginActivity's codeInput after
 * each edit. beforeTextChanged and onTextChanged are left empty, so nothing is kept between calls.
 */
package com.hb.hongbao100.presentation.view.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * LoginActivity's code field: size 17 while empty, 24 with text, like the phone field.
 */
class LoginCodeInputWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginCodeInputWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // 根据输入框是否为空，改变文本输入框的字体的大小
        if ("".equals(editable.toString())) {
            // The float size is cast to int before comparing, so a size such as 24.6 counts as 24
            // and is not set again.
            if ((int) activity.codeInput.getTextSize() != 17) {
                activity.codeInput.setTextSize(17);
            }
        } else {
            if ((int) activity.codeInput.getTextSize() != 24) {
                activity.codeInput.setTextSize(24);
            }
        }
    }
}
