/*
 * Builds the OpenRequest that PlayerController.open consumes, in a fluent style. of$ fills source,
 * queue, index and quality on a new request, and mode and url set the two remaining fields and
 * return the same object, so calls can be chained as of$(...).mode(m).url(u). open reads all six
 * fields and stores a null url as "".
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import java.util.List;

public class PlayerController$OpenRequest$0$debug {

    /**
     * mode and url are not assigned here, so a request that skips those calls keeps whatever
     * values the OpenRequest constructor gives them. The queue list reference is stored as passed.
     */
    public static final PlayerController.OpenRequest of$(String source, List queue, int index, String quality) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onObjectVariableDeclare("source", 0);
            __adrt_thread.onVariableWrite(0, source);
            __adrt_thread.onObjectVariableDeclare("queue", 1);
            __adrt_thread.onVariableWrite(1, queue);
            __adrt_thread.onIntVariableDeclare("index", 2);
            __adrt_thread.onVariableWrite(2, index);
            __adrt_thread.onObjectVariableDeclare("quality", 3);
            __adrt_thread.onVariableWrite(3, quality);
            __adrt_thread.onStatementStart(542);
            __adrt_thread.onObjectVariableDeclare("r", 5);
            PlayerController.OpenRequest request = new PlayerController.OpenRequest();
            __adrt_thread.onVariableWrite(5, request);
            __adrt_thread.onStatementStart(543);
            request.source = source;
            __adrt_thread.onStatementStart(544);
            request.queue = queue;
            __adrt_thread.onStatementStart(545);
            request.index = index;
            __adrt_thread.onStatementStart(546);
            request.quality = quality;
            __adrt_thread.onStatementStart(547);
            __adrt_thread.onMethodExit();
            return request;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Changes and returns the receiver itself, not a new request, so every reference to that
     * request sees the new mode.
     */
    public static final PlayerController.OpenRequest mode(PlayerController.OpenRequest request, int mode) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(request);
            __adrt_thread.onIntVariableDeclare("m", 1);
            __adrt_thread.onVariableWrite(1, mode);
            __adrt_thread.onStatementStart(550);
            request.mode = mode;
            __adrt_thread.onStatementStart(550);
            __adrt_thread.onMethodExit();
            return request;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }

    /**
     * Sets the url that open will record as currentUrl; the receiver itself is returned, so
     * chaining works as with mode.
     */
    public static final PlayerController.OpenRequest url(PlayerController.OpenRequest request, String url) {
        ADRTThread __adrt_thread = ADRT.onMethodEnter(179L);
        try {
            __adrt_thread.onThisAvailable(request);
            __adrt_thread.onObjectVariableDeclare("u", 1);
            __adrt_thread.onVariableWrite(1, url);
            __adrt_thread.onStatementStart(551);
            request.url = url;
            __adrt_thread.onStatementStart(551);
            __adrt_thread.onMethodExit();
            return request;
        } catch (Throwable th) {
            __adrt_thread.onMethodExit();
            throw th;
        }
    }
}
