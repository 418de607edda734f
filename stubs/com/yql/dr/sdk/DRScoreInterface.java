// Stand-in for the Dianru ad wall SDK (com.yql.dr.sdk.DRScoreInterface): answers to query and spend.
package com.yql.dr.sdk;

public interface DRScoreInterface {
    void scoreResultCallback(int point);

    void spendScoreCallback(boolean success);
}
