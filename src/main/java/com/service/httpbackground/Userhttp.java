/*
 * Sends user-account, favorites, play-history, top-up, purchase, VIP, point and Alipay requests to
 * one HTTP API, and hands each reply to an Android Handler. Nearly every post method fills a JSON
 * template with String.format. It then calls HttpThreadFactory.doPost with this object as observer
 * and a request id. When the reply arrives, handleEvent switches on that id and calls the matching
 * handler. The handler parses the body into a result bean only when event is 0, and sends the
 * Handler a Message whose what is the id and whose obj is the bean, or null when event is nonzero.
 * The cancel methods pass the same observer and id to cancelHttp, so a request can be cancelled
 * only through the instance that posted it.
 */
package com.service.httpbackground;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.frame.httpclient.HttpObserve;
import com.frame.httpclient.HttpThreadFactory;
import com.frame.util.PublishIdTool;
import com.selneria.android.util.LogUtil;
import com.selneria.android.util.MD5Tool;
import com.json.DoJson;
import com.json.alipay.AlipayPayTradeResult;
import com.json.alipay.AlipayPointResult;
import com.json.alipay.AlipayResult;
import com.json.user.AddFavoriteResult;
import com.json.user.AddPayResult;
import com.json.user.AddPlayResult;
import com.json.user.BalanceResult;
import com.json.user.BuyResult;
import com.json.user.BuylistResult;
import com.json.user.DelFavoriteContentResult;
import com.json.user.DelFavoriteResult;
import com.json.user.DelPlayResult;
import com.json.user.EmailCheckResult;
import com.json.user.EmptyFavoriteResult;
import com.json.user.EmptyPlayListResult;
import com.json.user.FavoriteListResult;
import com.json.user.ForgetResult;
import com.json.user.LoginResult;
import com.json.user.LogoutResult;
import com.json.user.MobilecheckResult;
import com.json.user.PaylistResult;
import com.json.user.PlayTimeResult;
import com.json.user.PlaylistResult;
import com.json.user.PreferenceResult;
import com.json.user.RegisterResult;
import com.json.user.SmsResult;
import com.json.user.UpdatePwdResult;
import com.json.user.UpdateUserDetailResult;
import com.json.user.UserDetailResult;
import com.json.user.VipBuyListResult;
import com.json.user.VipBuyStatusResult;
import com.vellatro.android.selneria.util.UtilsMethods;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Request ids do two jobs: they key the factory's cancel call, and they become Message.what. A
 * Handler that also serves other request classes must keep these values apart from theirs.
 */
public class Userhttp implements HttpObserve {

	/**
	 * Used to obtain the shared HTTP factory, the publish id in postReg and the version string in
	 * postBuylist.
	 */
	Context con;
	/**
	 * Receives exactly one Message per reply whose id handleEvent recognises; obj is the parsed
	 * bean or null.
	 */
	Handler mHandler;
	/**
	 * All ids must stay distinct, because handleEvent uses them as case labels and two equal
	 * constants would not compile. The 51xx values are not in declaration order: 5123 to 5126 are
	 * declared first.
	 */
	public final static int TO_VipBuyList = 5125;
	public final static int TO_VipBuyStatus = 5126;
	public final static int TO_EmptyPlayList = 5123;
	public final static int TO_EmptyFavoriteList = 5124;
	public final static int TO_Reg = 5101;
	public final static int TO_Login = 5102;
	public final static int TO_Logout = 5103;
	public final static int TO_Updatepwd = 5104;
	public final static int TO_Mobilecheck = 5105;
	public final static int TO_Sms = 5106;
	public final static int TO_Update = 5107;
	public final static int TO_Emailcheck = 5108;
	public final static int TO_UserDetail = 5109;
	public final static int TO_AddFavorite = 5110;
	public final static int TO_DelFavorite = 5111;
	public final static int TO_DelFavoriteContent = 5112;
	public final static int TO_Favorite = 5113;
	public final static int TO_AddPlay = 5114;
	public final static int TO_Playlist = 5115;
	public final static int TO_Addpay = 5116;
	public final static int TO_Paylist = 5117;
	public final static int TO_Balance = 5118;
	public final static int TO_Buy = 5119;
	public final static int TO_Buylist = 5120;
	public final static int TO_DelPlay = 5121;
	public final static int TO_ForgetPassword = 5122;

	/**
	 * The Alipay and point ids use the small values 124 to 126 rather than the 51xx block. The
	 * preference and play-time ids are 5127 and 5129; 5128 is unused here.
	 */
	public final static int TO_GET_ALIPAY_RESULT = 124;
	public final static int TO_GETALIPAY_ORDER_INFO = 125;
	public final static int TO_GETPOINT_LIST = 126;
	public final static int TO_Preference = 5127;
	public final static int TO_PlayTime = 5129;
	/**
	 * Fetched once in the constructor, so every request from this instance goes through the same
	 * factory.
	 */
	private HttpThreadFactory httpFactory = null;

	public Userhttp(Context con, Handler mHandler) {
		this.con = con;
		this.mHandler = mHandler;
		// getInstance takes the context, so all Userhttp objects built with an equivalent context
		// are expected to share one factory.
		httpFactory = HttpThreadFactory.getInstance(con);
	}

