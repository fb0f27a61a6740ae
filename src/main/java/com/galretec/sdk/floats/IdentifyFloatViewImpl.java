/*
 * Shows an in-app floating ball through the WindowManager. It is a draggable icon that snaps to
 * the left or right screen edge, opens a menu of entries for the account, gift, lottery,
 * real-name, notice and customer-service screens, and dims to half opacity after a delay.
 * showFloat builds the windows lazily through createFloatView, which adds the bottom hide-area
 * window and then the ball window; hidFloat removes both again. The touch listeners on the left
 * and right icons share startClickTime, beforeX/beforeY and ViewRawX/ViewRawY. A finished drag
 * calls pullover, which picks the edge, applies wmParams and posts a delayed MOBILE_QUERY message
 * that the handler turns into the dimmed, edge-tucked look.
 */
package com.galretec.sdk.floats;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.MnoticeDao;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.AccountNumberActivity;
import com.galretec.sdk.family.ui.GameGiftBagActivity;
import com.galretec.sdk.family.ui.LuckDrawActivity;
import com.galretec.sdk.family.ui.RealNameAuthenticationActivity;
import com.galretec.sdk.family.ui.WebCustomerActivity;
import com.galretec.sdk.family.ui.view.DialogTostView;
import com.galretec.sdk.family.ui.view.ImgNoticeDialogView;
import com.galretec.sdk.family.ui.view.NoticeDialogView;
import com.galretec.sdk.intfase.OnNoticeOpen;
import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.DimensionUtil;
import com.galretec.sdk.utils.GlobalUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One object per process, reached through getInstance; it owns the two overlay windows plus all
 * the view references and touch state used while they exist.
 */
public class IdentifyFloatViewImpl implements IFloatView {
	protected static final String TAG     = "IdentifyFloatViewImpl";
	private static IdentifyFloatViewImpl instance;
	private Context                      mContext;

	/**
	 * In milliseconds. A gesture whose time since ACTION_DOWN is below this is handled as a tap,
	 * so the ball does not move and the menu may open; anything longer is a drag.
	 */
	static private final int MAX_CLICK_DURATION = 150;
	/**
	 * Set on ACTION_DOWN by either icon's touch listener. pullover also reads it to decide whether
	 * the release was quick enough to open the side menu.
	 */
	private long startClickTime;

	/**
	 * 单例模式
	 */
	private IdentifyFloatViewImpl(Context context) {
		this.mContext = context;
		// Read once from the context's ViewConfiguration. A release at least this many pixels from
		// the down point, on either axis, is a drag, and the touch event is consumed so no click
		// fires.
		scaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
	}

	/**
	 * Lazy, synchronized singleton. The context passed on the first call is kept, and later
	 * contexts are ignored until removeFloat clears the static field.
	 */
	public static synchronized IdentifyFloatViewImpl getInstance(Context context) {
		if (instance == null) {
			instance = new IdentifyFloatViewImpl(context);
		}
		return instance;
	}

	/**
	 * 创建悬浮球
	 */
	private void createFloatView() {
		// The windows are built only while mFloatLayout is null, and hidFloat nulls it, so the
		// next showFloat rebuilds them; mWindowManager must be assigned here before either addView
		// call.
		if (mFloatLayout == null) {
			mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			//初始隐藏视图
			initFloatHideBottom();
			//初始化悬浮球
			initFloatIcon();
		}
		//强制设置成贴边
		pullover(0);
	}

	/**
	 * 初始化悬浮球
	 */
	private void initFloatIcon() {
		// wmParams is shared with pullover and both touch listeners. With LEFT|TOP gravity, x and
		// y are pixel offsets from the top-left corner, and FLAG_NOT_FOCUSABLE leaves key input
		// with the window beneath.
		wmParams = new LayoutParams();
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		// 窗口的重心
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.height = LayoutParams.WRAP_CONTENT;
		mFloatLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(BayIdUtils.find_layout_id(mContext, "layout", "sdk_float_layout"), null);
		mWindowManager.addView(mFloatLayout, wmParams);
		initUI();
		// Applies wmParams once more after initUI, whose pullover call has already set x and y
		// from ViewRawX/ViewRawY.
		mWindowManager.updateViewLayout(mFloatLayout, wmParams);
	}


