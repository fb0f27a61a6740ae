/*
 * Shows the user's claimed gifts, one row per MyGameGiftItemBean, with the gift name and its
 * exchange code. Each row's button passes the row position and the code, as text, to the
 * GifmeLinquBeanlister given at construction. This is the same listener type that GameGiftAdapter
 * uses, but here it receives the code instead of a gift id. Recycled rows are reused, but their
 * views are found again on every bind.
 */
package com.galretec.sdk.family.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galretec.sdk.dao.MyGameGiftItemBean;
import com.galretec.sdk.intfase.GifmeLinquBeanlister;
import com.galretec.sdk.utils.BayIdUtils;

import java.util.List;

/**
 * 我的礼包适配器
 *
 */
public class MyGameGiftAdapter extends BaseAdapter {

    Context mContext;
    List<MyGameGiftItemBean> mListDate;
    GifmeLinquBeanlister gifmeLinquBeanlister;

    public  MyGameGiftAdapter(Context context, List<MyGameGiftItemBean> mListDate,
                              GifmeLinquBeanlister linquBeanlister){
        this.mContext=context;
        this.mListDate=mListDate;
        this.gifmeLinquBeanlister=linquBeanlister;
    }

    @Override
    public int getCount() {
        // The list is used directly, so it must not be null here.
        return mListDate.size();
    }

    @Override
    public Object getItem(int position) {
        return mListDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyGameGiftItemBean mBean=mListDate.get(position);
        View view=convertView;

        if (view==null){
            // Passing no root means the row's own root layout params are not resolved against the
            // parent.
            view= LayoutInflater.from(mContext).inflate(BayIdUtils.find_layout_id(mContext,"layout","view_my_gift_item"),null);
        }
           Button myBtn=(Button) view.findViewById(BayIdUtils.find__id(mContext, "gif_btn"));
           TextView giftTextTitle=(TextView) view.findViewById(BayIdUtils.find__id(mContext, "gif_title"));
           TextView giftTextDes=(TextView) view.findViewById(BayIdUtils.find__id(mContext, "gif_des"));
           giftTextTitle.setText(mBean.getGiftName());
           // A null code shows as the text "null", because of string concatenation.
           giftTextDes.setText("兑换码："+mBean.getCode());
           // A new listener is set on each bind, so a recycled row reports its current position
           // and code rather than those of an earlier item.
           myBtn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   gifmeLinquBeanlister.onPositonList(position,mBean.getCode()+"");
               }
           });
        return view;
    }
}
