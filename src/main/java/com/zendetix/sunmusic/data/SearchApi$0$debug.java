/*
 * Fetches one page of song search results and turns each JSON entry into a Track. fetchPage$
 * builds the query URL, reads the response through Net.get and rejects any reply whose code field
 * is not 0. It then walks data.list, taking the singer text for each entry from
 * SearchApi.parseSingers. parseSingers$ joins the names in an entry's singer array with " / ".
 * Every step is also reported to an ADRTThread recorder that is closed in finally.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.Net;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchApi$0$debug {

    public static final List fetchPage$(String keyword, int page) throws Exception {
        ADRTThread _adrt_recorder = ADRT.onMethodEnter(160);try{ _adrt_recorder.onObjectVariableDeclare("keyword", 0); _adrt_recorder.onVariableWrite(0, keyword);_adrt_recorder.onIntVariableDeclare("page", 1); _adrt_recorder.onVariableWrite(1, page);/** 抓取一页搜索结果 */
        _adrt_recorder.onStatementStart(37); _adrt_recorder.onObjectVariableDeclare("tracks", 3); List<Track> tracks = new ArrayList<Track>(); _adrt_recorder.onVariableWrite(3, tracks);

        // URL-encodes the keyword so spaces and non-ASCII text survive the query string; "a b"
        // with page 2 gives "/api/search?keyword=a+b&type=song&num=20&page=2" before Api.url is
        // applied.
        _adrt_recorder.onStatementStart(38); _adrt_recorder.onObjectVariableDeclare("kw", 4); String kw = URLEncoder.encode(keyword, "UTF-8"); _adrt_recorder.onVariableWrite(4, kw);
        // 每页 20 首
        _adrt_recorder.onStatementStart(39); _adrt_recorder.onObjectVariableDeclare("url", 5); String url = Api.url("/api/search?keyword=" + kw + "&type=song&num=" + 20 + "&page=" + page); _adrt_recorder.onVariableWrite(5, url);
        _adrt_recorder.onStatementStart(40); _adrt_recorder.onObjectVariableDeclare("root", 6); JSONObject root = new JSONObject(Net.get(url)); _adrt_recorder.onVariableWrite(6, root);
        // A reply without a code field reads as -1 and is rejected like an error code, so the
        // caller gets a RuntimeException instead of an empty list.
        _adrt_recorder.onStatementStart(41); if (root.optInt("code", -1) != 0) { _adrt_recorder.onStatementStart(42); throw new RuntimeException("接口返回 code=" + root.optInt("code", -1)); }

        // getJSONObject throws if data is absent, while a missing list below just yields an empty
        // result.
        _adrt_recorder.onStatementStart(44); _adrt_recorder.onObjectVariableDeclare("data", 7); JSONObject data = root.getJSONObject("data"); _adrt_recorder.onVariableWrite(7, data);
        _adrt_recorder.onStatementStart(45); _adrt_recorder.onObjectVariableDeclare("list", 8); JSONArray list = data.optJSONArray("list"); _adrt_recorder.onVariableWrite(8, list);
        _adrt_recorder.onStatementStart(46); if (list != null) {
            _adrt_recorder.onStatementStart(47); _adrt_recorder.onStatementStart(47); _adrt_recorder.onIntVariableDeclare("i", 9); int i = 0; _adrt_recorder.onVariableWrite(9, i); while (i < list.length()) { {
                _adrt_recorder.onStatementStart(48); _adrt_recorder.onObjectVariableDeclare("o", 10); JSONObject o = list.getJSONObject(i); _adrt_recorder.onVariableWrite(10, o);
                // Missing fields fall back to defaults instead of failing: no name gives "未知歌曲",
                // and no mid gives an empty string.
                _adrt_recorder.onStatementStart(49); _adrt_recorder.onObjectVariableDeclare("name", 11); String name = o.optString("name", "未知歌曲"); _adrt_recorder.onVariableWrite(11, name);
                _adrt_recorder.onStatementStart(50); _adrt_recorder.onObjectVariableDeclare("mid", 12); String mid = o.optString("mid", ""); _adrt_recorder.onVariableWrite(12, mid);
                // An absent id becomes "0", so several tracks can share that songId.
                _adrt_recorder.onStatementStart(51); _adrt_recorder.onObjectVariableDeclare("songId", 13); String songId = String.valueOf(o.optLong("id", 0)); _adrt_recorder.onVariableWrite(13, songId);
                _adrt_recorder.onStatementStart(52); tracks.add(new Track(name, SearchApi.parseSingers(o), mid, songId));
            } _adrt_recorder.onStatementStart(47); i++; _adrt_recorder.onVariableWrite(9, i); }
        }
        _adrt_recorder.onStatementStart(55); return tracks;
    }finally{_adrt_recorder.onMethodExit();}}

    public static final String parseSingers$(JSONObject song) {
        ADRTThread _adrt_recorder = ADRT.onMethodEnter(160);try{ _adrt_recorder.onObjectVariableDeclare("song", 0); _adrt_recorder.onVariableWrite(0, song);
        _adrt_recorder.onStatementStart(60); _adrt_recorder.onObjectVariableDeclare("singers", 2); JSONArray singers = song.optJSONArray("singer"); _adrt_recorder.onVariableWrite(2, singers);
        // An absent or empty singer array returns the fallback label straight away.
        _adrt_recorder.onStatementStart(61); if (singers == null || singers.length() == 0) { _adrt_recorder.onStatementStart(61); return "未知歌手"; }
        _adrt_recorder.onStatementStart(62); _adrt_recorder.onObjectVariableDeclare("sb", 3); StringBuilder sb = new StringBuilder(); _adrt_recorder.onVariableWrite(3, sb);
        _adrt_recorder.onStatementStart(63); _adrt_recorder.onStatementStart(63); _adrt_recorder.onIntVariableDeclare("j", 4); int j = 0; _adrt_recorder.onVariableWrite(4, j); while (j < singers.length()) { {
            // optJSONObject returns null for entries that are not objects, and those are skipped
            // without adding a separator.
            _adrt_recorder.onStatementStart(64); _adrt_recorder.onObjectVariableDeclare("s", 5); JSONObject s = singers.optJSONObject(j); _adrt_recorder.onVariableWrite(5, s);
            _adrt_recorder.onStatementStart(65); if (s != null) {
                // The separator depends on what is already in the builder, not on j:
                // [{"name":"A"},{},{"name":"B"}] gives "A /  / B", while a nameless first entry
                // adds nothing and so leaves no leading separator.
                _adrt_recorder.onStatementStart(66); if (sb.length() > 0) { _adrt_recorder.onStatementStart(66); sb.append(" / "); }
                _adrt_recorder.onStatementStart(67); sb.append(s.optString("name", ""));
            } else { _adrt_recorder.onStatementStart(65); }
        } _adrt_recorder.onStatementStart(63); j++; _adrt_recorder.onVariableWrite(4, j); }
        // Also falls back when every name was empty, since nothing was appended.
        _adrt_recorder.onStatementStart(69); return sb.length() == 0 ? "未知歌手" : sb.toString();
    }finally{_adrt_recorder.onMethodExit();}}

}
