// Stand-in for the Datouniao ad wall SDK (com.datouniao.AdPublisher.AppConfig): set-up values; only
// the receive notifier is used by the stand-in.
package com.datouniao.AdPublisher;

import android.content.Context;

public class AppConfig {
    ReceiveNotifier receiveNotifier;

    public void setClientUserID(String userId) {
    }

    public void setAppID(String appId) {
    }

    public void setSecretKey(String secretKey) {
    }

    public void setCtx(Context context) {
    }

    public void setReceiveNotifier(ReceiveNotifier notifier) {
        receiveNotifier = notifier;
    }
}
