package com.selneria.android.app.config;

/**
 * Back-end addresses.
 */
public class AppConfig {
	public static final String SERVER = "https://api.service.example";

	/** The current child profile: {token} -> ProfileResponse. */
	public static final String USER_PROFILE = SERVER + "/user/profile.do";
	/** The account: {token} -> UserInfoResponse. */
	public static final String USER_INFO = SERVER + "/user/info.do";
	/** The app's settings (page addresses, posters): -> ConfigResponse. */
	public static final String APP_CONFIG = SERVER + "/app/config.do";
	/** The current campaign: {token} -> PrizesInfoResponse. */
	public static final String ACTION_INFO = SERVER + "/action/info.do";
	/** Joins the current campaign: {token} -> JoinActionResponse. */
	public static final String ACTION_JOIN = SERVER + "/action/join.do";
	/** Phone log-in: {token, mobile, password (MD5)} -> ProtocolResponse (that phone's token). */
	public static final String MOBILE_LOGIN = SERVER + "/user/mobileLogin.do";
	/** The VIP packages: {token} -> VipListResponse. */
	public static final String VIP_LIST = SERVER + "/vip/list.do";
	/** Pays for a VIP package: {token, vipGuid, partnerProductId} -> ProtocolResponse. */
	public static final String VIP_PAY = SERVER + "/vip/pay.do";
	/** Edits my name: {token, userName} -> UserInfoResponse. */
	public static final String USER_EDIT = SERVER + "/user/edit.do";
	/** Lists of a user's items, {token, startIndex, offset}: play history and favourites
	 * (FavoriteListResponse), bought series (BoughtSingleResponse). */
	public static final String PLAY_HISTORY = SERVER + "/user/playHistory/list.do";
	public static final String FAVORITE_LIST = SERVER + "/user/collect/list.do";
	public static final String BOUGHT_SERIES = SERVER + "/user/buyserie/list.do";
	/** The users whom a user follows, and a user's fans: VideoFansRequest -> VideoFansResponse. */
	public static final String FRIENDS_LIST = SERVER + "/user/friends/list.do";
	public static final String FANS_LIST = SERVER + "/user/fans/list.do";
	/** Short-lived credentials of the object store: OOSRequest -> OOSResponse. */
	public static final String ASSUME_ROLE = SERVER + "/oss/assumeRole.do";
	/** The packages for buying one series: VipListRequest -> VipListResponse. */
	public static final String SINGLE_VIP_LIST = SERVER + "/vip/single/list.do";
	/** A video put into the object store: UploadVideoActivity.UploadNotifyRequest -> VideoEditResponse. */
	public static final String UPLOAD_NOTIFY = SERVER + "/video/upload/notify.do";
	/** Pays for one series: PaymentDialog.PayRequest -> ProtocolResponse. */
	public static final String PAY_SINGLE = SERVER + "/pay/single.do";
	/** The categories of series (pad home tabs): ProtocolRequest + token -> CategoryResponse. */
	public static final String ALL_CATEGORYS = SERVER + "/index/v2/category.do";
	/** Plays a series: FreePlayingActivity.SeriePlayRequest -> FreePlayingActivity.SeriePlayResponse. */
	public static final String SERIE_PLAY = SERVER + "/serie/play.do";
	/** Checks a redeem code: ExchangeDialog.ExchangeCodeRequest -> ProtocolResponse. */
	public static final String EXCHANGE_CODE = SERVER + "/exchange/code.do";
}
