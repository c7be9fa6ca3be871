package stub.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import stub.server.StubServer.Reply;
import stub.server.StubServer.Request;

/**
 * Stand-in for the app's server: song downloads (not part of the app: a test source).
 * {@code /api/song/download} answers like /api/song/url, with a one-time file link instead of a
 * stream token, and counts each granted download against the caller's daily quota;
 * {@code /dl/<token>/<mid>.wav} serves that file once.
 *
 * <p>A signed-in user's downloads count against the account's daily quota ({@link Accounts}, the
 * one /api/user?action=me reports); other callers' per session (the Bearer token), up to
 * {@code downloadLimit} left in the request's attrs by an account filter, else {@link #FREE_LIMIT}.
 * Used up, the call fails with the quota text the app looks for (上限).
 */
public final class Downloads {

    /** Daily downloads of a session no account filter has given a limit. */
    public static final int FREE_LIMIT = 3;

    private final Catalog catalog;
    private final Accounts accounts;
    private final String base;
    /** Downloads granted per session today. */
    private final Map<String, Integer> used = new ConcurrentHashMap<>();
    /** One-time file links: token to mid + "@" + quality. */
    private final Map<String, String> links = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private Downloads(StubServer server) {
        catalog = server.catalog();
        accounts = server.accounts();
        base = server.base();
    }

    static void install(StubServer server) {
        Downloads d = new Downloads(server);
        server.route("/api/song/download", d::download);
        server.route("/dl/", d::file);
    }

    Reply download(Request req) throws Exception {
        String mid = req.param("mid", "");
        String quality = req.param("quality", "320");
        if (mid.length() == 0 || mid.indexOf(',') >= 0) return Reply.fail(400, "one mid needed");
        String auth = req.header("Authorization");
        String session = auth == null ? "" : auth;
        Object lim = req.attrs.get("downloadLimit");
        int limit = lim instanceof Integer ? (Integer) lim : FREE_LIMIT;
        Accounts.User user = accounts.user(req);
        // A negative limit is unlimited, as the app reads it.
        if (user != null ? accounts.downloadRemaining(user) <= 0 : limit >= 0 && used.getOrDefault(session, 0) >= limit) {
            return Reply.fail(429, "今日下载次数已达上限（" + limit + " 首）");
        }
        JSONObject root = new JSONObject(new String(catalog.songUrls(req, mid, quality).body, "UTF-8"));
        if (root.optInt("code", -1) != 0 || root.getJSONObject("data").optString(mid, "").length() == 0) {
            return Reply.json(200, root);
        }
        String tok = newToken();
        links.put(tok, mid + "@" + root.getString("quality"));
        root.getJSONObject("data").put(mid, base + "/dl/" + tok + "/" + mid + ".wav");
        root.remove("streamMode");
        root.remove("streamTokens");
        int n = used.merge(session, 1, Integer::sum);
        if (user != null) accounts.takeDownload(user);
        root.put("downloadLimit", limit).put("downloadRemaining",
                user != null ? accounts.downloadRemaining(user) : limit < 0 ? -1 : limit - n);
        return Reply.json(200, root);
    }

    /** GET|HEAD /dl/<token>/<mid>.wav: the file of a link /api/song/download gave; GET uses it up. */
    Reply file(Request req) throws Exception {
        String[] p = req.path.substring("/dl/".length()).split("/");
        String grant = p.length == 2 ? links.get(p[0]) : null;
        String mid = p.length == 2 ? p[1].replaceFirst("\\.wav$", "") : "";
        if (grant == null || !grant.startsWith(mid + "@")) return Reply.text(404, "no such download");
        if ("GET".equals(req.method)) links.remove(p[0]);
        return new Reply(200, "audio/wav", Media.wav(mid, grant.substring(grant.indexOf('@') + 1)));
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
