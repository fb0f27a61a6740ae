/*
 * Opens a page named in the intent: ToActivity puts the title and URL into extras, and onCreate
 * reads them back, fills the title bar and loads the URL with scripts turned on.
 */
package com.galretec.sdk.family.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galretec.sdk.utils.BayIdUtils;

/**
 * A titled web page (the online customer service), on the web page layout that WebViewActivity
 * uses; either back button closes it.
 */
public class WebCustomerActivity extends Activity implements View.OnClickListener {

    public static void ToActivity(Context context, String title, String flag, String url) {
        Intent intent = new Intent(context, WebCustomerActivity.class);
        // The keys "title" and "url" must match the ones onCreate reads.
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_user_web"));
        ((TextView) findViewById(BayIdUtils.find__id(this, "sdk_web_title"))).setText(getIntent().getStringExtra("title"));
        // onClick does not check which view was tapped, so any view registered here closes the
        // page.
        findViewById(BayIdUtils.find__id(this, "web_back")).setOnClickListener(this);
        findViewById(BayIdUtils.find__id(this, "web_img_back")).setOnClickListener(this);
        WebView web = (WebView) findViewById(BayIdUtils.find__id(this, "user_web"));
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
