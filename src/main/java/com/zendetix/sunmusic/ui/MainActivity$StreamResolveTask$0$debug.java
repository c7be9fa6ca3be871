/*
 * Calls StreamResolver.resolve with the task's track and quality on whatever thread runs the task.
 * It then bundles the result with the task's controller, playIntent, context, queue, index and
 * quality into a PlayResultApplier, which is posted to a Handler on the main Looper.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.os.Handler;
import android.os.Looper;

import com.zendetix.sunmusic.play.StreamResolver;

/**
 * 获取音频资源直链地址：调用 StreamResolver.resolve()，结果交给主线程应用。
 */
public class MainActivity$StreamResolveTask$0$debug {

    // 在后台线程执行资源解析。
    public static final void run(MainActivity.StreamResolveTask task) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(task);
            thread.onStatementStart(200);
            thread.onObjectVariableDeclare("r", 2);
            // The result is passed on even when it holds no URL; deciding what to do with an empty
            // result is left to the applier.
            StreamResolver.Result r = StreamResolver.resolve(task.track, task.quality);
            thread.onVariableWrite(2, r);
            // 在主线程应用解析结果。
            thread.onStatementStart(202);
            // A new Handler is created on each run. playIntent travels with the result so the
            // applier can tell whether this request is still the current one.
            new Handler(Looper.getMainLooper())
                    .post(task.new PlayResultApplier(task.controller, task.playIntent, r, task.track, task.context,
                            task.queue, task.index,
                            task.quality));
            thread.onStatementStart(217);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
