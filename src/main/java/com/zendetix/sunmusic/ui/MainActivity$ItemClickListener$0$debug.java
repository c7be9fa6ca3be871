/*
 * Handles a tap on a track in the list. When the mini bar exists, it first asks the bar to
 * auto-expand, then starts playback through playAt on the activity reached via _access$0.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;

public class MainActivity$ItemClickListener$0$debug {

    // 点击列表歌曲：请求展开迷你面板并播放。
    public static final void onItemClick(MainActivity.ItemClickListener listener, Track track, int position) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(listener);
            thread.onObjectVariableDeclare("track", 1);
            thread.onVariableWrite(1, track);
            thread.onIntVariableDeclare("position", 2);
            thread.onVariableWrite(2, position);
            thread.onStatementStart(290);
            // The mini bar may be null; playback still starts, just without the expand request.
            if (MainActivity.ItemClickListener._access$0(listener).miniBar != null) {
                thread.onStatementStart(290);
                MainActivity.ItemClickListener._access$0(listener).miniBar.requestAutoExpand();
            }
            thread.onStatementStart(291);
            // Playback is chosen by list position; the Track argument is only recorded.
            MainActivity.ItemClickListener._access$0(listener).playAt(position);
            thread.onStatementStart(292);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
