package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.server.StubServer.Reply;
import stub.server.StubServer.Request;

/**
 * Stand-in for the app's server: accounts (not part of the app: a test source). Devices, users,
 * sessions, login history, request signatures, membership from card keys and the daily download
 * quota, all kept in memory.
 *
 * <p>Calls: /api/user?action=device|register|login|me|appopen|logout|security|revokeothers and
 * /api/cardkey?action=redeem. Its filter runs before every /api/ route: a token whose session another
 * login (on its device, or past {@link #MAX_SESSIONS}) or "revoke others" ended gets 401
 * SESSION_KICKED; on /api/user and /api/cardkey an X-Device-Id this server did not issue (or that
 * expired) gets an ordinary 401; the calls the app signs (/api/user but device/register/login,
 * /api/cardkey, /api/song/download) need a valid v2 (or v1) signature with the session's signKey,
 * else 403 SIGN_*. A live session leaves its {@link User} in attrs "user", the user's quality
 * ceiling in attrs "maxQuality" (Catalog caps song URLs by it) and daily downloads in attrs
 * "downloadLimit" (Downloads counts a user's downloads here, through {@link #takeDownload}).
 *
 * <p>Other handlers: {@link #user(Request)}, {@link #downloadLimit}, {@link #downloadRemaining},
 * {@link #takeDownload}. Tests: {@link #registerCardKey} (redeem refuses every other code).
 */
public final class Accounts {

    /** Seconds a signature's timestamp may differ from the server clock; nonces are kept as long. */
    public static final long SIGN_WINDOW_S = 300;
    /** Lifetime of an issued device id. */
    public static final long DEVICE_TTL_S = 30L * 24 * 3600;
    /** Live sessions a user may hold; a login past it ends the oldest. */
    public static final int MAX_SESSIONS = 3;
    /** Login history window of the security summary. */
    public static final int WINDOW_DAYS = 30;

    /** Membership levels: label, quality ceiling, downloads per day. New users are "normal". */
    private static final Map<String, Object[]> LEVELS = Map.of(
            "normal", new Object[] { "普通用户", "320", 3 },
            "vip", new Object[] { "会员", "master", 50 });

    /** One account. */
    public static final class User {
        public final long id;
        public final String username;
        final String salt, pwHash;
        volatile String level = "normal";
        volatile long vipExpiresAt;
        String quotaDay = "";
        int downloadsToday;

        User(long id, String username, String salt, String pwHash) {
            this.id = id;
            this.username = username;
            this.salt = salt;
            this.pwHash = pwHash;
        }

        /** The level in force: a membership counts until it expires. */
        public String level() {
            return "normal".equals(level) || vipExpiresAt > now() ? level : "normal";
        }

        public String maxQuality() {
            return (String) LEVELS.get(level())[1];
        }
    }

    /** One login: its token and signKey, the device it came from, and how it ended. */
    static final class Session {
        final String token, signKey, device;
        final User user;
        final long seq, createdAt = now();
        /** null while live, else logout / kicked / revoked. */
        volatile String ended;

        Session(long seq, String token, String signKey, String device, User user) {
            this.seq = seq;
            this.token = token;
            this.signKey = signKey;
            this.device = device;
            this.user = user;
        }
    }

    private final Map<String, Long> devices = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Login history of all users, oldest first: {id, at, userId, device, ipHash, reason}. */
    private final List<JSONObject> history = new ArrayList<>();
    private final Map<Long, Integer> failedLogins = new ConcurrentHashMap<>();
    private final Map<String, Object[]> cardKeys = new ConcurrentHashMap<>();
    /** Nonces seen, with the time they may be forgotten. */
    private final Map<String, Long> nonces = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();

