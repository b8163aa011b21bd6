/*
 * Integer codes naming app events, declared as public compile-time constants. Java inlines such
 * constants into the classes that read them, so a changed value takes effect there only after
 * those classes are recompiled. Values are written in hex and many are clustered, for example
 * 0x1001 to 0x1005 for login, logout, profile, shipping-address and gift-card changes.
 */
package com.talrozo.club.phone.event;

/**
 * 定义APP模块的事件TAG
 */
public class EventTag {
		public final static int MY_SHOPPING_ORDER_STATUS= 0x4001;
		public final static int SHOPPING_BAG_COLLECT_LOAD= 0x3002;// 收藏网络请求成功
		public final static int SHOPPING_BAG_LOAD= 0x3001;// 网络请求成功
		public final static int SHOPPING_BAG_STATUS_FALSE= 0x3003;// 删除按钮，删除成功
		public final static int SHOPPING_BAG_Return_EDIT= 0x3005;//删除操作回到编辑模式
		public final static int SHOPPING_BAG_TOTAL= 0x3039;
		public final static int SHOPPING_BAG_IS_EDIT = 0x3004;// 购物车是编辑状态
		public final static int SHOPPING_BAG_STATUS = 0x3003;//加入购物车和立即购买
		public final static int SHOPPING_MALL_STATUS = 0x6001;// 确认订单有回调
		public final static int SHOPPING_ORDER_PAY_SCU = 0x5001;//支付成功
		public final static int SHOPPING_ORDER_ADDRESS = 0x5002;//选择收货地址
		public final static int SHOPPING_ORDER_CRAD = 0x5003;//选择礼品卡
		/**
		 * These are hex literals, so 0x5009 is 20489 and 0x5010 is 20496; 0x5010 is not the
		 * decimal successor of 0x5009, and neither value meets 0x5001 to 0x5004.
		 */
		public final static int SHOPPING_ORDER_CRAD1 = 0x5009;//选择礼品卡----红包不可用
		public final static int SHOPPING_ORDER_CRAD2 = 0x5010;//取消礼品卡
		public final static int SHOPPING_NULL_ADDRESS = 0x5004;//没有收货地址
		/**
		 * 0x8192 and 0x8191 are hex (33170 and 33169), not the decimal numbers they resemble, and
		 * sit far above UPDATA_IDCARD at 0x6993.
		 */
		public final static int CHANGE_IDCARD = 0x8192;
		public final static int IDCARD_ADD = 0x8191;
		public final static int BACK_GOODDETAIL = 0x9266;
		public final static int DELETE_IMAGE= 0x6002;
		public final static int UPDATA_IDCARD = 0x6993;
		public final static int DELETE_IDCARD = 0x6037;
		public final static int GO_TO_SHOPMALL = 0x3111;
		public final static int COLLECT_STATUS = 0x3999;
		public final static int HOME_LOGIN = 0x2223;
		public final static int NOTIFY_CHOOSE_PHOTO = 0x2001;
		public final static int NEW_DIALOG_SHOW = 0x2002;
		public final static int POPUP_REDPACKAGE_DIALOG = 0x7001;//全城拆红包规则弹框
		public final static int GOTO_UP_VIP = 0x7002;//跳转升级vip页面
		public static final int ACCOUNT_LOGIN = 0x1001;// 用户已登录
		public static final int ACCOUNT_LOGOUT = 0x1002; // 用户已注销
		public static final int ACCOUNT_UPDATE_INFO = 0x1003;// 用户信息更改
		public static final int REFRESH_SHIPPING_ADDRESS= 0x1004;// 收获地址更改
		public static final int REFRESH_GIFT_CARD= 0x1005;// 礼品卡更改
		public static final int NOTIFY_CHOOSE_PHOTO1 = 0x4111;
		public static final int GOODDETAIL_VIP_STATUS = 0x7003;//判断vip
		public static final int HOME_ACT= 0x9222;//达人首页的点击
		public static final int IS_GUAN_ZHU= 0x9212;//达人首页的关注
		public static final int FLASH_ACTIVITY = 0x8912;//主页活动刷新
		public static final int SET_HIGHT = 0x9999;//达人滚动条高度
		public static final int DAREN_DATA = 0x3969;//达人数据提交
		public static final int SHOPPING_BAG_VIP  = 0x9236;//商城VIP
		public static final int SHOPPING_BAG_CANCLE_VIP  = 0x9235;//商城取消VIP
		public static final int FLASH_DA_REN = 0x9912;
}
