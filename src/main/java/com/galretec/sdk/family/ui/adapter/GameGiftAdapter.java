/*
 * Fills a list with gift rows from a list of GameGiftItemBean, inflating a layout looked up by
 * name through BayIdUtils and reusing recycled row views. Each row shows the gift's name and
 * content and a button whose background and label depend on the bean's receive flag. A click hands
 * the row position and the gift id, as text, to the listener given at construction, which decides
 * what happens next. The adapter keeps the caller's list, so changes to it show after a data-set
 * notification.
 */
package com.galretec.sdk.family.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretec.sdk.dao.GameGiftItemBean;
import com.galretec.sdk.intfase.GifmeLinquBeanlister;
import com.galretec.sdk.utils.BayIdUtils;

import java.util.List;

/**
 * 礼包适配器
 *
 */
public class GameGiftAdapter extends BaseAdapter{

    List<GameGiftItemBean> mListDate;
    Context mContext;
    GifmeLinquBeanlister gifmeLinquBeanlister;

    public GameGiftAdapter(Context mContext, List<GameGiftItemBean> mListDate,GifmeLinquBeanlister gifmeLinquBeanlister){
        this.gifmeLinquBeanlister=gifmeLinquBeanlister;
        this.mContext=mContext;
        this.mListDate=mListDate;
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
        final GameGiftItemBean mBean=mListDate.get(position);
        View view=convertView;
        if (view==null){
           // Passing no root means the row's own root layout params are not resolved against the
           // parent.
           view= LayoutInflater.from(mContext).inflate(BayIdUtils.find_layout_id(mContext,"layout","view_gift_item"),null);
        }
        // Child views are looked up again on every bind, because no holder is cached on the row.
        ImageView giftImg_=(ImageView) view.findViewById(BayIdUtils.find__id(mContext, "gif_img"));
        TextView giftTextTitle=(TextView) view.findViewById(BayIdUtils.find__id(mContext, "gif_title"));
        TextView giftTextDes=(TextView) view.findViewById(BayIdUtils.find__id(mContext, "gif_des"));
        Button giftBtn=(Button) view.findViewById(BayIdUtils.find__id(mContext, "gif_btn"));

        // Only a receive value of exactly "0" counts as unclaimed; any other value, including
        // null, shows the claimed state.
        if (TextUtils.equals(mBean.getReceive(),"0")){
            giftBtn.setBackground(mContext.getResources().getDrawable(BayIdUtils.find__drawable(mContext,"bg_account_btn")));
            giftBtn.setText("领取");
        }else {
            giftBtn.setBackground(mContext.getResources().getDrawable(BayIdUtils.find__drawable(mContext, "bg_register_code")));
            giftBtn.setText("已领取");
        }

        giftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the id into text; the final position and bean tie each click
                // to the row as it was bound.
                gifmeLinquBeanlister.onPositonList(position,mBean.getGiftId()+"");
            }
        });

        giftTextTitle.setText(mBean.getGiftName());
        giftTextDes.setText(mBean.getGiftContent());

        return view;
    }
}
