// Stand-in for the Zhongyi ad wall SDK (com.zy.phone.net.Integral): answers as (ret, msg); ret "0"
// is success and msg the points.
package com.zy.phone.net;

public interface Integral {
    void retCheckIntegral(String ret, String msg);

    void retAddIntegral(String ret, String msg);

    void retMinusIntegral(String ret, String msg);
}
