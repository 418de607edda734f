// Stand-in for the Dianru ad wall SDK (com.yql.dr.sdk.DRSdk): set-up and the wall do nothing
// outside; the points balance is 0 unless a test sets it with setBalanceForTest.
package com.yql.dr.sdk;

import android.content.Context;

public class DRSdk {
    private static int balance;

    public static void setBalanceForTest(int points) {
        balance = points;
    }

    public static void initialize(Context context, boolean debug, String channel) {
    }

    public static void setUserId(String userId) {
    }

    public static void showOfferWall(Context context, int type) {
    }

    public static void getScore(Context context, DRScoreInterface listener) {
        listener.scoreResultCallback(balance);
    }

    public static void spendScore(int points, Context context, DRScoreInterface listener) {
        if (points <= 0 || points > balance) {
            listener.spendScoreCallback(false);
            return;
        }
        balance -= points;
        listener.spendScoreCallback(true);
    }
}
