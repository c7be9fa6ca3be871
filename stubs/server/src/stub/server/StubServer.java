package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, which can't be had here (not part of the app: a test source).
 *
 * <p>A JDK HTTP server on 127.0.0.1. {@link #start(int)} binds the port (0: a free one), loads
 * the catalogue data file {@code stub-catalog.json} (stubs/server/data) and installs its calls
 * ({@link Catalog}). The app reaches it when the system property {@value #BASE_PROPERTY} holds
 * {@link #base()} before {@code core.Api} is loaded.
 *
 * <p>Adding calls: {@link #route} maps a path ("/api/top") or a prefix ending in '/' ("/s/") to a
 * {@link Route}; a registered path replaces an earlier one. {@link #filter} adds a check that runs
 * before every route and may answer first (signature, session); it can leave values for routes in
 * {@link Request#attrs}.
 *
 * <p>Run alone: {@code java -cp <test class path> stub.server.StubServer [port]}.
 */
public final class StubServer {

    /** The system property core.Api reads its base URL from. */
    public static final String BASE_PROPERTY = "suntune.base";
    /** The lowest X-App-Proto the /api/ calls accept. */
    public static final int MIN_PROTO = 2;

    /** Answers one call. */
    public interface Route {
        Reply handle(Request req) throws Exception;
    }

    /** Runs before the route: a reply answers at once, null goes on. */
    public interface Filter {
        Reply before(Request req) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Filter> filters = new CopyOnWriteArrayList<>();
    private Catalog catalog;
    private final Accounts accounts = new Accounts();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server on the port (0: a free one) with the catalogue calls installed. */
    public static StubServer start(int port) throws Exception {
        StubServer s = new StubServer(port);
        s.filter(StubServer::checkProto);
        s.catalog = Catalog.load();
        s.catalog.install(s);
        s.accounts.install(s);
        Downloads.install(s);
        AppRelease.install(s);
        s.http.start();
        return s;
    }

    private static StubServer shared;

    /**
     * One server per JVM (call it through the system class loader, as StandIn does: Robolectric
     * gives each sandbox its own copy of this class). It binds the port of {@value #BASE_PROPERTY}
     * when that names 127.0.0.1 (the build reserves one), else a free port, and sets the property
     * to its base URL, which it returns.
     */
    public static synchronized String shared() throws Exception {
        if (shared == null) {
            String set = System.getProperty(BASE_PROPERTY, "");
            String local = "http://127.0.0.1:";
            shared = start(set.startsWith(local) ? Integer.parseInt(set.substring(local.length())) : 0);
            System.setProperty(BASE_PROPERTY, shared.base());
        }
        return shared.base();
    }

    /** The server {@link #shared()} runs (tests reach its test-only methods through it). */
    public static synchronized StubServer sharedServer() throws Exception {
        shared();
        return shared;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("SunTune stand-in server at " + s.base());
        System.out.println("point the app at it with -D" + BASE_PROPERTY + "=" + s.base());
    }

    /** The base URL, e.g. http://127.0.0.1:41234 (no trailing slash). */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Catalog catalog() {
        return catalog;
    }

    public Accounts accounts() {
        return accounts;
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    public void filter(Filter f) {
        filters.add(f);
    }

    public void stop() {
        http.stop(0);
    }

    /** /api/ calls carry X-App-Proto (core.Net sends it); an older client gets 403 as Net expects. */
    static Reply checkProto(Request req) throws JSONException {
        if (!req.path.startsWith("/api/")) return null;
        String p = req.header("X-App-Proto");
        int proto = p == null ? 0 : Integer.parseInt(p.trim());
        return proto >= MIN_PROTO ? null
                : Reply.json(403, new JSONObject().put("code", 403).put("error", "APP_PROTOCOL_UNSUPPORTED"));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply = null;
        try {
            Request req = new Request(ex);
            for (Filter f : filters) {
                if ((reply = f.before(req)) != null) break;
            }
            if (reply == null) {
                Route r = find(req.path);
                reply = r == null ? Reply.text(404, "no such call: " + req.path) : r.handle(req);
            }
        } catch (Exception e) {
            reply = Reply.text(500, e.toString());
        }
        reply.send(ex);
    }

    /** The exact path, else the longest registered prefix ending in '/'. */
    private Route find(String path) {
        Route r = routes.get(path);
        if (r != null) return r;
        String best = null;
        for (String k : routes.keySet()) {
            if (k.endsWith("/") && path.startsWith(k) && (best == null || k.length() > best.length())) best = k;
        }
        return best == null ? null : routes.get(best);
    }

    /** One request: method, raw path and query, decoded parameters, headers, body text. */
    public static final class Request {
        public final String method;
        public final String path;
        /** Raw query without '?', or null. */
        public final String query;
        public final String body;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Values a filter leaves for the route (e.g. the session's user). */
        public final Map<String, Object> attrs = new ConcurrentHashMap<>();
        private final HttpExchange ex;

        Request(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String kv : query.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) params.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                    else if (kv.length() > 0) params.put(decode(kv), "");
                }
            }
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** Path with query as sent, the form the request signature covers. */
        public String pathAndQuery() {
            return query == null ? path : path + "?" + query;
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.length() == 0 ? def : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The body as a JSON object ({} when empty). */
        public JSONObject json() throws JSONException {
            return body.trim().length() == 0 ? new JSONObject() : new JSONObject(body);
        }
    }

    /** One answer: status, content type, body, extra headers. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(int status, JSONObject o) {
            return new Reply(status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** Success: HTTP 200, code 0, with the given fields. */
        public static Reply ok(JSONObject root) throws JSONException {
            return json(200, root.put("code", 0));
        }

        /** A business error: HTTP 200, code != 0, the text in error. */
        public static Reply fail(int code, String error) throws JSONException {
            return json(200, new JSONObject().put("code", code).put("error", error));
        }

        public static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        void send(HttpExchange ex) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            for (Map.Entry<String, String> h : headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
            if ("HEAD".equals(ex.getRequestMethod())) {
                // HEAD tells the length without a body (StreamProbe reads it).
                ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                ex.sendResponseHeaders(status, -1);
            } else {
                ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            }
            ex.close();
        }
    }
}
