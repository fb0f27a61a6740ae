/*
 * Shows the signed-in user's game gift packs in a list. On creation it reads the first stored user
 * from the local SQLite store and asks userBiz for that member's gifts, with this activity as the
 * callback. The list stays empty until onSuccessGiftPackage builds the adapter. The adapter
 * reports copy taps back through onPositonList, which puts the tapped code on the clipboard. A
 * header link swaps this screen for the general gift screen.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.dao.MyGameGiftBean;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.adapter.MyGameGiftAdapter;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.intfase.GifmeLinquBeanlister;
import com.galretec.sdk.intfase.MyGiftPackageLister;
import com.galretec.sdk.utils.BayIdUtils;

import java.util.ArrayList;

public class MyGameGiftBagActivity extends Activity implements GifmeLinquBeanlister,MyGiftPackageLister{
	private LinearLayout icon_new_back;
	userBiz mBiz;
	private TextView gift_game_;
	private MyGameGiftAdapter mAdapter;
	ListView gif_listview;	

	/**
	 * 跳转
	 */
	public static void ToActivity(Context context) {
		Intent intent=new Intent(context,MyGameGiftBagActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BayIdUtils.find_layout_id(this, "layout", "activity_my_game_gift_bag"));
		gif_listview=(ListView) this.findViewById(BayIdUtils.find__id(MyGameGiftBagActivity.this, "gif_listview"));
		gift_game_=(TextView) this.findViewById(BayIdUtils.find__id(MyGameGiftBagActivity.this, "gift_game_"));
		icon_new_back=(LinearLayout) this.findViewById(BayIdUtils.find__id(MyGameGiftBagActivity.this, "icon_new_back"));
		
		mBiz=new userBiz(MyGameGiftBagActivity.this);
		ArrayList<UserBean> dates=SQLiteDB.getInstance(MyGameGiftBagActivity.this).queryUserBean();
		// Requires at least one stored user, because get(0) throws IndexOutOfBoundsException on an
		// empty table. Concatenating with an empty string turns the member id into text for the
		// request.
		String memberId=dates.get(0).getMemberId()+"";
		mBiz.myGift(memberId,dates.get(0).getUserToken(),this);
		gift_game_.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GameGiftBagActivity.ToActivity(MyGameGiftBagActivity.this);
				// Finishing here replaces this screen instead of leaving it under the gift screen.
				finish();
				
			}
		});
		
		gif_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		icon_new_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
               finish();
			}
		});
	}
	/**
	 * 我的礼包请求回调
	 */
	@Override
	public void onSuccessGiftPackage(MyGameGiftBean mMyGameGiftBean) {
		// The adapter gets this activity as its MyGiftPackageLister, which is how copy taps reach
		// onPositonList.
		mAdapter=new MyGameGiftAdapter(MyGameGiftBagActivity.this,mMyGameGiftBean.getMyGift(),MyGameGiftBagActivity.this);
		gif_listview.setAdapter(mAdapter);
	}
	/**
	 * 复制卡号
	 */
	@Override
	public void onPositonList(int position, String mEtclipText) {
		DialogTostView mDialogTostView=new DialogTostView();
		ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
         cmb.setText(mEtclipText);
        // The text reaches the clipboard on every tap. The confirmation appears only while the
        // static DialogTostView.dialog is null, so repeated copies do not stack dialogs.
        if(DialogTostView.dialog==null)
		mDialogTostView.showDialog(this, "复制成功！");
	
	}

}
