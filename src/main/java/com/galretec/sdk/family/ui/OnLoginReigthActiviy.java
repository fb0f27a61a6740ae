/*
 * Runs one-tap account registration in a window sized like a dialog. On creation it sizes the
 * window and wires the links and submit button. It then asks userBiz for a suggested name and
 * password, and oneRegistergetNameSuccess fills these into the fields. Submitting validates the
 * pair, shows a progress dialog and registers through userBiz. onLoginSuccess then stores the user
 * and credentials, notifies the SDK login listener, saves an image of the credentials area to the
 * album, and fetches a notice that is shown at once or scheduled on the shared application timer
 * before the activity closes.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretec.sdk.application.shApplication;
import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.MnoticeDao;
import com.galretec.sdk.dao.OneRegister;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.DialogView;
import com.galretec.sdk.family.ui.view.ImgNoticeDialogView;
import com.galretec.sdk.family.ui.view.NoticeDialogView;
import com.galretec.sdk.floats.FloatPopup;
import com.galretec.sdk.intfase.OnNoticeOpen;
import com.galretec.sdk.intfase.OnoneRegisterListenter;
import com.galretec.sdk.intfase.onEloginlistenter;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.DeviceUtils;
import com.galretec.sdk.utils.GlobalUtil;
import com.galretec.sdk.utils.RegExpUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动登录注册
 */
public class OnLoginReigthActiviy extends Activity implements View.OnClickListener,OnoneRegisterListenter,onEloginlistenter{

