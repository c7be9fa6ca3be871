/*
 * Shared static state for playback. It holds the registered Control callbacks, a pause flag, and a
 * one-shot pending play request made of a track list and a start index. Callers read the request
 * with peekTracks and peekIndex, then call consume(), which reports whether a request existed and
 * resets both fields. When adrt$enabled is set, each method hands off to its traced twin in
 * PlayBridge$0$debug.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;

import java.util.List;

public class PlayBridge {

    // 由 ADRT 调试运行时按名称设置
    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(180L, "com.zendetix.sunmusic.play.PlayBridge");
    }

    /** 播放页控制回调 */
    public interface Control {
        void onPlayPause();
        void onPrev();
        void onNext();
        void onToggleFav();
        void onDownload();
        /** 当前播放曲目的音质按钮 */
        void onPickQuality();
    }
    /**
     * Marked volatile so a Control set on one thread is visible to readers on another; the bar's
     * click handlers null-check it before each call.
     */
    public static volatile Control control;

    public static boolean pauseRequest = false;

    /**
     * "立即播放"时的待播请求：可播放队列与起始下标，
     * 通过 consume() 一次性消费。
     */
    public static List<Track> pendingTracks = null;
    /**
     * -1 means no start index; consume() restores this value together with a null list.
     */
    public static int pendingIndex = -1;

    PlayBridge(){
        if (adrt$enabled){
            ADRTThread _m = ADRT.onMethodEnter(180);
            try{
                _m.onStatementStart(44);
                _m.onThisAvailable(this);
                _m.onStatementStart(45);
            }finally{
                _m.onMethodExit();
            }
        }
    }

    public static String keyOf(Track t){
        if (adrt$enabled) return PlayBridge$0$debug.keyOf$(t);
        return Track.keyOf(t);
    }

    /** 检查并消费待播请求。true 表示存在待播请求，且已将其清空。 */
    public static boolean consume(){
        if (adrt$enabled) return PlayBridge$0$debug.consume$();
        boolean has = pendingTracks != null && pendingIndex >= 0;
        if (has){
            pendingTracks = null;
            pendingIndex = -1;
        }
        return has;
    }

    @SuppressWarnings("unchecked")
    public static List<Track> peekTracks(){
        if (adrt$enabled) return PlayBridge$0$debug.peekTracks$();
        return pendingTracks;
    }
    /**
     * The peek methods never clear anything, so read both before calling consume(), which resets
     * them to null and -1.
     */
    public static int peekIndex(){
        if (adrt$enabled) return PlayBridge$0$debug.peekIndex$();
        return pendingIndex;
    }
}
