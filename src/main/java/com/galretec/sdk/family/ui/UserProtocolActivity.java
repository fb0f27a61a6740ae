/*
 * Shows a bundled HTML text in a WebView and is opened through ToActivity with no extras.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.galretec.sdk.utils.BayIdUtils;

/**
 * The user agreement page: the agreement text (string user_protocol) in a WebView.
 */
public class UserProtocolActivity extends Activity {

    public static void ToActivity(Context context) {
        context.startActivity(new Intent(context, UserProtocolActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_user_protocol"));
        WebView web = (WebView) findViewById(BayIdUtils.find__id(this, "user_prorol_web"));
        // The resource text is rendered as HTML with no base URL; when the resource is missing,
        // find__string gives "" and the page stays blank.
        web.loadDataWithBaseURL(null, BayIdUtils.find__string(this, "user_protocol"), "text/html", "utf-8", null);
    }
}
