package com.selneria.android.app;

import com.frame.util.PromoterTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selneria.android.app.config.AppConfig;
import com.selneria.android.app.entity.ConfigItem;
import com.selneria.android.app.entity.ConfigResponse;
import com.selneria.android.app.entity.ProfileItem;
import com.selneria.android.app.entity.ProfileResponse;
import com.selneria.android.app.entity.ProtocolRequest;
import com.selneria.android.app.entity.UserInfo;
import com.selneria.android.app.entity.UserInfoResponse;
import com.selneria.android.app.impl.OnSucessListener;
import com.selneria.android.app.uitls.AppUtils;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.StringUtils;

import java.util.HashMap;
import java.util.Map;

import cn.com.tcb.smit.utils.TCBApp;

/**
 * The Kids front-end's state: the account's token (TCBApp's one token, kept across starts when
 * stored with persist), phone number, child profile, user info, the app's settings from the
 * server and the red dot of the Mine tab.
 */
public class KidsMindApplication extends TCBApp {
	public static KidsMindApplication mApplication;

	/** How the account was signed in: silently registered, or with a phone number. */
	public enum LoginType {
		autoLogin, mobileLogin
	}

	private static final String SP_TOKEN = "sp_token";
	private static final String SP_MOBILE = "sp_mobile";
	private static final String SP_MINE_RED_POINT = "sp_mine_red_point";
	private static final String POSTER_IN_NOTICE = "posterImgInNotice";
	private static final String POSTER_IN_NOTICE_PAD = "posterImgInNoticePad";

	private String moblieNum;
	private ProfileItem profile;
	private UserInfo userInfo;
	private final Map<String, String> appConfig = new HashMap<String, String>();
	private ConfigItem mConfigItemPosterImgInNotice;
	private ConfigItem mConfigItemPosterImgInNoticePad;

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
		setToken(AppUtils.getStringSharedPreferences(this, SP_TOKEN, ""));
		moblieNum = AppUtils.getStringSharedPreferences(this, SP_MOBILE, "");
	}

	/** Sets the token; with persist it is also stored for the next start. */
	public void setToken(String token, boolean persist) {
		setToken(token);
		if (persist) {
			AppUtils.setStringSharedPreferences(this, SP_TOKEN, getToken());
		}
	}

	/** Forgets the token, stored one included, and what was loaded with it. */
	public void clearToken() {
		setToken("", true);
		profile = null;
		userInfo = null;
	}

	public String getMoblieNum() {
		return moblieNum;
	}

	public void setMoblieNum(String moblieNum) {
		this.moblieNum = moblieNum == null ? "" : moblieNum;
		AppUtils.setStringSharedPreferences(this, SP_MOBILE, this.moblieNum);
	}

	/** The current child profile, null until reqProfile has loaded it. */
	public ProfileItem getProfile() {
		return profile;
	}

	public int getProfileId() {
		return profile == null ? 0 : profile.getProfileId();
	}

	public int getUserId() {
		return userInfo == null ? 0 : userInfo.getUserId();
	}

	public String getUserName() {
		return userInfo == null ? "" : userInfo.getUserName();
	}

	public LoginType getLoginType() {
		return userInfo != null && !StringUtils.isEmpty(userInfo.getMobile()) ? LoginType.mobileLogin
				: LoginType.autoLogin;
	}

	/** Signed in with a phone number. */
	public boolean isLogin() {
		return getLoginType() == LoginType.mobileLogin;
	}

	public boolean isVip() {
		return userInfo != null && userInfo.getVipLevel() == UserInfo.VipType.paid;
	}

	public void setVipLevel(UserInfo.VipType vipLevel) {
		if (userInfo != null) {
			userInfo.setVipLevel(vipLevel);
		}
	}

	public void setVipExpiresTime(String vipExpiresTime) {
		if (userInfo != null) {
			userInfo.setVipExpiresTime(vipExpiresTime);
		}
	}

	/** A setting from the server (shoppingURL, scoresMall, ...), null when it has none. */
	public String getAppConfig(String key) {
		return appConfig.get(key);
	}

	public ConfigItem getmConfigItemPosterImgInNotice() {
		return mConfigItemPosterImgInNotice;
	}

	public ConfigItem getmConfigItemPosterImgInNoticePad() {
		return mConfigItemPosterImgInNoticePad;
	}

	public String getPromoter() {
		return PromoterTool.getPromoter(this);
	}

	/** 1 while the Mine tab shows its red dot, else 0; kept across starts. */
	public int getIsVisibleMineRedPoint() {
		return AppUtils.getIntSharedPreferences(this, SP_MINE_RED_POINT, 0);
	}

	public void setIsVisibleMineRedPoint(int visible) {
		AppUtils.setIntSharedPreferences(this, SP_MINE_RED_POINT, visible);
	}

	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/** Loads the current child profile for the token. */
	public void reqProfile(final OnSucessListener listener) {
		TokenRequest request = new TokenRequest(getToken());
		HttpConnector.httpPost(AppConfig.USER_PROFILE, request.toJsonString(), new IPostListener() {
			@Override
			public void httpReqResult(String result) {
				ProfileResponse response = GsonUtil.parse(result, ProfileResponse.class);
				if (response == null) {
					listener.fail(null);
				} else if (!response.isSucess()) {
					listener.fail(response.getMessage());
				} else if (response.getData() == null) {
					listener.create(response.getMessage());
				} else {
					profile = response.getData();
					listener.sucess();
				}
			}
		});
	}

	/** Loads the account's data, then the app's settings. */
	public void reqUserInfo(final OnSucessListener listener) {
		TokenRequest request = new TokenRequest(getToken());
		HttpConnector.httpPost(AppConfig.USER_INFO, request.toJsonString(), new IPostListener() {
			@Override
			public void httpReqResult(String result) {
				UserInfoResponse response = GsonUtil.parse(result, UserInfoResponse.class);
				if (response == null) {
					listener.fail(null);
				} else if (!response.success() || response.getData() == null) {
					listener.fail(response.getMessage());
				} else {
					userInfo = response.getData();
					reqAppConfig(listener);
				}
			}
		});
	}

	/** The settings are not essential: the listener hears sucess() whatever their reply. */
	private void reqAppConfig(final OnSucessListener listener) {
		ProtocolRequest request = new ProtocolRequest();
		HttpConnector.httpPost(AppConfig.APP_CONFIG, request.toJsonString(), new IPostListener() {
			@Override
			public void httpReqResult(String result) {
				ConfigResponse response = GsonUtil.parse(result, ConfigResponse.class);
				if (response != null && response.isSucess() && response.getData() != null) {
					for (ConfigItem item : response.getData()) {
						appConfig.put(item.getKey(), item.getUniqueValue());
						if (POSTER_IN_NOTICE.equals(item.getKey())) {
							mConfigItemPosterImgInNotice = item;
						} else if (POSTER_IN_NOTICE_PAD.equals(item.getKey())) {
							mConfigItemPosterImgInNoticePad = item;
						}
					}
				}
				listener.sucess();
			}
		});
	}

	/** A request that carries the account's token. */
	public static class TokenRequest extends ProtocolRequest {
		private String token;

		public TokenRequest(String token) {
			this.token = token;
		}
	}
}
