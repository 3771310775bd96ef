package stubserver;

import static stubserver.KidsRoutes.OK;
import static stubserver.KidsRoutes.TOKEN_INVALID;
import static stubserver.KidsRoutes.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

/**
 * Routes of the server stand-in (see StubServer) for the Kids social screens (following feed,
 * Mine tab and its pages, notifications, personal space): follows (Account.follows) and the users
 * recommended to follow, a user's videos as a viewer may see them, plays (kept in the play
 * history), likes (a liked video is a favourite) and shares, the daily check-in that earns
 * points, a user's counts, the messages to an account (comments on its videos, which DetailRoutes
 * tells of) and their read marks, the name edit, the phone log-in (with the mobile and password
 * of an account of the Store), the VIP packages (kids/vip.json), whose payment answers unpaid, and
 * the series that an account bought (Account.bought).
 * A user is an account or the author of a catalogue video.
 */
final class SocialRoutes {
	static final int BAD_REQUEST = 400;
	static final int UNPAID = 402;
	static final int REFUSED = 403;
	static final int NOT_FOUND = 404;
	static final int ALREADY_SIGNED = 409;
	/** Points that a check-in earns. */
	static final int SIGN_POINTS = 5;
	/** The message types that the Mine tab counts: comments, likes, shares, friends, rewards. */
	static final int[] MESSAGE_TYPES = { 1, 2, 4, 5, 7 };

	private final Store st;
	private final KidsRoutes kids;
	private final KidsVideos videos;

	private SocialRoutes(Store st, KidsRoutes kids, KidsVideos videos) {
		this.st = st;
		this.kids = kids;
		this.videos = videos;
	}

	static void register(StubServer server, KidsRoutes kids, KidsVideos videos) {
		final SocialRoutes s = new SocialRoutes(server.store(), kids, videos);
		server.route("/user/friends/list.do", req -> s.account(req, a -> page(req, s.users(s.follows(owner(req, a))))));
		server.route("/user/fans/list.do", req -> s.account(req, a -> page(req, s.users(s.fans(owner(req, a))))));
		server.route("/user/attention/list.do", req -> s.account(req, a -> page(req, s.recommended(a))));
		server.route("/video/attention.do", req -> s.account(req, a -> s.attention(req, a)));
		server.route("/user/isfriend.do", req -> s.account(req, a -> {
			JsonObject d = new JsonObject();
			d.addProperty("isfriend", String.valueOf(a.follows.contains(req.str("userId"))));
			return reply(OK, "", d);
		}));
		server.route("/user/ownUnreviewedVideo/list.do", req -> s.account(req, a -> page(req, s.videosOf(req, a))));
		server.route("/series/video/userseries/list.do", req -> s.account(req, a -> page(req, s.videosOf(req, a))));
		server.route("/video/play.do", req -> s.account(req, a -> s.play(req, a)));
		server.route("/video/operate.do", req -> s.account(req, a -> s.operate(req, a)));
		server.route("/myHomepage/signStatus.do", req -> s.account(req, a -> signStatus(a)));
		server.route("/myHomepage/sign.do", req -> s.account(req, a -> sign(a)));
		server.route("/myHomepage/count.do", req -> s.count(req));
		server.route("/message/notify/all/unread/count.do", req -> s.account(req, a -> unreadCounts(a)));
		server.route("/message/notify/unread/list.do", req -> s.account(req, a -> page(req, unread(a,
				req.num("messageType", 0)))));
		server.route("/message/notify/read.do", req -> s.account(req, a -> read(req, a)));
		server.route("/user/collect/list.do", req -> s.account(req, a -> page(req, s.favorites(a))));
		server.route("/user/playHistory/list.do", req -> s.account(req, a -> page(req, new ArrayList<JsonElement>(
				a.history))));
		server.route("/user/buyserie/list.do", req -> s.account(req, a -> page(req, s.bought(a))));
		server.route("/user/edit.do", req -> s.account(req, a -> edit(req, a)));
		server.route("/user/mobileLogin.do", req -> s.account(req, a -> s.mobileLogin(req, a)));
		server.route("/vip/list.do", req -> s.account(req, a -> {
			JsonObject d = new JsonObject();
			d.add("list", s.st.array("kids/vip.json"));
			return reply(OK, "", d);
		}));
		server.route("/vip/pay.do", req -> s.account(req, a -> s.payVip(req)));
	}

	/** What a route does for the account of the request's token. */
	interface AccountRoute {
		Reply answer(KidsRoutes.Account a) throws IOException;
	}

	private Reply account(Request req, AccountRoute route) throws IOException {
		KidsRoutes.Account a = kids.account(req);
		return a == null ? reply(TOKEN_INVALID, "登录已失效", null) : route.answer(a);
	}

