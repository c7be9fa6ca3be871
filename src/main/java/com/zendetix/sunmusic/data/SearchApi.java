/*
 * Runs a song keyword search against the server and maps each hit in data.list to a Track built
 * from its name, singer list, mid and numeric id. fetchPage does the request and the parsing, and
 * parseSingers joins the singer names for each hit.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.Net;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 关键词搜索歌曲，按页取。 */
public class SearchApi {

    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(160L, "com.zendetix.sunmusic.data.SearchApi");
    }

    SearchApi() {}

    /** 抓取一页搜索结果（每页 20 首）；code 非 0 抛异常，data 无 list 时返回空表。 */
    public static List<Track> fetchPage(String keyword, int page) throws Exception {
        if (adrt$enabled) return SearchApi$0$debug.fetchPage$(keyword, page);
        List<Track> tracks = new ArrayList<Track>();
        // The keyword is percent-encoded as UTF-8 so spaces and non-ASCII text survive in the
        // query string.
        String kw = URLEncoder.encode(keyword, "UTF-8");
        // 每页 20 首
        String url = Api.url("/api/search?keyword=" + kw + "&type=song&num=" + 20 + "&page=" + page);
        JSONObject root = new JSONObject(Net.get(url));
        if (root.optInt("code", -1) != 0) throw new RuntimeException("接口返回 code=" + root.optInt("code", -1));

        // Unlike list, data is required: getJSONObject throws when it is absent, so fetchPage
        // fails instead of returning an empty page.
        JSONObject data = root.getJSONObject("data");
        JSONArray list = data.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                String name = o.optString("name", "未知歌曲");
                String mid = o.optString("mid", "");
                // A missing id becomes the string "0", not an empty string.
                String songId = String.valueOf(o.optLong("id", 0));
                tracks.add(new Track(name, parseSingers(o), mid, songId));
            }
        }
        return tracks;
    }

    /** 歌手名以 " / " 连接；无歌手或全为空名时为「未知歌手」。 */
    static String parseSingers(JSONObject song) {
        if (adrt$enabled) return SearchApi$0$debug.parseSingers$(song);
        JSONArray singers = song.optJSONArray("singer");
        if (singers == null || singers.length() == 0) return "未知歌手";
        StringBuilder sb = new StringBuilder();
        // Entries that are not JSON objects are skipped; for singers named A and B the result is
        // "A / B".
        for (int j = 0; j < singers.length(); j++) {
            JSONObject s = singers.optJSONObject(j);
            if (s != null) {
                if (sb.length() > 0) sb.append(" / ");
                sb.append(s.optString("name", ""));
            }
        }
        return sb.length() == 0 ? "未知歌手" : sb.toString();
    }
}
