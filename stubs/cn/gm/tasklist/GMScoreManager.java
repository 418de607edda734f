// Stand-in for the Guomeng ad wall SDK (cn.gm.tasklist.GMScoreManager): the points balance is 0
// unless a test sets it with setBalanceForTest; a query answers "1_<balance>", a cut "3_<balance>".
package cn.gm.tasklist;

import android.content.Context;

public class GMScoreManager {
    private static int balance;

    public static void setBalanceForTest(int points) {
        balance = points;
    }

    public static void SelectScore(Context context, GMScoreManagerCallBack callBack, String userId) {
        callBack.onSuccess("1_" + balance);
    }

    public static void CutScore(Context context, GMScoreManagerCallBack callBack, int points, String userId) {
        if (points <= 0 || points > balance) {
            callBack.onFail("balance too low");
            return;
        }
        balance -= points;
        callBack.onSuccess("3_" + balance);
    }
}
