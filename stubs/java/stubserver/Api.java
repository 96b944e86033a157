// Stand-in for the app's backend server: one handler per reqtype of /openapi, plus the /img upload.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.stream.Collectors;

import static stubserver.Store.add;
import static stubserver.Store.m;
import static stubserver.Store.n;
import static stubserver.Store.now;

final class Api {
	/** A failed answer: the result code and an optional body. */
	static final class Fail extends RuntimeException {
		final String code;
		final Object body;

		Fail(String code, Object body) {
			super(code, null, false, false);
			this.code = code;
			this.body = body;
		}
	}

	/** One request: header, body and pager (string values), and the signed-in user when asked. */
	final class Req {
		final JsonObject h, b, p;

		Req(JsonObject h, JsonObject b, JsonObject p) {
			this.h = h;
			this.b = b;
			this.p = p;
		}

		String h(String k) {
			return str(h, k);
		}

		String b(String k) {
			return str(b, k);
		}

		int bi(String k) {
			return n(m("v", b(k)), "v");
		}

		Map<String, String> me() {
			return auth(h("token"));
		}

		Map<String, String> meOrNull() {
			try {
				return me();
			} catch (Fail f) {
				return null;
			}
		}
	}

	private final Store st;
	private final Map<String, Function<Req, Object>> handlers = new HashMap<String, Function<Req, Object>>();
	private final Random random = new Random();

	Api(Store st) {
		this.st = st;
		account();
		feeds();
		video();
		social();
		ranks();
		money();
	}

	private void on(String type, Function<Req, Object> h) {
		handlers.put(type, h);
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	static Map<String, Object> envelope(String result, Object body) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("header", Collections.singletonMap("result", result));
		if (body != null) {
			out.put("body", body);
		}
		return out;
	}

	static Fail fail(String code) {
		return new Fail(code, null);
	}

	Map<String, Object> handle(JsonObject req) {
		JsonObject h = obj(req, "header"), b = obj(req, "body"), p = obj(req, "pager");
		Function<Req, Object> handler = handlers.get(str(h, "reqtype"));
		if (handler == null) {
			return envelope("-1", null);
		}
		try {
			Object body = handler.apply(new Req(h, b, p));
			return envelope("1", body == null ? new LinkedHashMap<String, String>() : body);
		} catch (Fail f) {
			return envelope(f.code, f.body);
		}
	}

	private static JsonObject obj(JsonObject o, String k) {
		return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
	}

	private Map<String, String> auth(String token) {
		String uid = token == null || token.isEmpty() ? null : st.tokens.get(token);
		if (uid == null) {
			throw fail("-199");
		}
		Map<String, String> u = st.users.get(uid);
		if (!token.equals(u.get("token"))) {
			throw fail("-18");
		}
		return u;
	}

	/** One page of rows per the request pager: detail plus pager {currentPage, pagesize, totalRows}. */
	private Map<String, Object> page(Req r, List<?> all) {
		int cur = Math.max(1, n(m("v", str(r.p, "currentPage")), "v"));
		int size = n(m("v", str(r.p, "pagesize")), "v");
		size = size <= 0 ? 10 : size;
		int from = Math.min((cur - 1) * size, all.size());
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("detail", new ArrayList<Object>(all.subList(from, Math.min(from + size, all.size()))));
		out.put("pager", m("currentPage", "" + cur, "pagesize", "" + size, "totalRows", "" + all.size()));
		return out;
	}

	private List<Map<String, String>> userRows(List<Map<String, String>> us, Map<String, String> me) {
		return us.stream().map(u -> st.userRow(u, me)).collect(Collectors.toList());
	}

	private List<Map<String, String>> videoRows(List<Map<String, String>> vs, Map<String, String> me) {
		return vs.stream().map(v -> st.videoRow(v, me)).collect(Collectors.toList());
	}

	private Map<String, String> other(String id) {
		Map<String, String> u = st.users.get(id);
		if (u == null) {
			throw fail("-6");
		}
		return u;
	}

	private Map<String, String> show(String id) {
		Map<String, String> v = st.videos.get(id);
		if (v == null || "1".equals(v.get("deleted"))) {
			throw fail("-36");
		}
		return v;
	}

	/** A show of the signed-in user (-23 otherwise). */
	private Map<String, String> own(Map<String, String> me, String id) {
		Map<String, String> v = st.videos.get(id);
		if (v == null || !me.get("userid").equals(v.get("userid"))) {
			throw fail("-23");
		}
		return v;
	}

	/**
	 * The six-digit code is only stored, in codes under "mobile|type" and in lastCodes under the
	 * number, and no text message is sent. A phone therefore receives nothing, and a client must
	 * read the code back from this store. Example: mobile 13800000000 with type 1 stores the code
	 * under "13800000000|1".
	 */
	private String code(String mobile, String type) {
		if (!mobile.matches("1\\d{10}")) {
			throw fail("-11");
		}
		String c = String.format("%06d", random.nextInt(1000000));
		st.codes.put(mobile + "|" + type, c);
		st.lastCodes.put(mobile, c);
		return c;
	}

	private void checkCode(String mobile, String type, String code) {
		if (code.isEmpty() || !code.equals(st.codes.get(mobile + "|" + type))) {
			throw fail("-14");
		}
	}

	private Map<String, String> login(Map<String, String> u, String imei, boolean keepToken) {
		if (imei != null && !imei.isEmpty()) {
			st.devices.put(imei, u.get("userid"));
		}
		u.put("login", u.get("mobile").isEmpty() ? "0" : "1");
		if (!keepToken || u.get("token").isEmpty()) {
			st.issueToken(u);
		}
		if (!keepToken || u.get("mobile").isEmpty()) {
			signIn(u);   // F00.40 hands a phone's account no token: it signs in on the login screen
		}
		Map<String, String> out = st.self(u);
		u.put("isnew", "0");
		return out;
	}

	// ---- A. onboarding and account ----

