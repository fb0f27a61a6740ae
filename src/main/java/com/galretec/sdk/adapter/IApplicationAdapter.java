/*
 * Callbacks matching Application events: attaching the base context, create, configuration change,
 * termination, low memory and trim-memory with the platform's level.
 */
package com.galretec.sdk.adapter;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationAdapter {
    void applicationAttachBaseContext(Context base);
    void onApplicationCreate(Application application);
    void onApplicationConfigurationChanged(Configuration newConfig);
    void onApplicationTerminate();
    void onApplicationLowMemory();
    void onApplicationTrimMemory(int level);
}
