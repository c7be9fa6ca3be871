/*
 * Runs the search screen in two modes, keyword paging and a top-chart list, and keeps the shared
 * SearchViewModel and the list UI in step. A keyword search bumps searchGen and sends SearchTask
 * to Jobs.io. The task posts its result back through mainHandler, and the data is saved only when
 * the list is idle. loadMore either fetches the next keyword page on the IO queue or appends the
 * next slice of the cached chart. The searchGen captures, the loadingMore flag and the noMore flag
 * keep stale results, overlapping loads and loads past the end out of the list.
 */
package com.zendetix.sunmusic.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.data.SearchApi;
import com.zendetix.sunmusic.data.SearchViewModel;
import com.zendetix.sunmusic.data.TopRepository;
import com.zendetix.sunmusic.data.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的业务控制器（Presenter 层）：处理"关键词分页搜索"与"排行榜展示"两种模式。
 *
 * 职责：
 *   1) loadTop() / destroy() — 展示排行榜、清理待执行任务
 *   2) doSearch()／loadMore() — 搜索与加载更多
 *   3) 维持 mainHandler 与异步任务的回主线程
 *   4) 直接写入 SearchViewModel 的数据字段，通过 Host 通知列表刷新
 *
 * 界面操作全部经由 Host 接口完成。
 */
public class SearchPresenter {

    /** Host 实现：封装 View 操作和列表通知。 */
    public interface Host {
        /**
         * Callbacks check this only after clearing loadingMore, so the flag is still reset when
         * the screen is gone.
         */
        boolean isAlive();                       // 界面是否还活着
        String getKeywordInput();                // 取当前输入的关键词
        void setStatus(String text);             // 更新状态文字
        void toastShort(String msg);             // 短 toast
        void toastLong(String msg);              // 长 toast
        void hideKeyboard();                     // 收起软键盘
        /**
         * List data is replaced or appended only through this, so the adapter never sees a change
         * while the list is busy.
         */
        void runOnListIdle(Runnable r);          // 列表空闲时执行
        void notifyListChanged();                // 通知列表数据整体变化
        void notifyListInserted(int pos, int count);
        void resetPrefetch();                    // 加载新一批数据前清掉预取旧状态
        void prefetchHead(java.util.List<Track> items);
    }

    final Host host;
    /**
     * Shared singleton, so curKeyword, curPage, topShown and the track list outlive this
     * presenter.
     */
    SearchViewModel state = SearchViewModel.get();
    /**
     * Result runnables go through this handler so they run on the main thread, and destroy() can
     * drop the ones still pending.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Generation counter; each task copies it when created and drops its result if a newer search
     * has started since.
     */
    int searchGen;

    public SearchPresenter(Host host) { this.host = host; }

    /** 销毁清理：移除主线程 handler 上的待执行任务并复位加载状态。 */
    public void destroy() {
        // A null token removes every pending callback and message on this handler, so no queued
        // result reaches a destroyed screen.
        mainHandler.removeCallbacksAndMessages(null);
        // Cleared so a later loadMore is not blocked by a request whose result was just dropped.
        state.loadingMore = false;
    }

    // ============================================================
    // 一：搜索主流程
    // ============================================================

    public void doSearch() {
        host.hideKeyboard();

        String input = host.getKeywordInput();
        // A null input counts as empty, and whitespace-only input such as "  " trims to "" and is
        // rejected below.
        final String keyword = input == null ? "" : input.trim();
        if (TextUtils.isEmpty(keyword)) {
            host.toastShort("请输入搜索关键词");
            return;
        }

        host.setStatus("正在搜索：" + keyword + " ...");
        loadData(keyword);
    }

    // ============================================================
    // 二：排行榜：有缓存先展示缓存并后台刷新，否则直接加载
    // ============================================================

    public void loadTop() {
        List<Track> cache = TopRepository.getCached();
        // A cache hit is shown at once and then refreshed in the background; TopRefreshReady shows
        // the fresh data if any arrives.
        if (cache != null && cache.size() > 0) {
            showTop(cache, TopRepository.getTitle());
            TopRepository.refresh(new TopRefreshReady());
        } else {
            host.setStatus("正在加载排行榜 ...");
            TopRepository.get(new TopLoadReady());
        }
    }

    /** 缓存命中后的后台刷新回调：拿到数据则重新展示，否则静默忽略。 */
    class TopRefreshReady implements TopRepository.OnReady {
        @Override public void onReady(List<Track> tracks, String title) {
            // A failed refresh leaves the cached list on screen without any message.
            if (tracks == null || tracks.size() == 0) return;
            showTop(tracks, title);
        }
    }

