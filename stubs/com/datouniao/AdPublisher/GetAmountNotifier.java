// Stand-in for the Datouniao ad wall SDK (com.datouniao.AdPublisher.GetAmountNotifier): answer to a balance query.
package com.datouniao.AdPublisher;

public interface GetAmountNotifier {
    void GetAmountResponse(String unit, float amount);

    void GetAmountResponseFailed(String message);
}