	private void account() {
		on("F00.93", r -> {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			out.put("detail", st.cdn);
			return out;
		});
		on("F00.108", r -> m("url", st.conf.get("startpic")));
		on("F00.31", r -> m("versionCode", st.conf.get("versionCode"), "content", st.conf.get("versionContent"),
				"downurl", st.conf.get("downurl"), "forcedupgrade", st.conf.get("forcedupgrade")));
		on("F00.40", r -> {
			String imei = r.h("imei").isEmpty() ? r.h("mac") : r.h("imei");
			if (imei.isEmpty()) {
				throw fail("-1");
			}
			String uid = st.devices.get(imei);
			Map<String, String> u = uid == null ? st.newUser(null) : st.users.get(uid);
			// the device's account keeps its token across launches; phone and third-party logins issue a new one
			Map<String, String> out = login(u, imei, true);
			if ("1".equals(out.get("login"))) {
				out.remove("token");   // an account with a phone signs in with it (the login screen)
			}
			return out;
		});
		on("F00.06", r -> {
			Map<String, String> u = st.byMobile(r.b("mobile"));
			if (u == null) {
				throw fail("-22");
			}
			if (!u.get("passwd").equals(r.b("passwd"))) {
				throw fail("-10");
			}
			if ("1".equals(u.get("banned"))) {
				throw fail("-9");
			}
			return login(u, r.b("imei").isEmpty() ? r.h("imei") : r.b("imei"), false);
		});
		on("F00.03", r -> {
			String mobile = r.b("mobile"), type = r.b("type");
			if (("1".equals(type) || "4".equals(type)) && st.byMobile(mobile) != null) {
				throw fail("-16");
			}
			if ("8".equals(type) && !mobile.equals(r.me().get("mobile"))) {
				throw fail("-11");
			}
			code(mobile, type);
			return null;
		});
		on("F00.04", r -> {
			String mobile = r.b("mobile"), type = r.b("type");
			Map<String, String> me = "4".equals(type) ? r.me() : r.meOrNull();
			if (!mobile.matches("1\\d{10}")) {
				throw fail("-11");
			}
			checkCode(mobile, type, r.b("code"));
			if (st.byMobile(mobile) != null) {
				throw fail("-16");
			}
			if ("4".equals(type) && !me.get("mobile").isEmpty()) {
				throw fail("-20");
			}
			Map<String, String> u = me != null && me.get("mobile").isEmpty() ? me : st.newUser(null);
			u.put("mobile", mobile);
			u.put("passwd", r.b("passwd"));
			st.codes.remove(mobile + "|" + type);
			Map<String, String> inviter = st.users.get(r.b("invitecode"));
			if (inviter != null && inviter != u) {
				u.put("inviter", inviter.get("userid"));
				earn(inviter, "2", "", mobile);   // +50 to each side, the inviter's up to 5 a day
				add(u, "account", 50);
				st.income(u, 50, "8", "", inviter.get("mobile"));
			}
			return login(u, r.h("imei"), false);
		});
		on("F00.07", r -> {
			if (st.byMobile(r.b("mobile")) == null) {
				throw fail("-22");
			}
			code(r.b("mobile"), "reset");
			return null;
		});
		on("F00.08", r -> {
			Map<String, String> u = st.byMobile(r.b("mobile"));
			if (u == null) {
				throw fail("-22");
			}
			checkCode(r.b("mobile"), "reset", r.b("code"));
			st.codes.remove(r.b("mobile") + "|reset");
			u.put("passwd", r.b("passwd"));
			return null;
		});
		on("F00.22", r -> {
			Map<String, String> me = r.me();
			me.put("passwd", r.b("passwd"));
			return m("token", st.issueToken(me));
		});
		on("F00.38", r -> {
			Map<String, String> me = r.me();
			String nick = r.b("nickname");
			if (!nick.isEmpty() && st.users.values().stream()
					.anyMatch(u -> u != me && nick.equals(u.get("nickname")))) {
				throw fail("-35");
			}
			for (String k : new String[]{"sex", "nickname", "remark"}) {
				if (r.b.has(k)) {
					me.put(k, r.b(k));
				}
			}
			return null;
		});
		on("F00.11", r -> {
			Map<String, String> me = r.me();
			Map<String, String> u = r.b("fuid").isEmpty() ? me : other(r.b("fuid"));
			Map<String, String> out = u == me ? st.self(me) : st.userRow(u, me);
			st.expire(me);
			out.put("detective", me.get("detective"));   // the viewer's scout prop: may the footprint show
			out.put("url", u.get("pagephoto"));   // the cover that the user pages show
			out.put("ruleurl", st.conf.get("ruleurl"));
			out.put("shareurl", st.conf.get("shareurl") + "/userinfo.do?userid=" + u.get("userid"));
			out.put("gag", st.mutes.contains(r.b("showid") + ":" + u.get("userid")) ? "1" : "0");   // muted in this show
			return out;
		});
		on("F00.02", r -> {
			Map<String, String> me = r.me();
			String[] ll = r.b("lbs").split(",");
			if (ll.length != 2) {
				throw fail("-1");
			}
			Map<String, String> c = st.nearestCity(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
			me.put("lbs", r.b("lbs"));
			me.put("city1", c.get("city1"));
			me.put("city2", c.get("city2"));
			return m("city1", c.get("city1"), "city2", c.get("city2"));
		});
		on("F00.23", r -> {
			Map<String, String> me = r.me();
			for (String k : new String[]{"push", "btime", "etime"}) {
				if (r.b.has(k)) {
					me.put(k, r.b(k));
				}
			}
			return null;
		});
		on("F00.24", r -> {
			Map<String, String> me = r.me();
			return m("push", me.get("push"), "btime", me.get("btime"), "etime", me.get("etime"),
					"ruleurl", st.conf.get("ruleurl"));
		});
		on("F00.90", r -> {
			Map<String, String> me = r.me();
			me.put("1".equals(r.b("type")) ? "headpicture" : "chatframe", r.b("code"));
			return null;
		});
	}

	// ---- B. feeds and search ----

	private Map<String, Object> feed(Req r, Map<String, String> me, List<Map<String, String>> vs) {
		Map<String, Object> out = page(r, videoRows(vs, me));
		out.put("account", me.get("account"));
		out.put("expression", me.get("expression"));
		return out;
	}

	private String city(Req r, Map<String, String> me) {
		String[] ll = r.b("lbs").split(",");
		if (ll.length == 2) {
			return st.nearestCity(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())).get("city2");
		}
		return me.get("city2");
	}

