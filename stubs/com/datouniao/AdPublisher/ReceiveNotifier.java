// Stand-in for the Datouniao ad wall SDK (com.datouniao.AdPublisher.ReceiveNotifier): told when
// points are received (unit, points received, new balance, and two unused texts).
package com.datouniao.AdPublisher;

public interface ReceiveNotifier {
    void GetReceiveResponse(String unit, float received, float balance, String s1, String s2);
}
