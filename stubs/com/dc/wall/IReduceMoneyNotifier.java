// Stand-in for the DianCai ad wall SDK (com.dc.wall.IReduceMoneyNotifier): answer to a reduction.
package com.dc.wall;

public interface IReduceMoneyNotifier {
    void reduceSuccess(int balance);

    void reduceFailed(int code);
}