	private void feeds() {
		on("F00.97", r -> {
			Map<String, String> me = r.me();
			return feed(r, me, st.feed(v -> true));
		});
		on("F00.110", r -> {
			Map<String, String> me = r.me();
			String city = city(r, me);
			return feed(r, me, st.feed(v -> !city.isEmpty() && city.equals(v.get("city2"))));
		});
		on("F00.82", r -> {
			Map<String, String> me = r.me();
			Map<String, Object> out = feed(r, me, st.feed(v -> st.follows.contains(me.get("userid") + ">" + v.get("userid"))));
			out.put("lasttime", now());
			out.put("contactnums", "" + st.following(me.get("userid")));
			return out;
		});
		on("F00.54", r -> {
			Map<String, String> me = r.me();
			String since = r.b("lasttime");
			long videos = st.feed(v -> st.follows.contains(me.get("userid") + ">" + v.get("userid"))
					&& v.get("begintime").compareTo(since) > 0).size();
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			out.put("videonums", "" + videos);
			out.put("activitynums", "" + st.labels.stream().filter(l -> l.get("labelbegintime").compareTo(r.b("activitytime")) > 0).count());
			out.put("messagenums", "" + unread(me, ""));
			out.put("detail", st.labels.stream().map(l -> m("id", l.get("labelid"), "url", l.get("labelurl"),
					"shorttitle", l.get("labelname"), "content", l.get("labelcontent"))).collect(Collectors.toList()));
			return out;
		});
		on("F00.107", r -> {
			Map<String, String> me = r.me();
			List<Map<String, String>> champions = new ArrayList<Map<String, String>>();
			List<Map<String, Integer>> boards = java.util.Arrays.asList(starScores(10080, true), starScores(10080, false),
					watchScores(10080));
			for (int i = 0; i < boards.size(); i++) {
				Map<String, Integer> scores = boards.get(i);
				for (Map<String, String> u : ranking(scores).subList(0, Math.min(1, ranking(scores).size()))) {
					Map<String, String> row = st.userRow(u, me);
					row.put("type", "" + (i + 1));
					row.put("nums", "" + scores.get(u.get("userid")));
					champions.add(row);
				}
			}
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			out.put("detail", st.banners);
			out.put("user", champions);
			out.put("homeurl", st.conf.get("homeurl"));
			out.put("ruleurl", st.conf.get("ruleurl"));
			out.put("pager", m("currentPage", "1", "pagesize", "" + st.banners.size(), "totalRows", "" + st.banners.size()));
			return out;
		});
		on("F00.20", r -> {
			Map<String, String> me = r.me();
			String q = r.b("content").trim();
			return page(r, userRows(st.users.values().stream().filter(u -> !q.isEmpty()
					&& (u.get("nickname").contains(q) || u.get("userid").equals(q))).collect(Collectors.toList()), me));
		});
		on("F00.59", r -> {
			Map<String, String> me = r.me();
			return page(r, userRows(st.users.values().stream().filter(u -> u != me && !u.get("mobile").isEmpty())
					.sorted(Comparator.comparing((Map<String, String> u) -> -st.fans(u.get("userid"))))
					.collect(Collectors.toList()), me));
		});
		on("F00.111", r -> {
			Map<String, String> me = r.me();
			String city = me.get("city2");
			return page(r, userRows(st.users.values().stream().filter(u -> u != me && !city.isEmpty()
					&& city.equals(u.get("city2"))).collect(Collectors.toList()), me));
		});
		on("F00.63", r -> {
			Map<String, String> me = r.me();
			List<Map<String, String>> rows = st.feed(v -> "1".equals(v.get("quwen"))).stream().map(v -> {
				Map<String, String> o = st.users.get(v.get("userid"));
				return m("showid", v.get("id"), "title", v.get("title"), "cover", v.get("cover"), "url", v.get("url"),
						"liveurl", v.get("stream"),
						"photo", o.get("photo"), "nickname", o.get("nickname"), "createtime", v.get("begintime"),
						"opt4", v.get("opt4"), "shareurl", shareUrl(v));
			}).collect(Collectors.toList());
			Map<String, Object> out = page(r, rows);
			out.put("editor", new ArrayList<Object>());
			out.put("expression", me.get("expression"));
			return out;
		});
	}

	// ---- B. watching and publishing ----

	/** The page a shared show (live, replay or funny video) links to. */
	private String shareUrl(Map<String, String> v) {
		return st.conf.get("shareurl") + "/userlive.do?showid=" + v.get("id");
	}

	private void room(Map<String, String> v, Map<String, String> u, String type, String... kv) {
		Map<String, String> msg = m("type", type, "showid", v.get("id"), "userid", u.get("userid"), "nickname",
				u.get("nickname"), "photo", u.get("photo"), "level", u.get("level"), "vip", u.get("vip"), "special",
				u.get("special"), "officiallevel", u.get("officiallevel"), "chatframe", u.get("chatframe"),
				"onlinenums", "" + st.viewers(v.get("id")).size(), "opt4", v.get("opt4"));
		msg.putAll(m(kv));
		st.server.onRoomMessage(v.get("id"), msg);
	}

	private Map<String, String> roomInfo(Map<String, String> me) {
		return m("host", "127.0.0.1", "port", System.getProperty("qubo.xmpp.port", "5222"), "domain", "localhost",
				"chatframe", me.get("chatframe"), "lotterynums", me.get("lotterynums"), "special", me.get("special"),
				"gold", me.get("gold"), "account", me.get("account"), "expression", me.get("expression"),
				"delaytime", "0", "gift", "1");
	}

