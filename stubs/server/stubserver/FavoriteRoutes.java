/*
 * Registers five favourite routes, each wrapped by TvRoutes.user, which hands the handler a User;
 * add and delByGuid match favourites by contentGuid, while del matches them by their numeric id
 * from a comma-separated list.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.Store.Favorite;
import stubserver.Store.User;

/**
 * Routes of the server stand-in (see StubServer) for an account's favourites
 * (com.service.httpbackground.Userhttp: postAddFavorite, postDelFavoriteContent, postFavorite,
 * postDelFavorite, postEmptyFavorite). Kept in Store.User.favorites.
 */
final class FavoriteRoutes {

	private FavoriteRoutes() {
	}

	static void register(StubServer server) {
		final Store st = server.store();
		server.route("/favorite/add.action", TvRoutes.user(st, (u, req) -> add(st, u, req)));
		server.route("/favorite/delByGuid.action", TvRoutes.user(st, (u, req) -> delByGuid(st, u, req)));
		server.route("/favorite/list.action", TvRoutes.user(st, (u, req) -> list(st, u, req)));
		server.route("/favorite/del.action", TvRoutes.user(st, (u, req) -> del(st, u, req)));
		server.route("/favorite/empty.action", TvRoutes.user(st, (u, req) -> empty(st, u, req)));
	}

	/** {token, contentGuid}; a content that is a favourite already stays once. */
	static Reply add(Store st, User u, Request req) {
		String guid = req.str("contentGuid");
		if (guid.isEmpty()) {
			return StubServer.error(TvRoutes.PARAM_NULL, "contentGuid missing");
		}
		if (find(u, guid) == null) {
			Favorite f = new Favorite();
			f.id = st.nextId();
			f.contentGuid = guid;
			f.collectTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			u.favorites.add(f);
		}
		return StubServer.ok(new JsonObject());
	}

	/** {token, contentGuid}. */
	static Reply delByGuid(Store st, User u, Request req) {
		u.favorites.remove(find(u, req.str("contentGuid")));
		return StubServer.ok(new JsonObject());
	}

	/** {token, page, rows} → data {pages, list: newest first, with each content's title, image and type}. */
	static Reply list(Store st, User u, Request req) throws IOException {
		JsonArray all = new JsonArray();
		for (int i = u.favorites.size() - 1; i >= 0; i--) {
			Favorite f = u.favorites.get(i);
			JsonObject c = PlayRoutes.content(st, f.contentGuid);
			JsonObject o = c == null ? new JsonObject() : c.deepCopy();
			o.addProperty("id", String.valueOf(f.id));
			o.addProperty("contentGuid", f.contentGuid);
			o.addProperty("collectTime", f.collectTime);
			all.add(o);
		}
		return StubServer.ok(TvRoutes.page(all, req, "list"));
	}

	/** {token, id: "id1,id2,..."}. */
	static Reply del(Store st, User u, Request req) {
		List<String> ids = Arrays.asList(req.str("id").split(","));
		for (Iterator<Favorite> it = u.favorites.iterator(); it.hasNext();) {
			if (ids.contains(String.valueOf(it.next().id))) {
				it.remove();
			}
		}
		return StubServer.ok(new JsonObject());
	}

	/** {token}. */
	static Reply empty(Store st, User u, Request req) {
		u.favorites.clear();
		return StubServer.ok(new JsonObject());
	}

	static Favorite find(User u, String contentGuid) {
		for (Favorite f : u.favorites) {
			if (f.contentGuid.equals(contentGuid)) {
				return f;
			}
		}
		return null;
	}
}
