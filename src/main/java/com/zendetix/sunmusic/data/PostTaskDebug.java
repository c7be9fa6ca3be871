/*
 * Delivers a resolve task's url and mid to its callback, if set.
 */
package com.zendetix.sunmusic.data;

/**
 * SongApi.PostTask#run 的调试版本：在主线程回调结果。
 */
public class PostTaskDebug {

    public static final void run(SongApi.PostTask task) {
        if (task.cb != null) task.cb.onResult(task.url, task.mid);
    }
}
