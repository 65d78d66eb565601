/*
 * Keeps app-wide state in a lazily created singleton: the province list, the last order payment
 * result, the current AMap location, and a 5-second repeat-click guard. It also declares static
 * tab titles, integer codes grouped by feature, and a fixed list of bank names. The state fields
 * are public and written by outside code. getInstance is the shared access path.
 */
package com.app.youjindi.mlmm.Utils;

import com.amap.api.location.AMapLocation;
import com.app.youjindi.mlmm.homeManager.model.CityListModel;
import com.app.youjindi.mlmm.mainManager.model.OrderPayBackModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装常用对象
 */
public class CommonCode {

    /**
     * Starts empty and lives in the singleton, so a list filled once is seen by every later
     * getInstance() caller until someone clears or replaces it.
     */
    public List<CityListModel.DataBean> listProvince = new ArrayList<>();

    /**
     * Public, so any code can overwrite it, and the next getInstance() call returns whatever is
     * stored here; it is null until the first getInstance().
     */
    public static CommonCode code;

    /**
     * The null check and the assignment are separate, unlocked steps; calls on one thread get the
     * same object every time after the first.
     */
    public static CommonCode getInstance() {
        if (code == null) code = new CommonCode();
        return code;
    }

    /**
     * This field and aMapLocation start null and are set only by outside code, so readers have to
     * handle null until then.
     */
    public OrderPayBackModel orderPayModel;
    public AMapLocation aMapLocation;


    /** 防止快速点击 */
    private long lastClickTime;

    /**
     * Returns true when called within 5000 ms of the last call that returned false. With
     * lastClickTime at 0 the first call at time t returns false and records t; a call at t+3000
     * returns true; a call at t+5000 returns false and records t+5000.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A negative gap, as after the system clock is set back, fails the 0 <= check and counts
        // as a new click.
        if ( 0 <= timeD && timeD < 5000) {
            return true;
        }
        // Only accepted clicks move the timestamp, so rapid repeated calls cannot stretch the
        // window. Through getInstance() every caller shares this one window.
        lastClickTime = time;
        return false;
    }

    /**
     * Tabs in index order: awaiting acceptance, in progress, completed, after-sales. These are
     * public static arrays, so an element written by any caller changes it for all.
     */
    public static String[] tittleOrderShop = {"待接单", "进行中", "已完成", "售后"};
    /**
     * The same four-tab layout, except that the first tab is awaiting payment.
     */
    public static String[] tittleOrderCustomer = {"待付款", "进行中", "已完成", "售后"};

    //选择拍照或者相册返回code
    public static final int REQUEST_CODE_GALLERY = 160;
    /**
     * Paired with REQUEST_CODE_GALLERY; the two values differ, which is what lets one result
     * handler tell camera from gallery.
     */
    public static final int REQUEST_CODE_CAMERA = 161;

    /** 服务类型-店铺 Service Type **/
    public static final int REQUEST_SHOP_ENTITY = 1013;
    public static final int REQUEST_TYPE_LIST = 1023;

    /** 登录|注册 Login **/
    public static final int REQUESTCODE_Login = 4001;
    public static final int REQUESTCODE_Register = 4002;
    public static final int REQUESTCODE_MesLogin = 4003;
    public static final int REQUESTCODE_PwdReset = 4004;

    /** 个人中心 Personal **/
    public static final int REQUESTCODE_Setting = 4005;
    public static final int REQUESTCODE_Personal = 4006;
    public static final int REQUESTCODE_Nick_Name = 4007;
    public static final int REQUESTCODE_City_Choose = 4008;

    /** 订单相关 **/
    public static final int REQUESTCODE_Goods_Details = 4011;
    public static final int REQUESTCODE_Notice_Details = 4010;
    public static final int REQUESTCODE_Buy_Order = 4012;
    public static final int REQUESTCODE_Buy_Result = 4014;
    public static final int REQUESTCODE_Order_Payment = 4013;