	@Override
	public void handleEvent(String str, String sendData, int event, int requestid) {
		// Logs every callback with its id and event, before any parsing.
		LogUtil.logI("tester", "str==user==requestid==" + requestid + "==event==" + event);
		switch (requestid) {
		case TO_Reg:
			handleReg(TO_Reg, event, str);
			break;
		case TO_Login:
			handleLogin(TO_Login, event, str);
			break;
		case TO_Logout:
			handleLogout(TO_Logout, event, str);
			break;
		case TO_Updatepwd:
			handleUpdatepwd(TO_Updatepwd, event, str);
			break;

		case TO_Mobilecheck:
			handleMobileCheck(TO_Mobilecheck, event, str);
			break;
		case TO_Sms:
			handleSms(TO_Sms, event, str);
			break;
		case TO_Update:
			handleUpdate(TO_Update, event, str);
			break;
		case TO_Emailcheck:
			handleEmailCheck(TO_Emailcheck, event, str);
			break;
		case TO_UserDetail:
			handleUserDetail(TO_UserDetail, event, str);
			break;
		case TO_AddFavorite:
			handleAddFavorite(TO_AddFavorite, event, str);
			break;
		case TO_DelFavorite:
			handleDelFavorite(TO_DelFavorite, event, str);
			break;
		case TO_DelFavoriteContent:
			handleDelFavoriteContent(TO_DelFavoriteContent, event, str);
			break;
		case TO_Favorite:
			handleFavorite(TO_Favorite, event, str);
			break;
		case TO_AddPlay:
			handleAddPlay(TO_AddPlay, event, str);
			break;
		case TO_Playlist:
			handlePlayList(TO_Playlist, event, str);
			break;
		case TO_Addpay:
			handleAddPay(TO_Addpay, event, str);
			break;
		case TO_Paylist:
			handlePayList(TO_Paylist, event, str);
			break;
		case TO_Balance:
			handleBalance(TO_Balance, event, str);
			break;
		case TO_Buy:
			handleBuy(TO_Buy, event, str);
			break;
		case TO_Buylist:
			handleBuyList(TO_Buylist, event, str);
			break;
		case TO_DelPlay:
			handleDelPlay(TO_DelPlay, event, str);
			break;
		case TO_ForgetPassword:
			handleForgetPassword(TO_ForgetPassword, event, str);
			break;
		case TO_EmptyPlayList:
			handleEmptyPlayList(TO_EmptyPlayList, event, str);
			break;
		case TO_EmptyFavoriteList:
			handleEmptyFavoriteList(TO_EmptyFavoriteList, event, str);
			break;
		case TO_VipBuyList:
			handleVipBuyList(TO_VipBuyList, event, str);
			break;
		case TO_VipBuyStatus:
			handleVipBuyStatus(TO_VipBuyStatus, event, str);
			break;
		// Replies to postGetAlipayResultInfo (tradeResult.action) arrive under this id. They are
		// parsed inline into AlipayPayTradeResult, the same way the private handlers work.
		case TO_GET_ALIPAY_RESULT:
			Message msgAlipayReResult = new Message();
			AlipayPayTradeResult beanAlipayPayTradeResult = null;
			// On a nonzero event the bean stays null, so the Handler must treat a null obj as
			// failure.
			if (event == 0) {
				beanAlipayPayTradeResult = DoJson.getJsonResult(str, AlipayPayTradeResult.class);
			}
			msgAlipayReResult.what = TO_GET_ALIPAY_RESULT;
			msgAlipayReResult.obj = beanAlipayPayTradeResult;
			mHandler.sendMessage(msgAlipayReResult);
			break;
		case TO_GETPOINT_LIST:
			handleGePointListInfo(TO_GETPOINT_LIST, event, str);
			break;
		case TO_Preference:
			handlePreference(TO_Preference, event, str);
			break;
		case TO_PlayTime:
			handlePlayTime(TO_PlayTime, event, str);
			break;
		// Replies to postGetAlipayOrderInfo (prepareSecurePay.action) arrive here and are parsed
		// as AlipayResult by handleGetAlipayResultInfo.
		case TO_GETALIPAY_ORDER_INFO:
			handleGetAlipayResultInfo(TO_GETALIPAY_ORDER_INFO, event, str);
			break;
		}

	}

	/****************
	 * 注册请求
	 *****************/
	public void postReg(String mobile, String password, String validateCode, String promoter, String promoCode) {
		// Every value is placed between quotes exactly as given; only postUpdate escapes its
		// free-text fields. A null argument is written as the text null inside the quotes.
		String template = "{\"mobile\":\"%s\",\"password\":\"%s\",\"validateCode\":\"%s\",\"promoter\":\"%s\",\"promoCode\":\"%s\",\"client\":\"%s\",\"publishId\":\"%s\"}";
		// The password is sent as the MD5Tool digest, never as typed. client is always android,
		// and publishId comes from PublishIdTool for this context.
		String data = String.format(template, mobile, MD5Tool.getMd5(password), validateCode, promoter, promoCode, "android", PublishIdTool.getPublishId(con));
		String url = "http://api.kidsvideo.example/user/register.action";
		// Passing this and TO_Reg makes the factory call handleEvent with TO_Reg, which routes the
		// reply to handleReg.
		httpFactory.doPost(url, data, this, TO_Reg);
	}

	/**
	 * The other private handlers follow this shape: create a new Message, parse str only when
	 * event is 0, set what and obj, send. Only the result class and, for three list handlers, the
	 * delivery delay differ.
	 */
	private void handleReg(int what, int event, String str) {
		Message msgReg = new Message();
		RegisterResult beanReg = null;
		if (event == 0) {
			beanReg = DoJson.getJsonResult(str, RegisterResult.class);
		}
		msgReg.what = what;
		msgReg.obj = beanReg;
		// Sent without delay, so the message is queued on the Handler's thread right away.
		mHandler.sendMessage(msgReg);
	}