    /** 缓存未命中时的首次加载回调：失败时提示状态。 */
    class TopLoadReady implements TopRepository.OnReady {
        @Override public void onReady(List<Track> tracks, String title) {
            if (tracks == null || tracks.size() == 0) {
                host.setStatus("排行榜加载失败");
                return;
            }
            showTop(tracks, title);
        }
    }

    final void showTop(List<Track> tracks, String title) {
        if (tracks == null || tracks.size() == 0) return;
        // Keeps however many rows the user has already expanded, e.g. topShown 30 and 100 tracks
        // shows 30 with noMore false; with 20 tracks it shows 20 and noMore becomes true.
        int want = Math.max(state.topShown, TOP_MODE_COUNT);
        state.topShown = Math.min(want, tracks.size());
        state.noMore = state.topShown >= tracks.size();

        // Copying the prefix into a new ArrayList keeps the shown list independent of the
        // repository's list.
        final List<Track> show = new ArrayList<>(tracks.subList(0, state.topShown));
        host.resetPrefetch();
        host.prefetchHead(show);

        final String status = title + " · TOP " + show.size();
        host.setStatus(status);

        // 列表空闲时再写入数据并通知刷新。
        host.runOnListIdle(new ShowTopRunnable(show, status));
    }

    // ============================================================
    // 三：内部任务
    // ============================================================

    class ShowTopRunnable implements Runnable {
        final List<Track> shown;
        final String status;
        ShowTopRunnable(List<Track> s, String st) { shown = s; status = st; }
        @Override public void run() {
            // Saved with an empty keyword, in the same way loadMore treats an empty curKeyword as
            // chart mode.
            state.saveResult("", shown, status);
            host.notifyListChanged();
        }
    }

    // ============================================================
    // 四：loadData + 异步搜索
    // ============================================================

    final void loadData(final String keyword) {
        // Incremented before SearchTask is built, so the new task captures the new value and every
        // older task's callback fails its gen check.
        searchGen++;
        state.curKeyword = keyword;
        state.curPage = 1;
        state.noMore = false;
        // Set to true so loadMore does nothing until page 1 comes back; SearchResultRunnable
        // clears it.
        state.loadingMore = true;

        Jobs.io("list", new SearchTask(keyword));
    }

    class SearchTask implements Runnable {
        final String keyword;
        /**
         * Field initializers run in the constructor on the calling thread, so this captures
         * searchGen as it was when the task was queued.
         */
        final int gen = searchGen;
        SearchTask(String k) { keyword = k; }

        @Override public void run() {
            final List<Track> list = new ArrayList<>();
            String err = null;
            try {
                list.addAll(SearchApi.fetchPage(keyword, 1));
            } catch (Exception e) {
                err = e.getClass().getSimpleName() + ": " + e.getMessage();
            }
            // Exceptions are caught above, so this post always runs; for the current search it clears loadingMore.
            mainHandler.post(new SearchResultRunnable(err, keyword, list));
        }

        /** 搜索结果主线程回调：根据成功/失败分别更新数据与 UI。 */
        class SearchResultRunnable implements Runnable {
            final String error;
            final String keyword;
            final List<Track> tracks;
            SearchResultRunnable(String error, String keyword, List<Track> tracks) {
                this.error = error; this.keyword = keyword; this.tracks = tracks;
            }

            @Override public void run() {
                // Checked before clearing loadingMore, so a superseded search cannot clear the
                // flag of a newer one.
                if (gen != searchGen) return;
                state.loadingMore = false;
                if (!host.isAlive()) return;
                if (error != null) {
                    String msg = "加载失败: " + error;
                    host.setStatus(msg);
                    host.toastLong(msg);
                    return;
                }
                String status = "「" + keyword + "」共 " + tracks.size() + " 条结果";
                host.resetPrefetch();
                host.prefetchHead(tracks);
                host.setStatus(status);
                // Status and prefetch change at once, but the list data is replaced only when the
                // list is idle.
                host.runOnListIdle(new SaveResultRunnable(keyword, tracks, status));
                if (tracks.isEmpty()) host.toastShort("没有搜索到结果");
            }

            /** 列表空闲时保存结果并通知刷新。 */
            class SaveResultRunnable implements Runnable {
                final String keyword;
                final List<Track> tracks;
                final String status;
                SaveResultRunnable(String k, List<Track> tr, String s) {
                    keyword = k; tracks = tr; status = s;
                }
                @Override public void run() {
                    // Checked again because a new search can start between this being queued and
                    // the list going idle.
                    if (gen != searchGen) return;
                    state.saveResult(keyword, tracks, status);
                    host.notifyListChanged();
                    // Set after saveResult; a page shorter than 20, e.g. 12 results, is taken as
                    // the last page.
                    state.noMore = tracks.size() < 20;
                }
            }
        }
    }

