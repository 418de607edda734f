// Stand-in for the Dianle ad wall SDK (com.hongbaoyi.DevInit): set-up and the wall do nothing
// outside; the points balance is 0 unless a test sets it with setBalanceForTest.
package com.hongbaoyi;

import android.content.Context;

public class DevInit {
    private static long balance;

    public static void setBalanceForTest(long points) {
        balance = points;
    }

    public static void initGoogleContext(Context context, String appId) {
    }

    public static void setCurrentUserID(Context context, String userId) {
    }

    public static void showOffers(Context context) {
    }

    public static void getTotalMoney(Context context, GetTotalMoneyListener listener) {
        listener.getTotalMoneySuccessed("积分", balance);
    }

    public static void spendMoney(Context context, int points, SpendMoneyListener listener) {
        if (points <= 0 || points > balance) {
            listener.spendMoneyFailed("balance too low");
            return;
        }
        balance -= points;
        listener.spendMoneySuccess(balance);
    }
}
