// Stand-in for the Guomeng ad wall SDK (cn.gm.tasklist.GMTestLog): test logging switch, no effect.
package cn.gm.tasklist;

public class GMTestLog {
    public static void setTest() {
    }
}
