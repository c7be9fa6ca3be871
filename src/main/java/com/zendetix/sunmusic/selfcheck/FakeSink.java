/*
 * A silent AudioSink test double. Each command is appended to an ordered log and updates a playing
 * flag, counters and position. The fire* methods push prepared, completion and error events into
 * whatever listener setEvents stored. Events are delivered synchronously inside fire*, so a
 * controller's reaction, such as "seek:500,start" after onPrepared, is already in the log when
 * fire* returns.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.play.AudioSink;

import java.util.ArrayList;
import java.util.List;

/**
 * 自检用的假 AudioSink：不出声，只记录内核下达的指令，并由用例手动触发底层事件。
 * <p>
 * 指令按顺序记入日志（"prepare:url"、"start"、"pause"、"stop"、"reset"、"release"、"seek:ms"），
 * {@link #logText()} 以逗号连接，例如 "seek:500,start"。
 */
public final class FakeSink implements AudioSink {

    /** 当前位置（毫秒）；用例可直接改写以模拟播放器进度，seekTo 也写入这里。 */
    public int positionMs;
    /** 最近一次 seekTo 收到的位置（毫秒）；从未 seek 时为 -1。 */
    public int lastSeekMs = -1;
    /** start() 被调用的次数。 */
    public int startCount;
    /** pause() 被调用的次数。 */
    public int pauseCount;

    /**
     * Set only by firePrepared and not reset by prepareAsync, so getDuration keeps the last fired
     * value across prepares.
     */
    private int durationMs;
    /**
     * This is what isPlaying reports. PlayerController.stop sends stop only while it is true, so
     * its stop after a pause logs just "reset".
     */
    private boolean playing;
    private Events events;
    private final List<String> log = new ArrayList<String>();

    /** 模拟底层就绪：记下时长并投递 onPrepared。 */
    public void firePrepared(int durationMs) {
        this.durationMs = durationMs;
        // Before setEvents nothing is delivered, though the duration is still stored.
        if (events != null) events.onPrepared(durationMs);
    }

    /** 模拟播放结束。 */
    public void fireCompletion() {
        playing = false;
        if (events != null) events.onCompletion();
    }

    /** 模拟底层错误（what 与 MediaPlayer 的错误码同义）。 */
    public void fireError(int what) {
        playing = false;
        // The fixed "extra=0" message makes PlayerController.extraOf yield "0".
        if (events != null) events.onError(what, "extra=0");
    }

    /** 清空指令日志。 */
    public void clearLog() {
        log.clear();
    }

    /** 指令日志，逗号连接。 */
    public String logText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < log.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(log.get(i));
        }
        return sb.toString();
    }

    @Override public void setEvents(Events events) { this.events = events; }

    @Override public void prepareAsync(String url) {
        log.add("prepare:" + url);
        playing = false;
        // Resets position and playing, but leaves lastSeekMs and the counters as they are.
        positionMs = 0;
    }

    @Override public void start() {
        log.add("start");
        startCount++;
        playing = true;
    }

    @Override public void pause() {
        log.add("pause");
        pauseCount++;
        playing = false;
    }

    @Override public void stop() {
        log.add("stop");
        playing = false;
    }

    @Override public void reset() {
        log.add("reset");
        playing = false;
    }

    @Override public void release() {
        log.add("release");
        playing = false;
    }

    @Override public boolean isPlaying() { return playing; }

    @Override public int getPosition() { return positionMs; }

    @Override public int getDuration() { return durationMs; }

    @Override public void seekTo(int ms) {
        log.add("seek:" + ms);
        lastSeekMs = ms;
        positionMs = ms;
    }
}
