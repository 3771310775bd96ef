/*
 * Central table of server addresses: every URL_ constant is Host plus a fixed .action path, so one
 * change to Host moves them all, while PUSH_SERVER_URL is a separate literal. Each address is a
 * compile-time constant, so Java interns it and inlines it into callers. Connect.isAboutUser
 * depends on that, comparing an interned response address by identity against the shared-content
 * subset. URL_ProductListContents and URL_ChannelContentlist share one path and so are the same
 * string object.
 */
package com.frame.appconfig;

/**
 * 接口地址管理
 * 广告 – ad
	产品列表
	产品详情
	首页推荐
	个人信息
	忘记密码
	注册
	修改密码
	绑定设备
	解绑设备
	产品列表-加收藏
	产品列表-删除收藏
	新增購買
	购买历史记录
	播放列表
	播放列表(删除)
	登录
	注销
	用户更新
	点播、直播访问接口
	增加播放
	
	用户订购状态检测
	用户订购包列表
	用户注册状态检测
	短信发送
 *
 */
public class InterfaceAgreement {	
	/**
	 * Connect rebuilds each response address as this Host plus the path after the response's own
	 * host before comparing, so a request sent to a different host still matches these constants.
	 */
	public static final String Host = "http://api.vendor.example";
	//推送
	public static final String PUSH_SERVER_URL = "http://203.0.113.10:8080";
	/**
	 * 新首页
	 */
	public static final String URL_IndexInit = Host + "/index/featuredHome.action";
	/**广告*/
	public static final String URL_AD = Host+"/index/ad.action";
	/**首页推荐产品列表*/
	public static final String URL_Productlist = Host+"/index/productList.action";	
	/**首页推荐产品列表内容*/
	public static final String URL_ProductListContents = Host+"/channel/contentList.action";	
	/**频道广告列表*/
	public static final String URL_ChannelAd = Host+"/channel/adList.action";	
	/**频道节目分类列表*/
	public static final String URL_Channel = Host+"/channel/list.action";
	/**频道分类的产品*/
	public static final String URL_ChannelProductlist = Host+"/channel/productList.action";
	/**根据类别id，拿到下面的小类*/
	public static final String URL_ChannelCategoryList = Host+"/channel/categoryList.action";
	/**根据分类类别的id，get分类里的内容列表*/
	public static final String URL_ChannelCatList = Host+"/channel/catContentList.action";
	/**根据产品获取具体的内容列表*/
	public static final String URL_ChannelContentlist = Host+"/channel/contentList.action";
	/**拿到内容的分集列表**/
	public static final String URL_ContentParentList = Host+"/content/productList.action";
	/**拿到分集的子分集列表(如：航头镇的所有的分集)**/
	public static final String URL_EpisodeList = Host+"/content/episodeList.action";
	/**拿到分集的子分集的子分集列表(如：热血街舞团的所有第几期，第几集)**/
	public static final String URL_EpisodeItemList = Host+"/content/episodeItemList.action";
	/**体育热点数据**/
	public static final String URL_EventGameList = Host+"/content/eventMatch.action";
	/** 电视台产品列表 */
	public static final String URL_LiveEpgList = Host + "/content/liveEpg.action";
	/**拿到单个点击时候的标准列表*/
	public static final String URL_VodList = Host+"/content/vodList.action";
	/**拿到比赛类型列表*/
	public static final String URL_MatchList = Host+"/match/list.action";

	/**忘记密码*/
	public static final String URL_ForgetPassword = Host+"/user/forgetPassword.action";
	/**用户信息*/
	public static final String URL_UserDetail = Host+"/user/detail.action";
	/**积分列表*/
	public static final String URL_POINTER_LIST = Host+"/app/points.action";
	/**更新用户信息*/
	public static final String URL_Update = Host+"/user/update.action";
	/**更新用户头像*/
	public static final String URL_UPLOAD_HEAD_IMG = Host+"/user/updateAvatar.action";
	/**注册检测接口*/
	public static final String URL_Emailcheck = Host+"/user/email.action";
	/**注册检测接口*/
	public static final String URL_Mobilecheck = Host+"/user/mobile.action";
	/**注册*/
	public static final String URL_Reg = Host+"/user/register.action";
	/**修改密码*/
	public static final String URL_Updatepwd = Host+"/user/updatePassword.action";
	/**存放设备token*/
	public static final String URL_Install = Host+"/app/install.action";
	/**绑定设备*/
	public static final String URL_Bind = Host+"/devices/bind.action";
	/**解绑设备*/
	public static final String URL_UnBind = Host+"/devices/unbind.action";
	/**产品列表-加收藏*/
	public static final String URL_AddFavorite = Host+"/favorite/add.action";
	/**产品列表-减收藏*/
	public static final String URL_DelFavorite = Host+"/favorite/del.action";
	/**产品列表-根据产品id减收藏*/
	public static final String URL_DelFavoriteContent = Host+"/favorite/delByGuid.action";
	/**清空收藏*/
	public static final String URL_EmptyFavoriteList = Host+"/favorite/empty.action";
	/**新增購買*/
	public static final String URL_Addpay = Host+"/pay/add.action";
	/**购买历史记录*/
	public static final String URL_Paylist = Host+"/pay/list.action";

	/**注销*/
	public static final String URL_Exit = Host+"/user/logout.action";
	/**登录*/
	public static final String URL_Login = Host+"/user/login.action";
	/**清空播放列表*/
	public static final String URL_EmptyPlayList = Host+"/play/empty.action";
	/**播放列表(删除)*/
	public static final String URL_DelPlay = Host+"/play/del.action";
	/**播放列表*/
	public static final String URL_Playlist = Host+"/play/list.action";
	/**点播、直播访问接口*/
	public static final String URL_Play = Host+"/product/play.action";
	/**新增播放*/
	public static final String URL_AddPlay = Host+"/play/add.action";
	/**添加播放时间*/
	public static final String URL_PlayTime = Host+"/user/playTime.action";
	
	/**
	 * Connect.isAboutUser lists this one among the shared addresses, so its responses are cached
	 * without the account, like the index, channel and content addresses above. A new shared
	 * address has to be added to that list too, or its responses are cached per account.
	 */
	public static final String URL_FeaturedContentList = Host+"/index/featuredContentList.action"; 
	
	/**产品详情*/
	public static final String URL_Productinfo = Host+"/product/detail.action";
	
	/**购买列表*/
	public static final String URL_Buylist = Host+"/buy/list.action";
	/**用户账户余额 */
	public static final String URL_Balance = Host+"/user/balance.action";
	/**直接购买 */
	public static final String URL_Buy = Host+"/buy/add.action";
	
	/**短信发送*/
	public static final String URL_Sms = Host+"/user/sms.action";
	
	//VIP
	/**VIP包详情**/
	public static final String URL_VipBuyList = Host+"/vip/list.action";
	/** VIP购买状态**/
	public static final String URL_VipBuyStatus = Host+"/buy/vip.action";
	
	/**alipay*/
	public static final String URL_ALIPAY_PAY_ORDER = Host+"/alipay/prepareSecurePay.action";
	/**
	 * Pairs with URL_ALIPAY_PAY_ORDER under the same /alipay path; it is not in Connect's shared
	 * list, so its responses are cached per account.
	 */
	public static final String URL_ALIPAY_RESULT = Host+"/alipay/tradeResult.action";
	/** 用户偏好*/
	public static final String URL_Preference = Host+"/user/preference.action"; 

	/**
	 * Plain int, unlike the string addresses; as a compile-time constant it is copied into each
	 * class that reads it, so changing it requires recompiling them.
	 */
	public static final int delayTime = 400;

}
