/*
 * Sends content-list requests to the backend and turns each reply into a Message for the caller's
 * Handler. Each post method fills a JSON template with String.format and hands it to the shared
 * HttpThreadFactory, passing this object as observer and one of the To_ codes. Most templates also
 * carry the app version. handleEvent switches on that same code, parses the reply string into the
 * matching result class when result is 0, and sends the bean with what set to the code. The cancel
 * methods pass the same observer and code pair to cancelHttp.
 */
package com.service.httpbackground;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.frame.httpclient.HttpObserve;
import com.frame.httpclient.HttpThreadFactory;
import com.selneria.android.util.LogUtil;
import com.json.DoJson;
import com.json.content.EpisodeItemListResult;
import com.json.content.EpisodeListResult;
import com.json.content.EventGameListResult;
import com.json.content.LiveEpgListResult;
import com.json.content.ProductListContentsResult;
import com.json.content.VodListResult;
import com.vellatro.android.selneria.util.UtilsMethods;

public class Contenthttp implements HttpObserve {
	/**
	 * These request codes are also the Message.what values the Handler receives, so its switch
	 * must use these numbers. They sit in the 500 range, apart from the 200-range codes in
	 * Indexhttp.
	 */
	public static final int To_ProductListContents = 501;
	public static final int To_EventGameList = 502;
	public static final int To_LiveEpgList = 503;
	public static final int To_VodList = 504;
	public static final int To_EpisodeList = 505;
	public static final int To_EpisodeItemList = 506;// 子频道内容列表查询
	/**
	 * Not a request code: only handleEvent sends it, as an empty message, when the sub-channel
	 * item reply throws during parsing.
	 */
	public static final int To_ContentParseFailure = 7418;// 子频道内容列表json解析时报错

	/**
	 * Obtained once per instance from getInstance; every post and cancel below goes through it.
	 */
	private HttpThreadFactory httpFactory = null;
	Context con;
	Handler mHandler;

	public Contenthttp(Context con, Handler h) {
		super();
		this.con = con;
		this.mHandler = h;
		httpFactory = HttpThreadFactory.getInstance(con);
	}

	/**
	 * str holds the raw reply and sendData is never read. When result is not 0 the bean stays
	 * null, but a message with the right what is still sent, so the Handler must check obj for
	 * null. A code not listed in the switch is dropped without any message.
	 */
	public void handleEvent(String str, String sendData, int result,
			int aCmdDefine) {
		LogUtil.logI("shieh1", "str====" + str);
		switch (aCmdDefine) {
		/**
		 * 频道精选列表查询
		 */
		case To_ProductListContents: {
			Message msg = new Message();
			ProductListContentsResult bean = null;
			if (result == 0) {
				bean = DoJson.getJsonResult(str,
						ProductListContentsResult.class);

			}
			msg.what = To_ProductListContents;
			msg.obj = bean;
			// 获取频道精选
			mHandler.sendMessage(msg);
		}
			break;
		// 精彩赛事查询
		case To_EventGameList: {
			Message msg = new Message();
			EventGameListResult bean = null;
			if (result == 0) {
				bean = DoJson.getJsonResult(str, EventGameListResult.class);
			}
			msg.what = To_EventGameList;
			msg.obj = bean;
			// 获取精彩赛事
			mHandler.sendMessage(msg);
		}
			break;
		// 直播频道正在播放的节目单 contentGuid 为channel的 Livecode
		case To_LiveEpgList: {
			Message msg = new Message();
			LiveEpgListResult bean = null;
			if (result == 0) {
				bean = DoJson.getJsonResult(str, LiveEpgListResult.class);
			}
			msg.what = To_LiveEpgList;
			msg.obj = bean;
			// 直播频道正在播放的节目单
			mHandler.sendMessage(msg);
		}
			break;
		// 点播列表查询
		case To_VodList: {
			Message msg = new Message();
			VodListResult bean = null;
			if (result == 0) {
				bean = DoJson.getJsonResult(str, VodListResult.class);
			}
			msg.what = To_VodList;
			msg.obj = bean;
			// 获取点播列表
			mHandler.sendMessage(msg);
		}
			break;
		// 子频道列表查询
		case To_EpisodeList: {
			Message msg = new Message();
			EpisodeListResult bean = null;
			if (result == 0) {
				bean = DoJson.getJsonResult(str, EpisodeListResult.class);
			}
			msg.what = To_EpisodeList;
			msg.obj = bean;
			// 获取子频道列表
			mHandler.sendMessage(msg);
		}
			break;
		// 子频道内容列表查询
		case To_EpisodeItemList: {
			Message msg = new Message();
			EpisodeItemListResult bean = null;
			if (result == 0) {
				// This is the only case that catches a parse exception. It sends
				// To_ContentParseFailure and returns, so no To_EpisodeItemList message follows a
				// failed parse.
				try {
					bean = DoJson.getJsonResult(str,
							EpisodeItemListResult.class);
				} catch (Exception e) {
					mHandler.sendEmptyMessage(To_ContentParseFailure);
					return;
				}
			}

			msg.what = To_EpisodeItemList;
			msg.obj = bean;
			// 获取子频道内容列表
			mHandler.sendMessage(msg);
		}
			break;
		default:
			break;

		}
	}

