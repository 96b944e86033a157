// Stand-in for the app's backend server: in-memory state (seeded from stubs/seed.json) and the row builders.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

final class Store {
	static final String[] PUBLIC = {"userid", "nickname", "sex", "photo", "pagephoto", "headpicture", "chatframe",
			"remark", "reason", "city1", "city2", "level", "officiallevel", "vip", "viplevelname", "star", "special",
			"gold", "detective", "expression", "costlevel", "startotal", "createtime", "logintime"};
	static final String[] OWNER = {"nickname", "photo", "sex", "level", "officiallevel", "vip", "star", "remark",
			"reason", "costlevel", "special"};
	static final Set<String> INTERNAL = new HashSet<String>(java.util.Arrays.asList("stream", "deleted", "quwen",
			"shares", "minutesago"));
	static final String[] PROPS = {"gold", "detective", "expression"};

	final BackendServer server;
	String base;
	final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	final Map<String, String> tokens = new HashMap<String, String>();
	final Map<String, String> devices = new HashMap<String, String>();
	final Map<String, String> codes = new HashMap<String, String>();
	final Map<String, String> lastCodes = new HashMap<String, String>();
	final Set<String> follows = new LinkedHashSet<String>();
	final Map<String, Map<String, String>> videos = new LinkedHashMap<String, Map<String, String>>();
	final Map<String, Set<String>> watchers = new HashMap<String, Set<String>>();
	final Set<String> mutes = new HashSet<String>();
	final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, String> fileTypes = new HashMap<String, String>();
	final Map<String, Map<String, String>> products = new LinkedHashMap<String, Map<String, String>>();
	Map<String, String> conf = new HashMap<String, String>();
	List<Map<String, String>> cdn, banners, labels, medals, cities, tasks;
	int seq = 50000;
	int userSeq = 10100;

	Store(BackendServer server) {
		this.server = server;
	}

	// ---- seed ----

	void load(File seed, String base) throws IOException {
		this.base = base;
		JsonObject s = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		conf = obj(s.getAsJsonObject("conf"));
		cdn = list(s, "cdn");
		banners = list(s, "banners");
		labels = list(s, "labels");
		medals = list(s, "medals");
		cities = list(s, "cities");
		tasks = list(s, "tasks");
		for (Map<String, String> p : list(s, "products")) {
			products.put(p.get("pid"), p);
		}
		for (Map<String, String> u : list(s, "users")) {
			Map<String, String> nu = newUser(u.get("userid"));
			nu.put("isnew", "0");
			nu.putAll(u);
			nu.put("login", nu.get("mobile").isEmpty() ? "0" : "1");
		}
		for (Map<String, String> l : labels) {
			l.put("labelbegintime", ago(-60 * 24 * n(l, "begindays")));
			l.put("labelendtime", ago(-60 * 24 * n(l, "enddays")));
		}
		for (Map<String, String> v : list(s, "videos")) {
			Map<String, String> owner = users.get(v.get("userid"));
			Map<String, String> nv = newVideo(owner, v.get("id"));
			nv.putAll(v);
			nv.put("begintime", ago(n(v, "minutesago")));
		}
		for (Map<String, String> f : list(s, "follows")) {
			follows.add(f.get("from") + ">" + f.get("to"));
		}
		for (Map<String, String> g : list(s, "gifts")) {
			gift(users.get(g.get("from")), users.get(g.get("to")), n(g, "nums"), g.get("showid"),
					ago(60 * 24 * n(g, "daysago")));
		}
		for (Map<String, String> c : list(s, "comments")) {
			comment(users.get(c.get("userid")), videos.get(c.get("showid")), c.get("content"), "1", null);
		}
	}

