package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

import static stubserver.KidsRoutes.OK;
import static stubserver.KidsRoutes.TOKEN_INVALID;
import static stubserver.KidsRoutes.reply;

/**
 * Routes of the server stand-in (see StubServer) for users' uploads: credentials of the object
 * store, the object store itself (PUT keeps the object, GET serves it), the notices of a new video
 * and of a new cover, and editing or deleting one's own video. The store answers on OSS_HOST,
 * addressed path-style (/objectKey), and keeps its objects in memory.
 */
final class UploadRoutes {
	static final String OSS_HOST = "http://oss.kids.example";
	static final String BUCKET = "kids-ugc";
	static final int FORBIDDEN = 403;
	static final int NOT_FOUND = 404;

	private final Map<String, byte[]> objects = new HashMap<String, byte[]>();
	private final KidsRoutes kids;
	private final KidsVideos videos;
	private final Store st;
	private int covers;

	private UploadRoutes(Store st, KidsRoutes kids, KidsVideos videos) {
		this.st = st;
		this.kids = kids;
		this.videos = videos;
	}

	static void register(StubServer server, KidsRoutes kids, KidsVideos videos) {
		final UploadRoutes u = new UploadRoutes(server.store(), kids, videos);
		server.route("/oss/assumeRole.do", req -> u.assumeRole(req));
		server.route("/video/ugc/", req -> u.object(req, "video/mp4"));
		server.route("/image/ugc/", req -> u.object(req, "image/jpeg"));
		server.route("/video/upload/notify.do", req -> u.uploaded(req));
		server.route("/video/edit.do", req -> u.edit(req));
		server.route("/video/uploadimg/notify.do", req -> u.coverChanged(req));
	}

	/** {token} → data OOSInfo: a new key pair for the store, its address and bucket. */
	Reply assumeRole(Request req) {
		if (kids.account(req) == null) {
			return reply(TOKEN_INVALID, "登录已失效", null);
		}
		JsonObject d = new JsonObject();
		d.addProperty("endPoint", OSS_HOST);
		d.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
		d.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
		d.addProperty("bucket", BUCKET);
		return reply(OK, "", d);
	}

	/** PUT keeps the body under the path; GET answers what is kept there. */
	Reply object(Request req, String type) {
		if ("PUT".equals(req.method)) {
			objects.put(req.path, req.raw);
			return new Reply(200, "text/plain", new byte[0]);
		}
		byte[] o = objects.get(req.path);
		return o == null ? Reply.notFound() : new Reply(200, type, o);
	}

	/**
	 * {token, title, description, videoPath} → the video put under videoPath becomes the account's
	 * newest video, waiting for review, with a placeholder cover in the store.
	 */
	Reply uploaded(Request req) throws IOException {
		KidsRoutes.Account a = kids.account(req);
		if (a == null) {
			return reply(TOKEN_INVALID, "登录已失效", null);
		}
		if (!objects.containsKey("/" + req.str("videoPath"))) {
			return reply(NOT_FOUND, "视频未上传", null);
		}
		KidsVideos.Video v = new KidsVideos.Video();
		v.userId = String.valueOf(a.userId);
		v.userName = a.userName;
		v.videoName = req.str("title");
		v.videoDescription = req.str("description");
		v.videoCDNUrl = v.path = OSS_HOST + "/" + req.str("videoPath");
		v.review = false;
		videos.add(v);
		String cover = "/image/ugc/" + v.videoId + ".jpg";
		objects.put(cover, Files.readAllBytes(new File(st.dataDir, "kids/img/video.png").toPath()));
		v.imgUrl = OSS_HOST + cover;
		return reply(OK, "上传成功", null);
	}

	/** {token, type "edit" or "delete", videoId, title, description, encryption} on one's own video. */
	Reply edit(Request req) {
		KidsRoutes.Account a = kids.account(req);
		KidsVideos.Video v = own(req, a);
		if (a == null || v == null) {
			return reply(a == null ? TOKEN_INVALID : FORBIDDEN, a == null ? "登录已失效" : "不是你的视频", null);
		}
		if ("delete".equals(req.str("type"))) {
			videos.remove(v.videoId);
		} else {
			v.videoName = req.str("title");
			v.videoDescription = req.str("description");
			v.visible = req.num("encryption", 0);
		}
		return reply(OK, "", null);
	}

	/** {token, videoId}: the cover of one's own video was put again; the app loads it anew. */
	Reply coverChanged(Request req) {
		KidsRoutes.Account a = kids.account(req);
		KidsVideos.Video v = own(req, a);
		if (a == null || v == null) {
			return reply(a == null ? TOKEN_INVALID : FORBIDDEN, a == null ? "登录已失效" : "不是你的视频", null);
		}
		v.imgguid = v.videoId + "." + ++covers;
		return reply(OK, "", null);
	}

	/** The video of req's videoId if it is this account's, else null. */
	private KidsVideos.Video own(Request req, KidsRoutes.Account a) {
		KidsVideos.Video v = videos.video(req.str("videoId"));
		return a != null && v != null && v.userId.equals(String.valueOf(a.userId)) ? v : null;
	}
}
