/*
 * Stand-in for the host SDK's core (com.lanvelor.fnsdk.core.SsjjFNSDK): holds the channel's adapters
 * FNSDK.init loaded, and passes the host's own API calls on.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

public class SsjjFNSDK {

    private static final SsjjFNSDK INSTANCE = new SsjjFNSDK();

    private SsjjFNAdapter adapter;
    private SsjjFNSpecialAdapter specialAdapter;

    public static SsjjFNSDK getInstance() {
        return INSTANCE;
    }

    /** Set by FNSDK.init once it has loaded them; specialAdapter may be null. */
    public void setAdapters(SsjjFNAdapter adapter, SsjjFNSpecialAdapter specialAdapter) {
        this.adapter = adapter;
        this.specialAdapter = specialAdapter;
    }

    /** The channel's adapter, or null before FNSDK.init. */
    public SsjjFNAdapter getSsjjFNAdapter() {
        return adapter;
    }

    /**
     * Hands api to the special adapter when it serves it. Otherwise it is one of the host's own calls,
     * such as notifyFNEventListener, whose listeners the game registers with the host: none is registered
     * here, so it is only logged.
     */
    public void invoke(Activity activity, String api, SsjjFNParams params, SsjjFNListener listener) {
        if (specialAdapter != null && specialAdapter.isSurportApi(api)) {
            specialAdapter.invoke(activity, api, params, listener);
            return;
        }
        LogUtil.i("invoke " + api);
    }
}