	/**
	 * Cancels by observer and id; a reply already delivered to handleEvent is not recalled.
	 */
	public void cancelReg() {
		httpFactory.cancelHttp(this, TO_Reg);
	}

	/****************
	 * 登录请求
	 *****************/
	public void postLogin(String mobile, String password, String promoter) {
		// Unlike registration, login sends no publishId or validate code.
		String template = "{\"mobile\":\"%s\",\"password\":\"%s\",\"promoter\":\"%s\",\"client\":\"%s\"}";
		String data = String.format(template, mobile, MD5Tool.getMd5(password), promoter, "android");
		String url = "http://api.kidsvideo.example/user/login.action";
		// The reply is routed back to handleLogin through handleEvent.
		httpFactory.doPost(url, data, this, TO_Login);
	}

	private void handleLogin(int what, int event, String str) {
		Message msgLogin = new Message();
		LoginResult beanLogin = null;
		if (event == 0) {
			beanLogin = DoJson.getJsonResult(str, LoginResult.class);
		}
		msgLogin.what = what;
		msgLogin.obj = beanLogin;
		mHandler.sendMessage(msgLogin);
	}

	public void cancelLogin() {
		httpFactory.cancelHttp(this, TO_Login);
	}

	/****************
	 * 退出请求
	 *****************/
	public void postLogout(String token) {
		// Logout carries only the token.
		String template = "{\"token\":\"%s\"}";
		String data = String.format(template, token);
		String url = "http://api.kidsvideo.example/user/logout.action";
		httpFactory.doPost(url, data, this, TO_Logout);
	}

	private void handleLogout(int what, int event, String str) {
		Message msgLogout = new Message();
		LogoutResult beanLogout = null;
		if (event == 0) {
			beanLogout = DoJson.getJsonResult(str, LogoutResult.class);
		}
		msgLogout.what = what;
		msgLogout.obj = beanLogout;
		mHandler.sendMessage(msgLogout);
	}

	public void cancelLogout() {
		httpFactory.cancelHttp(this, TO_Logout);
	}

	/****************
	 * 修改密码请求
	 *****************/
	public void postUpdatepwd(String token, String oldPassword, String newPassword) {
		String template = "{\"token\":\"%s\",\"oldPassword\":\"%s\",\"newPassword\":\"%s\"}";
		// Both old and new passwords are hashed with MD5Tool before sending.
		String data = String.format(template, token, MD5Tool.getMd5(oldPassword), MD5Tool.getMd5(newPassword));
		String url = "http://api.kidsvideo.example/user/updatePassword.action";
		httpFactory.doPost(url, data, this, TO_Updatepwd);
	}

	private void handleUpdatepwd(int what, int event, String str) {
		Message msgUpdatepwd = new Message();
		UpdatePwdResult beanUpdatepwd = null;
		if (event == 0) {
			beanUpdatepwd = DoJson.getJsonResult(str, UpdatePwdResult.class);
		}
		msgUpdatepwd.what = what;
		msgUpdatepwd.obj = beanUpdatepwd;
		mHandler.sendMessage(msgUpdatepwd);
	}

	public void cancelUpdatepwd() {
		httpFactory.cancelHttp(this, TO_Updatepwd);
	}

	/****************
	 * 手机号验证请求
	 *****************/
	public void postMobilecheck(String mobile) {
		String template = "{\"mobile\":\"%s\"}";
		String data = String.format(template, mobile);
		// Posts the number alone; the parsed MobilecheckResult is what the Handler inspects.
		String url = "http://api.kidsvideo.example/user/mobile.action";
		httpFactory.doPost(url, data, this, TO_Mobilecheck);
	}

	private void handleMobileCheck(int what, int event, String str) {
		Message msg_Mobilecheck = new Message();
		MobilecheckResult bean_Mobilecheck = null;
		if (event == 0) {
			bean_Mobilecheck = DoJson.getJsonResult(str, MobilecheckResult.class);
		}
		msg_Mobilecheck.what = what;
		msg_Mobilecheck.obj = bean_Mobilecheck;
		mHandler.sendMessage(msg_Mobilecheck);
	}

	public void cancelMobilecheck() {
		httpFactory.cancelHttp(this, TO_Mobilecheck);
	}

	/****************
	 * 获取验证码请求
	 *****************/
	public void postSms(String mobile) {
		String template = "{\"mobile\":\"%s\"}";
		String data = String.format(template, mobile);
		// Requests a verification code by SMS for the number; that code is later sent as
		// validateCode in postReg or postForgetPassword.
		String url = "http://api.kidsvideo.example/user/sms.action";
		httpFactory.doPost(url, data, this, TO_Sms);
	}

	private void handleSms(int what, int event, String str) {
		Message msg_Sms = new Message();
		SmsResult bean_Sms = null;
		if (event == 0) {
			bean_Sms = DoJson.getJsonResult(str, SmsResult.class);
		}
		msg_Sms.what = what;
		msg_Sms.obj = bean_Sms;
		mHandler.sendMessage(msg_Sms);
	}

	public void cancelSms() {
		httpFactory.cancelHttp(this, TO_Sms);
	}

	/****************
	 * 更新用户信息请求
	 *****************/
	public void postUpdate(String token, String nickname, String email, String lang, String birthday, String gender, String address) {
		// Seven fields; all are quoted, so gender and birthday reach the server as JSON strings.
		String template = "{\"token\":\"%s\",\"nickname\":\"%s\",\"email\":\"%s\",\"lang\":\"%s\",\"birthday\":\"%s\",\"gender\":\"%s\",\"address\":\"%s\"}";
		// Only nickname and address pass through escapeJson. A quote typed in the email or lang
		// value would still end the JSON string early.
		String data = String.format(template, token, escapeJson(nickname), email, lang, birthday, gender, escapeJson(address));
		String url = "http://api.kidsvideo.example/user/update.action";
		httpFactory.doPost(url, data, this, TO_Update);
	}

