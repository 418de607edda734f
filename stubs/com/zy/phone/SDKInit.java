// Stand-in for the Zhongyi ad wall SDK (com.zy.phone.SDKInit): set-up and the wall do nothing
// outside; the points balance is 0 unless a test sets it with setBalanceForTest.
package com.zy.phone;

import android.content.Context;

import com.zy.phone.net.Integral;

public class SDKInit {
    private static int balance;

    public static void setBalanceForTest(int points) {
        balance = points;
    }

    public static void initAd(Context context, String appId, String userId) {
    }

    public static void initAdList(Context context) {
    }

    public static void checkIntegral(Integral listener) {
        listener.retCheckIntegral("0", String.valueOf(balance));
    }

    public static void minusIntegral(Integral listener, String points) {
        int n;
        try {
            n = Integer.parseInt(points);
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n <= 0 || n > balance) {
            listener.retMinusIntegral("1", String.valueOf(balance));
            return;
        }
        balance -= n;
        listener.retMinusIntegral("0", String.valueOf(balance));
    }
}
