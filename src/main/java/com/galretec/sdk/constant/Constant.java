/*
 * Global configuration and session state shared through public static fields: base addresses,
 * relative API paths, login and user fields, feature switches, float-window offsets and partner
 * ids. Most fields are mutable and unsynchronized, so any class may change them and readers see
 * whatever was last set.
 */
package com.galretec.sdk.constant;

import com.galretec.sdk.dao.fuseopenBean;

import java.util.Date;

public class Constant {


    //分包
    public static String PROJECT_CODE;

    public static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";

    public static int InitializationState = 0;

    // 设置游戏的基地址
    public static int BASEURL;
    public static final String BASE_URL = "https://api.gamesdk.example/";
    public static final String BaseUrl = "api.gamesdk.example";

    public static final String BASE_URL2 = "https://api.gamesdk.example/";
    public static final String BaseUrl2 = "api.gamesdk.example";

    public static final String BASE_ROLE = "https://api.gamesdk.example/";
    /**
     * The server every request and the pay page go to, ending in "/": the System property
     * galretec.server when set.
     */
    public static String SERVER_URL = System.getProperty("galretec.server", "https://api.sdk-service.example/");
    /**
     * 在线客服URL Start
     **/
    // 客服 Url
    public static final String BASEKEFU = "https://tb.53kf.com/code/client/YOUR_CLIENT_ID/1";
    //通用游戏id
    public static String APPCLICHID = "1001";

    /**
     * 在线客服URL End
     **/

    public static Date times;
    /**
     * Boxed Long, so currentTime and nowTime are null until assigned, and unboxing either before
     * then throws NullPointerException.
     */
    public static Long currentTime;


    public static Long nowTime;

    public static int TimeTemp;

    public static final String ACTION_USER_OPEN = "api/system/open";
    public static final String ACTION_USER_SYSTEM_FUSEOPEN = "api/system/fuseopen";

    public static final String newfuseopen = "api/system/newfuseopen";

    public static int SHOW_LOGIN;    //配置 是否展示登录方式





    /**
     * Builds the pay page address by appending ACTION_USER_PAY_INDEX to BASE_URL. The trailing "/"
     * on BASE_URL and the path's lack of a leading "/" join into exactly one slash: the base, then
     * "pay/pay/index".
     */
    public static String getWebSdkPay() {
        if (Constant.BASEURL == 0) {
        }

        return Constant.BASE_URL + Constant.ACTION_USER_PAY_INDEX;
    }



    /**
     * The action paths have no leading slash and are joined by plain concatenation, so any base
     * they are appended to must end in "/".
     */
    public static final String ACTION_USER_INDEX = "mobile/user/index";
    public static final String ACTION_USER_bindingmobile_INDEX = "mobile/user/bindingmobile"; //绑定手机
    public static final String ACTION_USER_REALNAME = "mobile/user/realname"; //실명
    public static final String ACTION_USER_PAY_INDEX = "pay/pay/index"; //pay
    public static final String ACTION_USER_PAY_QUERYORDER = "pay/pay/queryorder"; //pay 轮询接口
    public static final String ACTION_USER_FORGOTPWD = "mobile/user/forgotpwd"; //忘记密码
    public static final String ACTION_USER_DELIMEIUSERLOG = "api/user/delImeiuserlog"; //删除设备号
    public static final String ACTION_USER_UPROLEINFO = "api/user/uproleinfo"; //上传角色信息




    /**
     * userName, userId and userToken are null until some code assigns them.
     */
    public static String userName;

    public static String attestation;  //是否绑定

    public static String userId;
    public static String userToken;
    public static boolean isLoginsihao = false;
    public static final String ACTION_ONE_REGISTER = "api/user/regone";

    public static final String ACTION_ONE_REGISTER_SMBIT = "api/user/register";



    public static final String ACTION_REGISTER = "api/user/regmobile";
    public static final String ACTION_LOGIN = "api/user/login";
    public static final String ACTION_GETGIFT = "api/sdk/getGift";   //礼包领取接口
    public static final String ACTION_GIFTPACKAGE = "api/sdk/giftPackage";
    public static final String ACTION_MOBILE_USER_GIFTPACKAGE = "mobile/user/giftpackage";   //礼包页面
    public static final String ACTION_MYGIFTPACKAGE = "api/sdk/myGift";
    public static final String ACTION_FORGOT_PASSWORD = "api/sdk/forgotPwdCheckUsername";
    public static final String ACTION_FORGOT_PWSUB = "api/sdk/forgotPwdSub";
    public static final String ACTION_UPASSWROID = "api/sdk/upPwd";
    public static final String ACTION_USERINFO = "api/sdk/userInfo";//获取个人信息
    public static final String ACTION_SSSSS = "TTTTTTT";
    /*修改绑定手机号*/
    public static final String ACTION_BINDINGMOBILE = "api/sdk/bindingMobile";
    public static final String ACTION_RESETMOBILE = "api/sdk/resetMobile";
    public static final String ACTION_BINDINGREALNAME = "api/sdk/bindingRealName";
    public static final String ACTION_USER_LOGINOUT = "api/user/logout";
    public static final String ACTION_MYCOUPON = "api/draw/myCoupon";//优惠券
    public static final String ACTION_INITIALIZATION = "api/user/imeiuserlog";
    public static final String ACTION_SYSTIEM_GAMENOTICE = "api/system/gamenotice";
    /*埋点在线时间*/
    public static final String onLineTime = "api/sdk/onLineTime";
    public static final String prizes = "api/draw/prizes";
    public static final String cash = "api/draw/cash";
    public static final String activate = "api/system/activate";

    //轮播任务
    public static final String ALITIMEONE = "60000"; //一次轮播时间
    public static final String ALITIMETOW = "120000"; //两轮播时间
    /**
     * Null until assigned. fuseopenBean has oregSwitch, inviteSwitch and welfareSwitch fields
     * under the same names as the switch fields below.
     */
    public static fuseopenBean mBean;
    public static boolean isShowFloat = true;
    //通知
    public static int bmTips_count = 0;
    public static int floatInitX = 0;

    /*floatInitY 表示开始的y的偏移量*/
    public static int floatInitY = 200;
    public static String FROM = "3";
    public static String FOALST_FCM = "0";
    public static String PAY_H5ORDER = "";
    /**
     * oregSwitch starts as "", but inviteSwitch, welfareSwitch and indulgeSwitch start null, so
     * calling equals on them throws until they are set.
     */
    public static String oregSwitch = "";  //游客注册开关。 0：关闭；1：开启
    public static String inviteSwitch; //我的邀请开关。0：关闭；1：开启
    public static String welfareSwitch; //福利开关。0：关闭；1：开启
    public static String indulgeSwitch;//防沉迷游客。0：关闭；1：开启

    public static String getAgreementSwitch; //0为默认，1前往登录刷新


    /**
     * The HS_ ids start non-null, so string methods on them do not throw before they are filled
     * in.
     */
    public static String HS_AGENTGAME = "";//游戏id
    public static String HS_CLIENTID = "";//渠道id
    public static String HS_AGENTID = "";//分包ID
    public static String HS_APPID = "";//APP ID
    public static String HS_CLIENTKEY = "";//渠道KEY
}