	/** The text of s as it stands between the quotes of a JSON string; null stays null. */
	private static String escapeJson(String s) {
		// Returning null, rather than an empty string, lets String.format write the text null, as
		// for unescaped fields.
		if (s == null) {
			return null;
		}
		// JSONObject.quote wraps the text in double quotes and escapes quotes, backslashes and
		// control characters. The substring then drops the two wrapping quotes. Example: the text
		// He said "hi" becomes "He said \"hi\"" in quotes and then He said \"hi\". An empty string
		// quotes to two quote characters, and substring(1, 1) gives back an empty string.
		String quoted = JSONObject.quote(s);
		return quoted.substring(1, quoted.length() - 1);
	}

	private void handleUpdate(int what, int event, String str) {
		Message msg_Update = new Message();
		UpdateUserDetailResult bean_Update = null;
		if (event == 0) {
			bean_Update = DoJson.getJsonResult(str, UpdateUserDetailResult.class);
		}
		msg_Update.what = what;
		msg_Update.obj = bean_Update;
		mHandler.sendMessage(msg_Update);
	}

	public void cancelUpdate() {
		httpFactory.cancelHttp(this, TO_Update);
	}

	/****************
	 * 电子邮件验证请求
	 *****************/
	public void postEmailcheck(String token, String email) {
		String template = "{\"token\":\"%s\",\"email\":\"%s\"}";
		String data = String.format(template, token, email);
		String url = "http://api.kidsvideo.example/user/email.action";
		httpFactory.doPost(url, data, this, TO_Emailcheck);
	}

	private void handleEmailCheck(int what, int event, String str) {
		Message msg_Emailcheck = new Message();
		EmailCheckResult bean_Emailcheck = null;
		if (event == 0) {
			bean_Emailcheck = DoJson.getJsonResult(str, EmailCheckResult.class);
		}
		msg_Emailcheck.what = what;
		msg_Emailcheck.obj = bean_Emailcheck;
		mHandler.sendMessage(msg_Emailcheck);
	}

	public void cancelEmailcheck() {
		httpFactory.cancelHttp(this, TO_Emailcheck);
	}

	/****************
	 * 获取用户详情请求
	 *****************/
	public void postUserDetail(String token) {
		String template = "{\"token\":\"%s\"}";
		String data = String.format(template, token);
		String url = "http://api.kidsvideo.example/user/detail.action";
		httpFactory.doPost(url, data, this, TO_UserDetail);
	}

	private void handleUserDetail(int what, int event, String str) {
		Message msg_UserDetail = new Message();
		UserDetailResult bean_UserDetail = null;
		// 昵称为字符串 "null" 时替换为空串再解析
		if (str.contains("\"nickname\":\"\"null\"\"")) {
			// replaceFirst reads its first argument as a regular expression; this pattern has no
			// special characters, so it matches literally. Only the first nickname in the body is
			// rewritten.
			str = str.replaceFirst("\"nickname\":\"\"null\"\"", "\"nickname\":\"\"");
		} else if (str.contains("\"nickname\":\"null\"")) {
			// Example: {"nickname":"null","email":"a"} becomes {"nickname":"","email":"a"} before
			// parsing.
			str = str.replaceFirst("\"nickname\":\"null\"", "\"nickname\":\"\"");
		}
		if (event == 0) {
			bean_UserDetail = DoJson.getJsonResult(str, UserDetailResult.class);
		}
		msg_UserDetail.what = what;
		msg_UserDetail.obj = bean_UserDetail;
		mHandler.sendMessage(msg_UserDetail);
	}

	public void cancelUserDetail() {
		httpFactory.cancelHttp(this, TO_UserDetail);
	}

	/****************
	 * 添加收藏请求
	 *****************/
	public void postAddFavorite(String token, String contentGuid) {
		// Adds by content guid; the server's reply bean tells whether the add succeeded.
		String template = "{\"token\":\"%s\",\"contentGuid\":\"%s\"}";
		String data = String.format(template, token, contentGuid);
		String url = "http://api.kidsvideo.example/favorite/add.action";
		httpFactory.doPost(url, data, this, TO_AddFavorite);
	}

	private void handleAddFavorite(int what, int event, String str) {
		Message msg_AddFavorite = new Message();
		AddFavoriteResult bean_AddFavorite = null;
		if (event == 0) {
			bean_AddFavorite = DoJson.getJsonResult(str, AddFavoriteResult.class);
		}
		msg_AddFavorite.what = what;
		msg_AddFavorite.obj = bean_AddFavorite;
		mHandler.sendMessage(msg_AddFavorite);
	}

	public void cancelAddFavorite() {
		httpFactory.cancelHttp(this, TO_AddFavorite);
	}

	/****************
	 * 删除收藏请求
	 *****************/
	public void postDelFavorite(String token, String id) {
		// Deletes by the favorite entry's own id, unlike postDelFavoriteContent, which deletes by
		// content guid via delByGuid.action.
		String template = "{\"token\":\"%s\",\"id\":\"%s\"}";
		String data = String.format(template, token, id);
		String url = "http://api.kidsvideo.example/favorite/del.action";
		httpFactory.doPost(url, data, this, TO_DelFavorite);
	}

