package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

import static stubserver.KidsRoutes.OK;
import static stubserver.KidsRoutes.reply;

/**
 * Routes of the server stand-in (see StubServer) for the Kids home tab and what it opens: the
 * category lists, the series lists (phone and pad), users' videos in the top and the other list,
 * one video's info, a series' play count, playing a series, the app's upgrade and the redeem-code
 * check. The upgrade is the one app's package of update.json, which the TV routes serve.
 */
final class KidsHomeRoutes {
	static final int NOT_FOUND = 404;
	static final int UP_TO_DATE = 304;

	private KidsHomeRoutes() {
	}

	static void register(StubServer server, final KidsRoutes kids, final KidsVideos videos) {
		final Store st = server.store();
		server.route("/video/pulic/category/list.do", req -> reply(OK, "", videos.categories));
		server.route("/index/v2/category.do", req -> {
			JsonObject d = new JsonObject();
			d.add("list", videos.serieCategories);
			return reply(OK, "", d);
		});
		server.route("/user/pgc/list.do", req -> series(req, videos, null));
		server.route("/index/v2/series.do", req -> series(req, videos, req.str("category")));
		server.route("/video/top/ugc/list.do", req -> videoList(req, videos, true));
		server.route("/video/nottop/ugc/list.do", req -> videoList(req, videos, false));
		server.route("/user/uploadOneVideo/info.do", req -> {
			KidsVideos.Video v = videos.video(req.str("videoId"));
			return v == null ? reply(NOT_FOUND, "视频不存在", null) : reply(OK, "", videos.json(v, kids.account(req)));
		});
		server.route("/index/seriePlayCount.do", req -> {
			KidsVideos.Serie s = videos.serie(req.num("serieId", 0));
			if (s == null) {
				return reply(NOT_FOUND, "剧集不存在", null);
			}
			JsonObject d = new JsonObject();
			d.addProperty("serieId", s.serieId);
			d.addProperty("playCount", s.playCount);
			return reply(OK, "", d);
		});
		server.route("/serie/play.do", req -> play(req, kids.account(req), videos));
		server.route("/app/upgrade.do", req -> upgrade(req, st));
		server.route("/exchange/code.do", req -> kids.account(req) == null
				? reply(KidsRoutes.TOKEN_INVALID, "登录已失效", null)
				: reply(NOT_FOUND, "兑换码无效", null));
	}

	/** A page {startIndex, offset} of the rows → data {counts, list}. */
	static Reply page(Request req, List<JsonObject> rows) {
		int from = Math.max(0, req.num("startIndex", 0));
		int to = Math.min(rows.size(), from + Math.max(0, req.num("offset", 10)));
		JsonArray list = new JsonArray();
		for (int i = from; i < to; i++) {
			list.add(rows.get(i));
		}
		JsonObject d = new JsonObject();
		d.addProperty("counts", rows.size());
		d.add("list", list);
		return reply(OK, "", d);
	}

	/** All series (category null) or those of one category, a page of them. */
	static Reply series(Request req, KidsVideos videos, String category) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (KidsVideos.Serie s : videos.series) {
			if (category == null || s.categories.contains(category)) {
				rows.add(KidsVideos.row(s));
			}
		}
		return page(req, rows);
	}

	/** The public approved videos of the top list or the others (of one category when given), a page of them. */
	static Reply videoList(Request req, KidsVideos videos, boolean top) {
		String category = req.str("category");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (KidsVideos.Video v : videos.videos) {
			if (v.review && v.visible == 0 && v.top == top && (category.isEmpty() || category.equals(v.category))) {
				rows.add(KidsVideos.row(v));
			}
		}
		return page(req, rows);
	}

	/**
	 * {token, serieId, episodeId (0: the first)} → data {serieId, serieName, episodeId, episodes
	 * [{episodeId, title, videoUrl}]}; an episode that this account may not play has no videoUrl.
	 * Playing one that it may play counts a play of the series.
	 */
	static Reply play(Request req, KidsRoutes.Account a, KidsVideos videos) {
		KidsVideos.Serie s = videos.serie(req.num("serieId", 0));
		if (s == null) {
			return reply(NOT_FOUND, "剧集不存在", null);
		}
		boolean paid = a != null && ("paid".equals(a.vipLevel) || a.owns(s.serieId));
		int chosen = req.num("episodeId", 0);
		JsonArray episodes = new JsonArray();
		for (int i = 0; i < s.episodes.size(); i++) {
			int id = s.serieId * 100 + i + 1;
			boolean open = !s.vip || i == 0 || paid;
			if (chosen == 0) {
				chosen = id;
			}
			if (open && id == chosen) {
				s.playCount++;
				SocialRoutes.played(a, SocialRoutes.item("episode", s.serieId, id, s.episodes.get(i), s.imgUrl,
						String.valueOf(s.serieId)));
			}
			JsonObject e = new JsonObject();
			e.addProperty("episodeId", id);
			e.addProperty("title", s.episodes.get(i));
			e.addProperty("videoUrl", open ? KidsVideos.VIDEO + "serie-" + id + ".mp4" : "");
			episodes.add(e);
		}
		JsonObject d = new JsonObject();
		d.addProperty("serieId", s.serieId);
		d.addProperty("serieName", s.serieName);
		d.addProperty("episodeId", chosen);
		d.add("episodes", episodes);
		return reply(OK, "", d);
	}

	/**
	 * {appVersion} → flat {code, upgradeUrl, checksum, description, appVersion} when update.json
	 * names another version, else code 304.
	 */
	static Reply upgrade(Request req, Store st) throws IOException {
		JsonObject up = st.data("update.json").getAsJsonObject();
		String version = up.get("versionName").getAsString();
		if (version.equals(req.str("appVersion"))) {
			return reply(UP_TO_DATE, "已是最新版本", null);
		}
		String uri = up.get("uri").getAsString();
		String path = URI.create(uri).getPath();
		File apk = new File(st.dataDir, path.substring(path.lastIndexOf('/') + 1));
		JsonObject o = new JsonObject();
		o.addProperty("code", OK);
		o.addProperty("message", "");
		o.addProperty("upgradeUrl", uri);
		o.addProperty("checksum", Store.md5(Files.readAllBytes(apk.toPath())));
		o.addProperty("description", up.get("changelog").getAsString());
		o.addProperty("appVersion", version);
		return KidsRoutes.json(o);
	}
}
