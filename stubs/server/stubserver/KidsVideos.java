package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Kids catalogue of the server stand-in (see StubServer): users' videos (kids/videos.json,
 * newest first, and those uploaded while it runs), the series with their episodes
 * (kids/series.json) and the two category lists (kids/categories.json for users' videos,
 * kids/serie_categories.json for series). Images and videos are addressed on the Kids hosts, the
 * images served from data/kids/img. Guarded, like all state, by the server's lock on the Store.
 */
final class KidsVideos {
	static final String IMG = "http://img.kids.example/kids/img/";
	static final String VIDEO = "http://video.kids.example/kids/video/";

	/** A user's video, serialized as it is (with json) into the app's VideoFocusItem. */
	static class Video {
		String videoId, userId, userName, userHeadImgUrl = IMG + "head.png";
		String videoName, videoDescription, imgUrl = IMG + "video.png", imgguid;
		String videoCDNUrl, path, buyUrl;
		/** The web video page (app setting VideoPlayDetailsURL), which the detail shares. */
		String shareUrl = "http://m.kids.example/kids/pages/video.html";
		/** A category id of categories.json. */
		String category;
		int playCount, commentCount;
		/** The encryption chosen by its owner; 0 shows it in the public lists. */
		int visible;
		/** Approved: shown in the public lists and played from videoCDNUrl. */
		boolean review = true;
		/** Shown in the home's top list. */
		boolean top;
		/** userIds of the accounts that keep it as a favourite. */
		transient Set<Integer> collectedBy = new HashSet<Integer>();
	}

	/**
	 * A series; a VIP series' first episode is free, the others play for VIP accounts and for
	 * those that bought the series only.
	 */
	static class Serie {
		int serieId, playCount;
		String serieName, imgUrl = IMG + "serie.png";
		List<String> categories;
		boolean vip;
		/** Episode titles; episode i (from 0) has the id serieId * 100 + i + 1. */
		List<String> episodes;
	}

	final List<Video> videos;
	final List<Serie> series;
	final JsonArray categories, serieCategories;
	private int lastVideoId;

	KidsVideos(Store st) throws IOException {
		videos = StubServer.GSON.fromJson(st.data("kids/videos.json"), new TypeToken<List<Video>>() {
		}.getType());
		series = StubServer.GSON.fromJson(st.data("kids/series.json"), new TypeToken<List<Serie>>() {
		}.getType());
		categories = st.array("kids/categories.json");
		serieCategories = st.array("kids/serie_categories.json");
		for (Video v : videos) {
			lastVideoId = Math.max(lastVideoId, Integer.parseInt(v.videoId));
			v.imgguid = v.videoId;
			v.videoCDNUrl = v.path = VIDEO + v.videoId + ".mp4";
		}
	}

	/** The video with this id, or null. */
	Video video(String videoId) {
		for (Video v : videos) {
			if (v.videoId.equals(videoId)) {
				return v;
			}
		}
		return null;
	}

	/** The videos of this user, newest first. */
	List<Video> byUser(String userId) {
		List<Video> list = new ArrayList<Video>();
		for (Video v : videos) {
			if (v.userId.equals(userId)) {
				list.add(v);
			}
		}
		return list;
	}

	/** Adds an uploaded video as the newest, under a new id, and returns it. */
	Video add(Video v) {
		v.videoId = String.valueOf(++lastVideoId);
		v.imgguid = v.videoId;
		videos.add(0, v);
		return v;
	}

	/** Removes the video; false if there is none with this id. */
	boolean remove(String videoId) {
		return videos.remove(video(videoId));
	}

	/** The series with this id, or null. */
	Serie serie(int serieId) {
		for (Serie s : series) {
			if (s.serieId == serieId) {
				return s;
			}
		}
		return null;
	}

	/** The video as the app's VideoFocusItem, with the flags of this account (null: none). */
	JsonObject json(Video v, KidsRoutes.Account a) {
		JsonObject o = StubServer.GSON.toJsonTree(v).getAsJsonObject();
		o.addProperty("episodeId", Integer.parseInt(v.videoId));
		o.addProperty("description", v.videoDescription);
		for (String size : new String[] { "A", "B" }) {
			o.addProperty("imgUrl" + size, v.imgUrl);
			o.addProperty("episodeImgUrl" + size, v.imgUrl);
		}
		o.addProperty("episodeImgUrl", v.imgUrl);
		o.addProperty("collect", a != null && v.collectedBy.contains(a.userId));
		o.addProperty("attention", a != null && a.follows.contains(v.userId));
		return o;
	}

	/** The video as a row of a home list (IndexRecommItem); its texts URL-encoded. */
	static JsonObject row(Video v) {
		JsonObject o = new JsonObject();
		o.addProperty("episodeId", Integer.parseInt(v.videoId));
		o.addProperty("description", encode(v.videoDescription));
		o.addProperty("userName", encode(v.userName));
		o.addProperty("userHeadImgUrl", v.userHeadImgUrl);
		o.addProperty("imgUrl", v.imgUrl);
		o.addProperty("episodeImgUrl", v.imgUrl);
		o.addProperty("episodeImgUrlA", v.imgUrl);
		o.addProperty("imgguid", v.imgguid);
		o.addProperty("playCount", v.playCount);
		return o;
	}

	/** The series as a row of a home list (IndexRecommItem); its texts URL-encoded. */
	static JsonObject row(Serie s) {
		JsonObject o = new JsonObject();
		o.addProperty("serieId", s.serieId);
		o.addProperty("serieName", encode(s.serieName));
		o.addProperty("title", encode(s.serieName));
		o.addProperty("imgUrl", s.imgUrl);
		o.addProperty("epoimgUrl", s.imgUrl);
		o.addProperty("imgguid", String.valueOf(s.serieId));
		o.addProperty("playCount", s.playCount);
		return o;
	}

	static String encode(String s) {
		try {
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