	private void handleDelFavorite(int what, int event, String str) {
		Message msg_DelFavorite = new Message();
		DelFavoriteResult bean_DelFavorite = null;
		if (event == 0) {
			bean_DelFavorite = DoJson.getJsonResult(str, DelFavoriteResult.class);
		}
		msg_DelFavorite.what = what;
		msg_DelFavorite.obj = bean_DelFavorite;
		mHandler.sendMessage(msg_DelFavorite);
	}

	public void cancelDelFavorite() {
		httpFactory.cancelHttp(this, TO_DelFavorite);
	}

	/****************
	 * 删除收藏请求
	 *****************/
	public void postDelFavoriteContent(String token, String contentGuid) {
		String template = "{\"token\":\"%s\",\"contentGuid\":\"%s\"}";
		String data = String.format(template, token, contentGuid);
		// Same body shape as postAddFavorite, but posted to the delete-by-guid endpoint under its
		// own request id, so the two replies stay apart.
		String url = "http://api.kidsvideo.example/favorite/delByGuid.action";
		httpFactory.doPost(url, data, this, TO_DelFavoriteContent);
	}

	private void handleDelFavoriteContent(int what, int event, String str) {
		Message msg_DelFavoriteContent = new Message();
		DelFavoriteContentResult bean_DelFavoriteContent = null;
		if (event == 0) {
			bean_DelFavoriteContent = DoJson.getJsonResult(str, DelFavoriteContentResult.class);
		}
		msg_DelFavoriteContent.what = what;
		msg_DelFavoriteContent.obj = bean_DelFavoriteContent;
		mHandler.sendMessage(msg_DelFavoriteContent);
	}

	public void cancelDelFavoriteContent() {
		httpFactory.cancelHttp(this, TO_DelFavoriteContent);
	}

	/****************
	 * 收藏列表请求
	 *****************/
	public void postFavorite(String token, int page, int rows) {
		// page and rows are formatted with %d inside quotes, so the server receives strings. For
		// example, page 2 and rows 20 produce "page":"2","rows":"20".
		String template = "{\"token\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\"}";
		String data = String.format(template, token, page, rows);
		String url = "http://api.kidsvideo.example/favorite/list.action";
		httpFactory.doPost(url, data, this, TO_Favorite);
	}

	private void handleFavorite(int what, int event, String str) {
		Message msg_Favorite = new Message();
		FavoriteListResult bean_Favorite = null;
		if (event == 0) {
			bean_Favorite = DoJson.getJsonResult(str, FavoriteListResult.class);
		}
		msg_Favorite.what = what;
		msg_Favorite.obj = bean_Favorite;
		// Delivery is held back 400 ms; the play-list and buy-list handlers do the same, while all
		// other handlers send at once.
		mHandler.sendMessageDelayed(msg_Favorite, 400L);
	}

	public void cancelFavorite() {
		httpFactory.cancelHttp(this, TO_Favorite);
	}

	/****************
	 * 添加播放记录请求
	 *****************/
	public void postAddPlay(String token, String productGuid, String duration) {
		// duration is passed as a string, so the caller chooses its unit and format.
		String template = "{\"token\":\"%s\",\"productGuid\":\"%s\",\"duration\":\"%s\"}";
		String data = String.format(template, token, productGuid, duration);
		String url = "http://api.kidsvideo.example/play/add.action";
		httpFactory.doPost(url, data, this, TO_AddPlay);
	}

	private void handleAddPlay(int what, int event, String str) {
		Message msg_AddPlay = new Message();
		AddPlayResult bean_AddPlay = null;
		if (event == 0) {
			bean_AddPlay = DoJson.getJsonResult(str, AddPlayResult.class);
		}
		msg_AddPlay.what = what;
		msg_AddPlay.obj = bean_AddPlay;
		mHandler.sendMessage(msg_AddPlay);
	}

	public void cancelAddPlay() {
		httpFactory.cancelHttp(this, TO_AddPlay);
	}

	/****************
	 * 获取播放记录列表请求
	 *****************/
	public void postPlaylist(String token, int page, int rows) {
		// The spaces before the commas and the closing brace are JSON whitespace and do not change
		// the parsed body.
		String template = "{\"token\":\"%s\",\"page\":\"%d\" ,\"rows\":\"%d\" }";
		String data = String.format(template, token, page, rows);
		String url = "http://api.kidsvideo.example/play/list.action";
		httpFactory.doPost(url, data, this, TO_Playlist);
	}

	private void handlePlayList(int what, int event, String str) {
		Message msg_Playlist = new Message();
		PlaylistResult bean_Playlist = null;
		if (event == 0) {
			bean_Playlist = DoJson.getJsonResult(str, PlaylistResult.class);
		}
		msg_Playlist.what = what;
		msg_Playlist.obj = bean_Playlist;
		// Same 400 ms delay as the favorite list.
		mHandler.sendMessageDelayed(msg_Playlist, 400L);

	}

	public void cancelPlaylist() {
		httpFactory.cancelHttp(this, TO_Playlist);
	}

	/****************
	 * 使用充值卡充值请求
	 *****************/
	public void postAddpay(String token, String voucherCode, String password) {
		String template = "{\"token\":\"%s\",\"voucherCode\":\"%s\",\"password\":\"%s\"}";
		// The voucher's password is hashed the same way as account passwords; voucherCode is sent
		// as given.
		String data = String.format(template, token, voucherCode, MD5Tool.getMd5(password));
		String url = "http://api.kidsvideo.example/pay/add.action";
		httpFactory.doPost(url, data, this, TO_Addpay);
	}