	/** The userId that the request names, else the account's own. */
	private static String owner(Request req, KidsRoutes.Account a) {
		return req.str("userId").isEmpty() ? String.valueOf(a.userId) : req.str("userId");
	}

	/** {startIndex, offset} → data {counts: all, list: that page}. */
	static Reply page(Request req, List<JsonElement> all) {
		int from = Math.min(Math.max(req.num("startIndex", 0), 0), all.size());
		int to = Math.min(from + Math.max(req.num("offset", 10), 0), all.size());
		JsonArray list = new JsonArray();
		for (JsonElement e : all.subList(from, to)) {
			list.add(e);
		}
		JsonObject d = new JsonObject();
		d.addProperty("counts", all.size());
		d.add("list", list);
		return reply(OK, "", d);
	}

	private static KidsRoutes.Account accountOf(KidsRoutes kids, String userId) {
		for (KidsRoutes.Account a : kids.accounts()) {
			if (String.valueOf(a.userId).equals(userId)) {
				return a;
			}
		}
		return null;
	}

	/** The user as the app's VideoFansItem {userId, userName, userHeadImgUrl}, or null. */
	private JsonObject user(String userId) {
		KidsRoutes.Account a = accountOf(kids, userId);
		String name = a == null ? null : a.userName;
		String head = a == null ? null : a.profileImgUrl;
		for (KidsVideos.Video v : videos.videos) {
			if (name == null && v.userId.equals(userId)) {
				name = v.userName;
				head = v.userHeadImgUrl;
			}
		}
		if (name == null) {
			return null;
		}
		JsonObject o = new JsonObject();
		o.addProperty("userId", userId);
		o.addProperty("userName", name);
		o.addProperty("userHeadImgUrl", head);
		return o;
	}

	private List<JsonElement> users(List<String> userIds) {
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (String id : userIds) {
			JsonObject u = user(id);
			if (u != null) {
				list.add(u);
			}
		}
		return list;
	}

	/** Whom the user follows (only accounts follow). */
	private List<String> follows(String userId) {
		KidsRoutes.Account a = accountOf(kids, userId);
		return a == null ? new ArrayList<String>() : new ArrayList<String>(a.follows);
	}

	private List<String> fans(String userId) {
		List<String> ids = new ArrayList<String>();
		for (KidsRoutes.Account a : kids.accounts()) {
			if (a.follows.contains(userId)) {
				ids.add(String.valueOf(a.userId));
			}
		}
		return ids;
	}

	/** The authors of public videos that the account does not follow, newest video first. */
	private List<JsonElement> recommended(KidsRoutes.Account a) {
		Map<String, Boolean> ids = new LinkedHashMap<String, Boolean>();
		for (KidsVideos.Video v : videos.videos) {
			if (v.review && v.visible == 0 && !a.follows.contains(v.userId)
					&& !v.userId.equals(String.valueOf(a.userId))) {
				ids.put(v.userId, Boolean.TRUE);
			}
		}
		return users(new ArrayList<String>(ids.keySet()));
	}

	/** {token, userId, type attention|unattention}: follows or unfollows a user. */
	private Reply attention(Request req, KidsRoutes.Account a) {
		String userId = req.str("userId");
		if (user(userId) == null || userId.equals(String.valueOf(a.userId))) {
			return reply(NOT_FOUND, "用户不存在", null);
		} else if ("attention".equals(req.str("type"))) {
			a.follows.add(userId);
			return reply(OK, "关注成功", null);
		} else if ("unattention".equals(req.str("type"))) {
			a.follows.remove(userId);
			return reply(OK, "已取消关注", null);
		}
		return reply(BAD_REQUEST, "未知操作", null);
	}

	/**
	 * {token, userId, type, startIndex, offset}: the videos of userId (none: my own, all of them),
	 * as this account may see them: approved and public, or for friends when their author follows
	 * it; type "review" keeps only those also for my own.
	 */
	private List<JsonElement> videosOf(Request req, KidsRoutes.Account a) {
		String me = String.valueOf(a.userId);
		String owner = owner(req, a);
		KidsRoutes.Account author = accountOf(kids, owner);
		boolean friend = author != null && author.follows.contains(me);
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (KidsVideos.Video v : videos.byUser(owner)) {
			boolean mine = owner.equals(me) && !"review".equals(req.str("type"));
			if (mine || v.review && (v.visible == 0 || v.visible == 2 && friend)) {
				JsonObject o = videos.json(v, a);
				// the address that it plays from (the feed's full-screen player reads it)
				o.addProperty("videoUrl", v.review ? v.videoCDNUrl : v.path);
				list.add(o);
			}
		}
		return list;
	}

