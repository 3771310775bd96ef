package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.Store.Play;
import stubserver.Store.Purchase;
import stubserver.Store.User;

/**
 * Routes of the server stand-in (see StubServer) for the TV front-end's episodes, products,
 * playing, play history and viewing time (com.service.httpbackground: Contenthttp,
 * Producthttp, Userhttp). The catalogue: contents.json; a series (isEpisode 1) has episodes
 * "seriesGuid-1" to "seriesGuid-episodeCount"; products.json and vips.json hold contents (a
 * series holds its episodes). A content that no product or VIP pack holds is free; another one
 * plays only for an account that bought a pack holding it (Store.User.purchases).
 */
final class PlayRoutes {

	static final int PRODUCT_NOT_EXIST = 202;
	static final int VIDEO_NOT_EXIST = 203;
	static final int NOT_BOUGHT = 204;

	/** The preference under which PlayBean saves where a play of a content ended. */
	private static final String POSITION_KEY = "play.positon.";

	private PlayRoutes() {
	}

	static void register(StubServer server) {
		final Store st = server.store();
		server.route("/user/preference.action", TvRoutes.user(st, (u, req) -> preference(st, u, req)));
		server.route("/content/episodeItemList.action", req -> episodes(st, req));
		server.route("/product/detail.action", req -> product(st, req));
		server.route("/content/productList.action", req -> parents(st, req));
		server.route("/product/play.action", TvRoutes.user(st, (u, req) -> play(st, u, req)));
		server.route("/play/add.action", TvRoutes.user(st, (u, req) -> addPlay(st, u, req)));
		server.route("/play/list.action", TvRoutes.user(st, (u, req) -> playList(st, u, req)));
		server.route("/play/del.action", TvRoutes.user(st, (u, req) -> delPlay(st, u, req)));
		server.route("/play/empty.action", TvRoutes.user(st, (u, req) -> emptyPlays(st, u, req)));
		server.route("/user/playTime.action", TvRoutes.user(st, (u, req) -> playTime(st, u, req)));
	}

	/**
	 * {token, preferenceKey, preferenceValue} → data {preferenceValue}: an empty value reads the
	 * saved one, another value saves it. A position saved under "play.positon.guid" is the end of
	 * a play, which goes into the history with those seconds watched.
	 */
	static Reply preference(Store st, User u, Request req) throws IOException {
		String key = req.str("preferenceKey");
		String value = req.str("preferenceValue");
		if (!value.isEmpty()) {
			u.preferences.put(key, value);
			String guid = key.substring(Math.min(key.length(), POSITION_KEY.length()));
			if (key.startsWith(POSITION_KEY) && req.num("preferenceValue", 0) > 0 && content(st, guid) != null) {
				add(st, u, guid, req.num("preferenceValue", 0));
			}
		}
		JsonObject d = new JsonObject();
		d.addProperty("preferenceValue", u.preferences.containsKey(key) ? u.preferences.get(key) : "");
		return StubServer.ok(d);
	}

	/** {token, contentGuid (a series), page, rows} → EpisodeItemListDtata. */
	static Reply episodes(Store st, Request req) throws IOException {
		JsonObject series = content(st, req.str("contentGuid"));
		if (series == null || !series.has("episodeCount")) {
			return StubServer.error(VIDEO_NOT_EXIST, "no such series");
		}
		User u = st.userByToken(req.str("token"));
		String guid = req.str("contentGuid");
		JsonArray all = episodes(series);
		JsonObject d = TvRoutes.page(all, req, "list");
		d.addProperty("episodeGuid", guid);
		d.addProperty("episodeTitle", series.get("contentTitle").getAsString());
		d.addProperty("episodeImg", series.get("contentImg").getAsString());
		d.addProperty("episodeDescription", series.get("contentDescription").getAsString());
		d.addProperty("episodeCount", all.size());
		d.addProperty("episodeLast", all.size());
		d.addProperty("counts", all.size());
		d.addProperty("playCount", String.valueOf(playCount(st, guid)));
		d.addProperty("favoriteCount", String.valueOf(favoriteCount(st, guid)));
		d.addProperty("isCollect", u != null && favorite(u, guid) ? 1 : 0);
		return StubServer.ok(d);
	}