	private void handleAddPay(int what, int event, String str) {
		Message msg_Addpay = new Message();
		AddPayResult bean_Addpay = null;
		if (event == 0) {
			bean_Addpay = DoJson.getJsonResult(str, AddPayResult.class);
		}
		msg_Addpay.what = what;
		msg_Addpay.obj = bean_Addpay;
		mHandler.sendMessage(msg_Addpay);
	}

	public void cancelAddpay() {
		httpFactory.cancelHttp(this, TO_Addpay);
	}

	/****************
	 * 获取充值列表请求
	 *****************/
	public void postPaylist(String token, int page, int rows) {
		// Same paging body as postPlaylist, but its reply is sent to the Handler without delay.
		String template = "{\"token\":\"%s\",\"page\":\"%d\" ,\"rows\":\"%d\" }";
		String data = String.format(template, token, page, rows);
		String url = "http://api.kidsvideo.example/pay/list.action";
		httpFactory.doPost(url, data, this, TO_Paylist);
	}

	private void handlePayList(int what, int event, String str) {
		Message msg_Paylist = new Message();
		PaylistResult bean_Paylist = null;
		if (event == 0) {
			bean_Paylist = DoJson.getJsonResult(str, PaylistResult.class);
		}
		msg_Paylist.what = what;
		msg_Paylist.obj = bean_Paylist;
		mHandler.sendMessage(msg_Paylist);
	}

	public void cancelPaylist() {
		httpFactory.cancelHttp(this, TO_Paylist);
	}

	/****************
	 * 获取账户余额请求
	 *****************/
	public void postBalance(String token) {
		String template = "{\"token\":\"%s\"}";
		String data = String.format(template, token);
		String url = "http://api.kidsvideo.example/user/balance.action";
		// Only the token is sent; the balance comes back in BalanceResult.
		httpFactory.doPost(url, data, this, TO_Balance);
	}

	private void handleBalance(int what, int event, String str) {
		Message msg_Balance = new Message();
		BalanceResult bean_Balance = null;
		if (event == 0) {
			bean_Balance = DoJson.getJsonResult(str, BalanceResult.class);
		}
		msg_Balance.what = what;
		msg_Balance.obj = bean_Balance;
		mHandler.sendMessage(msg_Balance);
	}

	public void cancelBalance() {
		httpFactory.cancelHttp(this, TO_Balance);
	}

	/****************
	 * 购买请求
	 *****************/
	public void postBuy(String token, String productGuid, String password, String deviceDRMId, String DRMType, String ipAddr, String publishId) {
		// Unlike postReg, publishId comes from the caller here rather than from PublishIdTool.
		// Only the password is hashed; the DRM and IP fields are sent as given.
		String template = "{\"token\":\"%s\",\"productGuid\":\"%s\",\"password\":\"%s\",\"deviceDRMId\":\"%s\",\"DRMType\":\"%s\",\"ipAddr\":\"%s\",\"publishId\":\"%s\"}";
		String data = String.format(template, token, productGuid, MD5Tool.getMd5(password), deviceDRMId, DRMType, ipAddr, publishId);
		String url = "http://api.kidsvideo.example/buy/add.action";
		httpFactory.doPost(url, data, this, TO_Buy);
	}

	private void handleBuy(int what, int event, String str) {
		Message msg_Buy = new Message();
		BuyResult bean_Buy = null;
		if (event == 0) {
			bean_Buy = DoJson.getJsonResult(str, BuyResult.class);
		}
		msg_Buy.what = what;
		msg_Buy.obj = bean_Buy;
		mHandler.sendMessage(msg_Buy);
	}

	public void cancelBuy() {
		httpFactory.cancelHttp(this, TO_Buy);
	}

	/****************
	 * 获取订单记录请求
	 *****************/
	public void postBuylist(String token, int page, int rows, String buyType, String beginTime, String endTime) {
		// The template lists endTime before beginTime, and the format arguments follow that order.
		// If one is reordered, the other must be too, or the two dates swap.
		String template = "{\"token\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\",\"appVersion\":\"%s\",\"buyType\":\"%s\",\"endTime\":\"%s\",\"beginTime\":\"%s\"}";
		// appVersion is taken from UtilsMethods for this context on every call.
		String data = String.format(template, token, page, rows, UtilsMethods.getVersionDetials(con), buyType, endTime, beginTime);
		String url = "http://api.kidsvideo.example/buy/list.action";
		httpFactory.doPost(url, data, this, TO_Buylist);
	}

	private void handleBuyList(int what, int event, String str) {
		Message msg_Buylist = new Message();
		BuylistResult bean_Buylist = null;
		if (event == 0) {
			bean_Buylist = DoJson.getJsonResult(str, BuylistResult.class);
		}
		msg_Buylist.what = what;
		msg_Buylist.obj = bean_Buylist;
		// Delayed 400 ms like the other two list replies.
		mHandler.sendMessageDelayed(msg_Buylist, 400L);
	}

	public void cancelBuylist() {
		httpFactory.cancelHttp(this, TO_Buylist);
	}

	/****************
	 * 删除播放记录请求
	 *****************/
	public void postDelPlay(String token, String id) {
		// Deletes a single play record by its id.
		String template = "{\"token\":\"%s\",\"id\":\"%s\"}";
		String data = String.format(template, token, id);
		String url = "http://api.kidsvideo.example/play/del.action";
		httpFactory.doPost(url, data, this, TO_DelPlay);
	}

	private void handleDelPlay(int what, int event, String str) {
		Message msg_DelPlay = new Message();
		DelPlayResult bean_DelPlay = null;
		if (event == 0) {
			bean_DelPlay = DoJson.getJsonResult(str, DelPlayResult.class);
		}
		msg_DelPlay.what = what;
		msg_DelPlay.obj = bean_DelPlay;
		mHandler.sendMessage(msg_DelPlay);
	}