    public static final int REQUESTCODE_Order_Details = 4015;
    public static final int REQUESTCODE_Order_Evaluation = 4016;

    /** 地址相关 **/
    public static final int REQUESTCODE_Address_List = 4021;
    public static final int REQUESTCODE_Address_Edit = 4022;

    /** 银行卡相关 **/
    public static final int REQUESTCODE_Bank_List = 4023;
    public static final int REQUESTCODE_Bank_Add = 4024;
    public static final int REQUESTCODE_Bank_Details = 4025;
    /**
     * Same value as REQUESTCODE_Bank_Details (4025), so a result carrying 4025 cannot be told
     * apart by code alone, and Java rejects both as case labels in one switch.
     */
    public static final int REQUESTCODE_Withdrawal = 4025;

    /** 脂立方相关 **/
    public static final int REQUESTCODE_Weight_Set = 4031;
    public static final int REQUESTCODE_Weight_Target = 4032;
    public static final int REQUESTCODE_Weight_Time = 4033;

    public static final int REQUESTCODE_Member_Add = 4035;

    /** 版本更新相关 Version Update **/
    public static final int REQUEST_UPDATE_CODE = 1015;

    /** 定位相关 **/
    public static final int SETTINGS_LOCATION_SOURCE = 11;
    public static final int SETTINGS_APPLICATION_DETAILS = 12;

    /** 注册、登录、个人中心 **/
    public static final int REQUEST_IS_REGISTER = 1001;
    public static final int REQUEST_SEND_CODE = 1002;
    public static final int REQUEST_REGISTER = 1003;
    public static final int REQUEST_LOGIN = 1004;
    public static final int REQUEST_LOGIN_MES = 1005;
    public static final int REQUEST_EDIT_HEAD_PHOTO = 1006;
    public static final int REQUEST_PERSONAL_GET = 1007;
    public static final int REQUEST_NICK_NAME = 1008;
    public static final int REQUEST_EDIT_PWD = 1009;
    public static final int REQUEST_EDIT_PHONE = 1011;
    public static final int REQUEST_BIND_INVITE = 1012;
    public static final int REQUEST_GET_KE_FU = 1013;

    /** 共用的相关请求 **/
    public static final int REQUEST_BALANCE_RECORD = 1063;
    public static final int REQUEST_WITHDRAWAL_SETTING = 1064;
    /**
     * Equal to REQUEST_BALANCE_RECORD and REQUEST_ORDER_CANCEL (1063). REQUEST_WXCHAT_KEY's 1062
     * is also used by REQUEST_ORDER_DETAILS and REQUEST_MY_BALANCE.
     */
    public static final int REQUEST_ALIPAY_KEY = 1063;
    public static final int REQUEST_WXCHAT_KEY = 1062;

    /** 公告相关请求 **/
    public static final int REQUEST_NOTICE_LIST = 1020;

    /** 地区相关 **/
    public static final int REQUEST_AREA_LIST = 1020;
    public static final int REQUEST_CITY_LIST = 1016;

    /** 广告相关 **/
    public static final int REQUEST_BANNER_INFO = 1021;
    public static final int REQUEST_ADV_INFO = 1022;

    /** 地址相关 **/
    public static final int REQUEST_ADDRESS_LIST = 1021;
    /**
     * This group, 1021 to 1024, shares values with REQUEST_BANNER_INFO, REQUEST_ADV_INFO,
     * REQUEST_TYPE_LIST and REQUEST_PLAN_LIST.
     */
    public static final int REQUEST_ADDRESS_ADD = 1022;
    public static final int REQUEST_ADDRESS_EDIT = 1023;
    public static final int REQUEST_ADDRESS_DELETE = 1024;

