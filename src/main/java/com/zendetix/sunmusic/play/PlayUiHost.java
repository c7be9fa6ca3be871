package com.zendetix.sunmusic.play;

import android.content.Context;

/**
 * UI 宿主接口：引擎层经由它更新通知、暂停本地播放、打开播放器，
 * 而不直接依赖 Activity 等平台 UI。
 */
public interface PlayUiHost {

    /**
     * 更新通知（标题、艺人、播放/暂停态）。
     */
    void updateNotification(Context ctx, String title,
                            String artist, boolean isPlaying);

    /**
     * 暂停本地播放。
     */
    void pauseLocalPlayback();

    /**
     * 打开播放面板。
     */
    void openPlayer(Context ctx);
}