	/** {token, videoId}: counts a play and puts the video first in the play history. */
	private Reply play(Request req, KidsRoutes.Account a) {
		KidsVideos.Video v = videos.video(req.str("videoId"));
		if (v == null) {
			return reply(NOT_FOUND, "视频不存在", null);
		}
		v.playCount++;
		played(a, item("video", 0, Integer.parseInt(v.videoId), v.videoDescription, v.imgUrl, v.imgguid));
		return reply(OK, "", null);
	}

	/** {token, videoId, type collect|uncollect|share}: a like keeps the video as a favourite. */
	private Reply operate(Request req, KidsRoutes.Account a) {
		KidsVideos.Video v = videos.video(req.str("videoId"));
		String type = req.str("type");
		if (v == null) {
			return reply(NOT_FOUND, "视频不存在", null);
		} else if ("collect".equals(type)) {
			v.collectedBy.add(a.userId);
		} else if ("uncollect".equals(type)) {
			v.collectedBy.remove(a.userId);
		} else if (!"share".equals(type)) {
			return reply(BAD_REQUEST, "未知操作", null);
		}
		return reply(OK, "", null);
	}

	private List<JsonElement> favorites(KidsRoutes.Account a) {
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (KidsVideos.Video v : videos.videos) {
			if (v.collectedBy.contains(a.userId)) {
				list.add(item("video", 0, Integer.parseInt(v.videoId), v.videoDescription, v.imgUrl, v.imgguid));
			}
		}
		return list;
	}

	/** An episode or video as the app's FavoriteItem. */
	static JsonObject item(String type, int serieId, int episodeId, String name, String imgUrl, String imgguid) {
		JsonObject o = new JsonObject();
		o.addProperty("type", type);
		o.addProperty("serieId", serieId);
		o.addProperty("episodeId", episodeId);
		o.addProperty("episodeName", KidsVideos.encode(name));
		o.addProperty("imgUrl", imgUrl);
		o.addProperty("imgguid", imgguid);
		return o;
	}

	/** Puts the item first in the account's play history (also for the series player's plays). */
	static void played(KidsRoutes.Account a, JsonObject item) {
		if (a != null) {
			a.history.remove(item);
			a.history.add(0, item);
		}
	}

	/** The account's bought series as the app's BoughtSingleItem {serieId, serieName, expirationTime, imgUrl}. */
	private List<JsonElement> bought(KidsRoutes.Account a) {
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (Map.Entry<Integer, String> b : a.bought.entrySet()) {
			KidsVideos.Serie serie = videos.serie(b.getKey());
			JsonObject o = new JsonObject();
			o.addProperty("serieId", serie.serieId);
			o.addProperty("serieName", serie.serieName);
			o.addProperty("expirationTime", b.getValue());
			o.addProperty("imgUrl", serie.imgUrl);
			list.add(o);
		}
		return list;
	}

	/** {token} → data {signStatus "true" when checked in today, totalSignDay: days in a row}. */
	private static Reply signStatus(KidsRoutes.Account a) {
		LocalDate today = LocalDate.now();
		JsonObject d = new JsonObject();
		d.addProperty("signStatus", String.valueOf(a.signDate.equals(today.toString())));
		boolean running = a.signDate.equals(today.toString()) || a.signDate.equals(today.minusDays(1).toString());
		d.addProperty("totalSignDay", running ? a.signDays : 0);
		return reply(OK, "", d);
	}

	/** {token}: the day's check-in, once a day, earns SIGN_POINTS → data {totalSignDay, integration}. */
	private static Reply sign(KidsRoutes.Account a) {
		LocalDate today = LocalDate.now();
		if (a.signDate.equals(today.toString())) {
			return reply(ALREADY_SIGNED, "今天已经签到过了", null);
		}
		a.signDays = a.signDate.equals(today.minusDays(1).toString()) ? a.signDays + 1 : 1;
		a.signDate = today.toString();
		a.points += SIGN_POINTS;
		a.pointsLog.add(0, PointsRoutes.record("每日签到", SIGN_POINTS));
		JsonObject d = new JsonObject();
		d.addProperty("totalSignDay", a.signDays);
		d.addProperty("integration", SIGN_POINTS);
		return reply(OK, "签到成功", d);
	}

	/**
	 * {token} (me) or {userId} → data {integrationCount, releaseCount, buyserieCount, attentionCount,
	 * fansCount}; the videos counted are those that the token's account may see.
	 */
	private Reply count(Request req) {
		KidsRoutes.Account a = kids.account(req);
		if (a == null && req.str("userId").isEmpty()) {
			return reply(TOKEN_INVALID, "登录已失效", null);
		}
		String owner = req.str("userId").isEmpty() ? String.valueOf(a.userId) : req.str("userId");
		KidsRoutes.Account o = accountOf(kids, owner);
		int released = 0;
		for (KidsVideos.Video v : videos.byUser(owner)) {
			if (v.review && (v.visible == 0 || owner.equals(a == null ? null : String.valueOf(a.userId)))) {
				released++;
			}
		}
		JsonObject d = new JsonObject();
		d.addProperty("integrationCount", o == null ? 0 : o.points);
		d.addProperty("releaseCount", released);
		d.addProperty("buyserieCount", o == null ? 0 : o.bought.size());
		d.addProperty("attentionCount", follows(owner).size());
		d.addProperty("fansCount", fans(owner).size());
		return reply(OK, "", d);
	}

