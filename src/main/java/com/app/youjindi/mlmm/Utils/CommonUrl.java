/*
 * Holds the server endpoint paths the app calls, as public static strings grouped by feature:
 * users, adverts, health data, diet and appointment plans, addresses, discovery, slimming camps,
 * sports goods, favourites, shop, orders, payment, web pages, image upload and legal pages. Apart
 * from the share download address, every value is a relative path with no host, so the code that
 * sends a request must join it to a server base. The fields are not final, so any code can
 * reassign one at runtime and every later reader sees the new value.
 */
package com.app.youjindi.mlmm.Utils;

public class CommonUrl {

    /**
     * The only full address here; it is used on its own, unlike the relative paths below.
     */
    public static String requestShareLoadUrl = "http://download.example/xiazai_new.html";//分享APP下载地址

    //user
    public static String getInviteList = "user/getInviteList";
    public static String getButlerList = "user/getButlerList";
    public static String getCustomerList = "user/getCustomerList";
    public static String requestPhoneHasExist = "user/isExistByPhone";//验证手机号码是否存在
    public static String requestRegisterInfoUrl = "user/addUser";//注册用户信息
    public static String requestEditPasswordUrl = "user/forgetUserPassword";//根据电话号码修改密码
    public static String requestEditUserInformationUrl = "user/updateUser";//修改用户信息
    public static String requestLoginInfoUrl = "user/login";//登录（账号或者手机号+密码方式）
    public static String requestLoginMesUrl = "user/loginByPhoneCode";//登录（手机号+信息方式）
    public static String requestSendMsgCodeInfoUrl = "phoneCode/addPhoneCode";

    //advertising information
    public static String getAdvBannerUrl = "rotatePictures/getRotatePicturesByClassId";//获取Banner广告图（index/机构）
    public static String getActivityList = "activity/getActivityList";//获取推荐活动集合图

    //userInfo
    public static String addUserInfo = "userInfo/addUserInfo";//新增用户附加信息
    public static String editUserInfo = "userInfo/editUserInfo";//修改用户附加信息
    public static String getUserInfoById = "userInfo/getUserInfoById";//根据服务对象ID获取用户附加信息
    public static String getUserInfoByUserId = "userInfo/getUserInfoByUserId";//根据USERID获取用户附加信息
    public static String getUserInfoListByUserId = "userInfo/getUserInfoListByUserId";//根据USERID获取用户附加信息

    //healthy details
    public static String addHealthyDetails = "healthyDetails/addHealthyDetails";//新增营养详情
    public static String editHealthyDetails = "healthyDetails/editHealthyDetails";//修改营养详情
    public static String getHealthyDetailsByUserId = "healthyDetails/getHealthyDetailsByUserId";//按用户id获取营养详情

    //diet plan
    public static String addDietPlan = "dietPlan/addDietPlan";//新增膳食计划
    public static String getDietPlanInfoById = "dietPlan/getDietPlanInfoById";//根据Id获取膳食计划
    public static String getDietPlanListByUserId = "dietPlan/getDietPlanListByUserId";//根据用户ID获取膳食计划集合

    //appoint plan
    public static String addAppointPlan = "appointPlan/addAppointPlan";//新增预约计划
    public static String getAppointPlanList = "appointPlan/getAppointPlanList";//根据管家ID获取预约计划集合
    public static String getUserAppointPlanList = "appointPlan/getUserAppointPlanList";//根据用户ID获取预约计划集合
    public static String finishAppointPlan = "appointPlan/finishAppointPlan";//完成预约（完成预约计划）

    //upload data
    public static String addUploadData = "uploadData/addUploadData";//上传血压，体重等数据
    /**
     * The field name says morning, but the path it holds is uploadData/getUploadDataDay.
     */
    public static String getUploadDataMorning = "uploadData/getUploadDataDay";// 获取当天早晨的数据
    public static String healthReportList = "uploadHistory/getUploadHistoryList";//获取记录历史数据
    public static String healthReportDetail = "uploadData/getUploadDataInfoById";

    //address（data）
    public static String addUserAddress = "userAddress/addUserAddress";//新增收货地址
    public static String editUserAddress = "userAddress/editUserAddress";//修改收货地址
    public static String deletAddressUrl = "userAddress/deleteUserAddress";//删除地址
    public static String getUserAddressListByUserId = "userAddress/getUserAddressListByUserId";//按用户id获取收货地址

    //findDetail
    public static String getFindTypeUrl = "findClass/getFindClassInfoList";//发现分类类型
    public static String getFindTypeListUrl = "findDetails/getFindDetailsByClassId";//根据发现分类ID获取列表内容

    //loseWeight
    public static String getLoseWeightListUrl = "slimmingCamp/getSlimmingCampList";//活动列表数据
    public static String getHealthyClassInfoList = "healthyClass/getHealthyClassInfoList";//获取功能类型
    public static String getHealthyClassTwoList = "healthyClass/getHealthyClassTwoList";//获取7日功能类型
    public static String addSlimmingOrder = "slimmingOrder/addSlimmingOrder";//参加减脂活动
    public static String getSlimmingShowList = "slimmingShow/getSlimmingShowList";//获取晒身材数据
    public static String addSlimmingShow = "slimmingShow/addSlimmingShow";//晒身材
    public static String addOrderSum = "orderSum/addOrderSum";//生成积分订单
    public static String getIntegralDetailsByUserId = "integralDetails/getIntegralDetailsByUserId";//根据用户ID获取积分明细集合
    public static String addOrderAcyivity = "orderActivity/addOrderActivity";//生成减脂活动订单

