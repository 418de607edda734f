// Stand-in for the Beiduo ad wall SDK (com.bb.dd.BeiduoPlatform): set-up and the wall do nothing
// outside; the points balance is 0 unless a test sets it with setBalanceForTest.
package com.bb.dd;

import android.content.Context;

import com.bb.dd.listener.IGetListener;
import com.bb.dd.listener.IReduceListener;

public class BeiduoPlatform {
    private static int balance;

    public static void setBalanceForTest(int points) {
        balance = points;
    }

    public static void setAppId(Context context, String appId, String secretKey) {
    }

    public static void setUserId(String userId) {
    }

    public static void showOfferWall(Context context) {
    }

    public static void getMoney(IGetListener listener) {
        listener.getSuccess(balance, "积分");
    }

    public static void reduceMoney(int points, IReduceListener listener) {
        if (points <= 0 || points > balance) {
            listener.reduceFailed(-1);
            return;
        }
        balance -= points;
        listener.reduceSuccess(balance);
    }
}