	TextView mLoginIphoneRegister;
	TextView mLoginOneRegister;
	LinearLayout mUserLoginTextRegister;
	EditText mLoginOneRegisterUser;
	Button mRegisterOneSumitBtn;
	EditText mRegisterOnePassw;
	LinearLayout mOneRegisterJt;
	userBiz mBiz;
	int mRequestType=1;
	/**
	 * Kept from the last submit so onLoginSuccess stores the same name and password that were
	 * registered.
	 */
	String mUserName;
	String mUserPass;
	TextView id_reither_ss;
	LinearLayout getAgreementSwitch;
	View view_yzm_one; 
	//邀请码
	RelativeLayout layout_yaoqingma;
	EditText edit_yaoqingma;
	LinearLayout icon_new_back;
	public static void ToActivity(Context context){
		Intent intent=new Intent(context,OnLoginReigthActiviy.class);
		context.startActivity(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(BayIdUtils.find_layout_id(OnLoginReigthActiviy.this,"layout" ,"activity_one_register"));
		initView();	
	}
	
	/**
	 * 初始化
	 */
	protected void initView() { 
		GlobalUtil.init(this);
		 // The window width becomes a fraction of the display width: 90% when
		 // DeviceUtils.Configuration returns true, otherwise 70%. A 1080-pixel display gives 972
		 // or 756 pixels, with the cast dropping any fraction.
		 Display defaultDisplay = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			if(DeviceUtils.Configuration(OnLoginReigthActiviy.this)){
				attributes.width=(int)(defaultDisplay.getWidth()*0.90);
			}else{
				attributes.width=(int)(defaultDisplay.getWidth()*0.70);
			}
			
			getWindow().setAttributes(attributes);
		mBiz=new userBiz(OnLoginReigthActiviy.this);
		mUserLoginTextRegister=(LinearLayout) this.findViewById(BayIdUtils.find__id(OnLoginReigthActiviy.this, "user_login_text_register"));
		mLoginOneRegisterUser=(EditText) this.findViewById(BayIdUtils.find__id(OnLoginReigthActiviy.this, "login_one_register_user"));
		mOneRegisterJt=(LinearLayout) this.findViewById(BayIdUtils.find__id(OnLoginReigthActiviy.this, "one_register_jt"));
		mRegisterOnePassw=(EditText) this.findViewById(BayIdUtils.find__id(OnLoginReigthActiviy.this, "register_one_passw"));
		mRegisterOneSumitBtn=(Button) this.findViewById(BayIdUtils.find__id(OnLoginReigthActiviy.this, "register_one_sumit_btn"));
		mLoginIphoneRegister=(TextView) this.findViewById(BayIdUtils.find__id(OnLoginReigthActiviy.this, "login_iphone_register"));
		id_reither_ss=(TextView) this.findViewById(BayIdUtils.find__id(OnLoginReigthActiviy.this, "id_reither_ss"));
		mLoginOneRegister=(TextView) this.findViewById(BayIdUtils.find__id(OnLoginReigthActiviy.this, "login_one_register"));
		getAgreementSwitch=(LinearLayout) this.findViewById(BayIdUtils.find__id(OnLoginReigthActiviy.this, "getAgreementSwitch"));                         
		icon_new_back=(LinearLayout) this.findViewById(BayIdUtils.find__id(OnLoginReigthActiviy.this, "icon_new_back"));
		icon_new_back.setOnClickListener(this);
		mLoginIphoneRegister.setOnClickListener(this);
		mLoginOneRegister.setOnClickListener(this);
		mUserLoginTextRegister.setOnClickListener(this);
		mRegisterOneSumitBtn.setOnClickListener(this);
		id_reither_ss.setOnClickListener(this);
		// Asynchronous: the suggestion arrives later in oneRegistergetNameSuccess and overwrites
		// whatever the fields hold then.
		mBiz.getoneRegister(OnLoginReigthActiviy.this);
		mLoginIphoneRegister.setText("用户名注册");
		mLoginOneRegister.setText("手机注册>>");
		/**
		 * 邀请码
		 */
		layout_yaoqingma=(RelativeLayout) this.findViewById(BayIdUtils.find__id(OnLoginReigthActiviy.this, "layout_yaoqingma"));
		edit_yaoqingma=(EditText) layout_yaoqingma.findViewById(BayIdUtils.find__id(OnLoginReigthActiviy.this, "edit_yaoqingma"));
		// Each of these rows is hidden only when its Constant switch equals "0" exactly. Any other
		// value, including null, shows the row.
		if(TextUtils.equals(Constant.getAgreementSwitch,"0")){
			getAgreementSwitch.setVisibility(View.GONE);
		}else{
			getAgreementSwitch.setVisibility(View.VISIBLE);
		}
		
		if(TextUtils.equals(Constant.inviteSwitch,"0")){
			layout_yaoqingma.setVisibility(View.GONE);
		}else{
			layout_yaoqingma.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * 点击
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==BayIdUtils.find__id(OnLoginReigthActiviy.this, "user_login_text_register")){//登录
			newLoginActivity.ToActivity(OnLoginReigthActiviy.this);
			finish();
		}else if(v.getId()==BayIdUtils.find__id(OnLoginReigthActiviy.this, "register_one_sumit_btn")){//注册
			mUserName=mLoginOneRegisterUser.getText().toString().trim();
			mUserPass=mRegisterOnePassw.getText().toString().trim();
			// The invitation code is read and sent whether or not its row is visible.
			String Yncode=edit_yaoqingma.getText().toString().trim();
			// The progress dialog opens only after validation passes, and onLoginSuccess or
			// onLoginError dismisses it.
			if(submitRegister(mUserName, mUserPass)){
				mRequestType=2;
				DialogView.showDialog(OnLoginReigthActiviy.this, "正在注册...");
				mBiz.oneRegister(mUserName, mUserPass,Yncode, this);
			}
		}else if(v.getId()==BayIdUtils.find__id(OnLoginReigthActiviy.this, "login_iphone_register")){//用户名注册
			AccountRegistrationActivity.ToActivity(OnLoginReigthActiviy.this);
			finish();
		}else if(v.getId()==BayIdUtils.find__id(OnLoginReigthActiviy.this, "login_one_register")){//手机注册
			newReigterActivity.ToActivity(OnLoginReigthActiviy.this);
			finish();
		}else if(v.getId()==BayIdUtils.find__id(OnLoginReigthActiviy.this, "id_reither_ss")){//用户协议
			UserProtocolActivity.ToActivity(OnLoginReigthActiviy.this);
		}else if(v.getId()==BayIdUtils.find__id(OnLoginReigthActiviy.this, "icon_new_back")){//后退
			newLoginActivity.ToActivity(OnLoginReigthActiviy.this);
			finish();
		}
	}
	/**
	 * 验证注册数据
	 * @param phone 账号
	 * @param pwd 密码
	 * @return 是否通过验证
	 */
	private boolean submitRegister(String phone, String pwd) {
		// Checks run in order, and the first failure shows its toast and returns false. The order
		// is the account pattern, then a six-character minimum on the trimmed password, then the
		// simple-password rule. A password such as "12345" fails on length before simplicity is
		// checked.
		boolean flag = false;
		if (!RegExpUtil.isMatchAccount(phone)) {
			GlobalUtil.showToast("请输入账号名");
			return flag;
		}
		if (pwd.length() < 6) {
			GlobalUtil.showToast(BayIdUtils.find__string(OnLoginReigthActiviy.this, "string_register_password_more_than_six_bits"));
			return false;
		}else if(RegExpUtil.isSimplePassword(pwd)){
			GlobalUtil.showToast(BayIdUtils.find__string(OnLoginReigthActiviy.this, "string_register_the_password_is_too_simple"));
			return false;
		}
		flag = true;
		return flag;
	}
	
	/**
	 * 保存截图
	 * @param v
	 * @param fileName
	 */
	private void savePicToAlbum(View v,String fileName)
	{
		// The cache settings are applied before the bitmap is drawn. Because exceptions from
		// saving are caught, destroyDrawingCache runs at the end either way.
		v.setDrawingCacheEnabled(true);
		v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		v.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
		Bitmap b = loadBitmapFromView(v);
		try
		{
			String saveStr="账号已保存到相册";
			// The image is inserted only while external storage is mounted; otherwise the toast
			// reports failure. A failing media-scanner broadcast is caught on its own, so the
			// success toast still shows.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				String pathStr=MediaStore.Images.Media.insertImage(getContentResolver(), b, fileName, "");             
				try
				{
					v.getContext().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse(pathStr)));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else saveStr="保存到相册失败";
			GlobalUtil.showToast(saveStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		v.destroyDrawingCache();
	}
	
	/**
	 * 生成图片
	 * @param v
	 * @return
	 */
	private Bitmap loadBitmapFromView(View v)
	{
		// The bitmap takes the view's current size, so the view must already be laid out;
		// Bitmap.createBitmap throws IllegalArgumentException when either side is zero. Laying the
		// view out at the origin makes it draw from the bitmap's top-left corner.
		int width=v.getWidth();
		int height=v.getHeight();
		Bitmap b=null;
		Canvas c;
		b=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		c=new Canvas(b);
		v.layout(0, 0, width, height);
		v.draw(c);

		return b;
	}
	/**
	 * 请求回调
	 */
	@Override
	public void oneRegistergetNameSuccess(OneRegister mRegisterDao) {     
		mLoginOneRegisterUser.setText(mRegisterDao.getUserName());
		mRegisterOnePassw.setText(mRegisterDao.getPassword());
	}
	/**
	 * 登录成功后 
	 * @param mUser
	 */
	@Override
	public void onLoginSuccess(UserBean mUser) {
		DialogView.dismissDialog();
		// deleDate runs before svae, so whatever it removes cannot include the user saved just
		// after.
		SQLiteDB.getInstance(OnLoginReigthActiviy.this).deleDate();
		FuseManager.getInstance().onSdkLoginListener.onLoginSuccess(mUser);
		SQLiteDB.getInstance(OnLoginReigthActiviy.this).svae(mUser);
		//关联手机号或用户名和密码
		String user = mUser.getMobile();
        // The password is linked to the mobile number when one is present; a null or empty mobile
        // falls back to the user name.
        user = TextUtils.isEmpty(user) ? mUser.getUserName() : user;
        SQLiteDB.getInstance(OnLoginReigthActiviy.this).insertNamePassword(user,mUserPass);
		FloatPopup.getInstance().show();//显示悬浮球
//		保存账号到本地
		if(!SQLiteDB.getInstance(OnLoginReigthActiviy.this).isUserName(mUserName)){
			SQLiteDB.getInstance(OnLoginReigthActiviy.this).AddCacheName(mUserName, mUserPass,BayIdUtils.getTimeStame());
		}		 //截图保存
		savePicToAlbum(mOneRegisterJt, mUserName);
		if(this.mBiz!=null){
			// Finishing waits for the notice callbacks, so the activity stays open until the
			// notice request succeeds or fails.
			mBiz.noticeOpen(mUser.getMemberId()+"", "0", new OnNoticeOpen() { 
				 
				@Override
				public void OnNoticeSuccess(final MnoticeDao notBean) {
					 // Any delayTime other than "0" is read as seconds and used as both the first
					 // delay and the repeat period. For example, "5" posts the notice to
					 // shApplication.handler with what 1 after 5000 ms and every 5000 ms after
					 // that. A non-numeric value makes Integer.parseInt throw
					 // NumberFormatException.
					 if(!TextUtils.equals(notBean.getDelayTime(), "0")){
						   
						   // The timer lives in shApplication and is created once. An earlier task
						   // is cancelled before the new one is made, so only the latest notice
						   // repeats.
						   if(shApplication.timer==null){
							   shApplication.timer=new Timer();
						   }
						   if(shApplication.task!=null){
						   	shApplication.task.cancel();
						   }
						   shApplication.task=null;
						   if(shApplication.task==null){
							   shApplication.task=new TimerTask(){
									 @Override
									 public void run() {
										 Message mMessage=new Message();
										 mMessage.what=1;
										 mMessage.obj=notBean;
										 shApplication.handler.sendMessage(mMessage);
									}
								 };
							}
							 shApplication.timer.schedule(shApplication.task, Integer.parseInt(notBean.getDelayTime())*1000, Integer.parseInt(notBean.getDelayTime())*1000);
				   }else{
					   // With no delay the notice shows at once: a text dialog for nType "0",
					   // otherwise an image dialog, each only if none of that kind is open. The
					   // FuseManager context is used because this activity finishes right after.
					   if(TextUtils.equals("0",notBean.getnType())){
							   if(NoticeDialogView.dialog==null)
								   NoticeDialogView.showDialog(FuseManager.getInstance().getmContext(), notBean);
						   }else{ 
							   if(ImgNoticeDialogView.dialog==null)
								   ImgNoticeDialogView.showDialog(FuseManager.getInstance().getmContext(), notBean);
						   }
				   }
					finish();
				}
				
				@Override 
				public void OnNoticeError() {
					finish();
				}
			});
		}
	}
	/**
	 * 登录失败
	 */
	@Override
	public void onLoginError(String msg) {
		// Only the progress dialog closes; the fields keep their values so the user can submit
		// again.
		DialogView.dismissDialog();
	}
	/**
	 *  重写监听按钮事件
	 */ 
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) { 
		// When the manifest value HS_ACTIVITY is "1008", every back key event, both down and up,
		// is consumed, so back cannot close this screen. All other keys, and all other manifest
		// values, pass through to the default handling.
		if(TextUtils.equals("1008", BayIdUtils.getManifestDate(OnLoginReigthActiviy.this, "HS_ACTIVITY"))){
			 if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) { 
		            return true; 
		    }
			 return super.dispatchKeyEvent(event);
		}else{
			 return super.dispatchKeyEvent(event);
		}
	 
	}
}
