// Stand-in for the Datouniao ad wall SDK (com.datouniao.AdPublisher.AppConnect): the wall does
// nothing outside; the points balance is 0 unless a test sets it with setBalanceForTest, and a rise
// set there is reported as received to the current config's ReceiveNotifier.
package com.datouniao.AdPublisher;

import android.content.Context;

public class AppConnect {
    private static float balance;
    private static AppConnect instance;
    private final AppConfig config;

    private AppConnect(AppConfig config) {
        this.config = config;
    }

    public static void setBalanceForTest(float points) {
        float received = points - balance;
        balance = points;
        if (received > 0 && instance != null && instance.config.receiveNotifier != null) {
            instance.config.receiveNotifier.GetReceiveResponse("积分", received, balance, "", "");
        }
    }

    public static AppConnect getInstance(AppConfig config) {
        instance = new AppConnect(config);
        return instance;
    }

    public static AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect(new AppConfig());
        }
        return instance;
    }

    public void ShowAdsOffers() {
    }

    public void GetAmount(GetAmountNotifier notifier) {
        notifier.GetAmountResponse("积分", balance);
    }

    public void close() {
        if (instance == this) {
            instance = null;
        }
    }
}
