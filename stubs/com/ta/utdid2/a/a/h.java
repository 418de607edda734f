// Stand-in for the string helper of the utdid2 library (com.ta.utdid2.a.a.h): a(s) is "is empty".
package com.ta.utdid2.a.a;

public class h {
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