	private void video() {
		on("F00.14", r -> {
			Map<String, String> me = r.me();
			Map<String, String> v = show(r.b("id"));
			String join = r.b("join");
			if ("2".equals(join) && !"1".equals(v.get("videotype")) && !"0".equals(v.get("videotype"))) {
				// the player lost the stream and the show is over: -25 with shows that are live now
				st.viewers(v.get("id")).remove(me.get("userid"));
				throw new Fail("-25", Collections.singletonMap("detail",
						videoRows(st.feed(x -> x != v && "1".equals(x.get("videotype"))), me)));
			}
			if ("1".equals(join)) {
				if (st.viewers(v.get("id")).add(me.get("userid"))) {
					add(v, "opt4", 1);
					room(v, me, "4");
				}
			} else if (st.viewers(v.get("id")).remove(me.get("userid"))) {
				room(v, me, "0");
			}
			Map<String, Object> out = new LinkedHashMap<String, Object>(st.videoRow(v, me));
			out.putAll(roomInfo(me));
			boolean muted = st.mutes.contains(v.get("id") + ":" + me.get("userid"));
			out.put("isAllowComment", muted ? "0" : "1");
			out.put("notAllowCommentText", muted ? "你已被主播禁言" : "");
			// a live show plays its stream; a replay plays its recording (an on-demand file)
			out.put("url", "1".equals(v.get("videotype")) ? v.get("stream") : st.url(v.get("id") + ".mp4"));
			out.put("picurl", v.get("url"));
			out.put("shareurl", shareUrl(v));
			if ("2".equals(join) || !"1".equals(v.get("videotype"))) {
				out.put("detail", videoRows(st.feed(x -> x != v && "1".equals(x.get("videotype"))), me));
			}
			return out;
		});
		on("F00.15", r -> {
			Map<String, String> me = r.me();
			Map<String, String> v = show(r.b("id"));
			String type = r.b("type");
			if ("1".equals(type) && !r.b("did").isEmpty()) {
				Map<String, String> c = st.where("comments", "id", r.b("did")).stream().findFirst().orElseThrow(() -> fail("-39"));
				// a second praise of the same comment takes the first back, as the app toggles it
				boolean had = st.table("praises").removeIf(p -> p.get("did").equals(c.get("id")) && p.get("userid").equals(me.get("userid")));
				if (!had) {
					st.table("praises").add(m("did", c.get("id"), "userid", me.get("userid")));
				}
				add(c, "opt1", had ? -1 : 1);
				return m("opt1", c.get("opt1"), "did", c.get("id"), "delay", "0");
			}
			if ("1".equals(type)) {
				// a heart of a holder of the gold prop (点赞成金) counts ten, as the app adds it
				int nums = Math.max(1, r.bi("nums")) * ("1".equals(me.get("gold")) ? 10 : 1);
				add(v, "opt1", nums);
				room(v, me, "1", "opt1", v.get("opt1"), "gold", me.get("gold"), "costlevel", me.get("costlevel"));
				return m("opt1", v.get("opt1"), "delay", "0");
			}
			if ("2".equals(type)) {
				add(v, "shares", 1);
				st.table("shares").add(m("userid", me.get("userid"), "showid", v.get("id"), "createtime", now()));
				// the funny-video screen sends did and duid with its share; the live and replay screens send neither
				earn(me, r.b.has("did") ? "3" : "4", "", "");
				return null;
			}
			if (r.b("content").trim().isEmpty()) {
				throw fail("-21");
			}
			if (st.mutes.contains(v.get("id") + ":" + me.get("userid"))) {
				throw new Fail("-33", m("detail", "你已被主播禁言"));
			}
			Map<String, String> replyTo = r.b("duid").isEmpty() ? null : st.users.get(r.b("duid"));
			String ct = r.b("commenttype").isEmpty() ? "1" : r.b("commenttype");
			Map<String, String> c = st.comment(me, v, r.b("content"), ct, replyTo);
			room(v, me, "3", "content", c.get("content"), "commenttype", ct, "id", c.get("id"));
			return m("did", c.get("id"), "delay", "0", "opt1", v.get("opt1"));
		});
		on("F00.16", r -> {
			Map<String, String> me = r.me();
			Map<String, String> v = own(me, r.b("id"));
			if ("0".equals(r.b("type"))) {
				v.put("videotype", "0");
				return m("account", me.get("account"), "chance", "0", "total", v.get("stars"));
			}
			v.put("videotype", "2");
			st.viewers(v.get("id")).clear();
			// a show begun with a red-packet chance pays its hearts (score) times the rate into the balance
			String chance = "1".equals(v.get("chance")) ? "1" : "0";
			int score = n(v, "opt1"), total = "1".equals(chance) ? score * Math.max(1, n(v, "rate")) : 0;
			if ("1".equals(chance)) {
				v.put("chance", "0");
				add(me, "account", total);
			}
			if (total > 0) {
				st.income(me, total, "1", "", "");
			}
			return m("account", me.get("account"), "chance", chance, "total", "" + total, "score", "" + score,
					"rate", v.containsKey("rate") ? v.get("rate") : "1");
		});
		on("F00.17", r -> {
			Map<String, String> v = own(r.me(), r.b("id"));
			if (!"1".equals(v.get("videotype")) && !"0".equals(v.get("videotype")) || "1".equals(v.get("deleted"))) {
				throw fail("-25");
			}
			v.put("videotype", "1");
			return null;
		});
		on("F00.81", r -> {
			Map<String, String> me = r.me();
			st.table("qos").add(m("userid", me.get("userid"), "showid", r.b("id"), "push", r.b("push"), "time", r.b("time"),
					"createtime", now()));
			return null;
		});
		on("F00.18", r -> {
			Map<String, String> me = r.me();
			String showid = r.b("showid").isEmpty() ? r.b("id") : r.b("showid");
			List<Map<String, String>> cs = new ArrayList<Map<String, String>>(st.where("comments", "showid", showid));
			Collections.reverse(cs);
			return page(r, cs.stream().map(c -> {
				Map<String, String> row = new LinkedHashMap<String, String>(c);
				Map<String, String> u = st.users.get(c.get("userid"));
				for (String k : new String[]{"nickname", "photo", "level", "vip", "officiallevel", "star", "chatframe"}) {
					row.put(k, u.get(k));
				}
				row.put("favor", st.table("praises").stream().anyMatch(p -> p.get("did").equals(c.get("id"))
						&& p.get("userid").equals(me.get("userid"))) ? "1" : "0");
				return row;
			}).collect(Collectors.toList()));
		});
		Function<Req, Object> watchers = r -> {
			Map<String, String> me = r.me();
			Map<String, String> v = show(r.b("showid"));
			Map<String, String> host = st.users.get(v.get("userid"));
			Map<String, Object> out = page(r, userRows(st.viewers(v.get("id")).stream().map(st.users::get)
					.collect(Collectors.toList()), me));
			out.putAll(m("userid", host.get("userid"), "userurl", host.get("photo"), "usernickname", host.get("nickname"),
					"userlevel", host.get("level"), "userstars", host.get("startotal"), "usercontact", st.contact(me, host),
					"userofficiallevel", host.get("officiallevel")));
			return out;
		};
		on("F00.19", watchers);
		on("F00.64", watchers);
		Function<Req, Object> userVideos = r -> {
			Map<String, String> me = r.me();
			String uid = r.b("fuid").isEmpty() ? me.get("userid") : other(r.b("fuid")).get("userid");
			List<Map<String, String>> vs = st.videos.values().stream().filter(v -> uid.equals(v.get("userid"))
					&& !"1".equals(v.get("deleted"))).sorted((a, b) -> b.get("begintime").compareTo(a.get("begintime")))
					.collect(Collectors.toList());
			return feed(r, me, vs);
		};
		on("F00.12", userVideos);
		on("F00.104", userVideos);
		on("F00.51", r -> {
			own(r.me(), show(r.b("id")).get("id")).put("deleted", "1");
			return null;
		});
		on("F00.32", r -> {
			Map<String, String> me = r.me();
			Map<String, String> u = other(r.b("fuid"));
			if ("0".equals(r.b("type"))) {
				st.mutes.add(own(me, r.b("id")).get("id") + ":" + u.get("userid"));
			} else {
				st.table("reports").add(m("userid", me.get("userid"), "fuid", u.get("userid"), "showid", r.b("id"),
						"createtime", now()));
			}
			return null;
		});
		on("F00.100", r -> {
			Map<String, String> me = r.me();
			if (n(me, "lotterynums") <= 0) {
				throw fail("-60");
			}
			add(me, "lotterynums", -1);
			// type is the cell of the app's prize wheel: 1 点赞成金 (gold prop), 6 +2趣点, 8 VIP trial card,
			// 5 么么哒 (nothing), 7 潮人表情 (expression prop)
			String type = new String[]{"1", "6", "8", "5", "7"}[st.seq % 5];
			st.seq++;
			if ("1".equals(type) || "7".equals(type)) {
				st.extend(me, "1".equals(type) ? "gold" : "expression", 1);
			} else if ("6".equals(type)) {
				add(me, "account", 2);
				Map<String, String> v = st.videos.get(r.b("showid"));
				st.income(me, 2, "9", v == null ? "" : v.get("userid"), "");   // the bills show ID：<the host's ID>
			} else if ("8".equals(type)) {
				st.addCard(me.get("userid"), 1);
			}
			st.table("welfare").add(m("userid", me.get("userid"), "date", now(), "receivetype", type,
					"srcuid", r.b("showid"), "type", "1"));
			return m("type", type);
		});
	}

	// ---- D. social graph and activities ----

