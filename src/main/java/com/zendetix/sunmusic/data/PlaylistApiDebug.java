/*
 * Static playlist loading and parsing routines that report each parameter, variable write and
 * statement start to an ADRTThread from ADRT.onMethodEnter, and call onMethodExit on every return
 * path and before rethrowing any Throwable. The load$ overloads and loadAll$ check the id and
 * build a query suffix, then go through PlaylistApi.requestPage, which hands a
 * PlaylistApi.RequestTask to Jobs.io so the request runs off the calling thread and the callback
 * fires later. The parsing helpers read a playlist data object and fall back from top-level fields
 * to the first cdlist entry when a field is absent.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import android.text.TextUtils;

import com.zendetix.sunmusic.core.Jobs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields; every method is static and works only on its arguments and PlaylistApi's static
 * methods.
 */
public class PlaylistApiDebug {
    /**
     * Loads the first page by calling PlaylistApi.load with begin fixed at 0, leaving the id check
     * and page-size handling to that overload.
     */
    public static final void load$(String id, int num, PlaylistApi.Cb cb) {
        // The whole body sits in the try so that the catch can call onMethodExit before
        // rethrowing; without it a failure would leave the traced method open.
        ADRTThread thread = ADRT.onMethodEnter(164L);
        try {
            thread.onObjectVariableDeclare("id", 0);
            thread.onVariableWrite(0, id);
            thread.onIntVariableDeclare("num", 1);
            thread.onVariableWrite(1, num);
            thread.onObjectVariableDeclare("cb", 2);
            thread.onVariableWrite(2, cb);
            thread.onStatementStart(55);
            PlaylistApi.load(id, 0, num, cb);
            thread.onStatementStart(56);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    // 分页加载一个歌单。begin=起始下标, num=本页条数（<=200）
    public static final void load$(String id, int begin, int num, PlaylistApi.Cb cb) {
        ADRTThread thread = ADRT.onMethodEnter(164L);
        try {
            thread.onObjectVariableDeclare("id", 0);
            thread.onVariableWrite(0, id);
            thread.onIntVariableDeclare("begin", 1);
            thread.onVariableWrite(1, begin);
            thread.onIntVariableDeclare("num", 2);
            thread.onVariableWrite(2, num);
            thread.onObjectVariableDeclare("cb", 3);
            thread.onVariableWrite(3, cb);
            thread.onStatementStart(64);
            // A null or empty id sends no request; the callback, when non-null, gets false, null
            // data and a fixed error message, and a null callback means nothing happens at all.
            if (id == null || id.length() == 0) {
                thread.onStatementStart(65);
                if (cb != null) {
                    thread.onStatementStart(65);
                    cb.onResult(false, (JSONObject) null, "\u7f3a\u5c11\u6b4c\u5355 id");
                }
                thread.onStatementStart(66);
                thread.onMethodExit();
            } else {
                thread.onStatementStart(68);
                thread.onIntVariableDeclare("n", 5);
                // Page size is clamped: zero or negative means the default of 100, and larger
                // values cap at 200; e.g. num=0 gives 100, num=50 gives 50, num=500 gives 200.
                int n = num <= 0 ? 100 : Math.min(num, 200);
                thread.onVariableWrite(5, n);
                thread.onStatementStart(69);
                thread.onIntVariableDeclare("b", 6);
                // A negative begin is treated as 0, so begin=-5 requests from index 0.
                int b = begin <= 0 ? 0 : begin;
                thread.onVariableWrite(6, b);
                thread.onStatementStart(70);
                // The suffix starts with & because the request task appends it right after
                // ?id=<encoded id>; begin=20 and num=50 yield &begin=20&num=50.
                PlaylistApi.requestPage(id, "&begin=" + b + "&num=" + n, cb);
                thread.onStatementStart(71);
                thread.onMethodExit();
            }
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    // 全量加载：带 all=1 只请求一次，使用长超时。
    public static final void loadAll$(String id, PlaylistApi.Cb cb) {
        ADRTThread thread = ADRT.onMethodEnter(164L);
        try {
            thread.onObjectVariableDeclare("id", 0);
            thread.onVariableWrite(0, id);
            thread.onObjectVariableDeclare("cb", 1);
            thread.onVariableWrite(1, cb);
            thread.onStatementStart(80);
            // Same id check as the paged load: the non-null callback gets false with a fixed
            // message and no request is made.
            if (id == null || id.length() == 0) {
                thread.onStatementStart(81);
                if (cb != null) {
                    thread.onStatementStart(81);
                    cb.onResult(false, (JSONObject) null, "\u7f3a\u5c11\u6b4c\u5355 id");
                }
                thread.onStatementStart(82);
                thread.onMethodExit();
            } else {
                thread.onStatementStart(84);
                // Asks for the whole list in one call with all=1 and the long-timeout flag set, so
                // the task fetches with Net.getLong instead of Net.get.
                PlaylistApi.requestPage(id, "&all=1", cb, true);
                thread.onStatementStart(85);
                thread.onMethodExit();
            }
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Short-timeout form; callers that don't pass longTimeout get false.
     */
    public static final void requestPage$(String id, String extraQuery, PlaylistApi.Cb cb) {
        ADRTThread thread = ADRT.onMethodEnter(164L);
        try {
            thread.onObjectVariableDeclare("id", 0);
            thread.onVariableWrite(0, id);
            thread.onObjectVariableDeclare("extraQuery", 1);
            thread.onVariableWrite(1, extraQuery);
            thread.onObjectVariableDeclare("cb", 2);
            thread.onVariableWrite(2, cb);
            thread.onStatementStart(89);
            PlaylistApi.requestPage(id, extraQuery, cb, false);
            thread.onStatementStart(90);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    public static final void requestPage$(String id, String extraQuery, PlaylistApi.Cb cb, boolean longTimeout) {
        ADRTThread thread = ADRT.onMethodEnter(164L);
        try {
            thread.onObjectVariableDeclare("id", 0);
            thread.onVariableWrite(0, id);
            thread.onObjectVariableDeclare("extraQuery", 1);
            thread.onVariableWrite(1, extraQuery);
            thread.onObjectVariableDeclare("cb", 2);
            thread.onVariableWrite(2, cb);
            thread.onBoolVariableDeclare("longTimeout", 3);
            thread.onVariableWrite(3, longTimeout);
            thread.onStatementStart(94);
            // Returns as soon as the task is scheduled; the task later builds the URL, fetches,
            // parses and posts the outcome to the main looper, where the callback runs.
            Jobs.io(new PlaylistApi.RequestTask(id, extraQuery, longTimeout, cb));
            thread.onStatementStart(133);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    // 读 data.total_song_num 作为总数；<=0 时回退 parseMeta 的 songCount。
    public static final int totalOf$(JSONObject data) {
        ADRTThread thread = ADRT.onMethodEnter(164L);
        try {
            thread.onObjectVariableDeclare("data", 0);
            thread.onVariableWrite(0, data);
            thread.onStatementStart(139);
            int total;
            if (data != null) {
                thread.onStatementStart(140);
                thread.onIntVariableDeclare("total", 2);
                total = data.optInt("total_song_num", 0);
                thread.onVariableWrite(2, total);
                thread.onStatementStart(141);
                // A missing or non-positive total_song_num falls back; e.g. no such field with
                // dissinfo.songnum=30 gives 30.
                if (total <= 0) {
                    thread.onStatementStart(142);
                    total = PlaylistApi.parseMeta(data).songCount;
                    thread.onMethodExit();
                } else {
                    thread.onStatementStart(141);
                    thread.onMethodExit();
                }
            } else {
                thread.onStatementStart(139);
                thread.onMethodExit();
                total = 0;
            }
            return total;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Always returns a new list, possibly empty; null data or no songlist at either level yields
     * an empty list rather than null.
     */
    public static final List<Track> parseTracks$(JSONObject data) {
        ADRTThread thread = ADRT.onMethodEnter(164L);
        try {
            thread.onObjectVariableDeclare("data", 0);
            thread.onVariableWrite(0, data);
            thread.onStatementStart(149);
            thread.onObjectVariableDeclare("out", 2);
            List<Track> out = new ArrayList<>();
            thread.onVariableWrite(2, out);
            thread.onStatementStart(150);
            if (data != null) {
                thread.onStatementStart(151);
                thread.onObjectVariableDeclare("sl", 3);
                JSONArray sl = data.optJSONArray("songlist");
                thread.onVariableWrite(3, sl);
                thread.onStatementStart(152);
                // The top-level songlist takes precedence; only when it is absent is the first
                // cdlist entry's songlist used.
                if (sl == null) {
                    thread.onStatementStart(153);
                    thread.onObjectVariableDeclare("cd", 4);
                    JSONObject cd = PlaylistApi.firstCd(data);
                    thread.onVariableWrite(4, cd);
                    thread.onStatementStart(154);
                    if (cd != null) {
                        thread.onStatementStart(154);
                        sl = cd.optJSONArray("songlist");
                        thread.onVariableWrite(3, sl);
                    }
                }
                thread.onStatementStart(156);
                if (sl != null) {
                    thread.onStatementStart(157);
                    thread.onStatementStart(157);
                    thread.onIntVariableDeclare("i", 4);
                    int i = 0;
                    thread.onVariableWrite(4, 0);
                    while (i < sl.length()) {
                        thread.onStatementStart(158);
                        thread.onObjectVariableDeclare("o", 5);
                        // Entries that are not objects come back null from optJSONObject and are
                        // skipped.
                        JSONObject o = sl.optJSONObject(i);
                        thread.onVariableWrite(5, o);
                        thread.onStatementStart(159);
                        if (o != null) {
                            thread.onStatementStart(160);
                            thread.onObjectVariableDeclare("mid", 6);
                            // Each field tries its first key and then fallbacks: songmid then mid;
                            // songname, name, title, then a fixed placeholder; songid then id.
                            String mid = o.optString("songmid", o.optString("mid", ""));
                            thread.onVariableWrite(6, mid);
                            thread.onStatementStart(161);
                            thread.onObjectVariableDeclare("name", 7);
                            String name = o.optString("songname",
                                    o.optString("name", o.optString("title", "\u672a\u77e5\u6b4c\u66f2")));
                            thread.onVariableWrite(7, name);
                            thread.onStatementStart(162);
                            thread.onObjectVariableDeclare("singer", 8);
                            String singer = PlaylistApi.joinSinger(o.optJSONArray("singer"));
                            thread.onVariableWrite(8, singer);
                            thread.onStatementStart(163);
                            // When the singer array is missing or has no non-empty names,
                            // singername is used, defaulting to a fixed placeholder.
                            if (TextUtils.isEmpty(singer)) {
                                thread.onStatementStart(163);
                                singer = o.optString("singername", "\u672a\u77e5\u6b4c\u624b");
                                thread.onVariableWrite(8, singer);
                            }
                            thread.onStatementStart(164);
                            thread.onObjectVariableDeclare("songId", 9);
                            String songId = o.optString("songid", o.optString("id", ""));
                            thread.onVariableWrite(9, songId);
                            thread.onStatementStart(165);
                            // A track needs at least one identifier; entries with both mid and
                            // songId empty are dropped, so the result can be shorter than
                            // songlist.
                            if (!TextUtils.isEmpty(mid) || !TextUtils.isEmpty(songId)) {
                                thread.onStatementStart(166);
                                out.add(new Track(name, singer, mid, songId));
                            } else {
                                thread.onStatementStart(165);
                            }
                        } else {
                            thread.onStatementStart(159);
                        }
                        thread.onStatementStart(157);
                        i++;
                        thread.onVariableWrite(4, i);
                    }
                    thread.onStatementStart(168);
                    thread.onMethodExit();
                } else {
                    thread.onStatementStart(156);
                    thread.onMethodExit();
                }
            } else {
                thread.onStatementStart(150);
                thread.onMethodExit();
            }
            return out;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Never returns null: null data or no metadata object yields a Meta with empty name and cover
     * and a count of 0.
     */
    public static final PlaylistApi.Meta parseMeta$(JSONObject data) {
        ADRTThread thread = ADRT.onMethodEnter(164L);
        try {
            thread.onObjectVariableDeclare("data", 0);
            thread.onVariableWrite(0, data);
            thread.onStatementStart(175);
            PlaylistApi.Meta meta;
            if (data != null) {
                thread.onStatementStart(176);
                thread.onObjectVariableDeclare("info", 2);
                JSONObject info = data.optJSONObject("dissinfo");
                thread.onVariableWrite(2, info);
                thread.onStatementStart(177);
                // dissinfo is preferred; otherwise the first cdlist entry supplies the metadata.
                if (info == null) {
                    thread.onStatementStart(177);
                    info = PlaylistApi.firstCd(data);
                    thread.onVariableWrite(2, info);
                }
                thread.onStatementStart(178);
                if (info != null) {
                    thread.onStatementStart(179);
                    thread.onObjectVariableDeclare("name", 3);
                    String name = info.optString("dissname", "");
                    thread.onVariableWrite(3, name);
                    thread.onStatementStart(180);
                    // dissname falls back to name; the cover is the logo field or the empty
                    // string.
                    if (TextUtils.isEmpty(name)) {
                        thread.onStatementStart(180);
                        name = info.optString("name", "");
                        thread.onVariableWrite(3, name);
                    }
                    thread.onStatementStart(181);
                    thread.onObjectVariableDeclare("cover", 4);
                    String cover = info.optString("logo", "");
                    thread.onVariableWrite(4, cover);
                    thread.onStatementStart(182);
                    thread.onIntVariableDeclare("num", 5);
                    // The count tries songnum, then song_count, then 0; a count of 0 or less is
                    // replaced by the top-level songlist length, e.g. songnum 0 with 12 entries
                    // gives 12, while a songlist held only inside cdlist is not counted here.
                    int num = info.optInt("songnum", info.optInt("song_count", 0));
                    thread.onVariableWrite(5, num);
                    thread.onStatementStart(183);
                    if (num <= 0) {
                        thread.onStatementStart(184);
                        thread.onObjectVariableDeclare("sl", 6);
                        JSONArray sl = data.optJSONArray("songlist");
                        thread.onVariableWrite(6, sl);
                        thread.onStatementStart(185);
                        if (sl != null) {
                            thread.onStatementStart(185);
                            num = sl.length();
                            thread.onVariableWrite(5, num);
                        }
                    }
                    thread.onStatementStart(187);
                    meta = new PlaylistApi.Meta(name, cover, num);
                    thread.onMethodExit();
                } else {
                    thread.onStatementStart(178);
                    meta = new PlaylistApi.Meta("", "", 0);
                    thread.onMethodExit();
                }
            } else {
                thread.onStatementStart(175);
                meta = new PlaylistApi.Meta("", "", 0);
                thread.onMethodExit();
            }
            return meta;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Returns cdlist[0], or null when data is null, cdlist is missing or empty, or its first
     * element is not an object.
     */
    public static final JSONObject firstCd$(JSONObject data) {
        ADRTThread thread = ADRT.onMethodEnter(164L);
        try {
            thread.onObjectVariableDeclare("data", 0);
            thread.onVariableWrite(0, data);
            thread.onStatementStart(192);
            JSONObject first;
            if (data != null) {
                thread.onStatementStart(193);
                thread.onObjectVariableDeclare("cd", 2);
                JSONArray cd = data.optJSONArray("cdlist");
                thread.onVariableWrite(2, cd);
                thread.onStatementStart(194);
                if (cd == null || cd.length() <= 0) {
                    thread.onStatementStart(195);
                    first = (JSONObject) null;
                    thread.onMethodExit();
                } else {
                    thread.onStatementStart(194);
                    first = cd.optJSONObject(0);
                    thread.onMethodExit();
                }
            } else {
                thread.onStatementStart(192);
                first = (JSONObject) null;
                thread.onMethodExit();
            }
            return first;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Joins the name of each singer object with '/', skipping null entries and empty names; e.g.
     * [{name:A},{},{name:B}] gives A/B, and null or empty input gives the empty string.
     */
    public static final String joinSinger$(JSONArray arr) {
        ADRTThread thread = ADRT.onMethodEnter(164L);
        try {
            thread.onObjectVariableDeclare("arr", 0);
            thread.onVariableWrite(0, arr);
            thread.onStatementStart(199);
            String result;
            if (arr == null || arr.length() == 0) {
                thread.onStatementStart(199);
                thread.onMethodExit();
                result = "";
            } else {
                thread.onStatementStart(200);
                thread.onObjectVariableDeclare("sb", 2);
                StringBuilder sb = new StringBuilder();
                thread.onVariableWrite(2, sb);
                thread.onStatementStart(201);
                thread.onStatementStart(201);
                thread.onIntVariableDeclare("i", 3);
                int i = 0;
                thread.onVariableWrite(3, 0);
                while (i < arr.length()) {
                    thread.onStatementStart(202);
                    thread.onObjectVariableDeclare("s", 4);
                    JSONObject s = arr.optJSONObject(i);
                    thread.onVariableWrite(4, s);
                    thread.onStatementStart(203);
                    if (s != null) {
                        thread.onStatementStart(204);
                        thread.onObjectVariableDeclare("n", 5);
                        String n = s.optString("name", "");
                        thread.onVariableWrite(5, n);
                        thread.onStatementStart(205);
                        if (n.length() != 0) {
                            thread.onStatementStart(206);
                            // The separator is added only after something has been appended, so
                            // skipped entries never leave a leading or doubled slash.
                            if (sb.length() > 0) {
                                thread.onStatementStart(206);
                                sb.append('/');
                            }
                            thread.onStatementStart(207);
                            sb.append(n);
                        } else {
                            thread.onStatementStart(205);
                        }
                    } else {
                        thread.onStatementStart(203);
                    }
                    thread.onStatementStart(201);
                    i++;
                    thread.onVariableWrite(3, i);
                }
                thread.onStatementStart(209);
                result = sb.toString();
                thread.onMethodExit();
            }
            return result;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