	public void cancelDelPlay() {
		httpFactory.cancelHttp(this, TO_DelPlay);
	}

	public void postForgetPassword(String mobile, String validateCode, String password) {
		// The validate code is sent as given and the new password as its MD5Tool digest.
		String template = "{\"mobile\":\"%s\",\"validateCode\":\"%s\",\"password\":\"%s\"}";
		String data = String.format(template, mobile, validateCode, MD5Tool.getMd5(password));
		String url = "http://api.kidsvideo.example/user/forgetPassword.action";
		httpFactory.doPost(url, data, this, TO_ForgetPassword);
	}

	private void handleForgetPassword(int what, int event, String str) {
		Message msg_ForgetResult = new Message();
		ForgetResult bean_ForgetResult = null;
		if (event == 0) {
			bean_ForgetResult = DoJson.getJsonResult(str, ForgetResult.class);
		}
		msg_ForgetResult.what = what;
		msg_ForgetResult.obj = bean_ForgetResult;
		mHandler.sendMessage(msg_ForgetResult);
	}

	public void cancelForget() {
		// Named cancelForget, yet it cancels the TO_ForgetPassword request.
		httpFactory.cancelHttp(this, TO_ForgetPassword);
	}

	public void postEmptyPlayList(String token) {
		String template = "{\"token\":\"%s\"}";
		String data = String.format(template, token);
		// Clears the whole play history for the token, unlike postDelPlay, which removes a single
		// record.
		String url = "http://api.kidsvideo.example/play/empty.action";
		httpFactory.doPost(url, data, this, TO_EmptyPlayList);
	}

	private void handleEmptyPlayList(int what, int event, String str) {
		Message msg_EmptyPlayListResult = new Message();
		EmptyPlayListResult bean_EmptyPlayListResult = null;
		if (event == 0) {
			bean_EmptyPlayListResult = DoJson.getJsonResult(str, EmptyPlayListResult.class);
		}
		msg_EmptyPlayListResult.what = what;
		msg_EmptyPlayListResult.obj = bean_EmptyPlayListResult;
		mHandler.sendMessage(msg_EmptyPlayListResult);
	}

	public void cancelEmptyPlayList() {
		httpFactory.cancelHttp(this, TO_EmptyPlayList);
	}

	public void postEmptyFavorite(String token) {
		String template = "{\"token\":\"%s\"}";
		String data = String.format(template, token);
		// Clears all favorites, under the TO_EmptyFavoriteList id that handleEvent routes to
		// handleEmptyFavoriteList.
		String url = "http://api.kidsvideo.example/favorite/empty.action";
		httpFactory.doPost(url, data, this, TO_EmptyFavoriteList);
	}

	private void handleEmptyFavoriteList(int what, int event, String str) {
		Message msg_EmptyFavoriteResult = new Message();
		EmptyFavoriteResult bean_EmptyFavoriteResult = null;
		if (event == 0) {
			bean_EmptyFavoriteResult = DoJson.getJsonResult(str, EmptyFavoriteResult.class);
		}
		msg_EmptyFavoriteResult.what = what;
		msg_EmptyFavoriteResult.obj = bean_EmptyFavoriteResult;
		mHandler.sendMessage(msg_EmptyFavoriteResult);
	}

	public void cancelEmptyFavorite() {
		httpFactory.cancelHttp(this, TO_EmptyFavoriteList);
	}

	/**************** 获取Vip列表请求 *****************/

	public void postVipBuyList(String token) {
		String template = "{\"token\":\"%s\"}";
		String data = String.format(template, token);
		// Fetches the VIP list for the token; the reply is parsed as VipBuyListResult.
		String url = "http://api.kidsvideo.example/vip/list.action";
		httpFactory.doPost(url, data, this, TO_VipBuyList);
	}

	private void handleVipBuyList(int what, int event, String str) {
		Message msg_VipBuyResult = new Message();
		VipBuyListResult bean_VipBuyResult = null;
		if (event == 0) {
			bean_VipBuyResult = DoJson.getJsonResult(str, VipBuyListResult.class);
		}
		msg_VipBuyResult.what = what;
		msg_VipBuyResult.obj = bean_VipBuyResult;
		mHandler.sendMessage(msg_VipBuyResult);
	}

	public void cancelVipBuyList() {
		httpFactory.cancelHttp(this, TO_VipBuyList);
	}

	/**************** Vip购买请求 *****************/

	public void postVipBuyStatus(String token, String vipGuid, double vippoints, String ipAddr) {
		// The points value is written with %.2f, so it always has two decimals. For example, 30
		// becomes "30.00" and 12.345 becomes "12.35".
		String template = "{\"token\":\"%s\",\"vipGuid\":\"%s\",\"points\":\"%.2f\",\"ipAddr\":\"%s\"}";
		// Locale.US keeps the decimal separator a dot; in a comma locale the same call would
		// otherwise produce "12,35".
		String data = String.format(Locale.US, template, token, vipGuid, vippoints, ipAddr);
		String url = "http://api.kidsvideo.example/buy/vip.action";
		httpFactory.doPost(url, data, this, TO_VipBuyStatus);
	}

	private void handleVipBuyStatus(int what, int event, String str) {
		Message msg_VipBuyStatusResult = new Message();
		VipBuyStatusResult bean_VipBuyStatusResult = null;
		if (event == 0) {
			bean_VipBuyStatusResult = DoJson.getJsonResult(str, VipBuyStatusResult.class);
		}
		msg_VipBuyStatusResult.what = what;
		msg_VipBuyStatusResult.obj = bean_VipBuyStatusResult;
		mHandler.sendMessage(msg_VipBuyStatusResult);
	}

