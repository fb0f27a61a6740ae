/*
 * Stand-in for the host SDK's base of a channel's special-API handler
 * (com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter). FNSDK loads the channel's subclass, hands it the
 * adapter, and passes it the API names it supports.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

public abstract class SsjjFNSpecialAdapter {

    public abstract boolean isSurportApi(String api);

    public abstract void init(Activity activity, SsjjFNAdapter adapter);

    public abstract void invoke(Activity activity, String api, SsjjFNParams params, SsjjFNListener listener);
}
