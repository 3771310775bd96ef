package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.Store.Payment;
import stubserver.Store.Purchase;
import stubserver.Store.User;

/**
 * Routes of the server stand-in (see StubServer) for the TV front-end's balance, buying with it,
 * the purchase log, the VIP packs and top-ups (com.service.httpbackground.Userhttp). Buying spends
 * Store.User.balance and adds a Store.Purchase. A top-up is billing, which cannot be had here: no
 * card voucher is accepted and an Alipay order stays unpaid, so no route adds money; only test
 * code sets a balance or marks a Store.Payment paid.
 */
final class BuyRoutes {

	static final int TRADE_NO_INVALID = 17;
	static final int BALANCE_NOT_ENOUGH = 107;
	static final int VOUCHER_NOT_EXIST = 164;
	static final int VIP_NOT_EXIST = 216;

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private BuyRoutes() {
	}

	static void register(StubServer server) {
		final Store st = server.store();
		server.route("/user/balance.action", TvRoutes.user(st, (u, req) -> balance(st, u, req)));
		server.route("/buy/add.action", req -> buy(st, req));
		server.route("/buy/vip.action", TvRoutes.user(st, (u, req) -> buyVip(st, u, req)));
		server.route("/buy/list.action", TvRoutes.user(st, (u, req) -> buyList(st, u, req)));
		server.route("/vip/list.action", req -> vipList(st));
		server.route("/pay/add.action", req -> voucher(st, req));
		server.route("/pay/list.action", TvRoutes.user(st, (u, req) -> payList(st, u, req)));
		server.route("/app/points.action", req -> StubServer.ok(st.array("points.json")));
		server.route("/alipay/prepareSecurePay.action", TvRoutes.user(st, (u, req) -> order(st, u, req)));
		server.route("/alipay/tradeResult.action", TvRoutes.user(st, (u, req) -> trade(st, u, req)));
	}

	/** {token} → data {balance}. */
	static Reply balance(Store st, User u, Request req) {
		JsonObject d = new JsonObject();
		d.addProperty("balance", u.balance);
		return StubServer.ok(d);
	}

	/** {token, productGuid, password (md5), deviceDRMId, ...} → data {balance, points}: the product costs its buyPoints. */
	static Reply buy(Store st, Request req) throws IOException {
		User u = st.userByToken(req.str("token"));
		if (u == null || !u.password.equalsIgnoreCase(req.str("password"))) {
			return StubServer.error(TvRoutes.RELOGIN, "log in again");
		}
		JsonObject p = PlayRoutes.find(st.array("products.json"), "productGuid", req.str("productGuid"));
		if (p == null) {
			return StubServer.error(PlayRoutes.PRODUCT_NOT_EXIST, "no such product");
		}
		JsonObject d = spend(u, p.get("productGuid").getAsString(), p.get("buyPoints").getAsDouble(), "");
		return d == null ? StubServer.error(BALANCE_NOT_ENOUGH, "balance too low") : StubServer.ok(d);
	}

	/**
	 * {token, vipGuid, points, ipAddr} → VipBuyStatusData: the pack runs its "days" on from now,
	 * or from the latest end of the same pack bought before and not run out.
	 */
	static Reply buyVip(Store st, User u, Request req) throws IOException {
		JsonObject v = PlayRoutes.find(st.array("vips.json"), "vipGuid", req.str("vipGuid"));
		if (v == null) {
			return StubServer.error(VIP_NOT_EXIST, "no such VIP pack");
		}
		String guid = v.get("vipGuid").getAsString();
		String end = LocalDateTime.now().format(TIME);
		for (Purchase p : u.purchases) {
			end = p.guid.equals(guid) && p.dueTime.compareTo(end) > 0 ? p.dueTime : end;
		}
		String due = LocalDateTime.parse(end, TIME).plusDays(v.get("days").getAsInt()).format(TIME);
		JsonObject d = spend(u, guid, v.get("points").getAsDouble(), due);
		if (d == null) {
			return StubServer.error(BALANCE_NOT_ENOUGH, "balance too low");
		}
		u.vipLevel = 1;
		u.vipExpiryTime = due;
		d.addProperty("vipExpiryTime", u.vipExpiryTime);
		d.addProperty("vipExpiryTip", false);
		return StubServer.ok(d);
	}