	private void social() {
		on("F00.13", r -> {
			Map<String, String> me = r.me();
			Map<String, String> u = st.users.get(r.b("fuid"));
			if (u == null) {
				throw fail("-7");
			}
			String edge = me.get("userid") + ">" + u.get("userid");
			if ("1".equals(r.b("type")) && u != me) {
				st.follows.add(edge);
			} else {
				st.follows.remove(edge);
			}
			return m("contact", st.contact(me, u));
		});
		on("F00.26", r -> {
			Map<String, String> me = r.me();
			String id = r.b("fuid").isEmpty() ? me.get("userid") : r.b("fuid");
			return page(r, userRows(st.users.values().stream().filter(u -> st.follows.contains(u.get("userid") + ">" + id))
					.collect(Collectors.toList()), me));
		});
		on("F00.25", r -> {
			Map<String, String> me = r.me();
			String id = r.b("fuid").isEmpty() ? me.get("userid") : r.b("fuid");
			return page(r, userRows(st.users.values().stream().filter(u -> st.follows.contains(id + ">" + u.get("userid")))
					.collect(Collectors.toList()), me));
		});
		on("F00.72", r -> {
			Map<String, String> me = r.me();
			List<Map<String, String>> ms = new ArrayList<Map<String, String>>(st.where("messages", "userid", me.get("userid")));
			Collections.reverse(ms);
			Map<String, Object> out = page(r, ms);
			out.put("vip", me.get("vip"));
			out.put("expression", me.get("expression"));
			out.put("messagetime", now());
			return out;
		});
		on("F00.84", r -> m("messagenums", "" + unread(r.me(), r.b("messagetime"))));
		on("F00.61", r -> {
			Map<String, String> me = r.me();
			Map<String, Object> out = page(r, st.labels.stream().map(l -> {
				Map<String, Object> row = new LinkedHashMap<String, Object>(m("id", l.get("labelid"), "title", l.get("labelname"),
						"content", l.get("labelcontent"), "url", l.get("labelurl"), "labelstate", l.get("labelstate"),
						"begintime", l.get("labelbegintime"), "joinnums", "" + actors(l.get("labelid")).size()));
				List<Map<String, String>> vs = videoRows(labelVideos(l.get("labelid")), me);
				row.put("video", vs.subList(0, Math.min(2, vs.size())));
				return row;
			}).collect(Collectors.toList()));
			out.put("activitytime", now());
			return out;
		});
		on("F00.62", r -> {
			Map<String, String> l = label(r.b("labelid"));
			Map<String, String> out = new LinkedHashMap<String, String>(l);
			// labeltime: seconds left until the end (the app shows it as days and hours)
			out.put("labeltime", "" + Math.max(0, (Store.ms(l.get("labelendtime")) - System.currentTimeMillis()) / 1000));
			Map<String, String> init = st.users.get(l.get("initiateuid"));
			if (init != null) {
				out.putAll(m("initiateurl", init.get("photo"), "initiatestar", init.get("star"), "initiatelevel",
						init.get("level"), "initiatevip", init.get("vip"), "officiallevel", init.get("officiallevel")));
			}
			return out;
		});
		on("F00.57", r -> {
			Map<String, String> me = r.me();
			label(r.b("labelid"));
			return page(r, userRows(actors(r.b("labelid")), me));
		});
		on("F00.58", r -> {
			Map<String, String> me = r.me();
			label(r.b("labelid"));
			return feed(r, me, labelVideos(r.b("labelid")));
		});
		on("F00.92", r -> {
			Map<String, String> me = r.me();
			st.table("shares").add(m("userid", me.get("userid"), "labelid", r.b("labelid"), "createtime", now()));
			earn(me, "5", "", "");
			return null;
		});
		on("F00.98", r -> {
			Map<String, String> me = r.me();
			if (r.b("content").trim().isEmpty()) {
				throw fail("-21");
			}
			long day = System.currentTimeMillis() - 86400000L;
			if (st.where("actives", "userid", me.get("userid")).stream().anyMatch(a -> Store.ms(a.get("createtime")) > day)) {
				throw fail("-58");
			}
			st.table("actives").add(m("userid", me.get("userid"), "content", r.b("content"), "createtime", now()));
			return m("createtime", now());
		});
	}

	private long unread(Map<String, String> me, String since) {
		return st.where("messages", "userid", me.get("userid")).stream()
				.filter(x -> x.get("createtime").compareTo(since) > 0).count();
	}

	private Map<String, String> label(String id) {
		return st.labels.stream().filter(l -> l.get("labelid").equals(id)).findFirst().orElseThrow(() -> fail("-37"));
	}

	private List<Map<String, String>> labelVideos(String labelid) {
		return st.feed(v -> labelid.equals(v.get("labelid")));
	}

	private List<Map<String, String>> actors(String labelid) {
		return labelVideos(labelid).stream().map(v -> st.users.get(v.get("userid"))).distinct().collect(Collectors.toList());
	}

	// ---- E. rankings ----
	// Scores from the state: stars received (星榜, hall of fame), qudian spent (嗨榜: purchases plus
	// stars given at the star price), followers (人气榜), audience of shows (opt4).

	private Map<String, Integer> starScores(long minutes, boolean received) {
		Map<String, Integer> s = new HashMap<String, Integer>();
		for (String id : st.users.keySet()) {
			s.put(id, st.starsIn(id, minutes, received));
		}
		return s;
	}

	private Map<String, Integer> spendScores(long minutes) {
		long since = minutes <= 0 ? 0 : System.currentTimeMillis() - minutes * 60000L;
		Map<String, Integer> s = starScores(minutes, false);
		s.replaceAll((id, stars) -> stars * n(st.products.get("9"), "price"));
		for (Map<String, String> p : st.table("payrecords")) {
			if (!"9".equals(p.get("producttype")) && Store.ms(p.get("createtime")) >= since) {
				s.merge(p.get("userid"), n(p, "pmoney"), Integer::sum);
			}
		}
		return s;
	}

	private Map<String, Integer> watchScores(long minutes) {
		long since = System.currentTimeMillis() - minutes * 60000L;
		Map<String, Integer> s = new HashMap<String, Integer>();
		for (Map<String, String> v : st.videos.values()) {
			if (Store.ms(v.get("begintime")) >= since) {
				s.merge(v.get("userid"), n(v, "opt4"), Integer::sum);
			}
		}
		return s;
	}

	private Map<String, Integer> fanScores() {
		Map<String, Integer> s = new HashMap<String, Integer>();
		for (String id : st.users.keySet()) {
			s.put(id, st.fans(id));
		}
		return s;
	}