	private Map<String, String> obj(JsonObject o) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			String v = e.getValue().isJsonNull() ? "" : e.getValue().getAsString();
			out.put(e.getKey(), v.startsWith("seed_") ? base + "/files/" + v : v);
		}
		return out;
	}

	private List<Map<String, String>> list(JsonObject s, String key) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		JsonArray a = s.has(key) ? s.getAsJsonArray(key) : new JsonArray();
		for (JsonElement e : a) {
			out.add(obj(e.getAsJsonObject()));
		}
		return out;
	}

	/** A plain picture for seed image names, so the seeded URLs show something. */
	static byte[] picture(String name) {
		try {
			int h = name.hashCode();
			BufferedImage img = new BufferedImage(360, 360, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			Color c = new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f));
			g.setColor(c);
			g.fillRect(0, 0, 360, 360);
			g.setColor(c.brighter());
			for (int i = 0; i < 360; i += 40) {
				g.fillRect(i, 0, 20, 360);
			}
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (Throwable t) {
			return null;
		}
	}

	// ---- small helpers ----

	static Map<String, String> m(String... kv) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			out.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return out;
	}

	static int n(Map<String, String> r, String k) {
		try {
			return r == null || r.get(k) == null ? 0 : (int) Double.parseDouble(r.get(k).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static void add(Map<String, String> r, String k, int d) {
		r.put(k, "" + (n(r, k) + d));
	}

	static String fmt(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	static String now() {
		return fmt(System.currentTimeMillis());
	}

	static String ago(long minutes) {
		return fmt(System.currentTimeMillis() - minutes * 60000L);
	}

	static long ms(String time) {
		try {
			return time == null || time.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	static boolean today(String time) {
		return time != null && time.startsWith(now().substring(0, 10));
	}

	List<Map<String, String>> table(String name) {
		List<Map<String, String>> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<Map<String, String>>();
			tables.put(name, t);
		}
		return t;
	}

	List<Map<String, String>> where(String table, String key, String value) {
		return table(table).stream().filter(r -> value != null && value.equals(r.get(key))).collect(Collectors.toList());
	}

	String nextId() {
		return "" + (++seq);
	}

	String url(String file) {
		return base + "/files/" + file;
	}

	// ---- users ----

	Map<String, String> user(String id) {
		Map<String, String> u = users.get(id);
		if (u == null) {
			throw new IllegalArgumentException("no user " + id);
		}
		return u;
	}

	Map<String, String> byMobile(String mobile) {
		for (Map<String, String> u : users.values()) {
			if (mobile != null && !mobile.isEmpty() && mobile.equals(u.get("mobile"))) {
				return u;
			}
		}
		return null;
	}

	Map<String, String> newUser(String id) {
		if (id == null || id.isEmpty()) {
			id = "" + (++userSeq);
		}
		Map<String, String> u = m("userid", id, "nickname", "趣友" + id, "sex", "", "photo", "", "pagephoto", "",
				"headpicture", "0", "chatframe", "0", "remark", "", "reason", "", "city1", "", "city2", "", "level", "1",
				"officiallevel", "0", "vip", "0", "viplevelname", "", "star", "0", "special", "0", "gold", "0",
				"detective", "0", "expression", "0", "costlevel", "0", "startotal", "0", "stars", "0", "account", "0",
				"cost", "0", "lotterynums", "0", "mobile", "", "passwd", "", "login", "0", "isnew", "1", "token", "",
				"push", "1", "btime", "24", "etime", "8", "createtime", now(), "logintime", now());
		users.put(id, u);
		return u;
	}

	String issueToken(Map<String, String> u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.get("userid"));
		u.put("token", token);
		u.put("logintime", now());
		server.onTokenIssued(u.get("userid"), token);
		return token;
	}

	/** Clears VIP and props whose time is over. */
	void expire(Map<String, String> u) {
		long t = System.currentTimeMillis();
		if (u.containsKey("vipend") && Long.parseLong(u.get("vipend")) < t) {
			u.put("vip", "0");
		}
		for (String p : PROPS) {
			if (u.containsKey(p + "end") && Long.parseLong(u.get(p + "end")) < t) {
				u.put(p, "0");
			}
		}
	}

	long extend(Map<String, String> u, String key, int days) {
		long from = Math.max(System.currentTimeMillis(), u.containsKey(key + "end") ? Long.parseLong(u.get(key + "end")) : 0);
		long end = from + days * 86400000L;
		u.put(key + "end", "" + end);
		u.put(key, "1");
		return end;
	}

	void extendVip(Map<String, String> u, int days) {
		extend(u, "vip", days);
		u.put("viplevelname", "VIP");
	}

	int fans(String id) {
		return (int) follows.stream().filter(f -> f.endsWith(">" + id)).count();
	}

	int following(String id) {
		return (int) follows.stream().filter(f -> f.startsWith(id + ">")).count();
	}

	String contact(Map<String, String> me, Map<String, String> u) {
		if (me == null || u == null) {
			return "0";
		}
		boolean a = follows.contains(me.get("userid") + ">" + u.get("userid"));
		boolean b = follows.contains(u.get("userid") + ">" + me.get("userid"));
		return a && b ? "2" : a ? "1" : "0";
	}

	Map<String, String> userRow(Map<String, String> u, Map<String, String> me) {
		expire(u);
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (String k : PUBLIC) {
			r.put(k, u.containsKey(k) ? u.get(k) : "");
		}
		r.put("funs", "" + fans(u.get("userid")));
		r.put("contactnums", "" + following(u.get("userid")));
		r.put("contact", contact(me, u));
		return r;
	}

	/** The signed-in user's own fields (login answers, own profile). */
	Map<String, String> self(Map<String, String> u) {
		Map<String, String> r = userRow(u, u);
		for (String k : new String[]{"mobile", "account", "login", "isnew", "token", "lotterynums"}) {
			r.put(k, u.get(k));
		}
		return r;
	}

	// ---- videos, comments, gifts ----

	Map<String, String> newVideo(Map<String, String> owner, String id) {
		if (id == null || id.isEmpty()) {
			id = nextId();
		}
		Map<String, String> v = m("id", id, "userid", owner.get("userid"), "title", "", "url", "", "videotype", "1",
				"ctype", "0", "begintime", now(), "city1", owner.get("city1"), "city2", owner.get("city2"), "opt1", "0",
				"opt3", "0", "opt4", "0", "cover", "1", "state", "0", "top", "0", "hot", "0", "news", "0", "labelid", "",
				"labelname", "", "stars", "0", "stream", "rtmp://127.0.0.1:1935/live/" + id, "deleted", "0", "shares", "0");
		videos.put(id, v);
		return v;
	}

	Map<String, String> videoRow(Map<String, String> v, Map<String, String> me) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> e : v.entrySet()) {
			if (!INTERNAL.contains(e.getKey())) {
				r.put(e.getKey(), e.getValue());
			}
		}
		Map<String, String> owner = users.get(v.get("userid"));
		if (owner != null) {
			for (String k : OWNER) {
				r.put(k, owner.get(k));
			}
		}
		r.put("contact", contact(me, owner));
		r.put("onlinenums", "" + viewers(v.get("id")).size());
		return r;
	}

	Set<String> viewers(String showid) {
		Set<String> s = watchers.get(showid);
		if (s == null) {
			s = new LinkedHashSet<String>();
			watchers.put(showid, s);
		}
		return s;
	}

	/** Live first, then newest; deleted and unfinished ones are left out. */
	List<Map<String, String>> feed(java.util.function.Predicate<Map<String, String>> keep) {
		return videos.values().stream()
				.filter(v -> !"1".equals(v.get("deleted")) && ("1".equals(v.get("videotype")) || "2".equals(v.get("videotype"))))
				.filter(keep)
				.sorted((a, b) -> {
					int live = b.get("videotype").equals("1") ? 1 : 0;
					live -= a.get("videotype").equals("1") ? 1 : 0;
					return live != 0 ? live : b.get("begintime").compareTo(a.get("begintime"));
				}).collect(Collectors.toList());
	}

	Map<String, String> comment(Map<String, String> u, Map<String, String> v, String content, String commenttype,
			Map<String, String> replyTo) {
		Map<String, String> c = m("id", nextId(), "showid", v.get("id"), "userid", u.get("userid"), "content", content,
				"commenttype", commenttype, "red", "0", "favor", "0", "opt1", "0", "createtime", now(), "date", now(),
				"reuserid", replyTo == null ? "" : replyTo.get("userid"),
				"renickname", replyTo == null ? "" : replyTo.get("nickname"));
		table("comments").add(c);
		add(v, "opt3", 1);
		return c;
	}

	void gift(Map<String, String> from, Map<String, String> to, int nums, String showid, String time) {
		table("gifts").add(m("from", from.get("userid"), "to", to.get("userid"), "nums", "" + nums, "showid", showid,
				"createtime", time));
		add(to, "startotal", nums);
		add(to, "stars", nums);
		if (showid != null && videos.containsKey(showid)) {
			add(videos.get(showid), "stars", nums);
		}
	}

	/** Stars received in the last minutes (0 = all time). */
	int starsIn(String userid, long minutes, boolean received) {
		long since = minutes <= 0 ? 0 : System.currentTimeMillis() - minutes * 60000L;
		return table("gifts").stream()
				.filter(g -> userid.equals(g.get(received ? "to" : "from")) && ms(g.get("createtime")) >= since)
				.mapToInt(g -> n(g, "nums")).sum();
	}

	// ---- money ----

	/** A VIP trial card; state as the app reads it: 1 unused, 2 used, 3 expired. */
	String addCard(String userid, int days) {
		String id = nextId();
		table("cards").add(m("id", id, "userid", userid, "name", "VIP体验卡", "productid", "7", "days", "" + days,
				"state", "1", "endtime", fmt(System.currentTimeMillis() + 30 * 86400000L), "createtime", now(), "fuid", "",
				"nickname", "", "describe", days + "天VIP体验", "type", "1", "nums", "1"));
		return id;
	}

	void costlevel(Map<String, String> u) {
		for (Map<String, String> md : medals) {
			if (n(u, "cost") >= n(md, "costlevellimit")) {
				u.put("costlevel", md.get("costlevel"));
			}
		}
	}

	/**
	 * Gives what product pid buys (nums times) to friend or the payer, and records it: money is the part paid
	 * through paytype, balance the part taken from the payer's account.
	 */
	void apply(Map<String, String> payer, String pid, int nums, String friend, String showid, String paytype, int money, int balance) {
		Map<String, String> p = products.get(pid);
		Map<String, String> target = friend == null || friend.isEmpty() || !users.containsKey(friend) ? payer : users.get(friend);
		String kind = p.get("kind");
		if ("vip".equals(kind)) {
			String begin = now();
			extendVip(target, n(p, "days") * nums);
			table("members").add(m("userid", target.get("userid"), "name", p.get("name"), "begintime", begin,
					"endtime", fmt(Long.parseLong(target.get("vipend"))), "createtime", now()));
		} else if ("star".equals(kind)) {
			gift(payer, target, nums, showid, now());
			add(payer, "lotterynums", nums / 10);
			if (showid != null && videos.containsKey(showid)) {
				Map<String, String> msg = m("type", "13", "showid", showid, "userid", payer.get("userid"), "nickname",
						payer.get("nickname"), "photo", payer.get("photo"), "nums", "" + nums, "totals",
						videos.get(showid).get("stars"));
				server.onRoomMessage(showid, msg);
			}
		} else {
			extend(target, kind, n(p, "days") * nums);
		}
		int pm = n(p, "price") * nums;
		add(payer, "cost", pm);
		costlevel(payer);
		table("payrecords").add(m("userid", payer.get("userid"), "productname", p.get("name"), "producttype", pid,
				"money", "" + money, "pmoney", "" + balance, "nums", "" + nums, "paytype", paytype,
				"owner", target == payer ? "" : target.get("nickname"), "createtime", now()));
		if (target != payer) {
			table("messages").add(m("userid", target.get("userid"), "messagetype", "5", "producttype", pid,
					"title", "收到礼物", "content", payer.get("nickname") + "送给你" + nums + "个" + p.get("name"),
					"fuid", payer.get("userid"), "createtime", now()));
		}
	}

	/** A row of the earnings bills (F00.87) of u, of the type EaringActivity shows. */
	void income(Map<String, String> u, int pmoney, String type, String param, String mobile) {
		table("incomes").add(m("userid", u.get("userid"), "createtime", now(), "pmoney", "" + pmoney, "type", type,
				"param", param, "mobile", mobile, "month", now().substring(0, 7)));
	}

	void payOrder(String orderid) {
		for (Map<String, String> o : table("orders")) {
			if (o.get("orderid").equals(orderid) && !"1".equals(o.get("paid"))) {
				o.put("paid", "1");
				Map<String, String> u = user(o.get("userid"));
				String pid = o.get("pid");
				if (pid.isEmpty()) {
					add(u, "account", n(o, "money"));
					income(u, n(o, "money"), "12", "", "");   // 12: 充值 in the earnings bills
				} else {
					int rest = n(products.get(pid), "price") * n(o, "nums") - n(o, "money");
					int balance = Math.min(Math.max(rest, 0), n(u, "account"));
					add(u, "account", -balance);
					apply(u, pid, n(o, "nums"), o.get("friend"), "", o.get("paytype"), n(o, "money"), balance);
				}
			}
		}
	}

	Map<String, String> nearestCity(double lat, double lng) {
		Map<String, String> best = null;
		double bd = Double.MAX_VALUE;
		for (Map<String, String> c : cities) {
			double d = Math.pow(Double.parseDouble(c.get("lat")) - lat, 2) + Math.pow(Double.parseDouble(c.get("lng")) - lng, 2);
			if (d < bd) {
				bd = d;
				best = c;
			}
		}
		return best;
	}
}