    // ============================================================
    // 五：加载更多（分页模式 / 排行榜模式统一入口）
    // ============================================================

    public void loadMore() {
        if (state.loadingMore) return;
        if (state.noMore) return;

        // A non-empty curKeyword selects keyword paging; an empty one falls through to chart mode.
        if (!TextUtils.isEmpty(state.curKeyword)) {
            state.loadingMore = true;
            // curPage moves forward only when the result arrives, so a failed request is retried
            // on the same page next time.
            final int nextPage = state.curPage + 1;
            final String kw = state.curKeyword;
            // loadingMore stays true until LoadMoreResultRunnable runs for this generation.
            Jobs.io("list", new LoadMoreTask(kw, nextPage));
            return;
        }

        // ----- 排行榜模式：从缓存中追加下一段 -----
        List<Track> all = TopRepository.getCached();
        if (all == null || all.size() == 0) { state.noMore = true; return; }

        int from = state.topShown;
        // With 40 cached tracks: 15→30, then 30→40, then next equals from and noMore is set.
        int next = Math.min(from + TOP_MODE_COUNT, all.size());
        if (next <= from) { state.noMore = true; return; }
        // Updated now, not only in AppendTopRunnable, so a second call before that runs takes the
        // following slice instead of the same one.
        state.topShown = next;

        final List<Track> added = new ArrayList<>(all.subList(from, next));
        final String status = TopRepository.getTitle() + " · TOP " + next;
        final int allSize = all.size();
        // Chart mode does not set loadingMore; only topShown orders back-to-back appends.
        host.runOnListIdle(new AppendTopRunnable(next, added, status, allSize));
    }

    class AppendTopRunnable implements Runnable {
        final int nextTop;
        final List<Track> add;
        final String status;
        final int allSize;
        AppendTopRunnable(int nt, List<Track> a, String st, int as) {
            nextTop = nt; add = a; status = st; allSize = as;
        }
        @Override public void run() {
            state.topShown = nextTop;
            // appendResult returns the first new position, which the insert notification below
            // needs.
            int startPos = state.appendResult(add, status);
            // allSize is the cache size when the append was scheduled, not when it runs.
            if (state.topShown >= allSize) state.noMore = true;
            host.prefetchHead(add);
            host.setStatus(status);
            host.notifyListInserted(startPos, add.size());
        }
    }

    class LoadMoreTask implements Runnable {
        final String keyword;
        final int nextPage;
        /**
         * A search started after this task was queued makes its result be discarded.
         */
        final int gen = searchGen;
        LoadMoreTask(String kw, int np) { keyword = kw; nextPage = np; }

        @Override public void run() {
            final List<Track> more = new ArrayList<>();
            String err = null;
            try {
                more.addAll(SearchApi.fetchPage(keyword, nextPage));
            } catch (Exception e) {
                err = e.getClass().getSimpleName() + ": " + e.getMessage();
            }
            mainHandler.post(new LoadMoreResultRunnable(err, more, nextPage, keyword));
        }

        /** 加载更多结果主线程回调：成功时插入到列表末尾，失败时 toast 提示。 */
        class LoadMoreResultRunnable implements Runnable {
            final String error;
            final List<Track> more;
            final int nextPage;
            final String keyword;
            LoadMoreResultRunnable(String error, List<Track> more, int nextPage, String keyword) {
                this.error = error; this.more = more;
                this.nextPage = nextPage; this.keyword = keyword;
            }

            @Override public void run() {
                // A stale page is dropped without touching loadingMore, which now belongs to the
                // newer search.
                if (gen != searchGen) return;
                state.loadingMore = false;
                if (!host.isAlive()) return;
                if (error != null) {
                    host.toastShort("加载更多失败: " + error);
                    return;
                }
                // Fewer than 20 items ends paging; an empty page also ends it and shows the bottom
                // message.
                if (more.size() < 20) state.noMore = true;
                if (more.size() > 0) {
                    state.curPage = nextPage;
                    // Read before addAll so the insertion range starts at the first appended row;
                    // the list is changed here directly, not through runOnListIdle.
                    int startPos = state.tracks.size();
                    state.tracks.addAll(more);
                    host.notifyListInserted(startPos, more.size());
                    host.setStatus("「" + keyword + "」已加载 " + state.tracks.size() + " 条");
                } else {
                    host.setStatus("「" + keyword + "」已到底部");
                }
            }
        }
    }

    /** 排行榜单次展示条数（首屏 + 每次「加载更多」）。 */
    private static final int TOP_MODE_COUNT = 15;
}
