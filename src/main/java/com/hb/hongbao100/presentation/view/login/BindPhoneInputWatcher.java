/*
 * Shares state across the three TextWatcher calls, which run in order for each edit.
 * beforeTextChanged records the incoming text, onTextChanged appends a space after single typed
 * characters, and afterTextChanged reads the cursor range to trim overflow and then resizes the
 * font. Both the space insertion and the trimming call setText, which starts a fresh round of
 * these callbacks.
 */
package com.hb.hongbao100.presentation.view.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Groups BindPhoneActivity's phone field as 3-4-4 with spaces, for example "138 1234 5678", which is
 * 13 characters.
 */
class BindPhoneInputWatcher  implements TextWatcher {

    private int selectionStart;
    private int selectionEnd;
    /**
     * Refers to the CharSequence passed to the last beforeTextChanged. afterTextChanged reads its
     * length, so beforeTextChanged must have run first.
     */
    private CharSequence previousText;


    final BindPhoneActivity activity;

    BindPhoneInputWatcher(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {//s为改变之前的字符串
        previousText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //s已经改变后的字符串，start改变的开始位置，count改变的字符数量
        if (count == 1) {
            String backString = s.toString();// 获取当前改变的View的内容
            int length = backString.length();
            // Only single-character inserts add a space, once the text reaches 3 or 8 characters:
            // "138" becomes "138 ". The setText call reports the whole text as changed, so it does
            // not come back here.
            if ((length == 3) || (length == 8)) {
                backString = backString + " ";
                activity.phoneInput.setText(backString);
                // setText moves the cursor, so this puts it back at the end. For example, "138 "
                // places it at 4.
                activity.phoneInput.setSelection(activity.phoneInput.getText().toString().length());
            }
        }
    }

    // 最多13个字符（11位数字加2个空格），超出时删掉新输入的字符
    @Override
    public void afterTextChanged(Editable editable) {
        selectionStart = activity.phoneInput.getSelectionStart();
        selectionEnd = activity.phoneInput.getSelectionEnd();
        // 改变前的文本超过13个字符时,删除新输入的字符
        if (previousText.length() > 13) {
            // Removes the range from one before the cursor to the selection end, which is the
            // character just typed when nothing is selected. For example, a cursor at 15 deletes
            // index 14.
            editable.delete(selectionStart - 1, selectionEnd);
            // The cursor position is read before setText, which would move it, and restored
            // afterwards.
            int tempSelection = selectionStart;
            activity.phoneInput.setText(editable);
            activity.phoneInput.setSelection(tempSelection);
        }

        // 根据输入框是否为空，改变文本输入框的字体的大小
        if ("".equals(editable.toString())) {
            // An empty field uses size 17 and a non-empty one 24; the checks skip setting an
            // unchanged size.
            if ((int) activity.phoneInput.getTextSize() != 17) {
                activity.phoneInput.setTextSize(17);
            }
        } else {
            if ((int) activity.phoneInput.getTextSize() != 24) {
                activity.phoneInput.setTextSize(24);
            }
        }

    }
}
