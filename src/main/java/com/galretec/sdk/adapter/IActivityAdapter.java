/*
 * Package-private contract mirroring the Activity lifecycle and result callbacks; every method
 * receives the Activity involved, so one adapter object can serve whichever activity forwards its
 * events.
 */
package com.galretec.sdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

interface IActivityAdapter {


    void onConfigurationChanged(Activity activity, Configuration newConfig);
    void onRestart(Activity activity);
    void onCreate(Activity activity);
    void onStart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void onNewIntent(Activity activity,Intent intent);

}
