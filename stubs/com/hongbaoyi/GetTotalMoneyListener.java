// Stand-in for the Dianle ad wall SDK (com.hongbaoyi.GetTotalMoneyListener): answer to a balance query.
package com.hongbaoyi;

public interface GetTotalMoneyListener {
    void getTotalMoneySuccessed(String unit, long balance);

    void getTotalMoneyFailed(String message);
}
