/*
 * Holds the single shared search state: keyword, status text, the current Track list and fields
 * for paging and playback. get creates the instance on its first call. saveResult replaces the
 * list for a new search, and appendResult adds a further page and returns the index where it
 * begins. Only get is synchronized.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索模块的唯一状态容器（单例）：
 * - 持有关键词、提示文案、结果列表、分页参数、播放指针。
 */
public class SearchViewModel {

    /**
     * Created lazily by get, or by get$ when adrt$enabled is set.
     */
    static SearchViewModel INSTANCE;

    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(173L, "com.zendetix.sunmusic.data.SearchViewModel");
    }

    // 当前搜索关键词
    public String keyword = "";
    // 状态文案
    public String status = "输入关键词后点击搜索";
    // 当前搜索结果
    public final List<Track> tracks = new ArrayList<Track>();
    // 是否已经执行过搜索（区分「未搜索」与「无结果」）
    public boolean hasSearched = false;

    // ── 分页/加载状态 ──
    public String curKeyword = "";       // 当前生效的搜索词
    public int curPage = 1;             // 分页页码
    public boolean loadingMore = false; // 是否正在加载下一页
    public boolean noMore = false;      // 是否已无更多数据

    // 播放指针，-1 表示无
    public int currentIndex = -1;
    // 搜索列表顶端显示行数
    public int topShown = 15;

    SearchViewModel() {
        if (adrt$enabled) {
            ADRTThread _adrt_recorder = ADRT.onMethodEnter(173);try{_adrt_recorder.onStatementStart(29); _adrt_recorder.onThisAvailable(this);
            _adrt_recorder.onStatementStart(30);
            }finally{_adrt_recorder.onMethodExit();}
        }
    }

    /**
     * Synchronized so concurrent first calls cannot each create an instance; the delegate path
     * also runs under this lock.
     */
    public static synchronized SearchViewModel get() {
        if (adrt$enabled) return SearchViewModel$0$debug.get$();
        if (INSTANCE == null) INSTANCE = new SearchViewModel();
        return INSTANCE;
    }

    /** 替换搜索结果 */
    public void saveResult(String k, List<Track> r, String s) {
        if (adrt$enabled) { SearchViewModel$0$debug.saveResult(this, k, r, s); return; }

        keyword = k;
        status = s;
        tracks.clear();
        // Copies the elements of r into the owned list rather than keeping r, so later changes to
        // r's membership do not reach tracks.
        if (r != null) { tracks.addAll(r); }
        hasSearched = true;
    }

    /**
     * 追加搜索结果
     * @param more    新增的 Track 列表
     * @param s       状态文案
     * @return        追加前的起始索引
     */
    public int appendResult(List<Track> more, String s) {
        if (adrt$enabled) return SearchViewModel$0$debug.appendResult(this, more, s);

        status = s;
        final int start = tracks.size();
        if (more != null && more.size() > 0) { tracks.addAll(more); }
        hasSearched = true;
        return start;
    }

}
