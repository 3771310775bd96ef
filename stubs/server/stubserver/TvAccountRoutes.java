package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.Store.User;

/**
 * Routes of the server stand-in (see StubServer) for the TV front-end's account screens:
 * mobile check, SMS code, register, forgotten and changed password, profile update, head image
 * upload, logout and the QR log-in of a TV box. Codes follow com.selneria.android.util.ErrorUtil.
 */
final class TvAccountRoutes {

	static final int USER_EXIST = 101;
	static final int CODE_WRONG = 109;
	static final int MOBILE_WRONG = 110;
	static final int PASSWORD_WRONG = 115;

	private static final Random RANDOM = new Random();

	private TvAccountRoutes() {
	}

	static void register(StubServer server) {
		final Store st = server.store();
		server.route("/user/mobile.action", req -> st.user(req.str("mobile")) != null
				? StubServer.error(USER_EXIST, "mobile registered")
				: StubServer.error(TvRoutes.USER_NOT_EXIST, "mobile not registered"));
		server.route("/user/sms.action", req -> sms(st, req));
		server.route("/user/register.action", req -> register(st, req));
		server.route("/user/forgetPassword.action", req -> forgetPassword(st, req));
		server.route("/user/updatePassword.action", TvRoutes.user(st, (u, req) -> updatePassword(st, u, req)));
		server.route("/user/update.action", TvRoutes.user(st, (u, req) -> update(st, u, req)));
		server.route("/user/logout.action", req -> logout(st, req));
		server.route("/user/updateAvatar.action", req -> updateAvatar(st, req));
		server.route("/images/head/", req -> headImage(st, req));
		server.route("/box/login.action", req -> boxLogin(st, req));
	}

	/** {mobile} → keeps a new 6-digit code for the mobile (in place of the text message). */
	static Reply sms(Store st, Request req) {
		String mobile = req.str("mobile");
		if (!mobile.matches("1\\d{10}")) {
			return StubServer.error(MOBILE_WRONG, "mobile wrong");
		}
		st.smsCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
		return StubServer.ok(new JsonObject());
	}

	/** The error for a wrong or missing SMS code or password, else null; a right code is used up. */
	private static Reply checkCodeAndPassword(Store st, Request req, String mobile) {
		if (!req.str("validateCode").equals(st.smsCodes.get(mobile))) {
			return StubServer.error(CODE_WRONG, "validate code wrong");
		}
		if (req.str("password").isEmpty()) {
			return StubServer.error(TvRoutes.PARAM_NULL, "password missing");
		}
		st.smsCodes.remove(mobile);
		return null;
	}

	/** {mobile, password(md5), validateCode, promoter, promoCode, client, publishId} → data {token}. */
	static Reply register(Store st, Request req) {
		String mobile = req.str("mobile");
		if (st.user(mobile) != null) {
			return StubServer.error(USER_EXIST, "mobile registered");
		}
		Reply refused = checkCodeAndPassword(st, req, mobile);
		if (refused != null) {
			return refused;
		}
		User u = st.addUser(mobile, "", "");
		u.password = req.str("password").toLowerCase();
		JsonObject d = new JsonObject();
		d.addProperty("token", st.issueToken(u));
		return StubServer.ok(d);
	}

	/** {mobile, validateCode, password(md5)}: sets the new password. */
	static Reply forgetPassword(Store st, Request req) {
		User u = st.user(req.str("mobile"));
		if (u == null) {
			return StubServer.error(TvRoutes.USER_NOT_EXIST, "user not exist");
		}
		Reply refused = checkCodeAndPassword(st, req, u.mobile);
		if (refused != null) {
			return refused;
		}
		u.password = req.str("password").toLowerCase();
		return StubServer.ok(new JsonObject());
	}

	/** {token, oldPassword(md5), newPassword(md5)}. */
	static Reply updatePassword(Store st, User u, Request req) {
		if (!u.password.equalsIgnoreCase(req.str("oldPassword"))) {
			return StubServer.error(PASSWORD_WRONG, "old password wrong");
		}
		if (req.str("newPassword").isEmpty()) {
			return StubServer.error(TvRoutes.PARAM_NULL, "new password missing");
		}
		u.password = req.str("newPassword").toLowerCase();
		return StubServer.ok(new JsonObject());
	}

	/** {token, nickname, email, lang, birthday, gender, address}: the profile as sent. */
	static Reply update(Store st, User u, Request req) {
		u.nickname = req.str("nickname");
		u.email = req.str("email");
		u.address = req.str("address");
		u.gender = req.str("gender");
		u.birthday = req.str("birthday");
		return StubServer.ok(new JsonObject());
	}

	/** {token}: the token is no longer valid. */
	static Reply logout(Store st, Request req) {
		if (st.userByToken(req.str("token")) == null) {
			return StubServer.error(TvRoutes.RELOGIN, "log in again");
		}
		st.revokeToken(req.str("token"));
		return StubServer.ok(new JsonObject());
	}

	/**
	 * ?token= with a multipart/form-data body: the file part becomes the account's head image,
	 * userImg names its small form (-s.jpg). Answers "1" when stored, else "0".
	 */
	static Reply updateAvatar(Store st, Request req) {
		User u = st.userByToken(req.query("token"));
		byte[] image = filePart(req.raw);
		if (u == null || image == null || image.length == 0) {
			return text("0");
		}
		String name = "head-" + st.nextId();
		st.headImages.put(name, image);
		u.userImg = "http://img.media.example/images/head/" + name + "-s.jpg";
		return text("1");
	}

	/** The content of the first part with a filename in a multipart body, or null. */
	static byte[] filePart(byte[] body) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		int lineEnd = s.indexOf("\r\n");
		int file = s.indexOf("filename=");
		if (!s.startsWith("--") || lineEnd < 0 || file < 0) {
			return null;
		}
		int start = s.indexOf("\r\n\r\n", file) + 4;
		int end = s.indexOf("\r\n" + s.substring(0, lineEnd), start);
		return start < 4 || end < 0 ? null : Arrays.copyOfRange(body, start, end);
	}

	/** GET /images/head/name.jpg or name-s.jpg → the uploaded image. */
	static Reply headImage(Store st, Request req) {
		String file = req.path.substring("/images/head/".length());
		byte[] image = st.headImages.get(file.replace("-s.jpg", ".jpg").replace(".jpg", ""));
		return image == null ? Reply.notFound() : new Reply(200, "image/jpeg", image);
	}

	/**
	 * GET ?boxId=&token= (the box's QR code and the user's token) → {"success_amount":1} when the
	 * box is one of boxes.json and the token valid (the box is then logged in to that account),
	 * else 0.
	 */
	static Reply boxLogin(Store st, Request req) throws java.io.IOException {
		User u = st.userByToken(req.query("token"));
		boolean known = st.array("boxes.json").contains(new JsonPrimitive(String.valueOf(req.query("boxId"))));
		if (u != null && known) {
			st.boxLogins.put(req.query("boxId"), u.mobile);
		}
		JsonObject o = new JsonObject();
		o.addProperty("success_amount", u != null && known ? 1 : 0);
		return new Reply(200, "application/json;charset=UTF-8", StubServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	private static Reply text(String s) {
		return new Reply(200, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}
}
