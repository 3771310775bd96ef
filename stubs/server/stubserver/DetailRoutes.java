package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

/**
 * Routes of the server stand-in (see StubServer) for the Kids video detail
 * (UploadVideoDetailActivity and its pad twin): a video's comments (list, comment or reply,
 * delete by their author only), the videos recommended beside it and its author's videos. The
 * comments start from kids/comments.json, newest first; each one counts in its video's
 * commentCount, and a new one is told to the user that it concerns (SocialRoutes.notice).
 */
final class DetailRoutes {
	static final int NOT_FOUND = 404;
	static final int NOT_AUTHOR = 403;

	/** One comment, serialized as it is into the app's VideoCommentsItem. */
	static class Comment {
		int commentId;
		String videoId, userId, userName, userHeadImgUrl, commentTime, content;
	}

	private final KidsRoutes kids;
	private final KidsVideos videos;
	private final List<Comment> comments;
	private int lastCommentId;

	private DetailRoutes(Store st, KidsRoutes kids, KidsVideos videos) throws IOException {
		this.kids = kids;
		this.videos = videos;
		comments = StubServer.GSON.fromJson(st.data("kids/comments.json"), new TypeToken<List<Comment>>() {
		}.getType());
		for (Comment c : comments) {
			lastCommentId = Math.max(lastCommentId, c.commentId);
			c.userHeadImgUrl = KidsVideos.IMG + "head.png";
			videos.video(c.videoId).commentCount++;
		}
	}

	static void register(StubServer server, KidsRoutes kids, KidsVideos videos) throws IOException {
		final DetailRoutes d = new DetailRoutes(server.store(), kids, videos);
		server.route("/user/videoComment/list.do", req -> d.list(req));
		server.route("/video/comment.do", req -> d.comment(req));
		server.route("/user/video/comment/delete.do", req -> d.delete(req));
		server.route("/user/recommendationUploadVideo/list.do", req -> d.recommendations(req));
		server.route("/video/user/category/video/id/list.do", req -> d.authorVideos(req));
	}

	/** {videoId, startIndex, offset} → data {counts, list: the page of its comments, newest first}. */
	Reply list(Request req) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (Comment c : comments) {
			if (c.videoId.equals(req.str("videoId"))) {
				all.add(StubServer.GSON.toJsonTree(c).getAsJsonObject());
			}
		}
		return KidsHomeRoutes.page(req, all);
	}

	/**
	 * {token, videoId, content, commentId (the comment answered, 0 for none)} → a new comment of
	 * this account (a reply's content quotes the comment that it answers); the video's author, or
	 * the answered comment's, gets a message of it.
	 */
	Reply comment(Request req) {
		KidsRoutes.Account a = kids.account(req);
		KidsVideos.Video v = videos.video(req.str("videoId"));
		if (a == null) {
			return KidsRoutes.reply(KidsRoutes.TOKEN_INVALID, "登录已失效", null);
		} else if (v == null || req.str("content").trim().isEmpty()) {
			return KidsRoutes.reply(NOT_FOUND, "评论失败", null);
		}
		Comment c = new Comment();
		c.commentId = ++lastCommentId;
		c.videoId = v.videoId;
		c.userId = String.valueOf(a.userId);
		c.userName = a.userName;
		c.userHeadImgUrl = a.profileImgUrl;
		c.commentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		c.content = req.str("content");
		comments.add(0, c);
		v.commentCount++;
		Comment answered = comment(req.num("commentId", 0));
		if (answered == null) {
			SocialRoutes.notice(kids, v.userId, a, v, c.commentId, c.content, false);
		} else {
			SocialRoutes.notice(kids, answered.userId, a, v, c.commentId, c.content, true);
		}
		return KidsRoutes.reply(KidsRoutes.OK, "评论成功", null);
	}

	/** {token, commentId} → deletes the comment if this account wrote it, else refuses. */
	Reply delete(Request req) {
		KidsRoutes.Account a = kids.account(req);
		if (a == null) {
			return KidsRoutes.reply(KidsRoutes.TOKEN_INVALID, "登录已失效", null);
		}
		Comment c = comment(req.num("commentId", 0));
		if (c == null) {
			return KidsRoutes.reply(NOT_FOUND, "评论不存在", null);
		} else if (!c.userId.equals(String.valueOf(a.userId))) {
			return KidsRoutes.reply(NOT_AUTHOR, "只能删除自己的评论", null);
		}
		comments.remove(c);
		videos.video(c.videoId).commentCount--;
		return KidsRoutes.reply(KidsRoutes.OK, "删除成功", null);
	}

	/** The comment with this id, or null. */
	private Comment comment(int commentId) {
		for (Comment c : comments) {
			if (c.commentId == commentId) {
				return c;
			}
		}
		return null;
	}

	/**
	 * {videoId, startIndex, offset} → data {counts, list of UgcDetailRecommendation}: the other
	 * approved public videos, newest first, their descriptions URL-encoded.
	 */
	Reply recommendations(Request req) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (KidsVideos.Video v : videos.videos) {
			if (v.review && v.visible == 0 && !v.videoId.equals(req.str("videoId"))) {
				JsonObject o = new JsonObject();
				o.addProperty("videoId", v.videoId);
				o.addProperty("imgUrl", v.imgUrl);
				o.addProperty("imgguid", v.imgguid);
				o.addProperty("videoDescription", KidsVideos.encode(v.videoDescription));
				o.addProperty("playCount", v.playCount);
				list.add(o);
			}
		}
		return KidsHomeRoutes.page(req, list);
	}

	/**
	 * {token, videoId, startIndex, offset} → data {counts, list of VideoFocusItem}: the videos of
	 * this video's author, newest first; only the approved public ones unless the account is the
	 * author.
	 */
	Reply authorVideos(Request req) {
		KidsRoutes.Account a = kids.account(req);
		KidsVideos.Video video = videos.video(req.str("videoId"));
		if (video == null) {
			return KidsRoutes.reply(NOT_FOUND, "视频不存在", null);
		}
		boolean own = a != null && video.userId.equals(String.valueOf(a.userId));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (KidsVideos.Video v : videos.byUser(video.userId)) {
			if (own || v.review && v.visible == 0) {
				list.add(videos.json(v, a));
			}
		}
		return KidsHomeRoutes.page(req, list);
	}
}
