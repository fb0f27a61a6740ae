/*
 * Backs a voucher list view by mapping each VoucherItemBean in the supplied list to one inflated
 * row. The type given to the constructor applies to every row and picks the row background and
 * whether the image is shown. The first row hides its divider view.
 */
package com.galretec.sdk.family.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretec.sdk.dao.VoucherItemBean;
import com.galretec.sdk.utils.BayIdUtils;

import java.util.List;

public class MyVoucherAdapter extends BaseAdapter{

	Context mContext;
	List<VoucherItemBean> mListDate;
	/**
	 * This value is fixed for the adapter's lifetime. A value of 1 uses one background with the
	 * image hidden, and 2 uses a second background with the image shown. Any other value uses the
	 * second background with the image hidden.
	 */
	int mType;
	
	public MyVoucherAdapter(Context mContext,List<VoucherItemBean> listDate,int type){
		this.mContext=mContext;
		this.mListDate=listDate;
		this.mType=type;
	}
	
	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {

		VoucherItemBean mItem=mListDate.get(position);
		// A recycled row is reused as is. Every view is looked up again and every visibility is
		// set on each call, so no state carries over from the row's previous position.
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(BayIdUtils.find_layout_id(mContext, "layout","activity_voucher_item_list"), null);
		}
		
		TextView mMoeny=(TextView) convertView.findViewById(BayIdUtils.find__id(mContext, "title_moeny"));
		TextView mDec=(TextView) convertView.findViewById(BayIdUtils.find__id(mContext, "title_moeny_dec"));
		TextView mDate=(TextView) convertView.findViewById(BayIdUtils.find__id(mContext, "title_moeny_date"));
		RelativeLayout mLayoutBg=(RelativeLayout) convertView.findViewById(BayIdUtils.find__id(mContext, "layoyt_bg"));
		ImageView mImage=(ImageView) convertView.findViewById(BayIdUtils.find__id(mContext, "title_moeny_img"));
		View mView=convertView.findViewById(BayIdUtils.find__id(mContext, "layout_view"));
		
		// Only position 0 hides the divider, so separators appear between rows and not above the
		// first one.
		if(position==0){
			mView.setVisibility(View.GONE);
		}else{
			mView.setVisibility(View.VISIBLE);
		}
		if(mType==1){//未使用
			mLayoutBg.setBackgroundResource(BayIdUtils.find__drawable(mContext, "icon_item_wsy"));
			mImage.setVisibility(View.GONE);
		}else if(mType==2){//已过期
			mLayoutBg.setBackgroundResource(BayIdUtils.find__drawable(mContext, "icon_item_ygq"));
			mImage.setVisibility(View.VISIBLE);
		}else{
			mLayoutBg.setBackgroundResource(BayIdUtils.find__drawable(mContext, "icon_item_ygq"));
			mImage.setVisibility(View.GONE);
		}
		

		// The amount is prefixed with the yuan sign, so a count of 10 is shown as "￥10".
		mMoeny.setText("￥"+mItem.getCouponCnt());
		mDec.setText(mItem.getCouponName());
		mDate.setText(mItem.getCouponDate());
		return convertView;
	}

}
