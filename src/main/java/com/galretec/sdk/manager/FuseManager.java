/*
 * Acts as the single entry point the game calls, routing work to IAdapter implementations kept in
 * a map keyed by platform name. loadAdapter must run first: it either installs one IAdapterImpl
 * under "sw" or adopts the caller's map and makes its last iterated key the active platform.
 * initSdk stores the activity that later code reads through getmContext. The login, logout, pay
 * and role calls act only on the active adapter, keep their listeners in static fields, and are
 * gated by Constant.InitializationState or Constant.isLoginsihao. Lifecycle and application
 * callbacks fan out to every adapter in the map, and a static Handler plus small SharedPreferences
 * helpers also live here.
 */
package com.galretec.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galretec.sdk.adapter.IAdapter;
import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.PayParamBean;
import com.galretec.sdk.dao.RoleInfoBean;
import com.galretec.sdk.dao.fuseopenBean;
import com.galretec.sdk.family.ui.BackgroundMobilePhoneBindingActivity;
import com.galretec.sdk.floats.FloatPopup;
import com.galretec.sdk.impl.IAdapterImpl;
import com.galretec.sdk.intfase.OnInitListener;
import com.galretec.sdk.intfase.OnLogoutListener;
import com.galretec.sdk.intfase.OnPaymentListener;
import com.galretec.sdk.intfase.OnSdkLoginListener;
import com.galretec.sdk.intfase.SubmitRoleInfoCallBack;
import com.galretec.sdk.utils.GlobalUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class FuseManager {
     /**
      * These listeners are static and process-wide; each assignment, including the ones made from
      * instance methods below, overwrites the previous listener.
      */
     public static OnLogoutListener onLogoutListener;
     public static OnPaymentListener onPaymentListener;
     public static SubmitRoleInfoCallBack submitRoleInfoCallBack;
     public static OnSdkLoginListener onSdkLoginListener;
     public static OnInitListener listener;
    /**
     * Null until loadAdapter runs; every method that uses it checks for null first and returns
     * without effect.
     */
    Map<String, IAdapter> adapters;
    /**
     * Set by initSdk and read by IAdapterImpl.init, handler2 and the SharedPreferences helpers, so
     * those need initSdk to have run first.
     */
    public Activity mContext;
    private static FuseManager instance;
    /**
     * Key of the active adapter; the default "sw" matches the key loadAdapter uses for type 1.
     */
    String  platfrom="sw";

    private FuseManager() {

    }

    /**
     * The whole method is synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized FuseManager getInstance() {
        if (instance == null) {
            synchronized (FuseManager.class) {
                instance =  new FuseManager();
            }
        }
        return instance;
    }



    public void loadAdapter(Context context, int type, Map<String, IAdapter> adapters) {
        // Type 1 ignores the passed map and installs a fresh IAdapterImpl under "sw"; any other
        // type keeps a reference to the caller's map, which must then be non-null.
        if (type==1){
             platfrom="sw";
            this.adapters =  new ConcurrentHashMap<String, IAdapter> (2);
            this.adapters.put(platfrom,new IAdapterImpl());
        }else {//其他的系统
            Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
            while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
                // After the loop platfrom holds the last key in iteration order, e.g. keys a then
                // b leave b active; an empty map keeps the previous platfrom, which then matches
                // no key unless the map holds it.
                platfrom = it.next();
            }
            this.adapters = adapters;
        }
    }
    public Activity getmContext() {
        return mContext;
    }
    public void setmContext(Activity mContext) {
        this.mContext = mContext;
    }

    public void initSdk(Activity activity, OnInitListener listener) {
        // The activity and listener are stored before the adapter check, so they are kept even
        // when no adapter is loaded; init is then given a null map.
        setmContext(activity);
        GlobalUtil.init(activity);
        this.listener=listener;
        if (adapters==null||adapters.get(platfrom)==null) {
            return;
        }
        adapters.get(platfrom).init(activity,null);
    }

    //回调
    public void  addOnSdkLoginListener(OnSdkLoginListener onSdkLoginListener1){
        this.onSdkLoginListener=onSdkLoginListener1;
    }
    public void  addLogoutListener(OnLogoutListener onLogoutListener1){
        this.onLogoutListener=onLogoutListener1;
    }

    public void  closeSdk(){};

    public void showSDKLogin(Activity activity) {
        if (adapters==null||adapters.get(platfrom)==null) {
            return;
        }

           // Checks run in order: adapter present, initialization finished, and an already set
           // logged-in flag is cleared through Brokenlineeconnection before the adapter's login
           // screen opens.
           if (Constant.InitializationState==0){
                GlobalUtil.init(activity);
                GlobalUtil.showToast( "请先初始化");
                return;
            }
            if (Constant.isLoginsihao){
                Brokenlineeconnection(activity);
            }
            adapters.get(platfrom).login(activity);


    }

    public void setFloatInitXY(Activity activity, int x, int y) {

        // The activity is unused; IAdapterImpl.onCreate overwrites these values with its defaults
        // for landscape or portrait.
        Constant.floatInitX = x;
        Constant.floatInitY = y;
    }

   public void loginOut(Activity activity, OnLogoutListener onLogoutListener) {
       if (adapters==null||adapters.get(platfrom)==null) {
           return;
       }
           // The listener is replaced before the login check, so it changes even when the call
           // then stops with the not-logged-in toast.
           FuseManager.onLogoutListener=onLogoutListener;
          if (!Constant.isLoginsihao){
              GlobalUtil.init(activity);
              GlobalUtil.showToast( "您还未登录");
              return;
          }
          adapters.get(platfrom).logout(activity);

    }
    //  充值
    public void  showPay(final Activity activity, PayParamBean payParamBean,
                          RoleInfoBean roleInfoBean,  OnPaymentListener onPaymentListener){
        if (adapters==null||adapters.get(platfrom)==null) {
            return;
        }


           // Stored before the login check as in loginOut; recharge runs only when
           // Constant.isLoginsihao is true.
           FuseManager.onPaymentListener=onPaymentListener;

            if (!Constant.isLoginsihao){
                GlobalUtil.init(activity);
                GlobalUtil.showToast( "请您先登录");
                return;
            }
            adapters.get(platfrom).recharge(activity,payParamBean,roleInfoBean);



    }
    public void Brokenlineeconnection(Activity activity){
        // Releases the float and clears the logged-in flag; calling it while logged out does
        // nothing.
        if (Constant.isLoginsihao) {
            FloatPopup.getInstance().release();
            Constant.isLoginsihao = false;
        }
    }
    /**
     * Not assigned in this class; handler2 cancels and nulls both once the reminder count reaches
     * zero or below.
     */
    public static TimerTask task2;
    public static  Timer timer2;
    // what==2: stop the timer once the reminder count is used up, otherwise open the phone binding screen
    public static Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Other message codes are ignored; for code 2 with reminders left, message.obj must be
            // a fuseopenBean, and the screen opens on the activity stored by initSdk.
            if (message.what == 2) {
                if (Constant.bmTips_count <= 0) {
                    if (timer2 != null) {
                        timer2.cancel();
                        timer2 = null;
                    }
                    if (task2 != null) {
                        task2.cancel();
                        task2 = null;
                    }
                } else {
                    fuseopenBean openBean = (fuseopenBean) message.obj;
                    BackgroundMobilePhoneBindingActivity.ToActivity(getInstance().getmContext(), openBean);
                }
            }
        }
    };
    public void  setRoleInfo(Activity activity,int levelType,RoleInfoBean roleInfoBean,SubmitRoleInfoCallBack submitRoleInfoCallBack1){
        if (adapters==null||adapters.get(platfrom)==null) {
            return;
        }

            // Stored before the login check, like the other listener-taking calls.
            FuseManager.submitRoleInfoCallBack=submitRoleInfoCallBack1;
            if (!Constant.isLoginsihao){
                GlobalUtil.init(activity);
                GlobalUtil.showToast( "请您先登录");
                return;
            }
            // levelType is passed as roleCreateTime and roleInfoBean.getRole_type() as
            // roleLevelUpTime; roleInfoBean must be non-null here, and IAdapterImpl ignores both
            // numbers.
            adapters.get(platfrom).updateRoleInfo(activity,levelType,roleInfoBean.getRole_type(), roleInfoBean);




    }

    public void  recycle(final Activity activity){
        // Calls each adapter's onDestroy, the same as onDestroy below; IAdapterImpl's version ends
        // the process, so adapters after it in iteration order are not reached.
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null) {
                continue;
            }
            adapters.get(key).onDestroy(activity);
        }

    }
    //生命周期


    public void onCreate(final Activity activity) {
        // Like every lifecycle method below, returns on a null or empty map and otherwise calls
        // each non-null adapter in the map's key iteration order.
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null) {
                continue;
            }
            adapters.get(key).onCreate(activity);
        }
    }

    public void onRestart(final Activity activity) {
        // Each adapter's onRestart runs; IAdapterImpl's version only writes a log line.
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null) {
                continue;
            }
            adapters.get(key).onRestart(activity);
        }
    }

    public void onResume(final Activity activity) {
        // Each adapter's onResume runs; IAdapterImpl's version only writes a log line.
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null) {
                continue;
            }
            adapters.get(key).onResume(activity);
        }
    }

    public void onStart(final Activity activity) {
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null) {
                continue;
            }
            adapters.get(key).onStart(activity);
        }
    }

    public void onStop(final Activity activity) {
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null) {
                continue;
            }
            adapters.get(key).onStop(activity);
        }
    }

    public void onPause(final Activity activity) {
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null) {
                continue;
            }
            adapters.get(key).onPause(activity);
        }
    }

    public void onDestroy(final Activity activity) {
        // Each adapter's onDestroy runs; with IAdapterImpl loaded this closes the database and
        // exits the process.
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null) {
                continue;
            }
            adapters.get(key).onDestroy(activity);
        }
    }

    public void onNewIntent(final Activity activity, Intent intent) {
        // The intent is passed through to each adapter unchanged.
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null) {
                continue;
            }
            adapters.get(key).onNewIntent(activity,intent);
        }
    }

    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null) {
                continue;
            }
            adapters.get(key).onActivityResult(activity , requestCode , resultCode, data);
        }
    }

    public void onConfigurationChanged(final Activity activity, Configuration configuration) {
        // The configuration is not forwarded; each adapter's onCreate runs instead, which for
        // IAdapterImpl re-reads orientation, resets the float start position and may show the
        // float again.
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null) {
                continue;
            }
            adapters.get(key).onCreate(activity);
        }
    }

    public void onApplicationConfigurationChanged(Configuration configuration) {
        // Application-level methods also skip adapters whose getApplicationAdapter() is null,
        // which includes IAdapterImpl, so after a type 1 load they do nothing.
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null || adapters.get(key).getApplicationAdapter() == null) {
                continue;
            }
            adapters.get(key).getApplicationAdapter().onApplicationConfigurationChanged(configuration);
        }
    }

    public void onApplicationAttachBaseContext(Context base) {
        // Has effect only if loadAdapter ran earlier in the process; before that adapters is null
        // and the method returns.
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null || adapters.get(key).getApplicationAdapter() == null) {
                continue;
            }
            adapters.get(key).getApplicationAdapter().applicationAttachBaseContext(base);
        }
    }

    public void onApplicationCreate(Application application) {
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null || adapters.get(key).getApplicationAdapter() == null) {
                continue;
            }
           adapters.get(key).getApplicationAdapter().onApplicationCreate(application);
        }
    }

    public void onApplicationTerminate() {
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null || adapters.get(key).getApplicationAdapter() == null) {
                continue;
            }
            adapters.get(key).getApplicationAdapter().onApplicationTerminate();
        }
    }

    public void onLowMemory() {
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null || adapters.get(key).getApplicationAdapter() == null) {
                continue;
            }
            adapters.get(key).getApplicationAdapter().onApplicationLowMemory();
        }
    }

    public void onTrimMemory(int level) {
        // The trim level is passed through unchanged to each application adapter.
        if (adapters==null || adapters.size()<=0) {
            return;
        }
        Iterator<String> it = adapters.keySet().iterator(); // 获得Map集合key的迭代器
        while (it.hasNext()) {  // 对Map集合keys的迭代器转换得到的迭代集合进行遍历操作
            String key = it.next();
            if (adapters.get(key) == null || adapters.get(key).getApplicationAdapter() == null) {
                continue;
            }
            adapters.get(key).getApplicationAdapter().onApplicationTrimMemory(level);
        }
    }
    /**
     * Writes key "name" in the private file "cherName"; commit stores the value synchronously,
     * blocking the caller until it is written.
     */
    public static void  setSharedPreferences(String nameValue){
        SharedPreferences.Editor mEditor =
                getInstance().getmContext().getSharedPreferences("cherName", Context.MODE_PRIVATE).edit();
        mEditor.putString("name", nameValue);
        mEditor.commit();
    }
    public  boolean  getSharedPreferences(){
        SharedPreferences data = getInstance().getmContext()
                .getSharedPreferences("cherName", Context.MODE_PRIVATE);
        String cherValue = data.getString("name", "默认值");
        // True only when the stored text equals "success"; the default text for a missing key
        // counts as false.
        if (TextUtils.equals(cherValue , "success")){
            return true;
        }
        return false;
    }
    /**
     * The int overload writes a different file, "openconnt", under the same key "name".
     */
    public static   void  setSharedPreferences(int opendconnt){
        SharedPreferences.Editor mEditor =
                getInstance().getmContext().getSharedPreferences("openconnt", Context.MODE_PRIVATE).edit();
        mEditor.putInt("name", opendconnt);
        mEditor.commit();
    }
    public  int  getOpneconnt(){
        SharedPreferences data = getInstance().getmContext()
                .getSharedPreferences("openconnt", Context.MODE_PRIVATE);
       // Returns 0 when nothing has been stored yet.
       return data.getInt("name", 0);

    }


    Map<String, String> createMapForRoleInfo(RoleInfoBean roleInfoBean){
        // Returns null for every bean.
        return null;

    }

}
