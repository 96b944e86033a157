// Stand-in for the app's backend server: /openapi (JSON), /img (uploads) and /files (served uploads) on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

public class BackendServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final File seed;
	Store store;
	private Api api;
	private final Map<String, String> lastRequests = new HashMap<String, String>();

	private BackendServer(int port, File seed) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.seed = seed;
		reset();
		http.createContext("/openapi", this::openapi);
		http.createContext("/img", this::img);
		http.createContext("/files/", this::files);
		http.setExecutor(pool);
		http.start();
	}

	/**
	 * Starts on 127.0.0.1 (port 0 = any free port), seeded from system property qubo.seed or stubs/seed.json.
	 * The XMPP port it hands out is qubo.xmpp.port (default 15222, as stubs/prosody/start.sh).
	 */
	public static BackendServer start(int port) {
		if (System.getProperty("qubo.xmpp.port") == null) {
			System.setProperty("qubo.xmpp.port", "" + xmppPort());
		}
		try {
			return new BackendServer(port, new File(System.getProperty("qubo.seed", "stubs/seed.json")));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		xmpp.shutdownNow();
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("backend stand-in listening on " + s.getBaseUrl());
	}

	// ---- the XMPP side: prosody (stubs/prosody) on 127.0.0.1:qubo.xmpp.port ----

	private final ExecutorService xmpp = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "stub-xmpp");
		t.setDaemon(true);
		return t;
	});
	private final String servicePassword = java.util.UUID.randomUUID().toString();
	private XMPPTCPConnection service;
	private final Map<String, MultiUserChat> rooms = new HashMap<String, MultiUserChat>();

	static int xmppPort() {
		return Integer.parseInt(System.getProperty("qubo.xmpp.port", "15222"));
	}

	/** Creates or updates prosody's account (prosodyctl register, storage in qubo.prosody.dir). */
	static boolean registerXmpp(String user, String password) {
		ProcessBuilder pb = new ProcessBuilder("prosodyctl", "register", user, "localhost", password);
		pb.environment().put("PROSODY_CONFIG", new File("stubs/prosody/prosody.cfg.lua").getAbsolutePath());
		pb.environment().put("QUBO_PROSODY_DIR", new File(System.getProperty("qubo.prosody.dir", "target/prosody")).getAbsolutePath());
		pb.environment().put("QUBO_XMPP_PORT", "" + xmppPort());
		pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
		try {
			Process p = pb.start();
			return p.waitFor(10, java.util.concurrent.TimeUnit.SECONDS) && p.exitValue() == 0;
		} catch (IOException | InterruptedException e) {
			return false;
		}
	}

	/** Called each time a token is issued to a user: the XMPP login is userid / token. */
	protected void onTokenIssued(String userid, String token) {
		registerXmpp(userid, token);
	}

	/**
	 * Posts an XmppMessageVo-shaped message into room showid@conference.localhost, as the service user;
	 * null only opens the room (a new show's: the service user is in it before its host, whose join
	 * password would otherwise lock it), and waits until it is open.
	 */
	protected void onRoomMessage(String showid, Map<String, String> message) {
		String body = message == null ? null : GSON.toJson(message);
		java.util.concurrent.Future<?> sent = xmpp.submit(() -> {
			try {
				MultiUserChat muc = room(showid);
				if (body != null) {
					muc.sendMessage(body);
				}
			} catch (Exception e) {
				System.err.println("stub-xmpp: room " + showid + ": " + e);
				if (service != null) {
					service.disconnect();
				}
				service = null;
			}
		});
		try {
			if (body == null) {
				sent.get(10, java.util.concurrent.TimeUnit.SECONDS);
			}
		} catch (Exception e) {
			System.err.println("stub-xmpp: room " + showid + ": " + e);
		}
	}

	private MultiUserChat room(String showid) throws Exception {
		if (service == null || !service.isAuthenticated()) {
			rooms.clear();
			registerXmpp("qubo-server", servicePassword);
			service = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setHost("127.0.0.1")
					.setPort(xmppPort()).setServiceName("localhost").setUsernameAndPassword("qubo-server", servicePassword)
					.setResource("server").setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
			service.connect();
			service.login();
		}
		MultiUserChat muc = rooms.get(showid);
		if (muc == null || !muc.isJoined()) {
			muc = MultiUserChatManager.getInstanceFor(service).getMultiUserChat(showid + "@conference.localhost");
			DiscussionHistory none = new DiscussionHistory();
			none.setMaxStanzas(0);
			muc.join("qubo-server", null, none, 5000);
			rooms.put(showid, muc);
		}
		return muc;
	}

	/** Nicknames in the room as the service user sees them (it joins the room first). */
	public List<String> roomOccupants(String showid) throws Exception {
		return xmpp.submit(() -> {
			List<String> out = new java.util.ArrayList<String>();
			for (String jid : room(showid).getOccupants()) {
				out.add(jid.substring(jid.indexOf('/') + 1));
			}
			return out;
		}).get(15, java.util.concurrent.TimeUnit.SECONDS);
	}

	/** Sets a show's videotype (0 paused, 1 live, 2 replay, 3 expired), as its host's actions would. */
	public void setVideoType(String id, String videotype) {
		synchronized (store) {
			store.videos.get(id).put("videotype", videotype);
		}
	}

	// ---- calls for tests (they change or read the in-memory state) ----

	/** Drops all state and loads the seed again (the test host does this before each test). */
	public synchronized void reset() {
		Store fresh = new Store(this);
		try {
			fresh.load(seed, "http://127.0.0.1:" + http.getAddress().getPort());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		store = fresh;
		api = new Api(fresh);
		lastRequests.clear();
	}

	/** The last SMS code issued to this mobile (no SMS is sent). */
	public String lastCode(String mobile) {
		synchronized (store) {
			return store.lastCodes.get(mobile);
		}
	}

	public void markOrderPaid(String orderid) {
		synchronized (store) {
			store.payOrder(orderid);
		}
	}

	public void setBalance(String userid, int qudian) {
		synchronized (store) {
			store.user(userid).put("account", "" + qudian);
		}
	}

	public int getBalance(String userid) {
		synchronized (store) {
			return Store.n(store.user(userid), "account");
		}
	}

	public void setVip(String userid, int days) {
		synchronized (store) {
			store.extendVip(store.user(userid), days);
		}
	}

	/** Gives the user an unused VIP trial card; returns its id. */
	public String addCard(String userid, int days) {
		synchronized (store) {
			return store.addCard(userid, days);
		}
	}

	public void setStars(String userid, int unexchangedStars) {
		synchronized (store) {
			store.user(userid).put("stars", "" + unexchangedStars);
		}
	}

	public void setLotteryChances(String userid, int n) {
		synchronized (store) {
			store.user(userid).put("lotterynums", "" + n);
		}
	}

	/** How many shows of this host may end with a red packet (the /img answer's chance). */
	public void setRedPacketChances(String userid, int n) {
		synchronized (store) {
			store.user(userid).put("redpackets", "" + n);
		}
	}

	public void addMessage(String userid, String messagetype, String title, String content) {
		synchronized (store) {
			store.table("messages").add(Store.m("userid", userid, "messagetype", messagetype, "title", title,
					"content", content, "createtime", Store.now()));
		}
	}

	/** Adds a show of the user (live or a replay) in the user's city; returns its id. */
	public String addShow(String userid, String title, boolean live) {
		synchronized (store) {
			Map<String, String> v = store.newVideo(store.user(userid), null);
			v.put("title", title);
			v.put("videotype", live ? "1" : "2");
			return v.get("id");
		}
	}

	/** Sets what F00.31 answers: versionCode, content, and the download URL of the served apk (none when null). */
	public void offerVersion(String versionCode, String content, byte[] apk, boolean forced) {
		synchronized (store) {
			if (apk != null) {
				store.files.put("qubo-" + versionCode + ".apk", apk);
				store.fileTypes.put("qubo-" + versionCode + ".apk", "application/vnd.android.package-archive");
			}
			store.conf.put("versionCode", versionCode);
			store.conf.put("versionContent", content);
			store.conf.put("downurl", apk == null ? "" : store.url("qubo-" + versionCode + ".apk"));
			store.conf.put("forcedupgrade", forced ? "1" : "0");
		}
	}

	/** A copy of the user's stored fields (password and token included), or null. */
	public Map<String, String> user(String userid) {
		synchronized (store) {
			Map<String, String> u = store.users.get(userid);
			return u == null ? null : new LinkedHashMap<String, String>(u);
		}
	}

	public Map<String, String> userByMobile(String mobile) {
		synchronized (store) {
			Map<String, String> u = store.byMobile(mobile);
			return u == null ? null : new LinkedHashMap<String, String>(u);
		}
	}

	public boolean isFollowing(String userid, String fuid) {
		synchronized (store) {
			return store.follows.contains(userid + ">" + fuid);
		}
	}

	public Map<String, String> video(String id) {
		synchronized (store) {
			Map<String, String> v = store.videos.get(id);
			return v == null ? null : new LinkedHashMap<String, String>(v);
		}
	}

	/** Rows of a record table: comments, gifts, orders, payrecords, incomes, deposits, cards, messages, welfare, members, reports, actives. */
	public List<Map<String, String>> records(String table) {
		synchronized (store) {
			return new java.util.ArrayList<Map<String, String>>(store.table(table));
		}
	}

	/** The JSON text of the last /openapi request of this reqtype, as the app sent it. */
	public synchronized String lastRequest(String reqtype) {
		return lastRequests.get(reqtype);
	}

	// ---- HTTP ----

	private void openapi(HttpExchange ex) throws IOException {
		String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		Object answer;
		try {
			JsonElement el = JsonParser.parseString(text);
			JsonObject req = el.isJsonObject() ? el.getAsJsonObject() : new JsonObject();
			synchronized (this) {
				if (req.has("header") && req.getAsJsonObject("header").has("reqtype")) {
					lastRequests.put(req.getAsJsonObject("header").get("reqtype").getAsString(), text);
				}
			}
			synchronized (store) {
				answer = api.handle(req);
			}
		} catch (RuntimeException e) {
			answer = Api.envelope("-1", null);
		}
		send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private void img(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		byte[] data = readAll(ex.getRequestBody());
		String ctype = ex.getRequestHeaders().getFirst("Content-Type");
		Multipart.Part file = Multipart.parse(ctype, data, q);
		Object answer;
		synchronized (store) {
			answer = api.upload(q, file);
		}
		send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private void files(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		byte[] data;
		String type;
		synchronized (store) {
			data = store.files.get(name);
			type = store.fileTypes.get(name);
		}
		if (data == null && name.startsWith("seed_")) {
			data = Store.picture(name);
			type = "image/png";
		}
		if (data == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, type == null ? "application/octet-stream" : type, data);
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> out = new HashMap<String, String>();
		if (raw == null) {
			return out;
		}
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (kv.isEmpty()) {
				continue;
			}
			try {
				out.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return out;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream os = ex.getResponseBody();
		os.write(data);
		os.close();
	}
}