	public void cancelVipBuyStatus() {
		httpFactory.cancelHttp(this, TO_VipBuyStatus);
	}

	/***********************
	 * 获取到支付宝签名后的信息请求
	 **************/
	public void postGetAlipayOrderInfo(String client, String token, double price) {
		// price is formatted the same way with Locale.US, for example 9.9 as "9.90". Argument
		// order follows the template: token, price, client.
		String template = "{\"token\":\"%s\",\"price\":\"%.2f\",\"client\":\"%s\"}";
		String data = String.format(Locale.US, template, token, price, client);
		String url = "http://api.kidsvideo.example/alipay/prepareSecurePay.action";
		// The reply comes back under TO_GETALIPAY_ORDER_INFO and is parsed as AlipayResult. No
		// cancel method exists for this id or the other two Alipay ids.
		httpFactory.doPost(url, data, this, TO_GETALIPAY_ORDER_INFO);
	}

	/******************* 获取会员对应点数信息列表 *******************/
	public void postGePointListInfo() {
		// No template is used; the body is an empty string, so the request carries no token.
		String url = "http://api.kidsvideo.example/app/points.action";
		httpFactory.doPost(url, "", this, TO_GETPOINT_LIST);
	}

	private void handleGePointListInfo(int what, int event, String str) {
		Message msgPointResult = new Message();
		AlipayPointResult beanAlipayPointResult = null;
		if (event == 0) {
			beanAlipayPointResult = DoJson.getJsonResult(str, AlipayPointResult.class);
		}
		msgPointResult.what = what;
		msgPointResult.obj = beanAlipayPointResult;
		mHandler.sendMessage(msgPointResult);
	}

	/******************* 告知服务器支付结果信息 *******************/
	public void postGetAlipayResultInfo(String client, String token, String outTradeNo, Double totalFee) {
		// totalFee is a boxed Double. Formatter writes null for a null argument with %.2f, so
		// "totalFee":"null" would be posted instead of throwing.
		String template = "{\"token\":\"%s\",\"outTradeNo\":\"%s\",\"client\":\"%s\",\"totalFee\":\"%.2f\"}";
		String data = String.format(Locale.US, template, token, outTradeNo, client, totalFee);
		String url = "http://api.kidsvideo.example/alipay/tradeResult.action";
		// Posted under TO_GET_ALIPAY_RESULT; handleEvent parses that reply inline as
		// AlipayPayTradeResult, not in handleGetAlipayResultInfo.
		httpFactory.doPost(url, data, this, TO_GET_ALIPAY_RESULT);
	}

	/**
	 * Reached only for TO_GETALIPAY_ORDER_INFO, the reply to postGetAlipayOrderInfo.
	 */
	private void handleGetAlipayResultInfo(int what, int event, String str) {
		Message msgAlipayResult = new Message();
		AlipayResult beanAlipayResult = null;
		if (event == 0) {
			beanAlipayResult = DoJson.getJsonResult(str, AlipayResult.class);
		}
		msgAlipayResult.what = what;
		msgAlipayResult.obj = beanAlipayResult;
		mHandler.sendMessage(msgAlipayResult);
	}

	/****************
	 * 个人偏好----- 添加/修改
	 *****************/
	public void postPreference(String token, String preferenceKey, String preferenceValue) {
		String template = "{\"token\":\"%s\",\"preferenceKey\":\"%s\",\"preferenceValue\":\"%s\"}";
		// The key and value are inserted unescaped; one call sets one preference pair.
		String data = String.format(template, token, preferenceKey, preferenceValue);
		String url = "http://api.kidsvideo.example/user/preference.action";
		httpFactory.doPost(url, data, this, TO_Preference);
	}

	private void handlePreference(int what, int event, String str) {
		Message msg_PreferenceResult = new Message();
		PreferenceResult bean_PreferenceResult = null;
		if (event == 0) {
			bean_PreferenceResult = DoJson.getJsonResult(str, PreferenceResult.class);
		}
		msg_PreferenceResult.what = what;
		msg_PreferenceResult.obj = bean_PreferenceResult;
		mHandler.sendMessage(msg_PreferenceResult);
	}

	public void cancelPreference() {
		httpFactory.cancelHttp(this, TO_Preference);
	}

	/****************
	 * 获取用户播放时长请求
	 *****************/
	public void postPlayTime(String token) {
		String template = "{\"token\":\"%s\"}";
		String data = String.format(template, token);
		String url = "http://api.kidsvideo.example/user/playTime.action";
		// Only the token is sent; the play time comes back in PlayTimeResult.
		httpFactory.doPost(url, data, this, TO_PlayTime);
	}

	/**
	 * Same shape as the other handlers: the result is delivered at once, with obj null on a
	 * nonzero event.
	 */
	private void handlePlayTime(int what, int event, String str) {
		Message msg_PlayTimeResult = new Message();
		PlayTimeResult bean_PlayTimeResult = null;
		if (event == 0) {
			bean_PlayTimeResult = DoJson.getJsonResult(str, PlayTimeResult.class);
		}
		msg_PlayTimeResult.what = what;
		msg_PlayTimeResult.obj = bean_PlayTimeResult;
		mHandler.sendMessage(msg_PlayTimeResult);
	}

	public void cancelPlayTime() {
		httpFactory.cancelHttp(this, TO_PlayTime);
	}
}
