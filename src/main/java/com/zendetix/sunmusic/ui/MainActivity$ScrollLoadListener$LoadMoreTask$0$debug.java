/*
 * Runs the load posted by the scroll listener. It first clears loadMorePosted so that the next
 * qualifying scroll can post again, then calls presenter.loadMore().
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

public class MainActivity$ScrollLoadListener$LoadMoreTask$0$debug {

    // 释放本轮投递标记并执行loadMore。
    public static final void run(MainActivity.ScrollLoadListener.LoadMoreTask task) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(task);
            thread.onStatementStart(269);
            // Cleared before loadMore, so an exception thrown there cannot leave the flag stuck at
            // true and block every later load.
            MainActivity.ScrollLoadListener._access$0(MainActivity.ScrollLoadListener.LoadMoreTask._access$0(task)).loadMorePosted = false;
            thread.onStatementStart(270);
            MainActivity.ScrollLoadListener._access$0(MainActivity.ScrollLoadListener.LoadMoreTask._access$0(task)).presenter.loadMore();
            thread.onStatementStart(271);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
