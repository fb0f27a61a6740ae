/*
 * Shows the activity_forget_the_password layout and keeps the enMobile and deMobile extras that
 * ToActivity puts in its intent, and its click handler does nothing.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galretec.sdk.utils.BayIdUtils;

public class ForgetThePasswordActivity extends Activity implements View.OnClickListener {
    String deMobile;
    String enMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_forget_the_password"));
        deMobile = getIntent().getStringExtra("deMobile");
        enMobile = getIntent().getStringExtra("enMobile");
    }

    /**
     * The key strings must match the ones onCreate reads, or the fields come back null.
     */
    public static void ToActivity(Context context, String enMobile, String deMobile) {
        final Intent mIntent = new Intent(context, ForgetThePasswordActivity.class);
        mIntent.putExtra("enMobile", enMobile);
        mIntent.putExtra("deMobile", deMobile);
        context.startActivity(mIntent);
    }
    @Override
    public void onClick(View v) {
    }

}
