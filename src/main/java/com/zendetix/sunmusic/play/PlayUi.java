/*
 * Forwards notification, pause and open-player requests to one statically held PlayUiHost; until a
 * host is installed, or after install(null), each of these forwarding calls silently does nothing.
 */
package com.zendetix.sunmusic.play;

import android.content.Context;

/**
 * 应用层 UI 入口：通知/暂停/打开播放器由注册的宿主实现；未注册时各调用不做任何事。
 */
public class PlayUi {

    /**
     * 当前注册的 UI 宿主；为 null 时各调用不做任何事。
     */
    static PlayUiHost H = null;

    PlayUi() {
    }

    /**
     * 注册宿主实现。传 null 则取消注册。
     */
    public static void install(PlayUiHost h) {
        H = h;
    }

    /**
     * Returns the installed host as is, so callers get null when none is registered and must check
     * for it themselves.
     */
    public static PlayUiHost host() {
        return H;
    }

    /**
     * 委托宿主刷新通知（标题、艺人、播放态）。
     */
    public static void updateNotification(Context ctx, String title,
                                          String artist, boolean playing) {
        if (H != null) H.updateNotification(ctx, title, artist, playing);
    }

    /**
     * 委托宿主暂停本地播放。
     */
    public static void pauseLocalPlayback() {
        if (H != null) H.pauseLocalPlayback();
    }

    /**
     * 委托宿主打开播放面板。
     */
    public static void openPlayer(Context ctx) {
        if (H != null) H.openPlayer(ctx);
    }
}