	/** {productGuid, token, page, rows} → ProductInfoData with a page of its videos. */
	static Reply product(Store st, Request req) throws IOException {
		JsonObject p = find(st.array("products.json"), "productGuid", req.str("productGuid"));
		if (p == null) {
			return StubServer.error(PRODUCT_NOT_EXIST, "no such product");
		}
		User u = st.userByToken(req.str("token"));
		JsonArray videos = new JsonArray();
		for (JsonElement e : contents(st, p)) {
			JsonObject c = e.getAsJsonObject();
			JsonObject v = new JsonObject();
			String guid = c.get("contentGuid").getAsString();
			v.addProperty("contentGuid", guid);
			v.addProperty("contentTitle", c.get("contentTitle").getAsString());
			v.addProperty("contentImg", c.get("contentImg").getAsString());
			v.addProperty("contentDescription", c.get("contentDescription").getAsString());
			v.addProperty("playCount", String.valueOf(playCount(st, guid)));
			v.addProperty("favoriteCount", favoriteCount(st, guid));
			v.addProperty("isCollect", u != null && favorite(u, guid) ? 1 : 0);
			videos.add(v);
		}
		JsonObject d = pack(st, u, p);
		JsonObject page = TvRoutes.page(videos, req, "contentList");
		d.add("contentList", page.get("contentList"));
		d.add("pages", page.get("pages"));
		d.addProperty("counts", videos.size());
		return StubServer.ok(d);
	}

	/** {token, contentGuid, page} → ContentParentListData: the products (paged) and VIP packs that hold it. */
	static Reply parents(Store st, Request req) throws IOException {
		String guid = req.str("contentGuid");
		if (content(st, guid) == null) {
			return StubServer.error(VIDEO_NOT_EXIST, "no such content");
		}
		User u = st.userByToken(req.str("token"));
		JsonArray products = new JsonArray();
		for (JsonObject p : holders(st, "products.json", guid)) {
			products.add(pack(st, u, p));
		}
		JsonArray vips = new JsonArray();
		for (JsonObject v : holders(st, "vips.json", guid)) {
			JsonObject o = v.deepCopy();
			o.remove("contents");
			Purchase bought = bought(u, v.get("vipGuid").getAsString());
			o.addProperty("dueTime", bought == null ? "" : bought.dueTime);
			vips.add(o);
		}
		JsonObject d = TvRoutes.page(products, req, "list");
		d.addProperty("counts", products.size());
		d.add("vipList", vips);
		return StubServer.ok(d);
	}

	/**
	 * {token, deviceDRMId, contentGuid, ...} → data {URI, catchupURI}: the device must be bound
	 * to the account, and a paid content bought (else 204).
	 */
	static Reply play(Store st, User u, Request req) throws IOException {
		if (!u.devices.containsKey(req.str("deviceDRMId"))) {
			return StubServer.error(TvRoutes.DEVICE_NOT_EXIST, "device not bound");
		}
		String guid = req.str("contentGuid");
		JsonObject c = content(st, guid);
		if (c == null) {
			return StubServer.error(VIDEO_NOT_EXIST, "no such content");
		}
		if (!entitled(st, u, guid)) {
			return StubServer.error(NOT_BOUGHT, "not bought");
		}
		JsonObject d = new JsonObject();
		d.addProperty("URI", "http://vod.media.example/" + c.get("contentType").getAsString() + "/" + guid + ".m3u8");
		d.addProperty("catchupURI", "");
		return StubServer.ok(d);
	}

	/** True when no product or VIP pack holds the content, or the account bought one that does. */
	static boolean entitled(Store st, User u, String contentGuid) throws IOException {
		List<JsonObject> packs = holders(st, "products.json", contentGuid);
		packs.addAll(holders(st, "vips.json", contentGuid));
		boolean free = true;
		for (JsonObject p : packs) {
			free = false;
			if (bought(u, (p.has("vipGuid") ? p.get("vipGuid") : p.get("productGuid")).getAsString()) != null) {
				return true;
			}
		}
		return free;
	}