	/**
	 * A message of type 1 to the user toUserId (when an account): from comments on a video (reply:
	 * an answer to another comment). Nothing for one's own comments.
	 */
	static void notice(KidsRoutes kids, String toUserId, KidsRoutes.Account from, KidsVideos.Video v,
			int commentId, String content, boolean reply) {
		KidsRoutes.Account to = accountOf(kids, toUserId);
		if (to == null || to == from) {
			return;
		}
		JsonObject n = new JsonObject();
		n.addProperty("id", to.notices.size() + 1);
		n.addProperty("messageType", 1);
		n.addProperty("videoId", v.videoId);
		n.addProperty("videoImgUrl", v.imgUrl);
		n.addProperty("videoDesc", KidsVideos.encode(v.videoDescription));
		n.addProperty("commentId", commentId);
		n.addProperty("commentContent", content);
		n.addProperty("reply", reply);
		n.addProperty("operateUserId", String.valueOf(from.userId));
		n.addProperty("operateUserName", KidsVideos.encode(from.userName));
		n.addProperty("operateUserHeadImg", from.profileImgUrl);
		n.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		n.addProperty("readStatus", 0);
		to.notices.add(0, n);
	}

	private static List<JsonElement> unread(KidsRoutes.Account a, int messageType) {
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (JsonObject n : a.notices) {
			if (n.get("messageType").getAsInt() == messageType && n.get("readStatus").getAsInt() == 0) {
				list.add(n);
			}
		}
		return list;
	}

	/** {token} → data [{messageType, counts: unread}] for each type that the Mine tab counts. */
	private static Reply unreadCounts(KidsRoutes.Account a) {
		JsonArray d = new JsonArray();
		for (int type : MESSAGE_TYPES) {
			JsonObject c = new JsonObject();
			c.addProperty("messageType", type);
			c.addProperty("counts", unread(a, type).size());
			d.add(c);
		}
		return reply(OK, "", d);
	}

	/** {token, messageId}: marks the message read. */
	private static Reply read(Request req, KidsRoutes.Account a) {
		for (JsonObject n : a.notices) {
			if (n.get("id").getAsInt() == req.num("messageId", 0)) {
				n.addProperty("readStatus", 1);
				return reply(OK, "", null);
			}
		}
		return reply(NOT_FOUND, "消息不存在", null);
	}

	/** {token, userName}: the account's new name. */
	private static Reply edit(Request req, KidsRoutes.Account a) {
		String name = req.str("userName").trim();
		if (name.isEmpty()) {
			return reply(BAD_REQUEST, "昵称不能为空", null);
		}
		a.userName = name;
		return reply(OK, "修改成功", null);
	}

	/**
	 * {token, mobile, password (MD5)}: signs in with the mobile and password of an account of the
	 * Store → flat {code, message, token, mobile}. The Kids account that has this mobile is that
	 * phone's account (a new token for it); else the requesting account takes the mobile.
	 */
	private Reply mobileLogin(Request req, KidsRoutes.Account a) {
		Store.User u = st.user(req.str("mobile"));
		if (u == null || !u.password.equalsIgnoreCase(req.str("password"))) {
			return reply(REFUSED, "手机号或密码错误", null);
		}
		KidsRoutes.Account phone = a;
		for (KidsRoutes.Account other : kids.accounts()) {
			if (u.mobile.equals(other.mobile)) {
				phone = other;
			}
		}
		phone.mobile = u.mobile;
		JsonObject o = new JsonObject();
		o.addProperty("code", OK);
		o.addProperty("message", "登录成功");
		o.addProperty("token", phone == a ? req.str("token") : kids.issueToken(phone));
		o.addProperty("mobile", u.mobile);
		return KidsRoutes.json(o);
	}

	/** {token, vipGuid}: a known package is not paid, as billing answers unpaid. */
	private Reply payVip(Request req) throws IOException {
		for (JsonElement p : st.array("kids/vip.json")) {
			if (p.getAsJsonObject().get("vipGuid").getAsString().equals(req.str("vipGuid"))) {
				return reply(UNPAID, "支付未完成", null);
			}
		}
		return reply(NOT_FOUND, "套餐不存在", null);
	}
}