	/**
	 * @param token
	 *            频道精选列表查询
	 * @param channelCode
	 * @param page
	 * @param rows
	 */
	public void postProductListContents(final String token,
			final String channelCode, int page, int rows) {

		// Every value is quoted, page and rows included. For example, token "t", channelCode "c1",
		// page 1 and rows 10 give
		// {"token":"t","channelCode":"c1","page":"1","rows":"10","appVersion":...}.
		String str = "{\"token\":\"%s\",\"channelCode\":\"%s\",\"page\":\"%s\",\"rows\":\"%s\",\"appVersion\":\"%s\"}";
		String poststr = String.format(str, token, channelCode, page, rows,
				UtilsMethods.getVersionDetials(con));
		String url = "http://api.media.example/channel/contentList.action";
		// The observer and code passed here are the pair handleEvent's switch and
		// cancelProductList rely on.
		httpFactory.doPost(url, poststr, this, To_ProductListContents);

	}

	/**
	 * 频道精选列表查询 撤消
	 */
	public void cancelProductList() {

		// Cancels by the same observer and code pair that postProductListContents registered.
		httpFactory.cancelHttp(this, To_ProductListContents);
	}

	/**
	 * @param token
	 *            精彩赛事查询
	 * @param promoter
	 * @param channelCode
	 * @param roundNumber
	 */
	public void postEventGameList(final String token, final String promoter,
			final String channelCode, final String roundNumber) {

		String str = "{\"token\":\"%s\",\"promoter\":\"%s\",\"channelCode\":\"%s\",\"roundNumber\":\"%s\",\"appVersion\":\"%s\"}";
		String poststr = String.format(str, token, promoter, channelCode,
				roundNumber, UtilsMethods.getVersionDetials(con));

		String url = "http://api.media.example/content/eventMatch.action";
		httpFactory.doPost(url, poststr, this, To_EventGameList);

	}

	/**
	 * 精彩赛事查询 撤消
	 */
	public void cancelEventGameList() {

		httpFactory.cancelHttp(this, To_EventGameList);
	}

	/**
	 * @param token
	 *            直播频道正在播放的节目单 contentGuid 为channel的 Livecode
	 * @param promoter
	 * @param contentGuid
	 */
	public void postLiveEpgList(final String token, final String promoter,
			final String contentGuid) {

		// contentGuid goes in as given. Per the comment above, it is the channel's Livecode.
		String str = "{\"token\":\"%s\",\"promoter\":\"%s\",\"contentGuid\":\"%s\",\"appVersion\":\"%s\"}";
		String poststr = String.format(str, token, promoter, contentGuid,
				UtilsMethods.getVersionDetials(con));
		String url = "http://api.media.example/content/liveEpg.action";
		httpFactory.doPost(url, poststr, this, To_LiveEpgList);

	}

	/**
	 * @param token
	 *            获取点播列表
	 * @param promoter
	 * @param channelCode
	 * @param page
	 * @param rows
	 */
	public void postVodList(final String token, final String promoter,
			final String channelCode, int page, int rows) {

		String str = "{\"token\":\"%s\",\"promoter\":\"%s\",\"channelCode\":\"%s\",\"page\":\"%s\",\"rows\":\"%s\",\"appVersion\":\"%s\"}";
		String poststr = String.format(str, token, promoter, channelCode, page,
				rows, UtilsMethods.getVersionDetials(con));

		String url = "http://api.media.example/content/vodList.action";
		httpFactory.doPost(url, poststr, this, To_VodList);

	}

	/**
	 * @param token
	 *            查询子频道列表
	 * @param channelCode
	 * @param page
	 * @param rows
	 */

	public void postEpisodeList(final String token, String channelCode,
			int page, int rows) {
		// Unlike the other list bodies, this one formats page and rows with %d and has no
		// appVersion field. For example, page 2 and rows 20 give "page":"2","rows":"20".
		String str = "{\"token\":\"%s\",\"channelCode\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\"}";

		String poststr = String.format(str, token, channelCode, page, rows);
		String url = "http://api.media.example/content/episodeList.action";
		httpFactory.doPost(url, poststr, this, To_EpisodeList);

	}

	/**
	 * 查询子频道列表 撤消
	 */
	public void cancelEpisodeList() {

		httpFactory.cancelHttp(this, To_EpisodeList);
	}

	/**
	 * @param token
	 *            查询子频道内容列表
	 * @param contentGuid
	 * @param page
	 * @param rows
	 */
	public void postEpisodeItemList(final String token,
			final String contentGuid, int page, int rows) {

		String str = "{\"token\":\"%s\",\"contentGuid\":\"%s\",\"page\":\"%d\",\"rows\":\"%d\"}";
		// Same shape as the sub-channel list body but keyed by contentGuid. Its reply is the one
		// parsed inside a try in handleEvent.
		String poststr = String.format(str, token, contentGuid, page, rows);
		String url = "http://api.media.example/content/episodeItemList.action";
		httpFactory.doPost(url, poststr, this, To_EpisodeItemList);

	}

	/**
	 * 查询子频道内容列表 撤消
	 */
	public void cancelEpisodeItemList() {

		// Cancels the pending item-list request, so no reply for it reaches handleEvent through
		// this path.
		httpFactory.cancelHttp(this, To_EpisodeItemList);
	}

}
