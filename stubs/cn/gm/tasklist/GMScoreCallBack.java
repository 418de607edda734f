// Stand-in for the Guomeng ad wall SDK (cn.gm.tasklist.GMScoreCallBack): wall callback.
package cn.gm.tasklist;

import android.content.Context;

public interface GMScoreCallBack {
    void onSuccess(Context context, String s);
}
