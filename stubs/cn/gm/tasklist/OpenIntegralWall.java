// Stand-in for the Guomeng ad wall SDK (cn.gm.tasklist.OpenIntegralWall): set-up and showing the
// wall do nothing outside.
package cn.gm.tasklist;

import android.content.Context;

public class OpenIntegralWall {
    private static final OpenIntegralWall instance = new OpenIntegralWall();

    public static void setGbKeyCode(Context context, String keyCode) {
    }

    public static void initAndSetCallBack(Context context, GMScoreCallBack callBack) {
    }

    public static OpenIntegralWall getInstance() {
        return instance;
    }

    public void show(String userId) {
    }
}
