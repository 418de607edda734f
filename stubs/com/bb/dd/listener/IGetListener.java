// Stand-in for the Beiduo ad wall SDK (com.bb.dd.listener.IGetListener): answer to a balance query.
package com.bb.dd.listener;

public interface IGetListener {
    void getSuccess(int balance, String unit);

    void getFailed(int code);
}