	/** Users with a positive score, highest first; equal scores in user id order. */
	private List<Map<String, String>> ranking(Map<String, Integer> scores) {
		return scores.entrySet().stream().filter(e -> e.getValue() > 0 && st.users.containsKey(e.getKey()))
				.sorted((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey().compareTo(b.getKey()) : b.getValue() - a.getValue())
				.map(e -> st.users.get(e.getKey())).collect(Collectors.toList());
	}

	private List<Map<String, String>> rankRows(List<Map<String, String>> us, Map<String, Integer> scores,
			Map<String, String> me) {
		List<Map<String, String>> rows = userRows(us, me);
		for (Map<String, String> row : rows) {
			row.put("nums", "" + scores.get(row.get("userid")));
			row.put("totals", row.get("startotal"));
		}
		return rows;
	}

	/** bySex: men (sex 2) in detail, women (sex 1) in detail1, my rank on my own board. Rank -1: not ranked. */
	private Map<String, Object> rank(Req r, Map<String, Integer> scores, boolean bySex) {
		Map<String, String> me = r.me();
		List<Map<String, String>> all = ranking(scores);
		Map<String, Object> out;
		List<Map<String, String>> mine = all;
		if (bySex) {
			List<Map<String, String>> men = all.stream().filter(u -> "2".equals(u.get("sex"))).collect(Collectors.toList());
			List<Map<String, String>> women = all.stream().filter(u -> "1".equals(u.get("sex"))).collect(Collectors.toList());
			out = page(r, rankRows(men, scores, me));
			out.put("detail1", page(r, rankRows(women, scores, me)).get("detail"));
			mine = "1".equals(me.get("sex")) ? women : "2".equals(me.get("sex")) ? men : all;
		} else {
			out = page(r, rankRows(all, scores, me));
		}
		List<Map<String, String>> top = rankRows(all.subList(0, Math.min(1, all.size())), scores, me);
		for (Map<String, String> t : top) {
			t.put("month", "" + Integer.parseInt(Store.now().substring(5, 7)));
		}
		out.put("top", top);
		out.put("topone", top);
		out.put("rank", "" + (mine.contains(me) ? mine.indexOf(me) + 1 : -1));
		out.putAll(m("ruleurl", st.conf.get("ruleurl"), "ruls", st.conf.get("ruleurl"), "shareurl",
				st.conf.get("shareurl") + "/toplist.do", "codeurl", st.conf.get("codeimg"), "shareicon",
				st.conf.get("logourl"), "sharetitle", "趣播排行榜", "content", "排行榜"));
		return out;
	}

	/** Hall of fame (F00.99 type 3): each month's most-starred woman and man, newest month first. */
	private Map<String, Object> hallOfFame(Req r) {
		Map<String, String> me = r.me();
		java.util.TreeMap<String, Map<String, Integer>> months = new java.util.TreeMap<String, Map<String, Integer>>(Collections.reverseOrder());
		for (Map<String, String> g : st.table("gifts")) {
			months.computeIfAbsent(g.get("createtime").substring(0, 7), k -> new HashMap<String, Integer>())
					.merge(g.get("to"), n(g, "nums"), Integer::sum);
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map.Entry<String, Map<String, Integer>> e : months.entrySet()) {
			for (String sex : new String[] { "1", "2" }) {
				Map<String, Integer> s = new HashMap<String, Integer>(e.getValue());
				s.keySet().removeIf(id -> !st.users.containsKey(id) || !sex.equals(st.users.get(id).get("sex")));
				for (Map<String, String> row : rankRows(ranking(s).stream().limit(1).collect(Collectors.toList()), s, me)) {
					row.put("date", e.getKey() + "-01 00:00:00");
					rows.add(row);
				}
			}
		}
		return page(r, rows);
	}

	private static long minutes(String type) {
		switch (type) {
			case "4":
				return 1440;
			case "1":
				return 7 * 1440;
			case "2":
				return 30 * 1440;
			default:
				return 0;
		}
	}

	private void ranks() {
		on("F00.99", r -> "3".equals(r.b("type")) ? hallOfFame(r) : rank(r, starScores(minutes(r.b("type")), true), true));
		// 嗨榜: type 1 this week, type 2 all time (the app sends the week board as 1).
		on("F00.67", r -> rank(r, spendScores("1".equals(r.b("type")) ? 7 * 1440 : 0), false));
		// 人气榜 by followers (follows keep no time, so week, month and year rank alike); type 3 lists the month's king.
		on("F00.109", r -> {
			Map<String, Object> out = rank(r, fanScores(), false);
			if ("3".equals(r.b("type"))) {
				List<?> top = (List<?>) out.get("top");
				for (Object t : top) {
					((Map<String, String>) t).put("date", Store.now());
				}
				out.putAll(page(r, top));
			}
			return out;
		});
		on("F00.101", r -> {
			Map<String, String> me = r.me();
			String to = r.b("userid").isEmpty() ? me.get("userid") : r.b("userid");
			Map<String, Integer> given = new HashMap<String, Integer>();
			for (Map<String, String> g : st.where("gifts", "to", to)) {
				given.merge(g.get("from"), n(g, "nums"), Integer::sum);
			}
			return page(r, rankRows(ranking(given), given, me));
		});
		on("F00.69", r -> {
			Map<String, String> me = r.me();
			Map<String, String> u = r.b("fuid").isEmpty() ? me : other(r.b("fuid"));
			String next = st.medals.stream().filter(md -> n(md, "costlevellimit") > n(u, "cost")).map(md -> md.get("costlevel"))
					.findFirst().orElse(u.get("costlevel"));
			Map<String, Object> out = new LinkedHashMap<String, Object>(m("photo", u.get("photo"), "cost", u.get("cost"),
					"costlevel", u.get("costlevel"), "nextcostlevel", next));
			out.put("detail", st.medals);
			out.put("pager", m("currentPage", "1", "pagesize", "" + st.medals.size(), "totalRows", "" + st.medals.size()));
			return out;
		});
	}

	// ---- F. money ----

	private Map<String, String> product(String pid) {
		Map<String, String> p = st.products.get(pid);
		if (p == null) {
			throw fail("-40");
		}
		return p;
	}

	private List<Map<String, String>> tasks(Map<String, String> me) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		String id = me.get("userid");
		for (Map<String, String> t : st.tasks) {
			String type = t.get("type");
			// a task is done when today's bills rows of its type reach its limit (type 7: once, ever)
			boolean done = "1".equals(type)
					? st.videos.values().stream().anyMatch(v -> id.equals(v.get("userid")) && Store.today(v.get("begintime")))
					: earned(me, type, !"7".equals(type)) >= n(t, "limit");
			// As GetQudianActivity reads a row: get "1" = still open; type 6 is open while nums is not
			// "0"; type 7's nums is the days with a sign-in still needed, isfirst "1" once it paid.
			String nums = "6".equals(type) ? (done ? "0" : "1") : "7".equals(type)
					? "" + Math.max(0, 30 - earned(me, "6", false)) : t.get("nums");
			out.add(m("type", type, "get", done ? "0" : "1", "nums", nums, "isfirst", "7".equals(type) && done ? "1" : "0",
					"qaurl", st.conf.get("qaurl")));
		}
		return out;
	}

	/** How many earnings rows of this type u has (today's only, or all). */
	private long earned(Map<String, String> u, String type, boolean today) {
		return st.where("incomes", "userid", u.get("userid")).stream()
				.filter(x -> type.equals(x.get("type")) && (!today || Store.today(x.get("createtime")))).count();
	}

	/** Pays u the qudian of a daily task (seed tasks: nums each, limit a day) with its bills row, under the limit. */
	private boolean earn(Map<String, String> u, String type, String param, String mobile) {
		Map<String, String> t = st.tasks.stream().filter(x -> type.equals(x.get("type"))).findFirst().get();
		if (earned(u, type, !"7".equals(type)) >= n(t, "limit")) {
			return false;
		}
		add(u, "account", n(t, "nums"));
		st.income(u, n(t, "nums"), type, param, mobile);
		return true;
	}

	/** The day's first sign-in pays task 6; the 30th day with a sign-in pays task 7, once. */
	private void signIn(Map<String, String> u) {
		if (earn(u, "6", "", "") && earned(u, "6", false) >= 30) {
			earn(u, "7", "", "");
		}
	}