    /** 银行卡相关请求 **/
    public static final int REQUEST_BANK_LIST = 1025;
    /**
     * REQUEST_BANK_EXIST to REQUEST_BANK_TOP (1026 to 1030) reuse the values of REQUEST_GOODS_LIST
     * through REQUEST_SHOP_EVALUATE and REQUEST_WEIGHT_INFORMATION.
     */
    public static final int REQUEST_BANK_EXIST = 1026;
    public static final int REQUEST_BANK_ADD = 1027;
    public static final int REQUEST_BANK_EDIT = 1028;
    public static final int REQUEST_BANK_DELETE = 1029;
    public static final int REQUEST_BANK_TOP = 1030;

    /** 计划相关 **/
    public static final int REQUEST_PLAN_LIST = 1024;

    /** 店铺相关 **/
    public static final int REQUEST_SHOP_GOODS = 8025;
    /**
     * Unlike REQUEST_SHOP_GOODS (8025, also REQUEST_PROFITS_RECORD), the rest of this group is in
     * the 1000 range.
     */
    public static final int REQUEST_GOODS_LIST = 1026;
    public static final int REQUEST_SHOP_DETAILS = 1027;
    public static final int REQUEST_SHOP_PROJECT = 1028;
    public static final int REQUEST_SHOP_EVALUATE = 1029;

    /** 秤数据相关 **/
    public static final int REQUEST_WEIGHT_INFORMATION = 1030;

    /** 显示相关 **/
    public static final int REQUEST_RELEASE_SHOW = 1031;
    /**
     * Same value as REQUEST_RELEASE_SHOW (1031).
     */
    public static final int REQUEST_SHOW_LIST = 1031;

    /** 订单相关 **/
    public static final int REQUEST_ORDER_INFO = 1021;
    /**
     * The codes 1061 to 1069 overlap the integral, balance, withdrawal and payment-key codes, e.g.
     * 1067 is also REQUEST_SHOP_BALANCE. REQUEST_ORDER_INFO (1021) matches REQUEST_BANNER_INFO.
     */
    public static final int REQUEST_ORDER_LIST = 1061;
    public static final int REQUEST_ORDER_DETAILS = 1062;
    public static final int REQUEST_ORDER_CANCEL = 1063;
    public static final int REQUEST_ORDER_REFUND = 1064;
    public static final int REQUEST_ORDER_FINISH = 1065;
    public static final int REQUEST_ORDER_EVALUATION = 1066;
    public static final int REQUEST_ORDER_SIGN = 1067;
    public static final int REQUEST_ORDER_DELETE = 1068;
    public static final int REQUEST_ORDER_LOGISTICS = 1069;
    public static final int REQUEST_ORDER_EVALUATION_LIST = 1071;
    public static final int REQUEST_ORDER_EVALUATION_DELETE = 1072;
    public static final int REQUEST_ORDER_CANCEL_WEIXIN = 1083;

    /** 店铺余额相关 **/
    public static final int REQUEST_SHOP_BALANCE = 1067;
    public static final int REQUEST_SHOP_BALANCE_RECORD = 1068;
    public static final int REQUEST_SHOP_WITHDRAWAL = 1069;
    public static final int REQUEST_SHOP_RECORD_WITHDRAWAL = 1070;

    public static final int REQUEST_MY_BALANCE = 1062;

    /** 积分记录支出或者收入 **/
    public static final int REQUEST_INTEGRAL_RECORD = 1061;

    public static final int REQUEST_RECORD_WITHDRAWAL = 1066;

    /**
     * 1013 here and 1023 on the next line each occur three times in this class.
     */
    public static final int REQUEST_ADD_FEEDBACK = 1013;
    public static final int REQUEST_ADD_ORDER = 1023;

    public static final int REQUEST_ADD_WITHDRAWAL = 1065;

    /** 会员码相关 **/
    public static final int ADDMEMBERINFO = 8002;
    public static final int FIXMEMBERINFO = 8003;
    public static final int REQUESTMEMBERLIST = 8004;
    public static final int POSTUSERCALLFAT = 8005;
    public static final int REQUESTMEMBERINFO = 8001;

