package stub.server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.server.StubServer.Reply;
import stub.server.StubServer.Request;

/**
 * Stand-in for the app's server: the catalogue calls (search, top list, song URLs and detail,
 * stream, covers, lyrics, playlists, play reports), answered from the data file
 * {@code stub-catalog.json} (stubs/server/data).
 */
public final class Catalog {

    /** Quality values from best to plainest, as the app ranks them. */
    public static final List<String> QUALITIES = Arrays.asList("master", "atmos_2", "atmos_51", "flac", "320", "128");
    /** Most mids one /api/song/url call answers; the rest come back empty with reason batch_truncated. */
    public static final int BATCH_MAX = 20;

    /** One song of the data file. */
    public static final class Song {
        public final String mid, title, maxQuality, lyric;
        public final long id;
        public final List<String> artists = new ArrayList<>();

        Song(JSONObject o) {
            mid = o.optString("mid");
            id = o.optLong("id");
            title = o.optString("title");
            maxQuality = o.optString("max", "320");
            lyric = o.optString("lyric", "");
            JSONArray a = o.optJSONArray("artist");
            for (int i = 0; a != null && i < a.length(); i++) artists.add(a.optString(i));
        }
    }

    /** A top list or a playlist: id, title, songs in order. */
    public static final class SongList {
        public final String id, title;
        public final List<Song> songs = new ArrayList<>();