    void install(StubServer server) {
        server.filter(this::check);
        server.route("/api/user", this::userCall);
        server.route("/api/cardkey", this::cardKey);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /* ---------- for other handlers ---------- */

    /** The user of the request's live session, or null (anonymous). */
    public User user(Request req) {
        return (User) req.attrs.get("user");
    }

    public int downloadLimit(User u) {
        return (Integer) LEVELS.get(u.level())[2];
    }

    public synchronized int downloadRemaining(User u) {
        return downloadLimit(u) - (today().equals(u.quotaDay) ? u.downloadsToday : 0);
    }

    /** Counts one download against today's quota; false (nothing counted) when none is left. */
    public synchronized boolean takeDownload(User u) {
        if (downloadRemaining(u) <= 0) return false;
        if (!today().equals(u.quotaDay)) {
            u.quotaDay = today();
            u.downloadsToday = 0;
        }
        u.downloadsToday++;
        return true;
    }

    private static String today() {
        return String.valueOf(now() / 86400);
    }

    /* ---------- test-only ---------- */

    /** Makes one code redeemable once, for days of level ("vip"); tests call it, nothing else does. */
    public void registerCardKey(String code, int days, String level) {
        if (!LEVELS.containsKey(level) || "normal".equals(level) || days <= 0) throw new IllegalArgumentException(level);
        cardKeys.put(code, new Object[] { days, level });
    }

    /* ---------- filter ---------- */

    Reply check(Request req) throws Exception {
        if (!req.path.startsWith("/api/")) return null;
        Session s = session(req);
        if (s != null && s.ended != null && !"logout".equals(s.ended)) {
            return Reply.json(401, new JSONObject().put("code", 401).put("error", "SESSION_KICKED"));
        }
        boolean account = req.path.equals("/api/user") || req.path.equals("/api/cardkey");
        String dev = req.header("X-Device-Id");
        if (account && !"device".equals(req.params.get("action")) && dev != null && !validDevice(dev)) {
            return Reply.json(401, new JSONObject().put("code", 401).put("error", "DEVICE_INVALID"));
        }
        if (s != null && s.ended != null) s = null;
        if (needSign(req)) {
            String bad = signError(req, s);
            if (bad != null) return Reply.json(403, new JSONObject().put("code", 403).put("error", bad));
        }
        if (s != null) {
            req.attrs.put("user", s.user);
            req.attrs.put("session", s);
            req.attrs.put("maxQuality", s.user.maxQuality());
            req.attrs.put("downloadLimit", downloadLimit(s.user));
        }
        return null;
    }

    private Session session(Request req) {
        String auth = req.header("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? sessions.get(auth.substring(7).trim()) : null;
    }

    private boolean validDevice(String id) {
        Long exp = devices.get(id);
        return exp != null && exp > now();
    }

    /** The calls the app signs (core.ReqSign.needSign). */
    static boolean needSign(Request req) {
        if (req.path.equals("/api/user")) {
            String a = req.param("action", "");
            return !(a.equals("device") || a.equals("register") || a.equals("login"));
        }
        return req.path.equals("/api/cardkey") || req.path.equals("/api/song/download");
    }

    /** null when the signature holds, else the SIGN_* error. An anonymous unsigned call passes (the route refuses it). */
    private String signError(Request req, Session s) throws Exception {
        String sign = req.header("X-Req-Sign");
        if (sign == null || sign.isEmpty()) return s == null ? null : "SIGN_MISSING";
        if (s == null) return "SIGN_NO_KEY";
        long ts;
        try {
            ts = Long.parseLong(req.header("X-Req-Ts").trim());
        } catch (Exception e) {
            return "SIGN_TS";
        }
        if (ts > now() + SIGN_WINDOW_S) return "SIGN_TS";
        if (ts < now() - SIGN_WINDOW_S) return "SIGN_EXPIRED";
        String nonce = req.header("X-Req-Nonce");
        if (nonce == null || nonce.isEmpty()) return "SIGN_MISSING";
        String v = req.header("X-Sig-Version");
        String canonical = req.method.toUpperCase(Locale.ROOT) + "\n" + req.pathAndQuery() + "\n" + ts + "\n" + nonce + "\n"
                + ("1".equals(v) ? "" : req.header("X-App-Proto").trim() + "\n") + hex(sha256(req.body));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(s.signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        if (!MessageDigest.isEqual(hex(mac.doFinal(canonical.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8),
                sign.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8))) {
            return "SIGN_INVALID";
        }
        nonces.values().removeIf(until -> until < now());
        if (nonces.putIfAbsent(s.token + "/" + nonce, now() + 2 * SIGN_WINDOW_S) != null) return "SIGN_REPLAY";
        return null;
    }

    /* ---------- /api/user ---------- */

    private static final Reply POST_ONLY = Reply.text(405, "POST only");

    Reply userCall(Request req) throws Exception {
        String action = req.param("action", "");
        boolean post = "POST".equals(req.method);
        switch (action) {
            case "device": return post ? device(req) : POST_ONLY;
            case "register": return post ? register(req) : POST_ONLY;
            case "login": return post ? login(req) : POST_ONLY;
        }
        Session s = (Session) req.attrs.get("session");
        if (s == null) return Reply.fail(401, "请先登录");
        switch (action) {
            case "me":
                return me(s.user);
            case "appopen":
                return post ? Reply.ok(new JSONObject()) : POST_ONLY;
            case "logout":
                if (!post) return POST_ONLY;
                end(s, "logout");
                return Reply.ok(new JSONObject());
            case "security":
                return security(req, s);
            case "revokeothers":
                if (!post) return POST_ONLY;
                int n = 0;
                for (Session o : sessions.values()) {
                    if (o != s && o.user == s.user && o.ended == null) {
                        end(o, "revoked");
                        n++;
                    }
                }
                return Reply.ok(new JSONObject().put("revoked", n));
        }
        return Reply.fail(400, "unknown action " + action);
    }

    private Reply device(Request req) throws Exception {
        String fp = req.json().optString("fingerprint", "");
        if (fp.isEmpty()) return Reply.fail(400, "fingerprint needed");
        long exp = now() + DEVICE_TTL_S;
        String id = "d." + exp + "." + token(12);
        devices.put(id, exp);
        return Reply.ok(new JSONObject().put("deviceId", id));
    }

    private Reply register(Request req) throws Exception {
        JSONObject q = req.json();
        String name = q.optString("username", "").trim(), pw = q.optString("password", "");
        if (name.isEmpty() || pw.isEmpty()) return Reply.fail(400, "用户名和密码不能为空");
        String salt = token(8);
        User u = new User(ids.incrementAndGet(), name, salt, hex(sha256(salt + pw)));
        if (users.putIfAbsent(name.toLowerCase(Locale.ROOT), u) != null) return Reply.fail(409, "用户名已存在");
        return Reply.ok(new JSONObject().put("message", "注册成功"));
    }

    private Reply login(Request req) throws Exception {
        JSONObject q = req.json();
        String name = q.optString("username", "").trim(), pw = q.optString("password", "");
        String device = q.optString("deviceId", "");
        if (name.isEmpty() || pw.isEmpty()) return Reply.fail(400, "用户名和密码不能为空");
        if (device.isEmpty()) return Reply.fail(400, "deviceId needed");
        User u = users.get(name.toLowerCase(Locale.ROOT));
        if (u == null || !hex(sha256(u.salt + pw)).equals(u.pwHash)) {
            if (u != null) failedLogins.merge(u.id, 1, Integer::sum);
            return Reply.fail(401, "用户名或密码错误");
        }
        // A new login ends the user's earlier session on that device, and the oldest beyond MAX_SESSIONS.
        List<Session> live = new ArrayList<>();
        for (Session o : sessions.values()) {
            if (o.user != u || o.ended != null) continue;
            if (o.device.equals(device)) end(o, "kicked");
            else live.add(o);
        }
        live.sort((a, b) -> Long.compare(a.seq, b.seq));
        for (int i = 0; i <= live.size() - MAX_SESSIONS; i++) end(live.get(i), "kicked");
        Session s = new Session(ids.incrementAndGet(), token(24), token(32), device, u);
        sessions.put(s.token, s);
        record(u, device, "login");
        return Reply.ok(new JSONObject().put("token", s.token).put("signKey", s.signKey).put("user", userJson(u))
                .put("capabilities", capabilities(u)).put("proto", StubServer.MIN_PROTO));
    }

    private Reply me(User u) throws Exception {
        int left = downloadRemaining(u);
        return Reply.ok(new JSONObject().put("user", userJson(u)).put("remaining", left)
                .put("downloadLimit", downloadLimit(u)).put("downloadRemaining", left)
                .put("capabilities", capabilities(u)).put("proto", StubServer.MIN_PROTO));
    }

    private Reply security(Request req, Session cur) throws Exception {
        User u = cur.user;
        int limit = Math.max(1, Math.min(100, req.intParam("limit", 20)));
        long beforeAt = Long.parseLong(req.param("beforeAt", "0")), beforeId = Long.parseLong(req.param("beforeId", "0"));
        JSONArray list = new JSONArray();
        int logins = 0, recent = 0, kicked = 0, revoked = 0;
        long nextAt = 0, nextId = 0;
        synchronized (history) {
            for (int i = history.size() - 1; i >= 0; i--) {
                JSONObject e = history.get(i);
                if (e.getLong("userId") != u.id) continue;
                String r = e.getString("reason");
                long at = e.getLong("at"), id = e.getLong("id");
                if (r.equals("login")) {
                    logins++;
                    if (at > now() - WINDOW_DAYS * 86400L) recent++;
                }
                if (r.equals("kicked")) kicked++;
                if (r.equals("revoked")) revoked++;
                if (beforeAt > 0 && (at > beforeAt || (at == beforeAt && id >= beforeId))) continue;
                if (list.length() < limit) {
                    list.put(new JSONObject(e.toString()).put("country", "").put("asn", 0));
                } else if (nextAt == 0) {
                    JSONObject last = list.getJSONObject(list.length() - 1);
                    nextAt = last.getLong("at");
                    nextId = last.getLong("id");
                }
            }
        }
        JSONArray live = new JSONArray();
        for (Session o : sessions.values()) {
            if (o.user == u && o.ended == null) {
                live.put(new JSONObject().put("device", o.device).put("current", o == cur).put("createdAt", o.createdAt));
            }
        }
        JSONObject summary = new JSONObject().put("loginTotal", logins).put("windowDays", WINDOW_DAYS).put("recent30d", recent)
                .put("kickedCount", kicked).put("revokedCount", revoked).put("failCount", failedLogins.getOrDefault(u.id, 0));
        return Reply.ok(new JSONObject().put("summary", summary).put("sessions", live)
                .put("logins", new JSONObject().put("list", list).put("nextBeforeAt", nextAt).put("nextBeforeId", nextId)));
    }

    private void end(Session s, String why) throws Exception {
        s.ended = why;
        record(s.user, s.device, why);
    }

    private void record(User u, String device, String reason) throws Exception {
        synchronized (history) {
            history.add(new JSONObject().put("id", ids.incrementAndGet()).put("at", now()).put("userId", u.id)
                    .put("device", device).put("ipHash", hex(sha256("127.0.0.1")).substring(0, 16)).put("reason", reason));
        }
    }

    private JSONObject userJson(User u) throws Exception {
        String level = u.level();
        return new JSONObject().put("id", u.id).put("username", u.username).put("level", level).put("role", "user")
                .put("levelLabel", LEVELS.get(level)[0]).put("maxQuality", u.maxQuality())
                .put("vipActive", !"normal".equals(level)).put("vipExpiresAt", "normal".equals(level) ? 0 : u.vipExpiresAt);
    }

    private JSONObject capabilities(User u) throws Exception {
        return new JSONObject().put("maxQuality", u.maxQuality()).put("batchMax", Catalog.BATCH_MAX);
    }

    /* ---------- /api/cardkey ---------- */

    Reply cardKey(Request req) throws Exception {
        if (!"redeem".equals(req.param("action", "")) || !"POST".equals(req.method)) return Reply.fail(400, "unknown action");
        Session s = (Session) req.attrs.get("session");
        if (s == null) return Reply.fail(401, "请先登录");
        String code = req.json().optString("code", "").trim();
        if (code.isEmpty()) return Reply.fail(400, "请输入卡密");
        Object[] key = cardKeys.remove(code);
        if (key == null) return Reply.fail(404, "卡密无效或已使用");
        User u = s.user;
        int days = (Integer) key[0];
        synchronized (u) {
            u.vipExpiresAt = Math.max(now(), u.level().equals(key[1]) ? u.vipExpiresAt : 0) + days * 86400L;
            u.level = (String) key[1];
        }
        return Reply.ok(new JSONObject().put("days", days).put("level", u.level).put("expiresAt", u.vipExpiresAt));
    }

    /* ---------- helpers ---------- */

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static byte[] sha256(String s) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
