/*
 * Stand-in for the host SDK's share result (com.lanvelor.fnsdk.core.share.FNShareListener).
 */
package com.lanvelor.fnsdk.core.share;

public interface FNShareListener {

    void onSucceed(FNShareItem item);

    void onFail(FNShareItem item, String msg);

    void onCancel(FNShareItem item);
}