	private List<Map<String, String>> mine(String table, Map<String, String> me) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(st.where(table, "userid", me.get("userid")));
		Collections.reverse(rows);
		return rows;
	}

	private int sum(List<Map<String, String>> rows, String key) {
		return rows.stream().mapToInt(x -> n(x, key)).sum();
	}

	private void money() {
		on("F00.75", r -> {
			Map<String, String> me = r.me();
			String paytype = r.b("paytype");
			if (!"1".equals(paytype) && !"2".equals(paytype)) {
				throw fail("-50");
			}
			if (!r.b("pid").isEmpty()) {
				product(r.b("pid"));
			}
			if (r.bi("money") <= 0 || r.bi("nums") <= 0) {
				throw fail("-41");
			}
			String id = "Q" + st.nextId();
			st.table("orders").add(m("orderid", id, "userid", me.get("userid"), "paytype", paytype, "pid", r.b("pid"),
					"nums", r.b("nums"), "money", r.b("money"), "friend", r.b("friend"), "paid", "0", "createtime", now()));
			// The order strings carry the fixed values "stub" as partner id, app id and sign, and
			// no payment service ever sees the order. WeChat Pay and Alipay reject an order string
			// whose signature was not made with the merchant's key, so an order made here can only
			// be paid inside this stub. Only the stub's own tables mark such an order as paid.
			String sign = "1".equals(paytype)
					? "partner=stub&out_trade_no=" + id + "&total_fee=" + r.bi("money") / 100.0 + "&sign=stub"
					: "appid=stub&partnerid=stub&prepayid=" + id + "&noncestr=" + id + "&timestamp="
					+ System.currentTimeMillis() / 1000 + "&packagevalue=Sign=WXPay&sign=stub";
			return m("orderid", id, "sign", sign);
		});
		on("F00.77", r -> {
			Map<String, String> me = r.me();
			Map<String, String> o = st.where("orders", "orderid", r.b("orderid")).stream()
					.filter(x -> me.get("userid").equals(x.get("userid"))).findFirst().orElseThrow(() -> fail("-43"));
			return m("orderid", o.get("orderid"), "openservice", o.get("paid"), "account", me.get("account"),
					"costlevel", me.get("costlevel"), "lotterynums", me.get("lotterynums"));
		});
		on("F00.78", r -> {
			Map<String, String> me = r.me();
			Map<String, String> p = product(r.b("pid"));
			int nums = r.bi("nums");
			if (nums <= 0) {
				throw fail("-41");
			}
			if ("star".equals(p.get("kind")) && (r.b("friend").isEmpty() || r.b("friend").equals(me.get("userid")))) {
				throw fail("-59");
			}
			if (!r.b("friend").isEmpty()) {
				other(r.b("friend"));
			}
			int cost = n(p, "price") * nums;
			if (n(me, "account") < cost) {
				throw fail("-42");
			}
			add(me, "account", -cost);
			st.apply(me, r.b("pid"), nums, r.b("friend"), r.b("paramid"), "0", 0, cost);
			return m("account", me.get("account"), "lotterynums", me.get("lotterynums"), "costlevel", me.get("costlevel"),
					"openservice", "1");
		});
		on("F00.112", r -> {
			Map<String, String> me = r.me();
			return m("pay", st.where("orders", "userid", me.get("userid")).stream().anyMatch(o -> "1".equals(o.get("paid")))
					? "1" : "0");
		});
		on("F00.85", r -> {
			Map<String, String> me = r.me();
			st.expire(me);
			// state as MemberCenterActiviy reads it: 0 never a member, 2 member, otherwise expired.
			return m("balance", me.get("account"), "nums", "" + unusedCards(me).size(), "state",
					"1".equals(me.get("vip")) ? "2" : me.containsKey("vipend") ? "1" : "0",
					"endtime", me.containsKey("vipend") ? Store.fmt(Long.parseLong(me.get("vipend"))) : "");
		});
		on("F00.86", r -> {
			Map<String, String> me = r.me();
			Map<String, String> c = st.where("cards", "id", r.b("id")).stream()
					.filter(x -> me.get("userid").equals(x.get("userid"))).findFirst().orElseThrow(() -> fail("-51"));
			if (!"1".equals(c.get("state"))) {
				throw fail("-56");
			}
			if (Store.ms(c.get("endtime")) < System.currentTimeMillis()) {
				throw fail("-57");
			}
			if (!r.b("fuid").isEmpty()) {
				Map<String, String> f = other(r.b("fuid"));
				c.putAll(m("userid", f.get("userid"), "fuid", me.get("userid"), "nickname", me.get("nickname")));
				st.table("messages").add(m("userid", f.get("userid"), "messagetype", "11", "title", "收到体验卡",
						"content", me.get("nickname") + "送给你一张VIP体验卡", "fuid", me.get("userid"), "createtime", now()));
			} else {
				c.put("state", "2");
				String begin = now();
				st.extendVip(me, n(c, "days"));
				st.table("members").add(m("userid", me.get("userid"), "name", c.get("name"), "begintime", begin,
						"endtime", Store.fmt(Long.parseLong(me.get("vipend"))), "createtime", now()));
			}
			return null;
		});
		on("F00.73", r -> {
			Map<String, String> me = r.me();
			List<Map<String, String>> cards = mine("cards", me);
			for (Map<String, String> c : cards) {
				if ("1".equals(c.get("state")) && Store.ms(c.get("endtime")) < System.currentTimeMillis()) {
					c.put("state", "3");
				}
			}
			Map<String, Object> out = page(r, cards);
			out.put("lasttime", now());
			out.put("account", me.get("account"));
			return out;
		});
		on("F00.105", r -> m("nums", "" + unusedCards(r.me()).stream().filter(c -> c.get("createtime").compareTo(r.b("date")) > 0).count()));
		on("F00.68", r -> {
			// the first unused card to give; without one no card (no name: the gift dialog hides its card tab)
			List<Map<String, String>> cards = unusedCards(r.me());
			Map<String, String> out = cards.isEmpty() ? new LinkedHashMap<String, String>()
					: new LinkedHashMap<String, String>(cards.get(0));
			out.put("nums", "" + cards.size());
			return out;
		});
		on("F00.70", r -> {
			Map<String, String> me = r.me();
			st.expire(me);
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> p : st.products.values()) {
				String key = p.get("kind");
				if ("1".equals(me.get(key)) && me.containsKey(key + "end") && rows.stream().noneMatch(x -> key.equals(x.get("type")))) {
					rows.add(m("id", p.get("pid"), "productid", p.get("pid"), "name", p.get("name"), "type", key, "state", "1",
							"endtime", Store.fmt(Long.parseLong(me.get(key + "end")))));
				}
			}
			Map<String, Object> out = page(r, rows);
			out.put("account", me.get("account"));
			return out;
		});
		on("F00.74", r -> page(r, mine("members", r.me())));
		on("F00.87", r -> {
			List<Map<String, String>> rows = mine("incomes", r.me());
			Map<String, Object> out = page(r, rows);
			out.put("total", "" + sum(rows, "pmoney"));
			return out;
		});
		on("F00.88", r -> {
			Map<String, String> me = r.me();
			Map<String, Object> out = page(r, mine("payrecords", me));
			out.put("cost", me.get("cost"));
			out.put("costlevel", me.get("costlevel"));
			return out;
		});
		on("F00.89", r -> {
			List<Map<String, String>> rows = mine("deposits", r.me());
			Map<String, Object> out = page(r, rows);
			out.put("cash", "" + sum(rows, "money"));
			return out;
		});
		on("F00.71", r -> {
			Map<String, String> me = r.me();
			checkCode(r.b("mobile"), "8", r.b("code"));
			if (r.b("payaccount").trim().isEmpty()) {
				throw fail("-47");
			}
			if (r.b("payaccountname").trim().isEmpty()) {
				throw fail("-48");
			}
			int money = r.bi("money");
			if (money < 200 || money > 1000) {
				throw fail("-45");
			}
			if (st.where("deposits", "userid", me.get("userid")).stream().anyMatch(d -> "1".equals(d.get("state")))) {
				throw fail("-52");
			}
			if (n(me, "account") < money * 100) {
				throw fail("-49");
			}
			add(me, "account", -money * 100);
			st.codes.remove(r.b("mobile") + "|8");
			st.table("deposits").add(m("userid", me.get("userid"), "money", "" + money, "pmoney", "" + money * 100,
					"state", "1", "audittime", "", "createtime", now(), "remark", r.b("payaccount")));   // 1: under review
			return null;
		});
		on("F00.91", r -> {
			Map<String, String> me = r.me();
			// freeze: qudian of withdrawals still under review (MineQudianActivity shows it ÷100 as 元)
			int frozen = st.where("deposits", "userid", me.get("userid")).stream().filter(d -> "1".equals(d.get("state")))
					.mapToInt(d -> n(d, "pmoney")).sum();
			boolean pending = frozen > 0;
			Map<String, Object> out = page(r, tasks(me));
			out.putAll(m("account", me.get("account"), "balance", me.get("account"), "freeze", "" + frozen,
					"limit", pending ? "1" : "0", "cashnums", "" + n(me, "account") / 100, "codeimg", st.conf.get("codeimg"),
					"shareurl", st.conf.get("shareurl") + "/invite.do?userid=" + me.get("userid"),
					"logourl", st.conf.get("logourl"), "qaurl", st.conf.get("qaurl")));
			return out;
		});
		on("F00.83", r -> {
			Map<String, String> me = r.me();
			List<Map<String, String>> ts = tasks(me);
			boolean first = !Store.today(me.get("benefitseen"));
			me.put("benefitseen", now());
			Map<String, Object> out = page(r, ts);
			out.put("benefitnums", "" + ts.stream().filter(t -> "0".equals(t.get("get"))).count());
			out.put("first", first ? "1" : "0");
			return out;
		});
		on("F00.96", r -> m("benefitnums", "" + tasks(r.me()).stream().filter(t -> "0".equals(t.get("get"))).count()));
		on("F00.102", r -> page(r, mine("welfare", r.me())));
		on("F00.103", r -> {
			Map<String, String> me = r.me();
			int nums = r.bi("nums");
			if (nums <= 0) {
				throw fail("-61");
			}
			if (nums > n(me, "stars")) {
				throw fail("-62");
			}
			int rate = Math.max(1, n(st.conf, "starrate"));
			add(me, "stars", -nums);
			add(me, "exchanged", nums);
			add(me, "account", nums * rate);
			st.income(me, nums * rate, "10", "" + nums, "");
			return null;
		});
		on("F00.106", r -> {
			Map<String, String> me = r.me();
			List<Map<String, String>> all = ranking(starScores(0, true));
			int month = st.starsIn(me.get("userid"), 30 * 1440, true);
			Map<String, Object> out = page(r, new ArrayList<Object>());
			out.putAll(m("balance", me.get("stars"), "point", st.conf.get("starrate"), "ranking", "" + (all.indexOf(me) + 1),
					"ranking_last", "0", "starnum", "" + month, "starnum_last",
					"" + (st.starsIn(me.get("userid"), 60 * 1440, true) - month), "excstars", "" + n(me, "exchanged"),
					"exchange_last", "0", "month", "" + (java.time.LocalDate.now().getMonthValue()),
					"month_last", "" + java.time.LocalDate.now().minusMonths(1).getMonthValue()));
			return out;
		});
	}

	private List<Map<String, String>> unusedCards(Map<String, String> me) {
		return st.where("cards", "userid", me.get("userid")).stream().filter(c -> "1".equals(c.get("state"))
				&& Store.ms(c.get("endtime")) > System.currentTimeMillis()).collect(Collectors.toList());
	}

	// ---- /img ----

	Map<String, String> upload(Map<String, String> q, Multipart.Part f) {
		Map<String, String> me;
		try {
			me = auth(q.get("token"));
		} catch (Fail e) {
			return m("result", e.code);
		}
		if (f == null || f.data == null || f.data.length == 0) {
			return m("result", "-1");
		}
		String ext = f.filename != null && f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.')) : ".jpg";
		String name = st.nextId() + ext;
		st.files.put(name, f.data);
		st.fileTypes.put(name, f.type != null ? f.type : ".png".equals(ext) ? "image/png" : "image/jpeg");
		String url = st.url(name);
		String method = q.containsKey("method") ? q.get("method") : "";
		if ("head".equals(method) || "pagephoto".equals(method)) {
			me.put("head".equals(method) ? "photo" : "pagephoto", url);
			return m("result", "1", "url", url, "id", me.get("userid"));
		}
		if (!"video".equals(method)) {
			return m("result", "1", "url", url, "id", name);
		}
		String labelid = q.containsKey("labelid") ? q.get("labelid") : "";
		Map<String, String> l = null;
		if (!labelid.isEmpty()) {
			l = st.labels.stream().filter(x -> x.get("labelid").equals(labelid)).findFirst().orElse(null);
			if (l == null) {
				return m("result", "-37");
			}
			if (!"2".equals(l.get("labelstate"))) {
				return m("result", "-38");
			}
		}
		Map<String, String> v = st.newVideo(me, null);
		v.putAll(m("title", q.containsKey("title") ? q.get("title") : "", "url", url, "labelid", labelid,
				"labelname", l == null ? "" : l.get("labelname")));
		String push = q.containsKey("pushurl") && !q.get("pushurl").isEmpty()
				? q.get("pushurl").replaceAll("/+$", "") + "/" + v.get("id") : v.get("stream");
		st.server.onRoomMessage(v.get("id"), null);   // the show's live room opens with it
		// the host's red-packet chances: one is used by a show begun while the host has any
		String chance = n(me, "redpackets") > 0 ? "1" : "0";
		if ("1".equals(chance)) {
			add(me, "redpackets", -1);
		}
		v.put("chance", chance);
		Map<String, String> out = m("result", "1", "url", push, "id", v.get("id"), "chance", chance, "stars", "0");
		out.putAll(roomInfo(me));
		out.remove("account");
		return out;
	}
}
