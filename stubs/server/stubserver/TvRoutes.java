package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.Store.Device;
import stubserver.Store.User;

/**
 * Routes of the server stand-in (see StubServer) that the TV front-end (Ft_*, com.service.*)
 * calls. Replies follow com.json.* as fastjson reads them; codes follow
 * com.selneria.android.util.ErrorUtil.
 */
final class TvRoutes {

	static final int PARAM_NULL = 1;
	static final int USER_NOT_EXIST = 102;
	/** Wrong password, or a token the server does not know: the app has the user log in again. */
	static final int RELOGIN = 103;
	static final int DEVICE_BOUND = 205;
	static final int DEVICE_NOT_EXIST = 209;

	private static final String UPDATE_XML = "/install/app/client/client.xml";

	private TvRoutes() {
	}

	static void register(StubServer server) {
		final Store st = server.store();
		server.route("/user/login.action", req -> login(st, req));
		server.route("/user/detail.action", user(st, (u, req) -> detail(st, u, req)));
		server.route("/devices/bind.action", user(st, (u, req) -> bind(st, u, req)));
		server.route("/devices/unbind.action", user(st, (u, req) -> unbind(st, u, req)));
		server.route("/index/featuredHome.action", req -> featuredHome(st));
		server.route("/index/featuredContentList.action",
				req -> StubServer.ok(page(contents(st, st.array("featured.json")), req, "list")));
		server.route("/index/ad.action", req -> StubServer.ok(page(st.array("ads.json"), req, "ads")));
		server.route(UPDATE_XML, req -> updateXml(st, req));
		server.route("/install/app/client/", req -> updateApk(st, req));
		server.route("/images/", req -> image(st, req));
	}

	/** What a route does for the account of the request's token. */
	interface UserRoute {
		Reply answer(User u, Request req) throws IOException;
	}

	/** A route for the account of the request's token; an unknown token answers 103 (log in again). */
	static StubServer.Route user(Store st, UserRoute route) {
		return req -> {
			User u = st.userByToken(req.str("token"));
			return u == null ? StubServer.error(RELOGIN, "log in again") : route.answer(u, req);
		};
	}

	/** {mobile, password(md5)} → data {token, vipExpiryTime}. */
	static Reply login(Store st, Request req) {
		User u = st.user(req.str("mobile"));
		if (u == null) {
			return StubServer.error(USER_NOT_EXIST, "user not exist");
		}
		if (!u.password.equalsIgnoreCase(req.str("password"))) {
			return StubServer.error(RELOGIN, "wrong mobile or password");
		}
		JsonObject d = new JsonObject();
		d.addProperty("token", st.issueToken(u));
		d.addProperty("vipExpiryTime", u.vipExpiryTime);
		return StubServer.ok(d);
	}

	/** {token} → data = the account (UserDetailData). */
	static Reply detail(Store st, User u, Request req) {
		JsonObject d = StubServer.GSON.toJsonTree(u).getAsJsonObject();
		d.remove("password");
		return StubServer.ok(d);
	}

	/** {token, deviceDRMId, DRMType, serial, macAddr, osVersion, deviceInfo, appVersion}; 205 when bound already. */
	static Reply bind(Store st, User u, Request req) {
		String id = req.str("deviceDRMId");
		if (id.isEmpty()) {
			return StubServer.error(PARAM_NULL, "deviceDRMId missing");
		}
		if (u.devices.containsKey(id)) {
			return StubServer.error(DEVICE_BOUND, "device already bound");
		}
		Device d = new Device();
		d.deviceDRMId = id;
		d.drmType = req.str("DRMType");
		d.serial = req.str("serial");
		d.macAddr = req.str("macAddr");
		d.osVersion = req.str("osVersion");
		d.deviceInfo = req.str("deviceInfo");
		d.appVersion = req.str("appVersion");
		u.devices.put(id, d);
		return StubServer.ok(new JsonObject());
	}

