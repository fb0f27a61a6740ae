/*
 * Runs the lucky-draw wheel screen. onCreate picks one of three layouts from orientation and
 * screen size, sizes the wheel, reads the first stored user's member id and requests prize data
 * with this activity as listener. onSuccess(LuckPrizesBean) fills the count and rule text, then
 * configures the wheel and its rotate listener. Pressing the wheel (rotateBefore) requests a draw,
 * guarded by canRotate. onSuccess(LuckNumberBean, Response) stores the response and either spins
 * to the returned position or shows the result dialog at once. rotateEnd then shows that same
 * stored response.
 */
package com.galretec.sdk.family.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.dao.LuckNumberBean;
import com.galretec.sdk.dao.LuckPrizesBean;
import com.galretec.sdk.dao.Response;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.family.ui.view.LuckDialogView;
import com.galretec.sdk.family.ui.view.PieView;
import com.galretec.sdk.family.ui.view.RotateListener;
import com.galretec.sdk.family.ui.view.WheelSurfView;
import com.galretec.sdk.intfase.LuckDialogListener;
import com.galretec.sdk.intfase.LuckNumberListenter;
import com.galretec.sdk.intfase.LuckPrizesListenter;
import com.galretec.sdk.utils.BayIdUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LuckDrawActivity extends Activity implements LuckDialogListener, LuckNumberListenter,
        LuckPrizesListenter {
    private ImageView imageView;
    private boolean isRunning = false;

    private FrameLayout wheelContainer;

    private int[] drawWeights = {0, 2, 5, 7};

    private int drawNum;

    private ImageView icon_luack_error;

    TextView ruleTxt;

    TextView icon_luack_cjnumber;

    private PieView pieView;

    Button my_voucher;

    /**
     * 转盘视图
     */
    WheelSurfView wheelSurfView2;

    /**
     * 接口相关
     */
    Response mResponses;

    userBiz mBiz;

    ArrayList<UserBean> userBeans;
    String meId;

    LuckDialogView dialogView;

    LuckPrizesBean mLuckBean;

    String luceString;

    /**
     * Six drawable ids, resolved by name in onCreate and decoded in this order into the wheel
     * icons in onSuccess(LuckPrizesBean).
     */
    int[] mImages;

    /**
     * Starts the screen with no extras; everything it shows comes from the requests made in
     * onCreate.
     */
    public static void Toactivity(Context mContext) {
        Intent intent = new Intent(mContext, LuckDrawActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 是否可以进行旋转
     */
    boolean canRotate = true;

    /**
     * Six entries alternating two colours, one per segment, matching setmTypeNum(6) and the six
     * icons.
     */
    Integer[] colors = {Color.parseColor("#EC9556"), Color.parseColor("#FEDB8E"),
            Color.parseColor("#EC9556"), Color.parseColor("#FEDB8E"),
            Color.parseColor("#EC9556"), Color.parseColor("#FEDB8E")};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String levelString = "";
        // Landscape uses activity_luck_draw even on a tablet; isPad only matters in portrait.
        if (isScreenOriatationPortrait(this)) {
            Log.e("竖横屏", "竖屏---" + isPad(this));
            if (isPad(this)) {
                levelString = "activity_luack_draw_ipad";// ipad页面的xml
            } else {
                levelString = "activity_luack_draw_shuban";// 手机竖屏页面的xml
            }
        } else {
            levelString = "activity_luck_draw";// 手机横屏页面的页面的xml
        }
        // Layout and view ids are looked up from string names at runtime, so each of the three
        // layouts needs views with the names used below.
        setContentView(BayIdUtils.find_layout_id(this, "layout", levelString));

        mImages = new int[]{BayIdUtils.find__drawable(this, "f100"), BayIdUtils.find__drawable(this, "f2"),
                BayIdUtils.find__drawable(this, "f5"), BayIdUtils.find__drawable(this, "f10"),
                BayIdUtils.find__drawable(this, "f20"), BayIdUtils.find__drawable(this, "f50")};

        wheelSurfView2 = (WheelSurfView) findViewById(BayIdUtils.find__id(this, "wheelSurfView2"));
        wheelContainer = (FrameLayout) findViewById(BayIdUtils.find__id(this, "asdadaadsad"));

        icon_luack_error = (ImageView) findViewById(BayIdUtils.find__id(this, "icon_luack_error"));
        icon_luack_cjnumber = (TextView) findViewById(BayIdUtils.find__id(this, "icon_luack_cjnumber"));
        my_voucher = (Button) findViewById(BayIdUtils.find__id(this, "my_voucher"));
        my_voucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMyVoucherActivity.Toactivity(LuckDrawActivity.this);
            }
        });
        ruleTxt = (TextView) findViewById(BayIdUtils.find__id(this, "ruleTxt"));
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        // The wheel is a square whose side is half the screen height plus 110 px, e.g. a height of
        // 1080 gives 540 + 110 = 650.
        int screenHight = defaultDisplay.getHeight();

        // The cast needs the wheel's parent to be a FrameLayout in every layout variant.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wheelSurfView2.getLayoutParams();
        layoutParams.height = screenHight / 2 + 110;
        layoutParams.width = screenHight / 2 + 110;

        wheelSurfView2.setLayoutParams(layoutParams);

        // Only the first stored user is used; an empty table makes get(0) throw
        // IndexOutOfBoundsException.
        userBeans = SQLiteDB.getInstance(this).queryUserBean();

        meId = userBeans.get(0).getMemberId() + "";

        mBiz = new userBiz(this);

        // Prize data comes back through onSuccess(LuckPrizesBean), which builds the wheel; until
        // then the wheel has no config or rotate listener.
        mBiz.LcukPrizes(meId, this);

        icon_luack_error.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 是否是pad
     *
     * @param context 上下文
     * @return true:平板,false:手机
     */
    public static boolean isPad(Context context) {
        // Masks out the size bits of screenLayout; LARGE and XLARGE both count as a pad, since the
        // size constants grow from small to xlarge.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void oNsuccess(Response response) {

        // This is the only place canRotate is set back to true, so wheel presses send no further
        // draw request until this callback runs.
        canRotate = true;

        // Passing "yyy" as name gives the binding screen its phone-binding title, and after a
        // successful bind it opens AccountNumberActivity.
        if (TextUtils.equals(response.getErrorCode(), "424")) {// 手机重新绑定
            MobilePhoneBindingActivity.ToActivity(this, "yyy", "", "", "");
            return;
        }

        if (TextUtils.equals(response.getErrorCode(), "200")) {

        }

    }

    @Override
    public void onSuccess(LuckPrizesBean mBean) {
        // drawNum holds the remaining draw count and is decremented once per draw result.
        drawNum = mBean.getDrawNum();
        this.mLuckBean = mBean;

        icon_luack_cjnumber.setText(mBean.getDrawNum() + "");
        List<Bitmap> mBitmaps = new ArrayList<Bitmap>();
        List<String> Strings = new ArrayList<String>();
        // Each drawable is decoded to a full Bitmap every time prize data arrives.
        for (int i = 0; i < mImages.length; i++) {
            mBitmaps.add(BitmapFactory.decodeResource(getResources(),
                    mImages[i]));
        }
        // Rule text from the server is rendered as HTML.
        ruleTxt.setText(Html.fromHtml(mBean.getRuleTxt()));

        Log.e("45ssss", Strings.size() + "--");

        List<Bitmap> bitMaps = WheelSurfView.rotateBitmaps(mBitmaps);

        // Type 1 with six segments; the colour array and the icon list both have six entries to
        // match.
        WheelSurfView.Builder builder = new WheelSurfView.Builder()
                .setmColors(colors).setmIcons(bitMaps)
                .setmType(1).setmTypeNum(6)
                .build();

        wheelSurfView2.setConfig(builder);

        // A new rotate listener is set each time prize data arrives.
        wheelSurfView2.setRotateListener(new RotateListener() {
            @Override
            public void rotating(ValueAnimator valueAnimator) {
            }

            @Override
            public void rotateEnd(int position, String des) {
                Log.e("asasdassa", "----------");

                // Any open dialog is dismissed before the result dialog is shown, so results do
                // not stack.
                dialogView = new LuckDialogView();
                if (dialogView != null) {
                    LuckDialogView.dismissDialog();
                    LuckDialogView.showDialogs(LuckDrawActivity.this, LuckDrawActivity.this, mResponses);
                } else {
                    LuckDialogView.showDialogs(LuckDrawActivity.this, LuckDrawActivity.this, mResponses);
                }

            }

            @Override
            public void rotateBefore(ImageView goImg) {
                if (canRotate) {// 请求返回前不重复发起抽奖
                    canRotate = false;
                    // The draw result arrives in onSuccess(LuckNumberBean, Response); canRotate
                    // stays false here until oNsuccess resets it.
                    mBiz.LcukCachs(meId, LuckDrawActivity.this);

                }
            }
        });
    }


    @Override
    public void onSuccess(LuckNumberBean bean, Response mResp) {

        mResponses = mResp;// 外部获得的内容
        luceString = bean.getDrawName();

        Log.e("111", "121212121");

        // Both sides of the non-short-circuit & are evaluated. A count of 0 still spins, since it
        // means this draw used the last chance.
        if (TextUtils.equals(mResp.getErrorCode(), "200") & bean.getDrawNum() >= 0) {// 抽奖成功
            // 进行旋转操作
            wheelSurfView2.startRotate(bean.getSort());
            icon_luack_cjnumber.setText(bean.getDrawNum() + "");

        } else {// 抽奖失败
            // On failure no spin happens, so the dialog is shown here directly with the failed
            // response.
            dialogView = new LuckDialogView();
            if (dialogView != null) {
                LuckDialogView.dismissDialog();
                LuckDialogView.showDialogs(LuckDrawActivity.this, LuckDrawActivity.this, mResponses);
            } else {
                LuckDialogView.showDialogs(LuckDrawActivity.this, LuckDrawActivity.this, mResponses);
            }
        }

        // Runs after both the success and the failure branch.
        drawNum--;
    }

    /**
     * 判断是否是竖屏状态
     *
     * @param mContext 上下文
     * @return true:竖屏
     */
    public static boolean isScreenOriatationPortrait(Context mContext) {
        // Only ORIENTATION_PORTRAIT counts; landscape and undefined both select the landscape
        // layout in onCreate.
        return mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Written by the download thread in returnBitMap and read by the caller after join.
     */
    Bitmap bitmap = null;

    /**
     * Does the network work on a new thread but blocks the calling thread until it ends, so the
     * caller gets a finished result or null.
     */
    public Bitmap returnBitMap(final String url) {
        // A failed download gives null, not the bitmap of an earlier call.
        bitmap = null;
        Thread download = new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;

                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // A malformed URL ends the thread with bitmap still null.
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    // try-with-resources closes the stream and finally disconnects, even if
                    // decoding throws.
                    try (InputStream is = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(is);
                    } finally {
                        conn.disconnect();
                    }
                } catch (IOException e) {

                    // An I/O failure before decodeStream returns leaves bitmap null.
                    e.printStackTrace();
                }
            }
        });
        download.start();
        // The bitmap is returned once the download has ended.
        try {
            // If the caller is interrupted, the current value, possibly still null, is returned
            // while the download thread keeps running.
            download.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
