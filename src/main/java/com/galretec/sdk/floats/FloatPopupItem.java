/*
 * Builds one horizontal bar of menu entries as a PopupWindow, which FloatPopup shows beside the
 * floating ball, and sends a tap on each entry to the matching screen. The entry list is fixed at
 * construction from two Constant switches. Each inflated entry gets a number tag, and onClick maps
 * that tag back to its action. The public width field sums the entry sizes, and FloatPopup reads
 * it to place the right-hand bar.
 */
package com.galretec.sdk.floats;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.family.ui.AccountNumberActivity;
import com.galretec.sdk.family.ui.GameGiftBagActivity;
import com.galretec.sdk.family.ui.LuckDrawActivity;
import com.galretec.sdk.family.ui.RealNameAuthenticationActivity;
import com.galretec.sdk.family.ui.WebCustomerActivity;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class FloatPopupItem extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    /**
     * Entry size in pixels, 45 dp; each entry is at least this tall and this wide.
     */
    private int height = Util.dp2px(45);
    /**
     * Adds height once per entry, without the 2 dp spacing that the window width below includes.
     * Example at a density where 45 dp is 90 px: five entries give a width of 450, while the
     * window is (90 + 4) * 5 = 470 px.
     */
    public int width;

    public FloatPopupItem(Context context, int resource) {
        this.mContext = context;
        List<Integer> list = new ArrayList<Integer>();
        list.add(BayIdUtils.find_layout_id(this.mContext, "layout", "layout_user"));
        list.add(BayIdUtils.find_layout_id(this.mContext, "layout", "layout_kefu"));
        list.add(BayIdUtils.find_layout_id(this.mContext, "layout", "layout_gonggao"));
        list.add(BayIdUtils.find_layout_id(this.mContext, "layout", "layout_libao"));
        // TextUtils.equals treats two nulls as equal and one null as unequal. So the welfare entry
        // is added unless the switch is exactly "0", including when it is null, while the
        // anti-addiction entry needs indulgeSwitch to be exactly "1".
        if (!TextUtils.equals(Constant.welfareSwitch, "0")) {
            list.add(BayIdUtils.find_layout_id(this.mContext, "layout", "layout_fuli"));
        }
        if (TextUtils.equals("1", Constant.indulgeSwitch)) {
            list.add(BayIdUtils.find_layout_id(this.mContext, "layout", "layout_fcm"));
        }
        LinearLayout v = new LinearLayout(context);
        v.setOrientation(LinearLayout.HORIZONTAL);
        v.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(list.get(i), null);
            view.setMinimumHeight(height);
            view.setMinimumWidth(height);

            // The Integer from the list is unboxed for ==, so ids are compared by value. Tags run
            // from 0 for fcm to 5 for user, whatever the entry's position in the list.
            if (list.get(i) == BayIdUtils.find_layout_id(this.mContext, "layout", "layout_fcm")) {
                view.setTag(0);
            } else if (list.get(i) == BayIdUtils.find_layout_id(this.mContext, "layout", "layout_fuli")) {
                view.setTag(1);
            } else if (list.get(i) == BayIdUtils.find_layout_id(this.mContext, "layout", "layout_libao")) {
                view.setTag(2);
            } else if (list.get(i) == BayIdUtils.find_layout_id(this.mContext, "layout", "layout_gonggao")) {
                view.setTag(3);
            } else if (list.get(i) == BayIdUtils.find_layout_id(this.mContext, "layout", "layout_kefu")) {
                view.setTag(4);
            } else if (list.get(i) == BayIdUtils.find_layout_id(this.mContext, "layout", "layout_user")) {
                view.setTag(5);
            }

            v.addView(view);
            width += height;
            view.setOnClickListener(this);
        }
        Log.d("HJQ", "FloatPopupItem: change");
        // resource chooses the background image; FloatPopup passes one drawable for the left bar
        // and another for the right bar.
        v.setBackgroundResource(resource);
        /**设置PopupWindow的View*/
        this.setContentView(v);
        /**设置PopupWindow弹出窗体的宽*/
        this.setWidth((height + Util.dp2px(2)) * list.size());
        /**设置PopupWindow弹出窗体的高*/
        this.setHeight(Util.dp2px(45));

        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        /**设置PopupWindow触摸外面时不消失*/
        this.setOutsideTouchable(false);
    }

    @Override
    public void onClick(View v) {
        // The cast unboxes the Integer tag set in the constructor. The menu is collapsed through
        // the shared FloatPopup before the chosen screen opens.
        int type = (int) v.getTag();
        FloatPopup.getInstance().hideMenu();
        Log.d("HJQ", "onClick: " + type);
        switch (type) {
            case 5:
                AccountNumberActivity.ToActivity(mContext);
                break;
            case 4:
                WebCustomerActivity.ToActivity
                        (mContext,
                                "在线客服",
                                "n",
                                "https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/1");
                break;
            case 3:
                IdentifyFloatViewImpl.getInstance(mContext).openIdentify();
                break;
            case 2:
                GameGiftBagActivity.ToActivity(mContext);
                break;
            case 1:
                LuckDrawActivity.Toactivity(mContext);
                break;
            case 0:
                // The real-name screen opens only while attestation is "0"; any other value, null
                // included, shows a dialog instead.
                if (TextUtils.equals("0", Constant.attestation)) {
                    RealNameAuthenticationActivity.ToActivity(mContext, "foast");
                } else {
                    new DialogTostView().showDialog(mContext, "防沉迷已认证");
                }
                break;
        }
    }

}