        SongList(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    private final Map<String, Song> byMid = new LinkedHashMap<>();
    private final Map<String, SongList> tops = new LinkedHashMap<>();
    private final Map<String, SongList> playlists = new LinkedHashMap<>();
    /** Stream tokens handed out by /api/song/url: token to mid + "@" + quality. */
    private final Map<String, String> streamTokens = new ConcurrentHashMap<>();
    /** Play results posted to /api/song/report, oldest first. */
    public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();
    private String base;

    /** Reads stub-catalog.json from the class path. */
    public static Catalog load() throws Exception {
        try (InputStream in = Catalog.class.getResourceAsStream("/stub-catalog.json")) {
            if (in == null) throw new IllegalStateException("stub-catalog.json is not on the class path");
            return new Catalog(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    Catalog(JSONObject root) throws Exception {
        JSONArray songs = root.getJSONArray("songs");
        for (int i = 0; i < songs.length(); i++) {
            Song s = new Song(songs.getJSONObject(i));
            byMid.put(s.mid, s);
        }
        readLists(root.getJSONArray("tops"), tops);
        readLists(root.getJSONArray("playlists"), playlists);
    }

    private void readLists(JSONArray arr, Map<String, SongList> into) throws Exception {
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            SongList l = new SongList(o.getString("id"), o.optString("title", o.optString("name")));
            JSONArray mids = o.getJSONArray("mids");
            for (int j = 0; j < mids.length(); j++) l.songs.add(song(mids.getString(j)));
            into.put(l.id, l);
        }
    }

    public Song song(String mid) {
        Song s = byMid.get(mid);
        if (s == null) throw new IllegalArgumentException("catalogue names an unknown mid " + mid);
        return s;
    }

    public List<Song> songs() {
        return new ArrayList<>(byMid.values());
    }

    void install(StubServer server) {
        base = server.base();
        server.route("/api/search", this::search);
        server.route("/api/top", this::top);
        server.route("/api/song/url", this::songUrl);
        server.route("/api/song/detail", this::detail);
        server.route("/api/song/report", this::report);
        server.route("/api/song/cover", this::coverUrls);
        server.route("/api/lyric", this::lyric);
        server.route("/api/playlist", this::playlist);
        server.route("/s/", this::stream);
        server.route("/cover/", this::cover);
    }

    /** Songs whose title or an artist holds the keyword (any case), one page of num. */
    Reply search(Request req) throws Exception {
        String kw = req.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        if (kw.length() == 0) return Reply.fail(400, "keyword is empty");
        int num = Math.max(1, Math.min(50, req.intParam("num", 20)));
        int page = Math.max(1, req.intParam("page", 1));
        List<Song> hits = new ArrayList<>();
        for (Song s : byMid.values()) {
            boolean hit = s.title.toLowerCase(Locale.ROOT).contains(kw);
            for (String a : s.artists) hit |= a.toLowerCase(Locale.ROOT).contains(kw);
            if (hit) hits.add(s);
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * num; i < hits.size() && i < page * num; i++) list.put(songJson(hits.get(i)));
        return Reply.ok(new JSONObject().put("data", new JSONObject()
                .put("list", list).put("total", hits.size()).put("page", page)));
    }

    Reply top(Request req) throws Exception {
        SongList l = tops.get(req.param("id", ""));
        if (l == null) return Reply.fail(404, "no such top list");
        int num = Math.max(1, req.intParam("num", 100));
        JSONArray list = new JSONArray();
        for (int i = 0; i < l.songs.size() && i < num; i++) list.put(songJson(l.songs.get(i)));
        return Reply.ok(new JSONObject().put("data", new JSONObject()
                .put("title", l.title).put("songInfoList", list)));
    }

    /** {name, mid, id, singer[{name}]} as search and top lists give a song. */
    static JSONObject songJson(Song s) throws Exception {
        return new JSONObject().put("name", s.title).put("mid", s.mid).put("id", s.id).put("singer", singers(s));
    }

    static JSONArray singers(Song s) throws Exception {
        JSONArray a = new JSONArray();
        for (String name : s.artists) a.put(new JSONObject().put("name", name));
        return a;
    }

    Reply songUrl(Request req) throws Exception {
        return songUrls(req, req.param("mid", ""), req.param("quality", "320"));
    }

    /**
     * The answer of /api/song/url for a comma list of mids: every mid is a key of data (its
     * stream URL, or "" with meta.reason), with its token in streamTokens. A song gets the asked
     * quality, or its best one when that is lower; a filter may cap it with attrs "maxQuality".
     */
    public Reply songUrls(Request req, String midList, String quality) throws Exception {
        if (!QUALITIES.contains(quality)) return Reply.fail(400, "unknown quality " + quality);
        Object cap = req.attrs.get("maxQuality");
        if (cap != null && QUALITIES.indexOf(quality) < QUALITIES.indexOf(cap)) quality = (String) cap;
        JSONObject data = new JSONObject(), tokens = new JSONObject(), meta = new JSONObject();
        String rootQuality = null;
        int playable = 0, truncated = 0, n = 0;
        for (String mid : midList.split(",")) {
            if (mid.length() == 0 || data.has(mid)) continue;
            Song s = byMid.get(mid);
            String reason = s == null ? "unplayable" : ++n > BATCH_MAX ? "batch_truncated" : "";
            if (reason.length() > 0) {
                if (reason.equals("batch_truncated")) truncated++;
                data.put(mid, "");
                tokens.put(mid, "");
                meta.put(mid, new JSONObject().put("verified", false).put("reason", reason));
                continue;
            }
            String q = QUALITIES.indexOf(quality) < QUALITIES.indexOf(s.maxQuality) ? s.maxQuality : quality;
            if (rootQuality == null) rootQuality = q;
            String tok = newToken();
            streamTokens.put(tok, mid + "@" + q);
            data.put(mid, base + "/s/" + mid);
            tokens.put(mid, tok);
            meta.put(mid, new JSONObject().put("verified", true).put("quality", q).put("format", "wav").put("reason", ""));
            playable++;
        }
        if (data.length() == 0) return Reply.fail(400, "mid is empty");
        return Reply.ok(new JSONObject().put("data", data).put("quality", rootQuality != null ? rootQuality : quality)
                .put("playable", playable).put("truncated", truncated).put("meta", meta)
                .put("streamMode", "header").put("streamTokens", tokens));
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    Reply detail(Request req) throws Exception {
        String id = req.param("id", "");
        for (Song s : byMid.values()) {
            if (String.valueOf(s.id).equals(id)) {
                return Reply.ok(new JSONObject().put("data", songJson(s)));
            }
        }
        return Reply.fail(404, "no such song");
    }

    /** Keeps {mid, quality, result} of each POSTed play result. */
    Reply report(Request req) throws Exception {
        if (!"POST".equals(req.method)) return Reply.text(405, "POST only");
        JSONObject q = req.json();
        if (!byMid.containsKey(q.optString("mid")) || !q.has("result")) return Reply.fail(400, "mid and result needed");
        reports.add(q);
        return Reply.ok(new JSONObject());
    }

    /** GET|HEAD /s/<mid>: the song's audio when X-Stream-Token holds a token issued for it. */
    Reply stream(Request req) throws Exception {
        String mid = req.path.substring("/s/".length());
        String tok = req.header("X-Stream-Token");
        if (tok == null || tok.length() == 0) return Reply.text(401, "STREAM_TOKEN_MISSING");
        String grant = streamTokens.get(tok);
        if (grant == null || !grant.startsWith(mid + "@")) return Reply.text(403, "STREAM_TOKEN_INVALID");
        return new Reply(200, "audio/wav", Media.wav(mid, grant.substring(grant.indexOf('@') + 1)));
    }

    Reply coverUrls(Request req) throws Exception {
        int size = Math.max(16, Math.min(800, req.intParam("size", 300)));
        JSONObject data = new JSONObject();
        for (String mid : req.param("mid", "").split(",")) {
            if (byMid.containsKey(mid)) data.put(mid, new JSONObject().put("url", base + "/cover/" + mid + ".png?size=" + size));
        }
        return Reply.ok(new JSONObject().put("data", data));
    }

    /** GET /cover/<mid>.png?size=n: a one-colour square placeholder. */
    Reply cover(Request req) throws Exception {
        String name = req.path.substring("/cover/".length());
        String mid = name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
        if (!byMid.containsKey(mid)) return Reply.text(404, "no such cover");
        int size = Math.max(16, Math.min(800, req.intParam("size", 300)));
        return new Reply(200, "image/png", Media.png(size, Media.colourOf(mid)));
    }

    /** data.lyric holds the song's LRC text, "" when it has none; an unknown mid is an error. */
    Reply lyric(Request req) throws Exception {
        Song s = byMid.get(req.param("mid", ""));
        if (s == null) return Reply.fail(404, "no such song");
        return Reply.ok(new JSONObject().put("data", new JSONObject().put("mid", s.mid).put("lyric", s.lyric)));
    }

    /** all=1 gives every song, else the first num (default 30) with partial set when more exist. */
    Reply playlist(Request req) throws Exception {
        SongList l = playlists.get(req.param("id", ""));
        if (l == null) return Reply.fail(404, "歌单不存在");
        int num = "1".equals(req.param("all", "")) ? l.songs.size() : Math.max(1, req.intParam("num", 30));
        JSONArray list = new JSONArray();
        for (int i = 0; i < l.songs.size() && i < num; i++) {
            Song s = l.songs.get(i);
            list.put(new JSONObject().put("songmid", s.mid).put("songname", s.title)
                    .put("singer", singers(s)).put("songid", s.id));
        }
        String logo = l.songs.isEmpty() ? "" : base + "/cover/" + l.songs.get(0).mid + ".png?size=300";
        return Reply.ok(new JSONObject().put("partial", list.length() < l.songs.size()).put("data", new JSONObject()
                .put("total_song_num", l.songs.size())
                .put("dissinfo", new JSONObject().put("dissname", l.title).put("logo", logo).put("songnum", l.songs.size()))
                .put("songlist", list)));
    }
}
