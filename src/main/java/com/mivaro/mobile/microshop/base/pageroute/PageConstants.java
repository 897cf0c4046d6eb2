package com.mivaro.mobile.microshop.base.pageroute;

/**
 * 页面路由常量
 *
 */
public interface PageConstants {
    /** Page route type */
    /** 首页*/
    int PAGE_HOME = 1001;
    /** 轻app*/
    int PAGE_WAP = 1002;
    /** 八方专区*/
    int PAGE_EIGHT_ADVS = 1003;
    /** 拼购分享*/
    int PAGE_PINGGOU_SHARE = 2001;
    /** 分类*/
    int PAGE_CATEGORY = 1004;
    /** 分类结果*/
    int PAGE_CATEGORY_RESULT = 1005;
    /** 最新*/
    int PAGE_NEWS = 1008;
    /** 商品详情*/
    int PAGE_GOOD_DETAIL = 1013;
    /** 立即购买列表*/
    int PAGE_QUICKBUY_LIST = 1014;
    /** 条码支付*/
    int PAGE_BARCODE_PAY = 1017;
    /** 搜索页跳转*/
    int PAGE_SEARCH = 1022;
    /** 搜索结果跳转*/
    int PAGE_SEARCH_RESULT = 1023;
    /** 订单页*/
    int PAGE_ORDER_ALL = 1031;
    /** 收货地址管理*/
    int PAGE_ADDRESS_MANAGER = 1043;
    /** 问题反馈*/
    int PAGE_USER_FEEDBACK = 1044;
    /** 检查版本更新*/
    int PAGE_UPGRADE = 1045;
    /** 设置页*/
    int PAGE_SETTING = 1051;
    /** 登录页*/
    int PAGE_LOGON = 1052;
    /** 注册页*/
    int PAGE_REGISTER = 1053;
    /** 玄品晒单分享*/
    int PAGE_XUANPIN_SHARE = 1254;
    /** 玄品发现详情页 */
    int PAGE_FB_GOOD_DETAIL = 1180;
    /** 会员信息页 */
    int PAGE_MEMBER_INFORMATION = 1130;
    /**Weex页面*/
    int PAGE_WEEX = 1137;
    /** 模板页面 */
    int PAGE_CREATE_ACTION = 1227;
    /**ad活动*/
    int PAGE_AD_ACTIVITY = 3001;
    /**ad商品*/
    int PAGE_AD_COMMODITY = 3002;
    /**优惠券商品*/
    int PAGE_COUPON_COMMODITY = 3003;
    /** 海报分享*/
    int PAGE_POSTER_SHARE = 3004;
    /** 拼购页*/
    int PAGE_PG_PAGE = 3005;

    /** adTypeCode*/
    String AD_TYPE_CODE = "adTypeCode";
    /** adId*/
    String AD_ID = "adId";
}