	/** {token, productGuid (the content), duration (seconds)}. */
	static Reply addPlay(Store st, User u, Request req) throws IOException {
		if (content(st, req.str("productGuid")) == null) {
			return StubServer.error(VIDEO_NOT_EXIST, "no such content");
		}
		add(st, u, req.str("productGuid"), req.num("duration", 0));
		return StubServer.ok(new JsonObject());
	}

	/** {token, page, rows} → data {playTime, list: newest first, pages}. */
	static Reply playList(Store st, User u, Request req) throws IOException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JsonArray all = new JsonArray();
		for (int i = u.plays.size() - 1; i >= 0; i--) {
			Play p = u.plays.get(i);
			JsonObject c = content(st, p.contentGuid);
			JsonObject o = new JsonObject();
			o.addProperty("id", String.valueOf(p.id));
			o.addProperty("contentGuid", p.contentGuid);
			o.addProperty("contentTitle", c.get("contentTitle").getAsString());
			o.addProperty("contentImg", c.get("contentImg").getAsString());
			o.addProperty("createTime", format.format(new Date(p.time)));
			all.add(o);
		}
		JsonObject d = TvRoutes.page(all, req, "list");
		d.add("playTime", playTime(u));
		return StubServer.ok(d);
	}

	/** {token, id: "id1,id2,..."}. */
	static Reply delPlay(Store st, User u, Request req) {
		List<String> ids = Arrays.asList(req.str("id").split(","));
		for (Iterator<Play> it = u.plays.iterator(); it.hasNext();) {
			if (ids.contains(String.valueOf(it.next().id))) {
				it.remove();
			}
		}
		return StubServer.ok(new JsonObject());
	}

	/** {token}. */
	static Reply emptyPlays(Store st, User u, Request req) {
		u.plays.clear();
		return StubServer.ok(new JsonObject());
	}

	/** {token} → data {playTime}. */
	static Reply playTime(Store st, User u, Request req) {
		JsonObject d = new JsonObject();
		d.add("playTime", playTime(u));
		return StubServer.ok(d);
	}

	/** Seconds watched {total, day, week, month}: in all, since today's, this week's (Monday) and this month's start. */
	private static JsonObject playTime(User u) {
		LocalDate today = LocalDate.now();
		long[] since = {Long.MIN_VALUE, millis(today), millis(today.with(DayOfWeek.MONDAY)), millis(today.withDayOfMonth(1))};
		int[] sums = new int[4];
		for (Play p : u.plays) {
			for (int i = 0; i < 4; i++) {
				sums[i] += p.time >= since[i] ? p.seconds : 0;
			}
		}
		JsonObject t = new JsonObject();
		t.addProperty("total", String.valueOf(sums[0]));
		t.addProperty("day", String.valueOf(sums[1]));
		t.addProperty("week", String.valueOf(sums[2]));
		t.addProperty("month", String.valueOf(sums[3]));
		return t;
	}

	private static long millis(LocalDate day) {
		return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private static void add(Store st, User u, String contentGuid, int seconds) {
		Play p = new Play();
		p.id = st.nextId();
		p.contentGuid = contentGuid;
		p.time = System.currentTimeMillis();
		p.seconds = seconds;
		u.plays.add(p);
	}

	/** A product's fields (less its contents) with its price, whether the account bought it and its count of videos. */
	static JsonObject pack(Store st, User u, JsonObject p) throws IOException {
		JsonObject o = p.deepCopy();
		o.remove("contents");
		o.addProperty("isBuy", bought(u, p.get("productGuid").getAsString()) == null ? 0 : 1);
		o.addProperty("contentCount", String.valueOf(contents(st, p).size()));
		return o;
	}

	/** The account's purchase of a pack that has not run out, or null. */
	static Purchase bought(User u, String packGuid) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (Purchase p : u == null ? Collections.<Purchase>emptyList() : u.purchases) {
			if (p.guid.equals(packGuid) && (p.dueTime.isEmpty() || p.dueTime.compareTo(now) > 0)) {
				return p;
			}
		}
		return null;
	}

	/** The packs of a data file (products.json or vips.json) that hold a content, itself or as an episode of its series. */
	static List<JsonObject> holders(Store st, String file, String contentGuid) throws IOException {
		JsonObject c = content(st, contentGuid);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : st.array(file)) {
			JsonArray held = e.getAsJsonObject().getAsJsonArray("contents");
			if (c != null && (held.contains(c.get("contentGuid")) || c.has("series") && held.contains(c.get("series")))) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** The videos of a pack: its contents, a series as its episodes. */
	private static JsonArray contents(Store st, JsonObject pack) throws IOException {
		JsonArray out = new JsonArray();
		for (JsonElement guid : pack.getAsJsonArray("contents")) {
			JsonObject c = content(st, guid.getAsString());
			if (c.has("episodeCount")) {
				out.addAll(episodes(c));
			} else {
				out.add(c);
			}
		}
		return out;
	}

	/**
	 * The catalogue entry of a content: a contents.json entry, an episode "seriesGuid-n" of a
	 * series (with "series" = seriesGuid) or a league match; null when there is none.
	 */
	static JsonObject content(Store st, String guid) throws IOException {
		JsonObject c = find(st.array("contents.json"), "contentGuid", guid);
		int dash = guid.lastIndexOf('-');
		if (c == null && dash > 0) {
			JsonObject series = find(st.array("contents.json"), "contentGuid", guid.substring(0, dash));
			if (series != null && series.has("episodeCount")) {
				for (JsonElement e : episodes(series)) {
					if (e.getAsJsonObject().get("contentGuid").getAsString().equals(guid)) {
						c = e.getAsJsonObject();
					}
				}
			}
		}
		if (c == null) {
			// a league match of matches.json (content/eventMatch.action) plays as a content of its own
			for (Map.Entry<String, JsonElement> league : st.data("matches.json").getAsJsonObject().entrySet()) {
				for (JsonElement round : league.getValue().getAsJsonObject().getAsJsonArray("rounds")) {
					JsonObject m = find(round.getAsJsonArray(), "contentGuid", guid);
					if (m != null) {
						c = new JsonObject();
						c.addProperty("contentGuid", guid);
						c.addProperty("contentTitle", m.get("matchTitle").getAsString());
						c.addProperty("contentImg", m.get("team1Img").getAsString());
						c.addProperty("contentType", "event_match");
					}
				}
			}
		}
		return c;
	}

	/** The episodes of a series, in order. */
	private static JsonArray episodes(JsonObject series) {
		JsonArray out = new JsonArray();
		String guid = series.get("contentGuid").getAsString();
		for (int i = 1; i <= series.get("episodeCount").getAsInt(); i++) {
			JsonObject e = new JsonObject();
			e.addProperty("contentGuid", guid + "-" + i);
			e.addProperty("contentTitle", series.get("contentTitle").getAsString() + " 第" + i + "集");
			e.addProperty("contentImg", series.get("contentImg").getAsString());
			e.addProperty("contentDescription", series.get("contentDescription").getAsString());
			e.addProperty("contentType", "vod");
			e.addProperty("series", guid);
			out.add(e);
		}
		return out;
	}

	static JsonObject find(JsonArray all, String key, String value) {
		for (JsonElement e : all) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Plays of a content (of a series: of its episodes) by all accounts. */
	private static int playCount(Store st, String guid) {
		int n = 0;
		for (User u : st.users()) {
			for (Play p : u.plays) {
				n += p.contentGuid.equals(guid) || p.contentGuid.startsWith(guid + "-") ? 1 : 0;
			}
		}
		return n;
	}

	private static int favoriteCount(Store st, String guid) {
		int n = 0;
		for (User u : st.users()) {
			n += favorite(u, guid) ? 1 : 0;
		}
		return n;
	}

	private static boolean favorite(User u, String guid) {
		return FavoriteRoutes.find(u, guid) != null;
	}
}
