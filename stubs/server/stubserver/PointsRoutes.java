package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

import static stubserver.KidsRoutes.OK;
import static stubserver.KidsRoutes.TOKEN_INVALID;
import static stubserver.KidsRoutes.reply;

/**
 * Routes of the server stand-in (see StubServer) for the Kids points and purchases: the points
 * packages (kids/integration_packages.json) with their detail, spending points on one, the
 * account's points with their history, the ranking, the packages for buying one series
 * (kids/single_vip.json) and paying for one. Points are earned by the daily check-in (the social
 * routes). Payment is billing, which cannot be had: it always answers unpaid.
 */
final class PointsRoutes {
	static final int NOT_FOUND = 404;
	static final int POINTS_SHORT = 402;
	static final int UNPAID = 402;

	private final Store st;
	private final KidsRoutes kids;

	private PointsRoutes(Store st, KidsRoutes kids) {
		this.st = st;
		this.kids = kids;
	}

	static void register(StubServer server, KidsRoutes kids) {
		final PointsRoutes p = new PointsRoutes(server.store(), kids);
		server.route("/integration/exchange/v2/packageList.do", req -> p.packages(req));
		server.route("/integration/exchange/package/detail.do", req -> p.detail(req));
		server.route("/integration/exchange/consume.do", req -> p.consume(req));
		server.route("/integration/record.do", req -> p.record(req));
		server.route("/integration/rank.do", req -> p.rank(req));
		server.route("/vip/single/list.do", req -> p.singleList(req));
		server.route("/pay/single.do", req -> p.pay(req));
	}

	/** {token, startIndex, offset} → data {counts, list: IntegrationExchangeItem}. */
	Reply packages(Request req) throws IOException {
		if (kids.account(req) == null) {
			return reply(TOKEN_INVALID, "登录已失效", null);
		}
		JsonArray all = st.array("kids/integration_packages.json");
		int start = Math.max(0, req.num("startIndex", 0));
		int end = Math.min(all.size(), start + Math.max(0, req.num("offset", 10)));
		JsonArray page = new JsonArray();
		for (int i = start; i < end; i++) {
			page.add(all.get(i));
		}
		JsonObject d = new JsonObject();
		d.addProperty("counts", all.size());
		d.add("list", page);
		return reply(OK, "", d);
	}

	/** {token, packageId} → data IntegrationExchangeDetailInfo. */
	Reply detail(Request req) throws IOException {
		JsonObject p = pack(req.num("packageId", 0));
		if (kids.account(req) == null || p == null) {
			return kids.account(req) == null ? reply(TOKEN_INVALID, "登录已失效", null) : reply(NOT_FOUND, "礼品不存在", null);
		}
		return reply(OK, "", p);
	}

	/**
	 * {token, packageId} → spends the package's points, refused when the account has fewer; a VIP
	 * package makes the account VIP for its days more → data {vipExpiresTime}.
	 */
	Reply consume(Request req) throws IOException {
		KidsRoutes.Account a = kids.account(req);
		JsonObject p = pack(req.num("packageId", 0));
		if (a == null || p == null) {
			return a == null ? reply(TOKEN_INVALID, "登录已失效", null) : reply(NOT_FOUND, "礼品不存在", null);
		}
		int cost = p.get("integration").getAsInt();
		if (a.points < cost) {
			return reply(POINTS_SHORT, "积分不足", null);
		}
		a.points -= cost;
		a.pointsLog.add(0, record(p.get("packageName").getAsString(), -cost));
		if ("vip".equals(p.get("type").getAsString())) {
			LocalDate from = LocalDate.now();
			if (!a.vipExpiresTime.isEmpty() && LocalDate.parse(a.vipExpiresTime).isAfter(from)) {
				from = LocalDate.parse(a.vipExpiresTime);
			}
			a.vipExpiresTime = from.plusDays(p.get("days").getAsInt()).toString();
			a.vipLevel = "paid";
		}
		JsonObject d = new JsonObject();
		d.addProperty("vipExpiresTime", a.vipExpiresTime);
		return reply(OK, "兑换成功", d);
	}

	/** {token} → data {integration: the account's points, list: their history, newest first}. */
	Reply record(Request req) {
		KidsRoutes.Account a = kids.account(req);
		if (a == null) {
			return reply(TOKEN_INVALID, "登录已失效", null);
		}
		JsonArray list = new JsonArray();
		for (JsonObject r : a.pointsLog) {
			list.add(r);
		}
		return reply(OK, "", points(a, list));
	}

	/** {token} → data {integration: the account's points, list: the 20 accounts with the most}. */
	Reply rank(Request req) {
		KidsRoutes.Account a = kids.account(req);
		if (a == null) {
			return reply(TOKEN_INVALID, "登录已失效", null);
		}
		List<KidsRoutes.Account> all = new ArrayList<KidsRoutes.Account>(kids.accounts());
		all.sort((x, y) -> y.points - x.points);
		JsonArray list = new JsonArray();
		for (KidsRoutes.Account x : all.subList(0, Math.min(20, all.size()))) {
			JsonObject o = new JsonObject();
			o.addProperty("name", x.userName);
			o.addProperty("integration", x.points);
			list.add(o);
		}
		return reply(OK, "", points(a, list));
	}

	/** {token} → data {list: VipListItem}. */
	Reply singleList(Request req) throws IOException {
		if (kids.account(req) == null) {
			return reply(TOKEN_INVALID, "登录已失效", null);
		}
		JsonObject d = new JsonObject();
		d.add("list", st.array("kids/single_vip.json"));
		return reply(OK, "", d);
	}

	/** {token, vipGuid, serieId}: billing, which never takes the money here → unpaid. */
	Reply pay(Request req) throws IOException {
		if (kids.account(req) == null) {
			return reply(TOKEN_INVALID, "登录已失效", null);
		}
		for (JsonElement e : st.array("kids/single_vip.json")) {
			if (e.getAsJsonObject().get("vipGuid").getAsString().equals(req.str("vipGuid"))) {
				return reply(UNPAID, "支付未完成", null);
			}
		}
		return reply(NOT_FOUND, "套餐不存在", null);
	}

	/** A points record: what for, how many (negative when spent) and the day. */
	static JsonObject record(String name, int points) {
		JsonObject o = new JsonObject();
		o.addProperty("name", name);
		o.addProperty("integration", points);
		o.addProperty("time", LocalDate.now().toString());
		return o;
	}

	private static JsonObject points(KidsRoutes.Account a, JsonArray list) {
		JsonObject d = new JsonObject();
		d.addProperty("integration", a.points);
		d.add("list", list);
		return d;
	}

	private JsonObject pack(int packageId) throws IOException {
		for (JsonElement e : st.array("kids/integration_packages.json")) {
			if (e.getAsJsonObject().get("packageId").getAsInt() == packageId) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