	/**
	 * 悬浮球UI
	 */
	private View          huo_sdk_hide_area;
	private ViewGroup     bottomLayout;
	private ImageView mFloatView;
	private LinearLayout  mFloatLayout;
	private LayoutParams  wmParams;
	private WindowManager mWindowManager;
	private boolean isleft = true;
	private LinearLayout  item_lay;
	private FrameLayout fragme_one_,fragme_tow_;
	private ImageView     float_item_id;
	private LinearLayout  float_item_user_lay;
	private LinearLayout  float_item_gift_lay;
	private LinearLayout  float_item_server_lay;
	private LinearLayout  gift_welfare_fcm;
	private LinearLayout  float_item_bbs_lay;
	private LinearLayout mChoujiang;
	private LinearLayout float_item_identify_lay;
	private final int    MOBILE_QUERY      = 1;

	/**
	 * Last known top-left of the ball in raw screen pixels. It starts from the Constant defaults
	 * or from setInitXY, and pullover reads it to pick the edge and the window's y.
	 */
	private int ViewRawX = Constant.floatInitX;
	private int ViewRawY = Constant.floatInitY;
	/**
	 * While false, initUI resets both click counters and the icon, and every touch on the left
	 * icon collapses its menu and restores the opaque icon.
	 */
	public static boolean isSwitchLogin;
	private LinearLayout gift_welfare_fcm1, gift_welfare1, gift_package1;

