/*
 * Turns a success-page callback into a handler message with what 8, sent to the owner's handler
 * after two seconds.
 */
package com.hb.hongbao100.presentation.view.webcommon;

import android.os.Message;

import com.hb.hongbao100.presentation.model.hv.HighValueCommitStringCallback;

class SuccessMessageListener implements HighValueCommitStringCallback.SuccessPageListener {

    final JSInteraction owner;

    SuccessMessageListener(JSInteraction owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessPage(String content, String tag) {
        Message msg = owner.handler.obtainMessage();
        msg.what = 8;
        // For example, content "ok" and tag "t1" give "ok#hb#t1" as the message object.
        msg.obj = content + "#hb#" + tag;
        owner.handler.sendMessageDelayed(msg, 2000);
    }
}
