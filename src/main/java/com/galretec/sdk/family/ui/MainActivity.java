/*
 * Test activity that shows how a host game drives the SDK through SWGame. onCreate sets the
 * layout, calls SWGame.onCreate and registers a login and a logout listener. onClick dispatches by
 * view id to SWGame's init, login, payment, role submission, reconnect and logout calls, each with
 * empty callbacks. Every lifecycle override calls super and then the SWGame method of the same
 * name.
 */
package com.galretec.sdk.family.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.jyyw.xxqw.R;
import com.galretec.sdk.dao.PayParamBean;
import com.galretec.sdk.dao.RoleInfoBean;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.intfase.OnInitListener;
import com.galretec.sdk.intfase.OnLogoutListener;
import com.galretec.sdk.intfase.OnPaymentListener;
import com.galretec.sdk.intfase.OnSdkLoginListener;
import com.galretec.sdk.intfase.SubmitRoleInfoCallBack;

/**
 * 测试用
 */
public class MainActivity extends Activity {

    /**
     * The callbacks are empty. It is registered with SWGame in onCreate, so SDK login results
     * reach it.
     */
    private OnSdkLoginListener loginListener = new OnSdkLoginListener() {
        @Override
        public void onLoginError(String errMsg) {
        }

        @Override
        public void onLoginSuccess(UserBean user) {
        }
    };
    /**
     * Registered in onCreate; the logout button passes its own separate listener instead.
     */
    private OnLogoutListener logoutListener = new OnLogoutListener() {
        @Override
        public void logoutError(int errCode, String errMsg) {
        }

        @Override
        public void logoutSuccess(int code, String msg) {
        }
    };
    /**
     * Built during construction, before onCreate. initTestParam uses no Activity state, so this is
     * fine, e.g. "0.01" becomes a price of 0.01f.
     */
    final PayParamBean payParamBean = initTestParam("0.01");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id handled in onClick.
        setContentView(R.layout.activity_main);
        //游戏自己调用
        SWGame.onCreate(this);

        //游戏自己设置
        SWGame.addLogoutListener(logoutListener);
        // Both listeners are added after SWGame.onCreate has received the activity.
        SWGame.addOnSdkLoginListener(loginListener);
    }

    /**
     * Not attached to any view in this code; it relies on the layout's buttons routing clicks
     * here, and dispatches on the R ids.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_init:
                //这是sdk的初始化方法
                SWGame.initSdk(this, new OnInitListener() {
                    @Override
                    public void Success(String success) {
                    }

                    @Override
                    public void error(String error) {
                    }
                });
                break;
            case R.id.btn_login:
                SWGame.showSDKLogin(MainActivity.this);
                break;
            case R.id.btn_recharge:
                // A fresh role bean is built on each press, so its timestamps reflect the moment
                // of payment.
                SWGame.showPay(MainActivity.this, payParamBean, initTestRoleInfo(), new OnPaymentListener() {
                    @Override
                    public void paymentError(String msg) {
                    }

                    @Override
                    public void paymentSuccess(String msg) {
                    }
                });
                break;
            case R.id.btn_commit:
                SWGame.setRoleInfo(MainActivity.this, 2, initTestRoleInfo(), new SubmitRoleInfoCallBack() {
                    @Override
                    public void submitFail(String massage) {
                    }

                    @Override
                    public void submitSuccess() {
                    }
                });
                break;
            case R.id.btn_lgoinout_time://断线重连
                SWGame.Brokenlineeconnection(MainActivity.this);
                break;
            case R.id.btn_lgoinout_://退出登录
                // This listener only covers this logout call; logoutListener set in onCreate is a
                // separate registration.
                SWGame.loginOut(MainActivity.this, new OnLogoutListener() {
                    @Override
                    public void logoutError(int code, String msg) {
                    }

                    @Override
                    public void logoutSuccess(int code, String msg) {
                    }
                });
                break;
        }
    }


    /**
     * Times are whole seconds as strings, e.g. 12345678 ms becomes "12345". The two fields come
     * from separate clock reads, so they can differ by one if a second boundary falls between
     * them.
     */
    private RoleInfoBean initTestRoleInfo() {
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setRolelevel_ctime(System.currentTimeMillis() / 1000 + "");
        roleInfoBean.setRolelevel_mtime(System.currentTimeMillis() / 1000 + "");
        roleInfoBean.setParty_name("");
        roleInfoBean.setRole_balence(1.0F);
        roleInfoBean.setRole_id("Role_id");
        roleInfoBean.setRole_level(0);
        roleInfoBean.setRole_name("roleName");
        roleInfoBean.setRole_vip(0);
        roleInfoBean.setServer_id("1");
        roleInfoBean.setServer_name("serverName");

        return roleInfoBean;
    }

    /**
     * Order id, product and count are fixed. A money string that is not a number throws
     * NumberFormatException here, and since this runs at field initialisation it would fail
     * construction.
     */
    private PayParamBean initTestParam(String money) {
        PayParamBean result = new PayParamBean();
        result.setCp_order_id("20181220170355");
        result.setProduct_price(Float.parseFloat(money));
        result.setProduct_count(1);
        result.setProduct_id("1");
        result.setProduct_name("元宝");
        result.setProduct_desc("很好");
        result.setExchange_rate(1);
        result.setCurrency_name("金币");
        result.setExt("穿透");
        return result;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //游戏自己调用
        SWGame.onRestart(MainActivity.this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //游戏自己调用
        SWGame.onResume(MainActivity.this);

    }


    @Override
    protected void onStart() {
        super.onStart();
        //游戏自己调用
        SWGame.onStart(MainActivity.this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        //游戏自己调用
        SWGame.onStop(MainActivity.this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        //游戏自己调用
        SWGame.onPause(MainActivity.this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //游戏自己调用
        SWGame.onDestroy(MainActivity.this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is passed on along with the activity.
        super.onNewIntent(intent);
        //游戏自己调用
        SWGame.onNewIntent(MainActivity.this, intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three result values are passed on unchanged so the SDK can handle results of screens
        // it started.
        super.onActivityResult(requestCode, resultCode, data);
        /*游戏自己调用*/
        SWGame.onActivityResult(MainActivity.this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        /*游戏自己调用*/
        SWGame.onConfigurationChanged(MainActivity.this, newConfig);
    }
}
