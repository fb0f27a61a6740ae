/*
 * Shows the activity_mobile_phone_binding2 layout in a window sized to 90% or 70% of the screen
 * width. onClick is empty and no view is wired to it, so the screen only displays its layout.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.galretec.sdk.utils.BayIdUtils;

public class MobilePhoneBindingActivity2 extends Activity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_mobile_phone_binding2"));


        initView();
    }

    private void initView() {

        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Same sizing as the first binding screen, e.g. a 1080 px screen gives 972 or 756 px.
        p.width = (int) (d.getWidth() *
                (BayIdUtils.Configuration(this) ? 0.9 : 0.7)); // 宽度设置为屏幕的90%或70%
        getWindow().setAttributes(p); // 设置生效

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Starts the screen with no extras.
     */
    public static void ToActivity(Context mContext) {
        Intent mIntent = new Intent(mContext, MobilePhoneBindingActivity2.class);
        mContext.startActivity(mIntent);
    }

}
