/*
 * Drives infinite scrolling for the track list. Each scroll event first asks the prefetcher for
 * the visible items. A LoadMoreTask is posted to the RecyclerView when the list has scrolled down
 * to within three items of the end, the shared state shows no load in progress, and more data is
 * available. The loadMorePosted flag is set before posting and cleared by that task, so a burst of
 * scroll events produces a single loadMore. When scrolling stops, a forced prefetch runs.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 无限滚动监听器：加载更多数据和预取
 */
public class MainActivity$ScrollLoadListener$0$debug {

    // 预取可见项；向下滚动到底部附近时投递一次loadMore。
    public static final void onScrolled(MainActivity.ScrollLoadListener listener, RecyclerView recyclerView, int dx, int dy) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(listener);
            thread.onObjectVariableDeclare("recyclerView", 1);
            thread.onVariableWrite(1, recyclerView);
            thread.onIntVariableDeclare("dx", 2);
            thread.onVariableWrite(2, dx);
            thread.onIntVariableDeclare("dy", 3);
            thread.onVariableWrite(3, dy);
            thread.onStatementStart(255);
            MainActivity.ScrollLoadListener._access$0(listener).prefetcher.prefetchVisible();
            thread.onStatementStart(256);
            // Only downward scrolls (positive dy) can trigger loading; upward and horizontal-only
            // scrolls return after the prefetch.
            if (dy > 0) {
                thread.onStatementStart(257);
                thread.onObjectVariableDeclare("lm", 5);
                // The cast expects a LinearLayoutManager. When no layout manager is attached,
                // getLayoutManager returns null and the check is skipped.
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                thread.onVariableWrite(5, lm);
                thread.onStatementStart(258);
                if (lm != null) {
                    thread.onStatementStart(259);
                    thread.onIntVariableDeclare("lastVisible", 6);
                    int lastVisible = lm.findLastVisibleItemPosition();
                    thread.onVariableWrite(6, lastVisible);
                    thread.onStatementStart(260);
                    thread.onIntVariableDeclare("total", 7);
                    int total = MainActivity.ScrollLoadListener._access$0(listener).adapter.getItemCount();
                    thread.onVariableWrite(7, total);
                    thread.onStatementStart(261);
                    // Worked case: with total 20, lastVisible must reach 17 or more, one of the
                    // last three positions. total > 0 is required because for an empty list total
                    // - 3 is negative and even position -1 would pass.
                    if (!MainActivity.ScrollLoadListener._access$0(listener).state.loadingMore
                            && !MainActivity.ScrollLoadListener._access$0(listener).state.noMore && total > 0
                            && lastVisible >= total - 3) {
                        // 合并多次scroll事件，避免重复投递。
                        thread.onStatementStart(265);
                        if (!MainActivity.ScrollLoadListener._access$0(listener).loadMorePosted) {
                            thread.onStatementStart(266);
                            // Set before posting, so later scroll events see it and skip until
                            // LoadMoreTask clears it when it runs.
                            MainActivity.ScrollLoadListener._access$0(listener).loadMorePosted = true;
                            thread.onStatementStart(267);
                            // post defers the load to the view's message queue rather than running
                            // it inside the scroll callback.
                            recyclerView.post(listener.new LoadMoreTask());
                        }
                    }
                    thread.onStatementStart(275);
                    thread.onMethodExit();
                } else {
                    thread.onStatementStart(258);
                    thread.onMethodExit();
                }
            } else {
                thread.onStatementStart(256);
                thread.onMethodExit();
            }
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    // 滚动静止时立即预取。
    public static final void onScrollStateChanged(MainActivity.ScrollLoadListener listener, RecyclerView recyclerView, int newState) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(listener);
            thread.onObjectVariableDeclare("recyclerView", 1);
            thread.onVariableWrite(1, recyclerView);
            thread.onIntVariableDeclare("newState", 2);
            thread.onVariableWrite(2, newState);
            thread.onStatementStart(281);
            // 0 is RecyclerView.SCROLL_STATE_IDLE. The forced variant runs only once scrolling has
            // stopped, while onScrolled calls the plain prefetchVisible on every event.
            if (newState == 0) {
                thread.onStatementStart(282);
                MainActivity.ScrollLoadListener._access$0(listener).prefetcher.prefetchVisibleForce();
            }
            thread.onStatementStart(284);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
