package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * State of the server stand-in (see StubServer), kept in memory: accounts, login tokens, the
 * devices bound to each account, and the catalogue read from the data files. A new account's
 * balance is 0; no route adds money, only test code may set {@link User#balance}.
 * The server answers one request at a time while holding this object's lock.
 */
public class Store {

	/** One account. Serialized as it is (less password) into user/detail replies. */
	public static class User {
		public String mobile;
		/** MD5 of the password, 32 lower-case hex digits, as the app sends it. */
		public String password;
		public String nickname = "";
		public String email = "";
		public String address = "";
		public String userImg = "";
		/** "male", "female" or "unknown". */
		public String gender = "unknown";
		public String birthday = "";
		public int vipLevel;
		/** "yyyy-MM-dd HH:mm:ss", empty when not VIP. */
		public String vipExpiryTime = "";
		public double balance;
		/** Bound devices by deviceDRMId. */
		public transient Map<String, Device> devices = new LinkedHashMap<String, Device>();
		/** Favourite contents, oldest first. */
		public transient List<Favorite> favorites = new ArrayList<Favorite>();
		/** What the app saved with user/preference.action, by preferenceKey. */
		public transient Map<String, String> preferences = new HashMap<String, String>();
		/** Plays that the app reported, oldest first. */
		public transient List<Play> plays = new ArrayList<Play>();
		/** Products and VIP packs bought, oldest first; a new account has none. */
		public transient List<Purchase> purchases = new ArrayList<Purchase>();
		/** Top-ups, oldest first; only test code marks one paid (billing cannot be had). */
		public transient List<Payment> payments = new ArrayList<Payment>();
	}

	/** A content that an account keeps as a favourite; id is the server's, for deleting it by id. */
	public static class Favorite {
		public int id;
		public String contentGuid;
		/** "yyyy-MM-dd HH:mm:ss". */
		public String collectTime;
	}

	/** A device bound to an account (the fields of devices/bind.action). */
	public static class Device {
		public String deviceDRMId, drmType, serial, macAddr, osVersion, deviceInfo, appVersion;
	}

	public final File dataDir;
	private final Gson gson = new Gson();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, User> tokens = new HashMap<String, User>();
	private final Map<String, JsonElement> data = new HashMap<String, JsonElement>();

	/** Reads the seeded accounts from users.json in dataDir. */
	public Store(File dataDir) throws IOException {
		this.dataDir = dataDir;
		for (JsonElement e : data("users.json").getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			String plain = o.remove("password").getAsString();
			User u = gson.fromJson(o, User.class);
			u.password = md5(plain);
			users.put(u.mobile, u);
		}
	}

	private int lastId;

	/** A new id for a record the server keeps (favourites, plays, purchases...). */
	public synchronized int nextId() {
		return ++lastId;
	}

	/** Adds an account with the given plain password and returns it. */
	public synchronized User addUser(String mobile, String password, String nickname) {
		User u = new User();
		u.mobile = mobile;
		u.password = md5(password);
		u.nickname = nickname;
		users.put(mobile, u);
		return u;
	}

	/** The account with this mobile number, or null. */
	public synchronized User user(String mobile) {
		return users.get(mobile);
	}

	/** The account that this token was issued to, or null for an unknown or empty token. */
	public synchronized User userByToken(String token) {
		return token == null ? null : tokens.get(token);
	}

	/** Issues a new token for the account. */
	public synchronized String issueToken(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		return token;
	}

	/**
	 * A data file of dataDir parsed as JSON, read once and then kept; a caller may change the
	 * returned tree (e.g. a test raising the versionCode in update.json).
	 */
	public synchronized JsonElement data(String name) throws IOException {
		JsonElement e = data.get(name);
		if (e == null) {
			e = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()),
					StandardCharsets.UTF_8));
			data.put(name, e);
		}
		return e;
	}

	/** Shorthand for data(name) as an array. */
	public JsonArray array(String name) throws IOException {
		return data(name).getAsJsonArray();
	}

	public static String md5(String s) {
		return md5(s.getBytes(StandardCharsets.UTF_8));
	}

	public static String md5(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The SMS code last "sent" to each mobile (no text message leaves the stand-in); tests read it here. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Uploaded head images by file name. */
	public final Map<String, byte[]> headImages = new HashMap<String, byte[]>();
	/** TV boxes logged in by QR code: box id to the mobile of the account. */
	public final Map<String, String> boxLogins = new HashMap<String, String>();

	/** Ends the session of this token. */
	public synchronized void revokeToken(String token) {
		tokens.remove(token);
	}

	/** A play of a content, reported by the app when it ended; id is the server's, for deleting it by id. */
	public static class Play {
		public int id;
		public String contentGuid;
		/** When the play was reported, in milliseconds since the epoch. */
		public long time;
		public int seconds;
	}

	/**
	 * A product (products.json) or VIP pack (vips.json) that an account bought: it unlocks the
	 * contents that the pack holds until dueTime ("yyyy-MM-dd HH:mm:ss"; "" for no end).
	 */
	public static class Purchase {
		public String guid;
		public String dueTime = "";
		/** "yyyy-MM-dd HH:mm:ss", and the points it cost. */
		public String buyTime = "";
		public double points;
	}

	/** Every account. */
	public synchronized Collection<User> users() {
		return users.values();
	}

	/**
	 * A top-up of an account's balance: an Alipay order (type "alipay", tradeNo) or, set by test
	 * code, a card voucher or gift; the top-up log lists the paid ones.
	 */
	public static class Payment {
		public String tradeNo = "";
		/** "alipay", "voucher" or "gift". */
		public String type;
		public double points;
		/** "yyyy-MM-dd HH:mm:ss". */
		public String createTime;
		public boolean paid;
	}
}
