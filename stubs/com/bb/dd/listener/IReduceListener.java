// Stand-in for the Beiduo ad wall SDK (com.bb.dd.listener.IReduceListener): answer to a reduction.
package com.bb.dd.listener;

public interface IReduceListener {
    void reduceSuccess(int balance);

    void reduceFailed(int code);
}
