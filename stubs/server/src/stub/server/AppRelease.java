package stub.server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.server.StubServer.Reply;
import stub.server.StubServer.Request;

/**
 * Stand-in for the app's server: the release calls (/api/app/update, /api/app/notice) answered
 * from the data file {@code stub-app.json} (stubs/server/data) or from what a test posted to
 * /stub/app/ (reset, release, package, notice), and the update package under /app/pkg/. The data's
 * release is the app's own build, so there is no update until a test publishes one.
 */
public final class AppRelease {

    private JSONObject data;
    /** The current release: latestVersion, latestBuild, title, changelog, forceUpdate, ... */
    private JSONObject release;
    private JSONArray notices;
    private byte[] pkg;
    private String fileHash;
    private String base;

    private AppRelease() {}

    static void install(StubServer server) throws Exception {
        AppRelease r = new AppRelease();
        try (InputStream in = AppRelease.class.getResourceAsStream("/stub-app.json")) {
            if (in == null) throw new IllegalStateException("stub-app.json is not on the class path");
            r.data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        r.base = server.base();
        r.reset(null);
        server.route("/api/app/update", r::update);
        server.route("/api/app/notice", r::notice);
        server.route("/app/pkg/", r::pkg);
        server.route("/stub/app/reset", r::reset);
        server.route("/stub/app/release", r::publish);
        server.route("/stub/app/package", r::replacePackage);
        server.route("/stub/app/notice", r::addNotice);
    }

    /** Back to the data file's release and notices, with no package. */
    private synchronized Reply reset(Request req) throws Exception {
        release = new JSONObject(data.getJSONObject("release").toString());
        notices = new JSONArray(data.getJSONArray("notices").toString());
        pkg = null;
        fileHash = "";
        return Reply.ok(new JSONObject());
    }

    /**
     * A test's release: the body's fields (latestVersion, latestBuild, forceUpdate, changelog, ...)
     * replace the current ones; "package" (base64) is the file, whose hash and size are announced.
     */
    private synchronized Reply publish(Request req) throws Exception {
        JSONObject b = req.json();
        for (java.util.Iterator<String> it = b.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("package")) release.put(k, b.get(k));
        }
        if (b.has("package")) {
            pkg = Base64.getDecoder().decode(b.getString("package"));
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(pkg)) sb.append(String.format("%02x", x));
            fileHash = sb.toString();
        }
        return Reply.ok(new JSONObject());
    }

    /** Replaces the file served for the release; the announced hash stays (a damaged upload). */
    private synchronized Reply replacePackage(Request req) throws Exception {
        pkg = Base64.getDecoder().decode(req.json().getString("package"));
        return Reply.ok(new JSONObject());
    }

    /** A test's notice (the body) joins the list. */
    private synchronized Reply addNotice(Request req) throws Exception {
        notices.put(req.json());
        return Reply.ok(new JSONObject());
    }

    private synchronized Reply update(Request req) throws Exception {
        int build = req.intParam("build", 0);
        String version = release.getString("latestVersion");
        boolean has = release.getInt("latestBuild") > build;
        JSONObject d = new JSONObject(release.toString()).put("hasUpdate", has)
                .put("downloadUrl", has && pkg != null ? base + "/app/pkg/" + version + ".apk" : "")
                .put("fileHash", has ? fileHash : "").put("fileSize", has && pkg != null ? pkg.length : 0);
        if (!has) d.put("forceUpdate", false);
        return Reply.ok(new JSONObject().put("data", d));
    }

    private synchronized Reply notice(Request req) throws Exception {
        return Reply.ok(new JSONObject().put("data", new JSONObject().put("notices", notices)));
    }

    private synchronized Reply pkg(Request req) {
        String want = "/app/pkg/" + release.optString("latestVersion") + ".apk";
        if (pkg == null || !want.equals(req.path)) return Reply.text(404, "no package: " + req.path);
        return new Reply(200, "application/vnd.android.package-archive", pkg);
    }
}
