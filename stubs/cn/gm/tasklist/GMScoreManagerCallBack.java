// Stand-in for the Guomeng ad wall SDK (cn.gm.tasklist.GMScoreManagerCallBack): answers as
// "<type>_<score>", type 1 a balance query, type 3 a cut.
package cn.gm.tasklist;

public interface GMScoreManagerCallBack {
    void onSuccess(String s);

    void onFail(String s);
}
