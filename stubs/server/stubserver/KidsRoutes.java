package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

/**
 * Routes of the server stand-in (see StubServer) that the Kids front-end (KidsMind*, the
 * Application, ActionActivity) calls. Replies follow com.selneria.android.app.entity.*:
 * {"code":200,"message":..,"data":..}, the register reply flat {code, message, token, mobile}.
 * Accounts registered here are anonymous; their state lives in this object, guarded by the
 * server's lock on the Store.
 */
public final class KidsRoutes {

	static final int OK = 200;
	/** A token that the server never issued (or forgot): the app registers again. */
	static final int TOKEN_INVALID = 401;
	static final int ALREADY_JOINED = 409;

	/** One silently registered account with its one child profile. */
	public static class Account {
		int userId;
		String userName;
		String mobile = "";
		String vipLevel = "free";
		String vipExpiresTime = "";
		int profileId;
		String profileName;
		String profileImgUrl;
		/** userIds of the users that this account follows. */
		Set<String> follows = new HashSet<String>();
		/** Points, earned by the daily check-in (SocialRoutes) and spent on packages. */
		int points;
		/** The day of the last check-in (yyyy-MM-dd) and the days in a row until it. */
		String signDate = "";
		int signDays;
		/** Played episodes and videos (the app's FavoriteItem), newest first (SocialRoutes.played). */
		List<JsonObject> history = new ArrayList<JsonObject>();
		/** Messages to this account, newest first (SocialRoutes.notice). */
		List<JsonObject> notices = new ArrayList<JsonObject>();
		/** What the points were earned or spent for, newest first (PointsRoutes.record). */
		List<JsonObject> pointsLog = new ArrayList<JsonObject>();
		/**
		 * The series bought: serieId → the time it plays until ("yyyy-MM-dd HH:mm:ss"). Billing
		 * answers unpaid, so no route adds one; only tests do.
		 */
		public final Map<Integer, String> bought = new LinkedHashMap<Integer, String>();

		/** Whether the series is bought and its time has not run out. */
		boolean owns(int serieId) {
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			return bought.getOrDefault(serieId, "").compareTo(now) > 0;
		}
	}

	private final Store st;
	private final Map<String, Account> tokens = new HashMap<String, Account>();
	private final Set<Integer> joined = new HashSet<Integer>();
	private int lastUserId = 10000;

	private KidsRoutes(Store st) {
		this.st = st;
	}

	static KidsRoutes register(StubServer server) {
		final KidsRoutes k = new KidsRoutes(server.store());
		server.route("/app/launch.do", req -> reply(OK, "", k.st.data("kids/launch.json")));
		server.route("/user/autoRegister.do", req -> k.autoRegister());
		server.route("/user/profile.do", req -> k.profile(req));
		server.route("/user/info.do", req -> k.info(req));
		server.route("/app/config.do", req -> reply(OK, "", k.st.data("kids/config.json")));
		server.route("/action/info.do", req -> k.actionInfo(req));
		server.route("/action/join.do", req -> k.join(req));
		server.route("/kids/img/", req -> k.file(req, "image/png"));
		server.route("/kids/pages/", req -> k.file(req, "text/html;charset=UTF-8"));
		return k;
	}

	/** Every account, once each (for the other Kids routes classes). */
	Collection<Account> accounts() {
		return new LinkedHashSet<Account>(tokens.values());
	}

	/** A new token for the account (also a phone log-in's, SocialRoutes). */
	String issueToken(Account a) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, a);
		return token;
	}

	/** The account that this token was issued to, or null (for the other Kids routes classes). */
	Account account(Request req) {
		return account(req.str("token"));
	}

	/** The account that this token was issued to, or null. */
	public Account account(String token) {
		return tokens.get(token);
	}

	/** A new anonymous account with a default profile → flat {code, message, token, mobile}. */
	Reply autoRegister() throws IOException {
		JsonObject defaults = st.data("kids/new_account.json").getAsJsonObject();
		Account a = new Account();
		a.userId = ++lastUserId;
		a.userName = defaults.get("userName").getAsString() + a.userId;
		a.profileId = a.userId;
		a.profileName = defaults.get("profileName").getAsString();
		a.profileImgUrl = defaults.get("profileImgUrl").getAsString();
		String token = issueToken(a);
		JsonObject o = new JsonObject();
		o.addProperty("code", OK);
		o.addProperty("message", "注册成功");
		o.addProperty("token", token);
		o.addProperty("mobile", a.mobile);
		return json(o);
	}

	/** {token} → data ProfileItem {profileId, name, imgUrl}. */
	Reply profile(Request req) {
		Account a = account(req);
		if (a == null) {
			return reply(TOKEN_INVALID, "登录已失效", null);
		}
		JsonObject d = new JsonObject();
		d.addProperty("profileId", a.profileId);
		d.addProperty("name", a.profileName);
		d.addProperty("imgUrl", a.profileImgUrl);
		return reply(OK, "", d);
	}

	/** {token} → data UserInfo {userId, userName, mobile, vipLevel, vipExpiresTime}. */
	Reply info(Request req) {
		Account a = account(req);
		if (a == null) {
			return reply(TOKEN_INVALID, "登录已失效", null);
		}
		JsonObject d = new JsonObject();
		d.addProperty("userId", a.userId);
		d.addProperty("userName", a.userName);
		d.addProperty("mobile", a.mobile);
		d.addProperty("vipLevel", a.vipLevel);
		d.addProperty("vipExpiresTime", a.vipExpiresTime);
		return reply(OK, "", d);
	}

	/** {token} → data PrizesInfo: the campaign of kids/action.json and whether this account joined it. */
	Reply actionInfo(Request req) throws IOException {
		Account a = account(req);
		if (a == null) {
			return reply(TOKEN_INVALID, "登录已失效", null);
		}
		JsonObject d = st.data("kids/action.json").getAsJsonObject().deepCopy();
		d.addProperty("joined", joined.contains(a.userId));
		return reply(OK, "", d);
	}

	/** {token} → joins the campaign once; data is the number of accounts that joined. */
	Reply join(Request req) {
		Account a = account(req);
		if (a == null) {
			return reply(TOKEN_INVALID, "登录已失效", null);
		}
		if (!joined.add(a.userId)) {
			return reply(ALREADY_JOINED, "已经参加过了", null);
		}
		JsonObject d = new JsonObject();
		d.addProperty("joinCount", joined.size());
		return reply(OK, "参加成功", d);
	}

	/** GET /kids/img/name or /kids/pages/name → that file of data/kids. */
	Reply file(Request req, String type) throws IOException {
		String path = req.path.substring("/kids/".length());
		File f = new File(new File(st.dataDir, "kids"), path);
		if (!f.isFile()) {
			return Reply.notFound();
		}
		return new Reply(200, type, Files.readAllBytes(f.toPath()));
	}

	static Reply reply(int code, String message, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		if (data != null) {
			o.add("data", data);
		}
		return json(o);
	}

	static Reply json(JsonObject o) {
		return new Reply(200, "application/json;charset=UTF-8",
				StubServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}
}