    /** 体检相关 **/
    public static final int POST_HEALTH = 8016;
    public static final int FIX_HEALTH = 8017;
    public static final int REQUEST_HEALTH = 8015;
    // 生成共用计划
    public static final int BLUTER_PUBLIC_PLAN = 8020;
    // 安排定制项目
    public static final int REQUEST_APPOINT_PLAN = 8018;
    // 排定健身专属计划
    public static final int FINISH_APPOINT_PLAN = 8019;

    // 生成管理员计划
    public static final int MANAGER_PUBLIC_PLAN = 8021;

    // 健身教练list
    public static final int REQUEST_BLUTER_LIST = 8022;
    // 我的客户list
    public static final int REQUEST_CUSTOMER_LIST = 8023;

    // 我哦邀请的客户
    public static final int REQUEST_INVIT_CUSTOMER_LIST = 8024;

    //收益记录
    public static final int REQUEST_PROFITS_RECORD = 8025;

    //上架、下架商品
    public static final int UP_SHOP_GOODS = 8026;
    public static final int DOWN_SHOP_GOODS = 8027;

    //上传相册图片
    public static final int POST_RELEASE_IMG = 8028;
    //查看/筛选瘦一点感想
    public static final int REQUEST_THIN_LIST = 8029;

    //查看/筛选音食资料
    public static final int REQUEST_YINSHI_CATEGORY = 8030;
    //添加音食资料
    public static final int ADD_YINSHI_CATEGORY = 8031;
    //我的音食资料
    public static final int REQUEST_MY_YINSHI = 8032;
    //我的音食资料详情
    public static final int REQUEST_MY_YINSHI_DETAIL = 8033;
    //我的音食方案预约
    public static final int REQUEST_USER_APPOINT_PLAN = 8035;

    /** 请求活动的list **/
    public static final int REQUEST_ACTIVITY_LIST = 8007;
    public static final int REQUEST_SPORT_LIST = 8008;
    /** 请求已报名活动的list **/
    public static final int REQUEST_MY_SPORT_LIST = 8009;
    /** 请求活动的详情 **/
    public static final int REQUEST_SPORT_DETAIL = 8010;
    /** 请求活动的教育的课程 **/
    public static final int REQUEST_SPORT_CLASS_DETAIL = 8011;
    /** 添加用户课程 **/
    public static final int ADD_SPORT_TO_USER = 8012;

    /** 报名参加减脂计划 **/
    public static final int SIGN_UP_LOSE_WEIGHT = 8013;
    /** 报名参加活动 **/
    public static final int SIGN_UP_ACTIVITY = 8014;
    /** 添租户对应活动的预约记录 **/
    public static final int REQUEST_ADD_SPORT_ORDER = 8034;

    /** 报告list **/
    public static final int REQUEST_REPORT_LIST = 8006;


    /**
     * Builds a new list on every call, so a caller can sort or edit it without affecting others.
     * The 18 names always come back in this order, so an index chosen from the list maps to the
     * same bank each time.
     */
    public static ArrayList<String> getBankNameList(){
        ArrayList<String> nameList = new ArrayList<>();
        nameList.add("中国银行");
        nameList.add("建设银行");
        nameList.add("交通银行");
        nameList.add("农业银行");

        nameList.add("邮政银行");
        nameList.add("招商银行");
        nameList.add("工商银行");
        nameList.add("华夏银行");

        nameList.add("民生银行");
        nameList.add("兴业银行");
        nameList.add("平安银行");
        nameList.add("浦发银行");

        nameList.add("青岛银行");
        nameList.add("北京银行");
        nameList.add("上海银行");
        nameList.add("广州银行");

        nameList.add("光大银行");
        nameList.add("中信银行");
        return nameList;
    }


}
