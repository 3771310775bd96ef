package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.Store.User;

/**
 * Routes of the server stand-in (see StubServer) for the TV front-end's channel pages
 * (com.service.httpbackground.Channelhttp, Contenthttp): a channel's ads and contents, a league's
 * matches by round and a station's programme guide, from channels.json, matches.json, epg.json and
 * contents.json.
 */
final class ChannelRoutes {

	/** An unknown channel, league or station. */
	static final int PARAM_INVALID = 2;
	/** Days of programme guide from today on. */
	static final int EPG_DAYS = 3;

	private ChannelRoutes() {
	}

	static void register(StubServer server) {
		final Store st = server.store();
		server.route("/channel/adList.action", req -> adList(st, req));
		server.route("/channel/catContentList.action", req -> catContentList(st, req));
		server.route("/content/eventMatch.action", req -> eventMatch(st, req));
		server.route("/content/liveEpg.action", req -> liveEpg(st, req));
		server.route("/images/szimg/", req -> stationImage(st, req));
	}

	/** The channel of channels.json that the request's channelCode names, or null. */
	private static JsonObject channel(Store st, Request req) throws IOException {
		JsonElement c = st.data("channels.json").getAsJsonObject().get(req.str("channelCode"));
		return c == null ? null : c.getAsJsonObject();
	}

	/** {channelCode} → data {ads} (AdContentItem). */
	static Reply adList(Store st, Request req) throws IOException {
		JsonObject c = channel(st, req);
		if (c == null) {
			return StubServer.error(PARAM_INVALID, "no such channel");
		}
		JsonObject d = new JsonObject();
		d.add("ads", c.has("ads") ? c.get("ads") : new JsonArray());
		return StubServer.ok(d);
	}

	/** {channelCode, index (first entry), offset (entries)} → data {list, pages}: the channel's contents from index on. */
	static Reply catContentList(Store st, Request req) throws IOException {
		JsonObject c = channel(st, req);
		if (c == null) {
			return StubServer.error(PARAM_INVALID, "no such channel");
		}
		JsonArray all = TvRoutes.contents(st, c.getAsJsonArray("items"));
		int index = Math.max(0, req.num("index", 0));
		int offset = Math.max(1, req.num("offset", all.size()));
		JsonArray list = new JsonArray();
		for (int i = index; i < Math.min(all.size(), index + offset); i++) {
			list.add(all.get(i));
		}
		JsonObject d = new JsonObject();
		d.add("list", list);
		d.addProperty("pages", (all.size() + offset - 1) / offset);
		return StubServer.ok(d);
	}

	/**
	 * {token, channelCode, roundNumber (empty: the current round)} → data {startTime, endTime,
	 * totalRounds, currentRound, list}: the round's matches, isCollect 1 for the account's
	 * favourites.
	 */
	static Reply eventMatch(Store st, Request req) throws IOException {
		JsonElement e = st.data("matches.json").getAsJsonObject().get(req.str("channelCode"));
		if (e == null) {
			return StubServer.error(PARAM_INVALID, "no matches for this channel");
		}
		JsonObject league = e.getAsJsonObject();
		JsonArray rounds = league.getAsJsonArray("rounds");
		int round = req.num("roundNumber", league.get("currentRound").getAsInt());
		if (round < 1 || round > rounds.size()) {
			return StubServer.error(PARAM_INVALID, "no such round");
		}
		User u = st.userByToken(req.str("token"));
		JsonArray list = new JsonArray();
		for (JsonElement m : rounds.get(round - 1).getAsJsonArray()) {
			JsonObject match = m.getAsJsonObject().deepCopy();
			match.addProperty("isCollect", u != null && FavoriteRoutes.find(u, match.get("contentGuid").getAsString()) != null ? 1 : 0);
			list.add(match);
		}
		JsonObject d = new JsonObject();
		d.add("startTime", league.get("startTime"));
		d.add("endTime", league.get("endTime"));
		d.addProperty("totalRounds", rounds.size());
		d.add("currentRound", league.get("currentRound"));
		d.add("list", list);
		return StubServer.ok(d);
	}

	/**
	 * {contentGuid (a live content)} → data {currentTime, list: [{epgDate, items: [{title,
	 * epgStartTime, epgEndTime}]}]}: the station's own daily schedule in epg.json for today and the
	 * next days, each programme running until the next one starts; times as "yyyy-MM-ddTHH:mm:ss",
	 * local time.
	 */
	static Reply liveEpg(Store st, Request req) throws IOException {
		JsonObject station = PlayRoutes.content(st, req.str("contentGuid"));
		if (station == null || !"live".equals(station.get("contentType").getAsString())) {
			return StubServer.error(PARAM_INVALID, "no such station");
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		JsonArray schedule = st.data("epg.json").getAsJsonObject().getAsJsonArray(req.str("contentGuid"));
		JsonArray list = new JsonArray();
		for (int i = 0; i < EPG_DAYS; i++) {
			String date = day.format(midnight.getTime());
			midnight.add(Calendar.DATE, 1);
			JsonArray items = new JsonArray();
			for (int p = 0; p < schedule.size(); p++) {
				JsonObject programme = schedule.get(p).getAsJsonObject();
				JsonObject item = new JsonObject();
				item.add("title", programme.get("title"));
				item.addProperty("epgStartTime", date + "T" + programme.get("start").getAsString() + ":00");
				item.addProperty("epgEndTime", p + 1 < schedule.size()
						? date + "T" + schedule.get(p + 1).getAsJsonObject().get("start").getAsString() + ":00"
						: format.format(midnight.getTime()));
				items.add(item);
			}
			JsonObject liveEpg = new JsonObject();
			liveEpg.addProperty("epgDate", date + "T00:00:00");
			liveEpg.add("items", items);
			list.add(liveEpg);
		}
		JsonObject d = new JsonObject();
		d.addProperty("currentTime", format.format(new Date()));
		d.add("list", list);
		return StubServer.ok(d);
	}

	/** GET /images/szimg/guid.png (the address the station list builds) → that content's image from data/img. */
	static Reply stationImage(Store st, Request req) throws IOException {
		String name = req.path.substring("/images/szimg/".length());
		JsonObject c = PlayRoutes.content(st, name.replaceFirst("\\.png$", ""));
		if (c == null) {
			return Reply.notFound();
		}
		String img = c.get("contentImg").getAsString();
		return new Reply(200, "image/png", Files.readAllBytes(
				new File(new File(st.dataDir, "img"), img.substring(img.lastIndexOf('/') + 1)).toPath()));
	}
}