	/** {token, deviceDRMId, DRMType, appVersion}; 209 when that device is not bound. */
	static Reply unbind(Store st, User u, Request req) {
		if (u.devices.remove(req.str("deviceDRMId")) == null) {
			return StubServer.error(DEVICE_NOT_EXIST, "device not bound");
		}
		return StubServer.ok(new JsonObject());
	}

	/** data {ads, channels: [{channelCode, channelName, channelType, items}]} from ads.json, home.json and contents.json. */
	static Reply featuredHome(Store st) throws IOException {
		JsonArray channels = new JsonArray();
		for (JsonElement e : st.array("home.json")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			c.add("items", contents(st, c.getAsJsonArray("items")));
			channels.add(c);
		}
		JsonObject d = new JsonObject();
		d.add("ads", st.array("ads.json"));
		d.add("channels", channels);
		return StubServer.ok(d);
	}

	/** The contents.json entries of the given contentGuids, in their order. */
	static JsonArray contents(Store st, JsonArray guids) throws IOException {
		JsonArray out = new JsonArray();
		for (JsonElement guid : guids) {
			JsonObject found = null;
			for (JsonElement c : st.array("contents.json")) {
				if (c.getAsJsonObject().get("contentGuid").equals(guid)) {
					found = c.getAsJsonObject();
				}
			}
			if (found == null) {
				throw new IllegalStateException("no content " + guid + " in contents.json");
			}
			out.add(found);
		}
		return out;
	}

	/** {key: page "page" of "rows" entries (all when rows is missing), pages: count}. */
	static JsonObject page(JsonArray all, Request req, String key) {
		int rows = Math.max(1, req.num("rows", all.size()));
		int from = (Math.max(1, req.num("page", 1)) - 1) * rows;
		JsonArray list = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + rows); i++) {
			list.add(all.get(i));
		}
		JsonObject d = new JsonObject();
		d.add(key, list);
		d.addProperty("pages", (all.size() + rows - 1) / rows);
		return d;
	}

	/** GET ?version=versionName&mac= → the XML that UpgradeResultXMLParser reads, from update.json. */
	static Reply updateXml(Store st, Request req) throws IOException {
		JsonObject up = st.data("update.json").getAsJsonObject();
		String uri = up.get("uri").getAsString();
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<selneria>\n"
				+ "<upgrade>" + !up.get("versionName").getAsString().equals(req.query("version")) + "</upgrade>\n"
				+ "<versionCode>" + up.get("versionCode").getAsString() + "</versionCode>\n"
				+ "<uri>" + xmlText(uri) + "</uri>\n"
				+ "<changelog>" + xmlText(up.get("changelog").getAsString()) + "</changelog>\n"
				+ "<md5>" + Store.md5(Files.readAllBytes(apk(st, uri).toPath())) + "</md5>\n"
				+ "</selneria>\n";
		return new Reply(200, "text/xml;charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** The APK that update.json's uri names, from the data folder. */
	static Reply updateApk(Store st, Request req) throws IOException {
		String uri = st.data("update.json").getAsJsonObject().get("uri").getAsString();
		if (!req.path.equals(URI.create(uri).getPath())) {
			return Reply.notFound();
		}
		return new Reply(200, "application/vnd.android.package-archive", Files.readAllBytes(apk(st, uri).toPath()));
	}

	private static File apk(Store st, String uri) {
		String path = URI.create(uri).getPath();
		return new File(st.dataDir, path.substring(path.lastIndexOf('/') + 1));
	}

	/** GET /images/name → data/img/name. */
	static Reply image(Store st, Request req) throws IOException {
		File f = new File(new File(st.dataDir, "img"), req.path.substring("/images/".length()));
		if (!f.isFile()) {
			return Reply.notFound();
		}
		return new Reply(200, f.getName().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f.toPath()));
	}

	private static String xmlText(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
