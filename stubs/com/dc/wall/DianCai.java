// Stand-in for the DianCai ad wall SDK (com.dc.wall.DianCai): set-up and the wall do nothing
// outside; the points balance is 0 unless a test sets it with setBalanceForTest.
package com.dc.wall;

import android.content.Context;

public class DianCai {
    private static int balance;

    public static void setBalanceForTest(int points) {
        balance = points;
    }

    public static void initApp(Context context, String appId, String secretKey) {
    }

    public static void setUserId(String userId) {
    }

    public static void showOfferWall() {
    }

    public static void queryMoney(IQueryMoneyNotifier notifier) {
        notifier.querySuccess(balance, "积分");
    }

    public static void reduceMoney(int points, IReduceMoneyNotifier notifier) {
        if (points <= 0 || points > balance) {
            notifier.reduceFailed(-1);
            return;
        }
        balance -= points;
        notifier.reduceSuccess(balance);
    }
}
