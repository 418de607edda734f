// Stand-in for the DianCai ad wall SDK (com.dc.wall.IQueryMoneyNotifier): answer to a balance query.
package com.dc.wall;

public interface IQueryMoneyNotifier {
    void querySuccess(int balance, String unit);

    void queryFailed(int code);
}
