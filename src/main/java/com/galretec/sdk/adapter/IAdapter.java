/*
 * Abstract base that joins the activity, pay, SDK and user contracts into one public type. It adds
 * protected result hooks whose empty bodies make each a no-op until a subclass overrides it.
 */
package com.galretec.sdk.adapter;

import java.util.Map;

public abstract class IAdapter  implements IActivityAdapter, IPayAdapter, ISdkAdapter, IUserAdapter {

    protected void loginSuccess(Map<String, Object> user) {}
    protected void loginFail(Map<String, Object> user) {}
    protected void initSuccess(String message) {}
    protected void initFail(String message) {}
    protected void payFail(String message) {}
    protected void paySuccess(String message) {}
    protected void exitFail(String message) {}
    protected void exitSuccess(String message) {}

    public abstract IApplicationAdapter getApplicationAdapter();
}