    //goods for sports
    public static String getSportsTypeListUrl = "sportsProducts/getSportsProductsList";//获取运动产品,分类列表
    public static String getFoodClassInfoList = "foodClass/getFoodClassInfoList";

    //collect
    public static String startGoodsCollect = "goodsCollect/startGoodsCollect";//添加收藏商品
    public static String getGoodsCollectList = "goodsCollect/getGoodsCollectList";//获取我的收藏商品
    public static String stopGoodsCollect = "goodsCollect/stopGoodsCollect";//取消收藏商品

    //goods for sports
    public static String getSportsGoodsListUrl = "sportsGoods/getSportsGoodsList";//根据产品类型,获取商品列表
    public static String getSportsDetailsById = "sportsDetails/getSportsDetailsById";//获取说明书（详情）

    //sports
    public static String getSportsPlanListUrl = "sportsPlan/sportsPlanList";//获取定制运动方案
    public static String getSportsPlanList = "sportsPlan/getSportsPlanList";//获取定制运动方案
    public static String getSportsPlanInfoById = "sportsPlan/getSportsPlanInfoById";//获取运动方案详情
    /**
     * Holds the same path as getSportsPlanInfoById, but as a separate field, so reassigning one
     * does not change the other.
     */
    public static String getSportsPlanDetailsUrl = "sportsPlan/getSportsPlanInfoById";//获取运动方案详情

    //shop
    public static String requestAllGoodsListUrl = "goodsCollect/getGoodsCollectAllListByShopId";//根据USERID&&SHOPid 获取所有商品列表（附带是否收藏）
    public static String requestHotGoodsListUrl = "goodsCollect/getGoodsCollectListByShopId";//根据USERID&& SHOPid 获取热卖商品列表（附带是否收藏）

    //plan buy
    public static String addOrderPlanSum = "orderPlanSum/addOrderPlanSum";//计划书下单
    public static String getOrderSumInfoById = "orderSum/getOrderSumInfoById";//根据Id获取订单
    public static String mySportsPlan = "orderPlanSum/mySportsPlan";//根据用户ID获取我的运动计划书集合
    public static String orderSumMyOrderSum = "orderSum/myOrderSum";

    //order all
    public static String requestOrderDeleteUrl = "orderSum/deleteOrderSum";//删除订单
    /**
     * Cancelling an order uses a different path for each payment channel, Alipay here and WeChat
     * Pay on the next line, so the caller must pick the one that matches how the order was paid.
     */
    public static String requestOrderCancelUrl = "alipay/refundOrder";//取消订单&退款（支付宝）
    public static String requestOrderCanceWeiXinlUrl = "wxPay/refundOrder";//取消订单&退款（微信）
    public static String requestOrderFinishUrl = "orderSum/confirmReceipt";//确认收货

    //pay
    public static String alipayGoPay = "alipay/goPay";//支付宝支付
    public static String payWeixin = "wxPay/payWeixin";//微信支付

    //h5url
    public static String slimmingInfoDetail = "index/slimmingInfo?ID=";//营养餐详情路径
    public static String findInfoDetail = "index/findInfo?ID=";//发现详情路径
    public static String activityInfoDetail = "index/activityInfo?ID=";//活动详情路径
    public static String goodsInfoDetail = "index/goodsInfo?ID=";//产品详情路径
    public static String sportsGoodsDetail = "index/sportsGoods?ID=";//运动商品详情路径

    // image
    public static String uploadImg = "fileUpload/GenerateImage";//上传图片

    //security_frame
    public static String requestPrivacyUrl = "yinsi.html";//隐私政策
    public static String mlmmxieyiUrl = "index/mlmmxieyi";//隐私政策
    public static String mlmmYinSi = "index/xieyi";//隐私政策
    public static String requestUserAgreementUrl = "yonghuxieyi.html";//用户协议
    public static String requestShopAgreementUrl = "shanghuxieyi.html";//商家协议


    //verify_frame
    public static String requestGetLoginMacIdUrl = "User/GetLoginMacId.ashx";//获取登录手机唯一识别码
    public static String requestForgetPasswordUrl = "User/resetPassword.ashx";//修改密码
    public static String getNoticeListUrl = "Article/GetNoticeList.ashx";//获取公告列表
    public static String requestGetAreaListUrl = "GetAreaList.ashx";//获取省市区
    public static String updateAndroidVersionCodeUrl = "AppApk/GetNewAndriod.ashx";

    //order_frame
    public static String requestAddShopOrderUrl = "Order/AddOrder.ashx";//生成店铺订单
    public static String requestWxchatShopOrderUrl = "Order/CallBackWxchat_ShopOrder.ashx";//微信支付成功异步回调接口
    public static String requestAlipayShopOrderUrl = "Order/CallBackAlipay_ShopOrder.ashx";//支付宝支付成功异步回调接口
}