	/** Takes the price off the balance and adds the purchase: data {balance, points}, or null when the balance is too low. */
	private static JsonObject spend(User u, String guid, double price, String dueTime) {
		if (u.balance < price) {
			return null;
		}
		u.balance -= price;
		Purchase p = new Purchase();
		p.guid = guid;
		p.dueTime = dueTime;
		p.buyTime = LocalDateTime.now().format(TIME);
		p.points = price;
		u.purchases.add(p);
		JsonObject d = new JsonObject();
		d.addProperty("balance", u.balance);
		d.addProperty("points", price);
		return d;
	}

	/** {token, page, rows, buyType "vip" or "product"} → data {vipList or list: a page of those purchases, newest first, pages}. */
	static Reply buyList(Store st, User u, Request req) throws IOException {
		boolean vip = "vip".equals(req.str("buyType"));
		JsonArray all = new JsonArray();
		for (int i = u.purchases.size() - 1; i >= 0; i--) {
			Purchase p = u.purchases.get(i);
			JsonObject pack = PlayRoutes.find(st.array(vip ? "vips.json" : "products.json"),
					vip ? "vipGuid" : "productGuid", p.guid);
			if (pack != null) {
				JsonObject o = vip ? pack.deepCopy() : PlayRoutes.pack(st, u, pack);
				o.remove("contents");
				o.addProperty("points", p.points);
				o.addProperty("buyTime", p.buyTime);
				o.addProperty("dueTime", p.dueTime);
				all.add(o);
			}
		}
		return StubServer.ok(TvRoutes.page(all, req, vip ? "vipList" : "list"));
	}

	/** → data {list: the VIP packs of vips.json}. */
	static Reply vipList(Store st) throws IOException {
		JsonArray list = new JsonArray();
		for (JsonElement e : st.array("vips.json")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.remove("contents");
			list.add(o);
		}
		JsonObject d = new JsonObject();
		d.add("list", list);
		return StubServer.ok(d);
	}

	/** {token, voucherCode, password}: billing cannot be had, so no voucher is known (164) and the balance stays. */
	static Reply voucher(Store st, Request req) {
		if (st.userByToken(req.str("token")) == null) {
			return StubServer.error(TvRoutes.RELOGIN, "log in again");
		}
		return StubServer.error(VOUCHER_NOT_EXIST, "no such voucher");
	}

	/** {token, page, rows} → data {list: a page of the paid top-ups, newest first, pages}. */
	static Reply payList(Store st, User u, Request req) {
		JsonArray all = new JsonArray();
		for (int i = u.payments.size() - 1; i >= 0; i--) {
			if (u.payments.get(i).paid) {
				all.add(StubServer.GSON.toJsonTree(u.payments.get(i)));
			}
		}
		return StubServer.ok(TvRoutes.page(all, req, "list"));
	}

	/** {token, price, client} → data {outTradeNo}: an Alipay order of that many points, which stays unpaid. */
	static Reply order(Store st, User u, Request req) {
		Payment p = new Payment();
		p.tradeNo = String.valueOf(st.nextId());
		p.type = "alipay";
		p.points = Double.parseDouble(req.str("price"));
		p.createTime = LocalDateTime.now().format(TIME);
		u.payments.add(p);
		JsonObject d = new JsonObject();
		d.addProperty("outTradeNo", p.tradeNo);
		return StubServer.ok(d);
	}

	/** {token, outTradeNo, client, totalFee} → data {tradeResult: whether the order is paid, points}; 17 for another order. */
	static Reply trade(Store st, User u, Request req) {
		for (Payment p : u.payments) {
			if (p.tradeNo.equals(req.str("outTradeNo"))) {
				JsonObject d = new JsonObject();
				d.addProperty("tradeResult", p.paid);
				d.addProperty("points", p.points);
				return StubServer.ok(d);
			}
		}
		return StubServer.error(TRADE_NO_INVALID, "no such order");
	}
}