	private void initUI() {
		mFloatView = (ImageView) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_iv_float"));
		item_lay = (LinearLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_item_lay"));

		float_item_id = (ImageView) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_float_item_id"));
		float_item_user_lay = (LinearLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_float_item_user_lay"));
		float_item_gift_lay = (LinearLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "gift_package"));
		mChoujiang = (LinearLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "gift_welfare"));
		// The welfare entry is hidden only when welfareSwitch equals "0"; any other value, null
		// included, shows it.
		if (TextUtils.equals(Constant.welfareSwitch, "0")) {
			mChoujiang.setVisibility(View.GONE);
		} else {
			mChoujiang.setVisibility(View.VISIBLE);
		}
		float_item_server_lay = (LinearLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_float_item_server_lay"));
		huo_sdk_item_fcm= (LinearLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext,"huo_sdk_item_fcm"));

		float_item_bbs_lay = (LinearLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_float_item_bbs_lay"));
		gift_welfare_fcm = (LinearLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "gift_welfare_fcm"));
		huo_sdk_item_lay1 = (LinearLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_item_lay1"));
		fragme_one_ = (FrameLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "fragme_one_"));
		huo_sdk_iv_float_rigth = (ImageView) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_iv_float_rigth"));
		fragme_tow_ = (FrameLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "fragme_tow_"));
		// Both menus start collapsed. The right menu is made INVISIBLE rather than GONE, so it
		// keeps its space in the layout.
		item_lay.setVisibility(View.GONE);
		huo_sdk_item_lay1.setVisibility(View.INVISIBLE);
		if (TextUtils.equals("1", Constant.indulgeSwitch)) {
			gift_welfare_fcm.setVisibility(View.VISIBLE);
		} else {
			gift_welfare_fcm.setVisibility(View.GONE);
		}
		float_item_identify_lay = (LinearLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_float_item_identify_lay"));
		// Measures with UNSPECIFIED specs so that getMeasuredWidth and getMeasuredHeight of
		// mFloatView are filled in; the drag code uses them to centre the ball under the finger.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		item_lay.setVisibility(View.GONE);

		gift_welfare_fcm1 = (LinearLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "gift_welfare_fcm1"));
		gift_welfare1 = (LinearLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "gift_welfare1"));
		gift_package1 = (LinearLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "gift_package1"));
		huo_sdk_float_item_identify_lay1 = (LinearLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_float_item_identify_lay1"));
		huo_sdk_float_item_bbs_lay1 = (LinearLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_float_item_bbs_lay1"));
		huo_sdk_float_item_user_lay1 = (LinearLayout) mFloatLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_float_item_user_lay1"));

		// With both counters at 1, which is odd, the first click on either icon opens its menu.
		if (!isSwitchLogin) {
			floatViewCont=1;
			floatViewContRigth=1;
			mFloatView.setImageResource(BayIdUtils.find__drawable(mContext, "huo_sdk_fload"));
			mFloatView.setAlpha(1f);
		}


		// Touch handling for the icon shown when the ball sits on the right edge. time is measured
		// from the previous ACTION_DOWN, so on a new down it is the gap since the last gesture.
		huo_sdk_iv_float_rigth.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				long time = Calendar.getInstance().getTimeInMillis() - startClickTime;
				if (time < MAX_CLICK_DURATION) {
					huo_sdk_item_lay1.setVisibility(View.INVISIBLE);
					huo_sdk_iv_float_rigth.setImageResource(BayIdUtils.find__drawable(mContext, "sdk_fload_main"));
					huo_sdk_iv_float_rigth.setAlpha(1f);
				} else {

					huo_sdk_item_lay1.setVisibility(View.INVISIBLE);
				}
				wmParams.alpha = 10.0F;
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startClickTime = Calendar.getInstance().getTimeInMillis();
						//获取初始位置
						beforeX = event.getRawX();
						beforeY = event.getRawY();
						long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
						if (clickDuration < MAX_CLICK_DURATION) {
							huo_sdk_item_lay1.setVisibility(View.INVISIBLE);
						} else {
							huo_sdk_item_lay1.setVisibility(View.GONE);

						}
						break;
					// Within 150 ms of the down, the ball is not moved, and the dim timer is
					// restarted at 3000 ms so a quick touch postpones dimming.
					case MotionEvent.ACTION_MOVE:
						long floatClickTime = Calendar.getInstance().getTimeInMillis() - startClickTime;

						if (floatClickTime < MAX_CLICK_DURATION) {
							mWindowManager.updateViewLayout(mFloatLayout, wmParams);
							hendler.removeMessages(MOBILE_QUERY);//防止多次调用
							Message mess = hendler.obtainMessage(MOBILE_QUERY);// 当前状态非移动状态，才更改状态，执行变半透明操作
							hendler.sendMessageDelayed(mess, 3000);
						}else {
							huo_sdk_item_lay1.setVisibility(View.GONE);

							// Centres the ball on the finger. For example, raw (500, 800) with a
							// 120×120 ball gives x = 500 - 60 = 440 and y = 800 - 60 - 25 = 715.
							wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2;
							//减去悬浮窗状态栏高度
							wmParams.y = (int) event.getRawY() - mFloatView.getMeasuredHeight() / 2 - DEFAULT_STATUSBAR_HEIGHT;
							mWindowManager.updateViewLayout(mFloatLayout, wmParams);
							// ViewRawY is recorded here without the status-bar offset, so it is
							// 740 in the example above; isScrollHideArea compares it against full
							// screen height.
							ViewRawX = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2;
							ViewRawY = (int) event.getRawY() - mFloatView.getMeasuredHeight() / 2;
							if (Math.abs(beforeX - event.getRawX()) >= scaledTouchSlop
									|| Math.abs(beforeY - event.getRawY()) >= scaledTouchSlop) {
								//重置隐藏态
								bottomLayout.setVisibility(View.GONE);
								huo_sdk_item_lay1.setVisibility(View.GONE);
							}
							// Swaps the hide-area icon to its active image while the ball's
							// top-left is inside the hide zone near the bottom centre.
							if (isScrollHideArea(ViewRawX, ViewRawY)) {
								huo_sdk_iv_hide.setImageResource(BayIdUtils.find__drawable(mContext, "huo_sdk_float_hide_acitve"));
							} else {
								huo_sdk_iv_hide.setImageResource(BayIdUtils.find__drawable(mContext, "huo_sdk_float_hide_normal"));
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						long up =Calendar.getInstance().getTimeInMillis() - startClickTime;
						// A release within 150 ms counts as a tap: the layout stays put and the
						// dim timer restarts. Returning false then lets the click listener toggle
						// the menu.
						if (up< MAX_CLICK_DURATION) {
							mWindowManager.updateViewLayout(mFloatLayout, wmParams);

							hendler.removeMessages(MOBILE_QUERY);//防止多次调用
							Message mess = hendler.obtainMessage(MOBILE_QUERY);// 当前状态非移动状态，才更改状态，执行变半透明操作
							hendler.sendMessageDelayed(mess, 3000);
						}else {
							ViewRawX = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2;
							// Here DEFAULT_STATUSBAR_HEIGHT is subtracted, unlike in ACTION_MOVE. pullover copies
							// ViewRawY into wmParams.y, so the released ball stays at the height
							// it was dragged to.
							ViewRawY = (int) event.getRawY() - mFloatView.getMeasuredHeight() / 2 - DEFAULT_STATUSBAR_HEIGHT;
							item_lay.setVisibility(View.GONE);
							// A drag release snaps the ball to the nearer edge and dims it after
							// 3000 ms.
							pullover(3000);
							bottomLayout.setVisibility(View.GONE);
							if (isScrollHideArea(ViewRawX, ViewRawY)) {
								huo_sdk_iv_hide.setImageResource(BayIdUtils.find__drawable(mContext, "huo_sdk_float_hide_normal"));
							}
							// Returning true consumes the release, so a real drag never also
							// counts as a click on the icon.
							if (Math.abs(beforeX - event.getRawX()) >= scaledTouchSlop
									|| Math.abs(beforeY - event.getRawY()) >= scaledTouchSlop) {
								return true;
							}
						}
						break;
				}
				return false;
			}
		});
		//拖动事件
		mFloatView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				long time = Calendar.getInstance().getTimeInMillis() - startClickTime;
				if (isSwitchLogin == false) {
					item_lay.setVisibility(View.GONE);
					mFloatView.setImageResource(BayIdUtils.find__drawable(mContext, "sdk_fload_main"));
					mFloatView.setAlpha(1f);
				}
				wmParams.alpha = 10.0F;
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startClickTime = Calendar.getInstance().getTimeInMillis();
						//获取初始位置
						beforeX = event.getRawX();
						beforeY = event.getRawY();
						
						break;
					case MotionEvent.ACTION_MOVE:
						long floatClickTime = Calendar.getInstance().getTimeInMillis() - startClickTime;

						if (floatClickTime < MAX_CLICK_DURATION) {
							mWindowManager.updateViewLayout(mFloatLayout, wmParams);
							hendler.removeMessages(MOBILE_QUERY);//防止多次调用
							Message mess = hendler.obtainMessage(MOBILE_QUERY);// 当前状态非移动状态，才更改状态，执行变半透明操作
							hendler.sendMessageDelayed(mess, 3000);
						}else {
							wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2;
							//减去悬浮窗状态栏高度
							wmParams.y = (int) event.getRawY() - mFloatView.getMeasuredHeight() / 2 - DEFAULT_STATUSBAR_HEIGHT;
							mWindowManager.updateViewLayout(mFloatLayout, wmParams);
							ViewRawX = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2;
							ViewRawY = (int) event.getRawY() - mFloatView.getMeasuredHeight() / 2;
							if (Math.abs(beforeX - event.getRawX()) >= scaledTouchSlop
									|| Math.abs(beforeY - event.getRawY()) >= scaledTouchSlop) {
								//重置隐藏态
								bottomLayout.setVisibility(View.GONE);
							}
							if (isScrollHideArea(ViewRawX, ViewRawY)) {
								huo_sdk_iv_hide.setImageResource(BayIdUtils.find__drawable(mContext, "huo_sdk_float_hide_acitve"));
							} else {
								huo_sdk_iv_hide.setImageResource(BayIdUtils.find__drawable(mContext, "huo_sdk_float_hide_normal"));
							}

						}
						// Any move collapses the right-side menu, whether or not the ball actually
						// moved.
						huo_sdk_item_lay1.setVisibility(View.GONE);
						break;
					case MotionEvent.ACTION_UP:
						if (time < MAX_CLICK_DURATION) {
							mWindowManager.updateViewLayout(mFloatLayout, wmParams);
							hendler.removeMessages(MOBILE_QUERY);//防止多次调用
							Message mess = hendler.obtainMessage(MOBILE_QUERY);// 当前状态非移动状态，才更改状态，执行变半透明操作
							hendler.sendMessageDelayed(mess, 3000);
						}else {
							ViewRawX = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2;
							ViewRawY = (int) event.getRawY() - mFloatView.getMeasuredHeight() / 2 - DEFAULT_STATUSBAR_HEIGHT;
							item_lay.setVisibility(View.GONE);
							pullover(3000);
							bottomLayout.setVisibility(View.GONE);
							if (isScrollHideArea(ViewRawX, ViewRawY)) {
								huo_sdk_iv_hide.setImageResource(BayIdUtils.find__drawable(mContext, "huo_sdk_float_hide_normal"));
							}
							if (Math.abs(beforeX - event.getRawX()) >= scaledTouchSlop
									|| Math.abs(beforeY - event.getRawY()) >= scaledTouchSlop) {
								return true;
							}
						}
						break;
				}
				return false;
			}

		});



		// Every menu entry on both sides shares the single onclick listener, which tells them
		// apart by view id.
		mFloatView.setOnClickListener(onclick);
		float_item_bbs_lay.setOnClickListener(onclick);
		float_item_identify_lay.setOnClickListener(onclick);
		gift_welfare_fcm.setOnClickListener(onclick); //防沉迷
		huo_sdk_iv_float_rigth.setOnClickListener(onclick);
		float_item_gift_lay.setOnClickListener(onclick); //礼包
		mChoujiang.setOnClickListener(onclick); //福利抽奖
		float_item_user_lay.setOnClickListener(onclick); // 个人中心


		gift_welfare_fcm1.setOnClickListener(onclick);
		gift_welfare1.setOnClickListener(onclick);
		gift_package1.setOnClickListener(onclick);
		huo_sdk_float_item_bbs_lay1.setOnClickListener(onclick);
		huo_sdk_float_item_identify_lay1.setOnClickListener(onclick);
		huo_sdk_float_item_user_lay1.setOnClickListener(onclick);
		pullover(3000);
		// When PROJECT_CODE is "187", the server and gift entries are forced visible; otherwise
		// they keep their layout defaults.
		if("187".equals(Constant.PROJECT_CODE)){
			float_item_server_lay.setVisibility(View.VISIBLE);
			float_item_gift_lay.setVisibility(View.VISIBLE);
		}
		//防沉迷提示面板
		 if(TextUtils.equals("1",Constant.FOALST_FCM)) {
			huo_sdk_item_fcm.setVisibility(View.VISIBLE);
			mTime = new CountDownTimer(3 * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					huo_sdk_item_fcm.setVisibility(View.GONE);
				}
			};
			mTime.start();
		}

	}

	private CountDownTimer mTime;
	private ImageView      huo_sdk_iv_hide;
	private float beforeX;
	private float beforeY;
	private LinearLayout huo_sdk_item_lay1;
	/**
	 * Created while the instance is constructed, so the no-argument Handler is bound to that
	 * thread's Looper, and MOBILE_QUERY messages run there.
	 */
	private Handler hendler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case MOBILE_QUERY: //贴边并变半透明
					// Uses the side last chosen by pullover. The left case changes mFloatView and
					// the right case changes huo_sdk_iv_float_rigth, each to its edge image at 50%
					// alpha.
					if (isleft) {
						// Resetting the counters to 1 means the next tap on the dimmed ball opens
						// its menu instead of closing it.
						floatViewCont=1;
						floatViewContRigth=1;
						mFloatView.setImageResource(BayIdUtils.find__drawable(mContext, "huo_sdk_pull_left"));
						mFloatView.setAlpha(0.50F);
					} else {
						floatViewCont=1;
						floatViewContRigth=1;
						huo_sdk_iv_float_rigth.setImageResource(BayIdUtils.find__drawable(mContext, "huo_sdk_pull_right"));
						huo_sdk_iv_float_rigth.setAlpha(0.50F);
					}

					
					item_lay.setVisibility(View.GONE);
					huo_sdk_item_lay1.setVisibility(View.INVISIBLE);
					// updateViewLayout is called only while both the window manager and the ball
					// layout exist, since hidFloat nulls mFloatLayout.
					if (mWindowManager != null && mFloatLayout != null) {
						mWindowManager.updateViewLayout(mFloatLayout, wmParams);
					}
					break;
				case 2://移动
					huo_sdk_item_lay1.setVisibility(View.GONE);
					item_lay.setVisibility(View.GONE);
					Log.e("asdada", "移动");
					break;
				default:
					break;
			}
		}
	};
	private LinearLayout huo_sdk_float_item_bbs_lay1;
	private LinearLayout huo_sdk_float_item_identify_lay1;
	private LinearLayout huo_sdk_float_item_user_lay1;
	/**
	 * Click parity counters: an odd value opens that side's menu and an even value closes it, and
	 * each click adds one. Counts 1, 2, 3 give open, close, open.
	 */
	int floatViewCont = 1;
	int floatViewContRigth = 1;
	private LinearLayout huo_sdk_item_fcm;
	private OnClickListener onclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			huo_sdk_item_fcm.setVisibility(View.GONE);
			if (v.getId() == mFloatView.getId()) {
				// Toggles the left menu between shown and hidden.
				if (floatViewCont % 2 == 0) {
					item_lay.setVisibility(View.GONE);
				} else {
					item_lay.setVisibility(View.VISIBLE);
				}
				floatViewCont++;
			} else if (v.getId() == huo_sdk_iv_float_rigth.getId()) {

				// Toggles the right menu between visible and invisible.
				if (floatViewContRigth % 2 == 0) {
					huo_sdk_item_lay1.setVisibility(View.INVISIBLE);
				} else {
					huo_sdk_item_lay1.setVisibility(View.VISIBLE);
				}
				floatViewContRigth++;
			} else {
				// Menu entries need at least one stored user row; an empty list makes get(0) throw
				// before any screen opens.
				ArrayList<UserBean> usesdList = SQLiteDB.getInstance(mContext).queryUserBean();

				usesdList.get(0).getMemberId();
				usesdList.get(0).getUserToken();
				BayIdUtils.getManifestDate(mContext, "HS_APPID");

				// Each destination has twin entries, a plain id on the left menu and a "1" suffix
				// on the right menu, and both lead to the same action.
				if (v.getId() == huo_sdk_float_item_user_lay1.getId()) {
					AccountNumberActivity.ToActivity(mContext);
				} else if (v.getId() == float_item_user_lay.getId()) {
					AccountNumberActivity.ToActivity(mContext);
				} else if (v.getId() == float_item_gift_lay.getId()) {
					GameGiftBagActivity.ToActivity(mContext);
				} else if (v.getId() == gift_package1.getId()) {
					GameGiftBagActivity.ToActivity(mContext);
				} else if (v.getId() == float_item_identify_lay.getId()) {
					openIdentify();
				} else if (v.getId() == huo_sdk_float_item_identify_lay1.getId()) {
					openIdentify();
				} else {
					// The remaining entries are checked with separate if statements rather than
					// else-if, so each block tests the clicked id on its own.
					if (v.getId() == float_item_bbs_lay.getId()) {
						// Opens an in-app web page titled "在线客服" (online customer service) for
						// customer support.
						WebCustomerActivity.ToActivity(mContext, "在线客服", "n", "https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/1");

					}
					if (v.getId() == huo_sdk_float_item_bbs_lay1.getId()) {
						WebCustomerActivity.ToActivity(mContext, "在线客服", "n", "https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/1");
					}
					if (v.getId() == mChoujiang.getId()) {
						LuckDrawActivity.Toactivity(mContext);

					}
					if (v.getId() == gift_welfare1.getId()) {
						LuckDrawActivity.Toactivity(mContext);

					}
					if (v.getId() == gift_welfare_fcm.getId()) {
						// When Constant.attestation is "0", this opens the real-name screen with
						// the "foast" argument. Any other value shows a dialog reading "防沉迷已认证"
						// (anti-addiction already verified).
						if (TextUtils.equals("0", Constant.attestation)) {
							RealNameAuthenticationActivity.ToActivity(mContext, "foast");
						} else {
							new DialogTostView().showDialog(mContext, "防沉迷已认证");
						}
					}
					if (v.getId() == gift_welfare_fcm1.getId()) {
						if (TextUtils.equals("0", Constant.attestation)) {
							RealNameAuthenticationActivity.ToActivity(mContext, "foast");
						} else {
							new DialogTostView().showDialog(mContext, "防沉迷已认证");
						}

					}
				}
			}
		}
	};


	/**
	 * 悬浮球出现意见公告
	 */
	public void openIdentify() {
		// Asks userBiz for a notice for the first stored user's member id, passing "1". It
		// requires at least one stored user row.
		userBiz noticeBiz = new userBiz(mContext);
		ArrayList<UserBean> list = SQLiteDB.getInstance(mContext).queryUserBean();
		String memberId = list.get(0).getMemberId() + "";
		if (noticeBiz != null) {
			noticeBiz.noticeOpen(memberId, "1", new OnNoticeOpen() {

				@Override
				public void OnNoticeSuccess(MnoticeDao tmNotice) {
					// An nType of "0" shows the text notice dialog; any other value shows the
					// image notice dialog. Each is skipped while its static dialog field is
					// non-null, so notices do not stack.
					if (TextUtils.equals("0", tmNotice.getnType())) {
						if (NoticeDialogView.dialog == null) {
							// Dialogs use the context held by FuseManager rather than mContext.
							NoticeDialogView.showDialog(FuseManager.getInstance().getmContext(), tmNotice);
						}
					} else {
						if (ImgNoticeDialogView.dialog == null) {
							ImgNoticeDialogView.showDialog(FuseManager.getInstance().getmContext(), tmNotice);
						}
					}

				}

				@Override
				public void OnNoticeError() {
					DialogTostView view = new DialogTostView();
					if (DialogTostView.dialog == null) {
						view.showDialog(FuseManager.getInstance().getmContext(), "暂无公告");
					}

				}
			});

		}
	}




	private void web(String title, String url) {
		hidFloat();
		GlobalUtil.showToast("title");

	}

	/**
	 * 关闭悬浮球
	 */
	@Override
	public void removeFloat() {
		// Clearing the static instance makes showFloat return early on this object, and the next
		// getInstance builds a new one.
		hidFloat();
		instance = null;
	}

	/**
	 * 展示悬浮球
	 */
	@Override
	public void showFloat() {
		// Shows nothing unless an instance is registered and Constant.isLoginsihao is true.
		if (instance == null || !Constant.isLoginsihao) {
			return;
		}
		createFloatView();
	}

	/**
	 * 隐藏悬浮球
	 */
	@Override
	public void hidFloat() {
		// Pending dim messages are dropped first so the handler does not act on windows being
		// removed. A second call finds both layouts null and only clears messages.
		hendler.removeCallbacksAndMessages(null);
		if (bottomLayout != null) {
			bottomLayout.setVisibility(View.GONE);
			bottomLayout.removeAllViews();
			if (mWindowManager == null) {
				mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			}
			// Removes the window and nulls the field, so createFloatView will inflate and add a
			// fresh one next time.
			mWindowManager.removeView(bottomLayout);
			bottomLayout = null;
		}
		if (mFloatLayout != null) {
			mFloatLayout.setVisibility(View.GONE);
			mFloatLayout.removeAllViews();
			if (mWindowManager == null) {
				mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			}
			mWindowManager.removeView(mFloatLayout);
			mFloatLayout = null;
		}
	}



	/**
	 * 设置悬浮球初始显示位置
	 *
	 * @param x
	 * @param y
	 */
	@Override
	public void setInitXY(int x, int y) {
		// Only recorded here. The window moves on the next pullover, for example when the ball is
		// next shown.
		this.ViewRawX = x;
		this.ViewRawY = y;
	}

	/**
	 * 打开用户中心
	 */
	@Override
	public void openucenter() {
		// Hides the ball and shows a toast reading "打开用户中心" (open user center).
		hidFloat();
		GlobalUtil.showToast("打开用户中心");
	}

	/**
	 * A fixed pixel offset that is not read from the device. It is subtracted from raw y whenever
	 * the window's y is set from a touch.
	 */
	private final int           DEFAULT_STATUSBAR_HEIGHT = 25;
	private ImageView huo_sdk_iv_float_rigth;
	private final int scaledTouchSlop;

	/**
	 * 隐藏悬浮球触发区域
	 */
	private boolean isScrollHideArea(int x, int y) {
		// The hide zone spans 90dp plus 20px on each side of the horizontal centre and reaches
		// from 90dp plus 100px above the bottom down to the bottom edge. Bounds are inclusive.
		int width = DimensionUtil.getWidth(mContext);
		int height = DimensionUtil.getHeight(mContext);

		int centerX = width / 2;
		// If the width is 1080 and dip2px(90) returns 270, left = 540 - 270 - 20 = 250 and right =
		// 830. With a height of 1920, top = 1920 - 270 - 100 = 1550, so (600, 1600) counts as
		// inside.
		int hideAreaLeftX = centerX - DimensionUtil.dip2px(mContext, 90) - 20;
		int hideAreaRightX = centerX + DimensionUtil.dip2px(mContext, 90) + 20;

		int hideAreaTopY = height - DimensionUtil.dip2px(mContext, 90) - 100;
		if (x >= hideAreaLeftX && x <= hideAreaRightX
				&& y >= hideAreaTopY && y <= height) {
			return true;
		}
		return false;
	}

	/**
	 * 初始隐藏视图
	 */
	public void initFloatHideBottom() {
		// Adds a full-width, initially GONE window whose y is the screen height, placing it at the
		// bottom. It holds huo_sdk_iv_hide, which the drag code recolours, and mWindowManager must
		// already be set.
		bottomLayout = (ViewGroup) LayoutInflater.from(mContext)
				.inflate(BayIdUtils.find_layout_id(mContext, "layout", "sdk_float_bottom"), null);
		huo_sdk_hide_area = bottomLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_hide_area"));
		huo_sdk_iv_hide = (ImageView) bottomLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_iv_hide"));
		bottomLayout.setVisibility(View.GONE);
		LayoutParams lp = new LayoutParams();
		lp.format = PixelFormat.RGBA_8888;
		// 不可聚焦      加上下面的标志可以使是屏幕外的事件传递给底层的应用
		lp.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		// 窗口的重心
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		// 起始点坐标
		lp.x = 0;
		lp.y = DimensionUtil.getHeight(mContext);
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		bottomLayout.setVisibility(View.GONE);
		mWindowManager.addView(bottomLayout, lp);
	}

	/**
	 * Snaps the ball to an edge and schedules dimming after times milliseconds. The y position is
	 * taken from ViewRawY, and the side is chosen by comparing ViewRawX with half the screen
	 * width.
	 */
	private void pullover(int times) {

		final int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		wmParams.x = 0;
		wmParams.y = ViewRawY;
		item_lay.setVisibility(View.GONE);
		isleft = true;

		// With a screen width of 1080 and ViewRawX = 600, 600 > 540, so x becomes 1580 and the
		// right-side icon is used. ViewRawX = 400 keeps x = 0 on the left.
		if (ViewRawX > screenWidth / 2) {
			wmParams.x = screenWidth + 500;
			isleft = false;
		}
		long timeInMillis = Calendar.getInstance().getTimeInMillis();
		long clickDuration = timeInMillis - startClickTime;

		// The left side shows mFloatView and its frame and hides the right icon. If the last down
		// was under 150 ms ago, as after a tap, the left menu opens.
		if(isleft) {
			fragme_one_.setVisibility(View.VISIBLE);
			huo_sdk_item_lay1.setVisibility(View.INVISIBLE);
			huo_sdk_iv_float_rigth.setVisibility(View.GONE);

			if (clickDuration < MAX_CLICK_DURATION) {
				item_lay.setVisibility(View.VISIBLE);
				Log.e("-----", "aaaaaa");
			}
			mFloatView.setVisibility(View.VISIBLE);
		}else{
			// The right side shows the right icon and its frame, hides the left ball and menu, and
			// opens the right menu after a quick tap.
			item_lay.setVisibility(View.GONE);
			huo_sdk_iv_float_rigth.setVisibility(View.VISIBLE);
			mFloatView.setVisibility(View.GONE);
			fragme_tow_.setVisibility(View.VISIBLE);
			fragme_one_.setVisibility(View.GONE);
			if (clickDuration < MAX_CLICK_DURATION) {
				huo_sdk_item_lay1.setVisibility(View.VISIBLE);
				Log.e("-----", "aaaaaa");
			}

		}
		mWindowManager.updateViewLayout(mFloatLayout, wmParams);
		// Removes any earlier dim message so only one is pending; the new one fires after times
		// milliseconds.
		hendler.removeMessages(MOBILE_QUERY);//防止多次调用
		Message mess = hendler.obtainMessage(MOBILE_QUERY);// 当前状态非移动状态，才更改状态，执行变半透明操作
		hendler.sendMessageDelayed(mess, times);
	}

	/**
	 * Removes the ball and shows a centred confirm dialog with a frame animation. It requires that
	 * createFloatView has run once so mWindowManager is set, and the image's drawable must be an
	 * AnimationDrawable.
	 */
	public void showHideHintDialog() {
		hidFloat();
		final ViewGroup hideHintLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(BayIdUtils.find_layout_id(mContext, "layout", "_sdk_float_hide_dialog"), null);
		View btnCancel = hideHintLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_btn_cancel"));
		View btnConfirm = hideHintLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_btn_confirm"));
		ImageView ivAnim = (ImageView) hideHintLayout.findViewById(BayIdUtils.find__id(mContext, "huo_sdk_iv_hide_anim"));


		LayoutParams lp = new LayoutParams();
		lp.format = PixelFormat.RGBA_8888;
		// 起始点坐标
		lp.gravity = Gravity.CENTER;
		lp.x = 0;
		lp.y = 0;
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		mWindowManager.addView(hideHintLayout, lp);
		AnimationDrawable ad = (AnimationDrawable) ivAnim.getDrawable();
		ad.start();
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hideHintLayout != null) {
					//移除提示框
					hideHintLayout.setVisibility(View.GONE);
					hideHintLayout.removeAllViews();
					if (mWindowManager == null) {
						mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
					}
					mWindowManager.removeView(hideHintLayout);
				}
				// Cancel removes the dialog and asks for the ball again; showFloat still applies
				// its instance and login checks.
				showFloat();
			}
		});

		btnConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm clears Constant.isShowFloat and removes the dialog without showing the
				// ball again.
				Constant.isShowFloat = false;
				if (hideHintLayout != null) {
					//移除提示框
					hideHintLayout.setVisibility(View.GONE);
					hideHintLayout.removeAllViews();
					if (mWindowManager == null) {
						mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
					}
					mWindowManager.removeView(hideHintLayout);
				}

			}
		});

	}


}
