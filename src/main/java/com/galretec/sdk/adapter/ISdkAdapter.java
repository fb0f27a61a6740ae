/*
 * Package-private contract for SDK start-up from an activity with a data map, and for exit, which
 * returns a boolean.
 */
package com.galretec.sdk.adapter;

import android.app.Activity;

import java.util.Map;

interface ISdkAdapter {
    void init(Activity activity, Map<String, Object> data);

    boolean exit(Activity activity);
}
