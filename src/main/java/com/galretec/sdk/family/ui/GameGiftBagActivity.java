package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.dao.GameGiftBean;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.adapter.GameGiftAdapter;
import com.galretec.sdk.intfase.GifmeLinquBeanlister;
import com.galretec.sdk.intfase.GiftPackageLister;
import com.galretec.sdk.intfase.oNmobilePhoneBindingLister;
import com.galretec.sdk.utils.BayIdUtils;

import java.util.ArrayList;

/**
 * Lists gift packages for the first cached user. onCreate reads memberId and token from the cache
 * and calls giftPackage, and onSuccessGiftPackage puts the returned list into a GameGiftAdapter
 * with this activity as its listener. onPositonList sends the given string to getGift with the
 * same credentials. onSuccessBinding repeats the giftPackage request so the list is rebuilt. The
 * "my game" text opens MyGameGiftBagActivity and finishes this screen.
 */
public class GameGiftBagActivity extends Activity implements GifmeLinquBeanlister, GiftPackageLister, oNmobilePhoneBindingLister {
	ListView gif_listview;
	TextView  gift_my_game_ ;
	LinearLayout icon_new_back ;
	GameGiftBean mBean ;
    private GameGiftAdapter mAdapter ;
	userBiz mBiz ;
    public static void ToActivity(Context context) {
        final Intent mIntent = new Intent(context, GameGiftBagActivity.class);
        context.startActivity(mIntent);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BayIdUtils.find_layout_id(this,"layout","activity_game_gift_bag"));
        gif_listview = (ListView) findViewById(BayIdUtils.find__id(this,"gif_listview"))  ;
		gift_my_game_ = (TextView) findViewById(BayIdUtils.find__id(this,"gift_my_game_"))  ;
		icon_new_back = (LinearLayout) findViewById(BayIdUtils.find__id(this,"icon_new_back"))  ;
		// mBiz is built once here and reused by the callbacks below, which rely on it being
		// non-null.
		mBiz = new userBiz(this) ;
		// An empty cache makes get(0) throw IndexOutOfBoundsException, so a cached user must exist
		// before this screen opens.
		ArrayList<UserBean> mCacheUser = SQLiteDB.getInstance(this).queryUserBean();
		// Concatenating with "" turns memberId into the String that the request takes.
		String memberId ="" + mCacheUser.get(0).getMemberId()+"" ;
		mBiz.giftPackage(memberId,mCacheUser.get(0).getUserToken(),this);
		gift_my_game_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyGameGiftBagActivity.ToActivity(GameGiftBagActivity.this);
				finish();
			}
		});
		icon_new_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


    @Override
    public void onSuccessGiftPackage(GameGiftBean data) {
		mBean = data ;
		// Each successful load builds a new adapter and replaces the old one, rather than updating
		// it in place.
		mAdapter = new GameGiftAdapter(this,data.getGiftList(),this);
		gif_listview.setAdapter(mAdapter);
    }

    @Override
    public void onSuccessBinding() {
		ArrayList<UserBean> mCacheUser = SQLiteDB.getInstance(this).queryUserBean();
		String memberId ="" + mCacheUser.get(0).getMemberId()+"" ;
		// Looks up the cached user again and repeats the onCreate request, so the list shows the
		// server's current state.
		mBiz.giftPackage(memberId,mCacheUser.get(0).getUserToken(),this);
    }

	@Override
	public void onPositonList(int position,String str) {
		Log.e("asdasdadada",str) ;
		ArrayList<UserBean> mCacheUser = SQLiteDB.getInstance(this).queryUserBean();
		String memberId ="" + mCacheUser.get(0).getMemberId()+"" ;

   	 // Only str is sent along with memberId and token; position doesn't affect the request.
   	 mBiz.getGift(memberId,mCacheUser.get(0).getUserToken(),str,this);
    }
}
