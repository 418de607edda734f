// Stand-in for the Dianle ad wall SDK (com.hongbaoyi.SpendMoneyListener): answer to a spend.
package com.hongbaoyi;

public interface SpendMoneyListener {
    void spendMoneySuccess(long balance);

    void spendMoneyFailed(String message);
}
