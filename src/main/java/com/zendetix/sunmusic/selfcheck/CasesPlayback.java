/*
 * Defines self-check cases for the playback controller and registers them in a list, each as a
 * Case subclass whose run() builds a fresh PlayerController over a FakeSink and drives it by
 * firing sink events (prepared, completion, error) or calling engine methods directly. The
 * recorder doubles HostRecorder and CbRecorder count host index requests and callbacks. When the
 * two share one StringBuilder, their 'A' and 'C' marks show the order in which the engine called
 * them. Every run() ends with engine.release() in a finally block, so a failed assertion still
 * frees that case's engine.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.NowPlaying;
import com.zendetix.sunmusic.play.PlaybackEngine;
import com.zendetix.sunmusic.play.PlayerController;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放/队列/回调类用例。
 *
 * <p>每个用例独立创建引擎实例、互相不依赖执行顺序。
 * 所有用例使用 {@code FakeSink} 驱动引擎。
 */
public final class CasesPlayback {

    /**
     * Package-private no-argument constructor; the class holds no state, and all cases are reached
     * through the static register method.
     */
    CasesPlayback() { }

    /**
     * Appends all seventeen cases in a fixed order to the caller's list. The names passed in are
     * the display labels; adding a new case means adding both its class and a line here.
     */
    public static void register(List<Case> list) {
        list.add(new PageCallbackReopenCaseEntry("内核：新增/替换某源订阅不得影响其它源订阅（本轮缺陷的机制级回归）"));
        list.add(new DuplicateCallbackCaseEntry("内核：订阅按身份去重、按身份注销（注册/注销严格对称）"));
        list.add(new SourceIsolationCaseEntry("内核：源隔离——回调只投给当前源订阅者（防串台）"));
        list.add(new PlaylistWrapCaseEntry("内核：列表循环播完回绕末→首（不得越界停播）"));
        list.add(new SingleRepeatCaseEntry("内核：单曲循环播完重播当前（索引不变，非取下一首）"));
        list.add(new RandomModeCaseEntry("内核：随机模式推进索引恒在 [0,count)（越界即停播）"));
        list.add(new CompletionQueueAdvanceCase("内核：播完必须先通知 UI 收尾、再推进队列（P4 决策锁定）"));
        list.add(new EmptyQueueCompletionCaseEntry("内核：空队列播完不推进、不抛异常（边界）"));
        list.add(new ErrorStateResetCase("内核：出错后逻辑播放态置 false 并按源派发 onError"));
        list.add(new StartOffsetOrderCaseEntry("内核：起播偏移策略——先 seek 再 start（顺序即策略）"));
        list.add(new StartOffsetBoundsCaseEntry("内核：起播偏移超出时长则不 seek（边界）"));
        list.add(new SeekToClampCaseEntry("内核：seekTo 越界夹取到 [0,duration]"));
        list.add(new ReleaseResetCaseEntry("内核：release 后状态归零且不再向 sink 发播放指令"));
        list.add(new NowPlayingFullRefreshCaseEntry("内核：切歌后 NowPlaying 必须整体覆盖（歌词/大屏标题的唯一数据源）"));
        list.add(new ObserverOrderCaseEntry("内核：Observer 按注册顺序收到 NowPlaying 变更"));
        list.add(new ObserverUnregisterCaseEntry("内核：Observer 注销后不再收到通知（严格对称）"));
        list.add(new ObserverExceptionIsolationCaseEntry("内核：单个 Observer 抛异常不得中断其余观察者"));
    }

    // ===== 测试双 =====

    /** 记录宿主索引推进请求的测试双。 */
    static class HostRecorder implements PlayerController.PlayRequest {
        /**
         * Every index passed to onPlayIndex, in arrival order, so a case can check either the
         * latest request or how many requests occurred (an empty list means no advance).
         */
        final List<Integer> indices = new ArrayList<Integer>();
        /**
         * Optional shared order log. When null, only indices are recorded.
         */
        final StringBuilder seq;

        HostRecorder(StringBuilder seq) { this.seq = seq; }

        @Override
        public void onPlayIndex(int index) {
            indices.add(Integer.valueOf(index));
            if (seq != null) {
                // 'A' marks a queue advance. CompletionQueueAdvanceCase compares it against
                // CbRecorder's 'C' in the same builder.
                seq.append('A');
            }
        }

        int lastIndex() {
            // Returns -9999 when nothing was requested. That value lies outside every valid index
            // range, so an equality or range assertion fails when no advance happened instead of
            // throwing on an empty list.
            return indices.isEmpty() ? -9999 : indices.get(indices.size() - 1).intValue();
        }
    }

    /** 计数 + 可选顺序记录的回调双。 */
    static class CbRecorder implements PlayerController.Callback {
        int prepared = 0;
        int progress = 0;
        int completion = 0;
        int error = 0;
        /**
         * Starts as an empty string rather than null, so a case can read it before any onError has
         * arrived.
         */
        String lastError = "";
        final StringBuilder seq;

        CbRecorder(StringBuilder seq) { this.seq = seq; }

        @Override
        public void onPrepared(int durationMs) {
            // Prepared and progress only count; they write nothing to seq, so the order log holds
            // completion marks alone.
            prepared++;
        }

        @Override
        public void onProgress(int positionMs, int durationMs) {
            progress++;
        }

        @Override
        public void onCompletion() {
            completion++;
            if (seq != null) {
                // 'C' marks UI completion. Paired with HostRecorder's 'A', the order check expects
                // "CA".
                seq.append('C');
            }
        }

        @Override
        public void onError(String message) {
            error++;
            // Keeps only the most recent message; ErrorStateResetCase searches it for the fixed
            // failure text.
            lastError = message;
        }
    }

    /** 生成 size 首占位歌的队列。 */
    static List<Track> makeQueue(int size) {
        // Builds placeholder tracks whose mid and id values carry the index (mid0, mid1, ...), so
        // every key in one queue differs. A size of 0 yields an empty list.
        List<Track> list = new ArrayList<Track>();
        for (int i = 0; i < size; i++) {
            list.add(new Track("曲" + i, "手" + i, "mid" + i, "id" + i));
        }
        return list;
    }

    // ===== 用例 =====

    /**
     * 【机制级回归】源切换重建后，新增订阅不得使其它源订阅失效。
     *
     * <p>同时锁住「回调按源正常投递」这一不变量。
     */
    static final class PageCallbackReopenCaseEntry extends Case {
        PageCallbackReopenCaseEntry(String name) { super(name); }

        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController engine = PlayerController.createForTest(sink);
            try {
                // Kept in a variable because it is the subscriber asserted on. The two main
                // subscribers are anonymous and only serve to change the callback set after the
                // page subscription exists.
                CbRecorder first = new CbRecorder(null);
                engine.addCallback("page", first); // 旧订阅
                engine.addCallback("main", new CbRecorder(null));
                engine.addCallback("main", new CbRecorder(null));  // ← 再新增一个 main 源订阅
                // A null queue with index -1 makes "page" the current source without a track list,
                // so the prepared event must reach the page subscriber registered first.
                engine.open(PlayerController.OpenRequest.of("page", null, -1, "320"));
                sink.firePrepared(1000);
                Assert.equals(Integer.valueOf(1), Integer.valueOf(first.prepared),
                        "宿主重建后 PAGE 订阅仍须收到 onPrepared（断开即导致 toggle 首点失效）");
                Assert.isTrue(engine.isPlaying(), "内核逻辑播放态应为 true");
            } finally {
                engine.release();
            }
        }
    }

    /** 同一回调重复注册只生效一次；注销后不再收事件（注册/注销严格对称）。 */
    static final class DuplicateCallbackCaseEntry extends Case {
        DuplicateCallbackCaseEntry(String name) { super(name); }

        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController engine = PlayerController.createForTest(sink);
            try {
                CbRecorder rec = new CbRecorder(null);
                engine.addCallback("page", rec);
                // The same instance is registered twice under the same source. With a single
                // firePrepared, a count of 2 would reveal a duplicate entry.
                engine.addCallback("page", rec); // 重复注册
                engine.open(PlayerController.OpenRequest.of("page", null, -1, "320"));
                sink.firePrepared(1000);
                Assert.equals(Integer.valueOf(1), Integer.valueOf(rec.prepared),
                        "同一回调重复注册只应生效一次");
                engine.removeCallback(rec);
                // A second prepared event after removal. The count staying at 1 shows that the
                // removal took the instance out entirely, not just one of two copies.
                sink.firePrepared(1000);
                Assert.equals(Integer.valueOf(1), Integer.valueOf(rec.prepared),
                        "注销后不得再收到回调（防僵尸订阅）");
            } finally {
                engine.release();
            }
        }
    }

    /** 源隔离：事件只投给当前源订阅者，其余源订阅者不受骚扰（防串台）。 */
    static final class SourceIsolationCaseEntry extends Case {
        SourceIsolationCaseEntry(String name) { super(name); }

        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController engine = PlayerController.createForTest(sink);
            try {
                CbRecorder page = new CbRecorder(null);
                CbRecorder main = new CbRecorder(null);
                engine.addCallback("page", page);
                engine.addCallback("main", main);
                // Both sources have a subscriber, but only "page" is opened. The prepared event
                // must increment page.prepared and leave main.prepared at 0.
                engine.open(PlayerController.OpenRequest.of("page", null, -1, "320"));
                sink.firePrepared(1000);
                Assert.equals(Integer.valueOf(1), Integer.valueOf(page.prepared), "当前源订阅者应收事件");
                Assert.equals(Integer.valueOf(0), Integer.valueOf(main.prepared), "非当前源订阅者不得收事件");
            } finally {
                engine.release();
            }
        }
    }

    /** 列表循环：播完必须回绕到 0，不得越界停播。 */
    static final class PlaylistWrapCaseEntry extends Case {
        PlaylistWrapCaseEntry(String name) { super(name); }

        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController engine = PlayerController.createForTest(sink);
            try {
                // Three tracks with the start index at 2 (the last one). In list mode, completion
                // should request (2 + 1) wrapped to 3 tracks = 0.
                engine.open(PlayerController.OpenRequest.of("main", makeQueue(3), 2, "320"));
                engine.setPlayMode(PlaybackEngine.MODE_LIST);
                HostRecorder host = new HostRecorder(null);
                // The host is registered after open, under the same source name, so
                // completion-driven advances are recorded here.
                engine.registerHost("main", host);
                sink.firePrepared(1000);
                sink.fireCompletion();
                Assert.equals(Integer.valueOf(0), Integer.valueOf(host.lastIndex()),
                        "列表循环：末曲播完应回绕到索引 0");
                // After completion the engine is expected to drop both the playing and prepared
                // flags; the next track's prepare sets them again.
                Assert.isFalse(engine.isPlaying(), "播完逻辑播放态必须置 false");
                Assert.isFalse(engine.isPrepared(), "播完 prepared 必须置 false");
            } finally {
                engine.release();
            }
        }
    }

    /** 单曲循环：播完重播当前——索引不变，且必须请求宿主「重播」（非取下一首）。 */
    static final class SingleRepeatCaseEntry extends Case {
        SingleRepeatCaseEntry(String name) { super(name); }

        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController engine = PlayerController.createForTest(sink);
            try {
                // The start index is 1 in a three-track queue. Single mode should request index 1
                // again, whereas list mode would have moved to 2.
                engine.open(PlayerController.OpenRequest.of("main", makeQueue(3), 1, "320"));
                engine.setPlayMode(PlaybackEngine.MODE_SINGLE);
                HostRecorder host = new HostRecorder(null);
                engine.registerHost("main", host);
                sink.firePrepared(1000);
                sink.fireCompletion();
                Assert.equals(Integer.valueOf(1), Integer.valueOf(host.lastIndex()),
                        "单曲循环：必须请求重播当前索引（内核 P4 决策）");
            } finally {
                engine.release();
            }
        }
    }

    /** 随机模式：连续推进 50 次索引必须恒在 [0,count) —— 越界即停播 bug。 */
    static final class RandomModeCaseEntry extends Case {
        RandomModeCaseEntry(String name) { super(name); }

        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController engine = PlayerController.createForTest(sink);
            try {
                // A four-track queue, so valid indices run from 0 to 3; these are the bounds
                // passed to inRange below.
                engine.open(PlayerController.OpenRequest.of("main", makeQueue(4), 0, "320"));
                engine.setPlayMode(PlaybackEngine.MODE_RANDOM);
                HostRecorder host = new HostRecorder(null);
                engine.registerHost("main", host);
                sink.firePrepared(1000);
                // Fifty completions after a single prepare. Each iteration checks only the newest
                // request, so one out-of-range pick at any step fails the case and reports which
                // iteration produced it.
                for (int i = 0; i < 50; i++) {
                    sink.fireCompletion();
                    Assert.inRange(host.lastIndex(), 0, 3, "随机推进索引越界（第 " + i + " 次）");
                }
            } finally {
                engine.release();
            }
        }
    }

    /** 完成事件顺序：必须先通知 UI 收尾（onCompletion），再推进队列（onPlayIndex）。 */
    static final class CompletionQueueAdvanceCase extends Case {
        CompletionQueueAdvanceCase(String name) { super(name); }

        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController engine = PlayerController.createForTest(sink);
            try {
                // One builder is shared by both recorders so their calls interleave into a single
                // string.
                StringBuilder seq = new StringBuilder();
                CbRecorder rec = new CbRecorder(seq);
                HostRecorder host = new HostRecorder(seq);
                engine.addCallback("main", rec);
                engine.registerHost("main", host);
                engine.open(PlayerController.OpenRequest.of("main", makeQueue(2), 0, "320"));
                engine.setPlayMode(PlaybackEngine.MODE_LIST);
                sink.firePrepared(1000);
                // Clears any marks written during open and prepare, so the string reflects only
                // what the completion path produces.
                seq.setLength(0);
                sink.fireCompletion();
                // "CA" means onCompletion ran before onPlayIndex; "AC" would mean the queue
                // advanced first.
                Assert.equals("CA", seq.toString(),
                        "顺序契约：C=dispatchCompletion 必须早于 A=推进（反序会让旧状态覆盖新曲 UI）");
            } finally {
                engine.release();
            }
        }
    }

    /** 空队列播完：不得推进、不得抛异常。 */
    static final class EmptyQueueCompletionCaseEntry extends Case {
        EmptyQueueCompletionCaseEntry(String name) { super(name); }

        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController engine = PlayerController.createForTest(sink);
            try {
                // A null queue with index -1 gives the engine nothing to advance to. Completion is
                // fired without a prior prepare to exercise this edge.
                engine.open(PlayerController.OpenRequest.of("main", null, -1, "320"));
                HostRecorder host = new HostRecorder(null);
                engine.registerHost("main", host);
                sink.fireCompletion();
                // Checks the list size rather than lastIndex, since any request at all, even to
                // index 0, is a failure here.
                Assert.equals(Integer.valueOf(0), Integer.valueOf(host.indices.size()),
                        "空队列不得触发推进");
            } finally {
                engine.release();
            }
        }
    }

    /** 出错处理：逻辑态置 false + 当前源收到带文案的 onError。 */
    static final class ErrorStateResetCase extends Case {
        ErrorStateResetCase(String name) { super(name); }

        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController engine = PlayerController.createForTest(sink);
            try {
                CbRecorder rec = new CbRecorder(null);
                engine.addCallback("main", rec);
                engine.open(PlayerController.OpenRequest.of("main", null, -1, "320"));
                sink.firePrepared(1000);
                // Confirms the playing flag was actually set before the error, so the later false
                // check proves a transition rather than an initial value.
                Assert.isTrue(engine.isPlaying(), "就绪后应处于逻辑播放态");
                // Fires an error with code 1. The case then expects the playing flag cleared,
                // exactly one onError delivered to the "main" subscriber, and the message to
                // contain the failure text.
                sink.fireError(1);
                Assert.isFalse(engine.isPlaying(), "出错后逻辑播放态必须置 false");
                Assert.equals(Integer.valueOf(1), Integer.valueOf(rec.error), "当前源订阅者应收到 onError");
                Assert.isTrue(rec.lastError != null && rec.lastError.indexOf("播放失败") >= 0,
                        "错误文案契约：播放失败(what)");
            } finally {
                engine.release();
            }
        }
    }

    /** 起播偏移顺序：带起播偏移时先 seek(500) 再 start——顺序即策略。 */
    static final class StartOffsetOrderCaseEntry extends Case {
        StartOffsetOrderCaseEntry(String name) { super(name); }

        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController engine = PlayerController.createForTest(sink);
            try {
                // Starts URL playback with a 500 ms start offset. No sink calls are asserted until
                // prepare reports the duration.
                engine.playUrl("u1", 500);
                // Drops log entries written by playUrl itself, so the log holds only the calls
                // triggered by prepared.
                sink.clearLog();
                sink.firePrepared(1000); // 时长 1000ms，偏移 500 有效
                // Because 500 < 1000 ms duration, the offset is applied; the expected log is the
                // seek followed by start, and reversed order would not match.
                Assert.equals("seek:500,start", sink.logText(), "带起播偏移时须先 seek(500) 再 start");
                Assert.isTrue(engine.isPlaying(), "起播后逻辑播放态应为 true");
            } finally {
                engine.release();
            }
        }
    }

    /** 起播偏移越界：偏移 >= 时长时不得 seek，仅 start。 */
    static final class StartOffsetBoundsCaseEntry extends Case {
        StartOffsetBoundsCaseEntry(String name) { super(name); }

        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController engine = PlayerController.createForTest(sink);
            try {
                engine.playUrl("u2", 5000);
                sink.clearLog();
                // Here 5000 >= 1000, so the offset is out of range; the expected log is "start"
                // alone, with no seek entry.
                sink.firePrepared(1000); // 偏移 5000 >= 时长 1000，必须跳过 seek
                Assert.equals("start", sink.logText(), "偏移 >= 时长时只 start，不 seek");
            } finally {
                engine.release();
            }
        }
    }

    /** seekTo 越界夹取：负数夹到 0，超长夹到 duration。 */
    static final class SeekToClampCaseEntry extends Case {
        SeekToClampCaseEntry(String name) { super(name); }

        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController engine = PlayerController.createForTest(sink);
            try {
                engine.playUrl("u3");
                // The duration is set to 2000 ms, which becomes the upper clamp bound for the
                // seeks below.
                sink.firePrepared(2000);
                engine.seekTo(-5);
                // Reads the sink's last seek target. Passing -5 is expected to become 0, and 99999
                // to become the 2000 ms duration.
                Assert.equals(Integer.valueOf(0), Integer.valueOf(sink.lastSeekMs), "负值应夹取为 0");
                engine.seekTo(99999);
                Assert.equals(Integer.valueOf(2000), Integer.valueOf(sink.lastSeekMs), "超长应夹取为 duration");
            } finally {
                engine.release();
            }
        }
    }

    /** release 安全：释放后逻辑态清零，且不再向 sink 驱动（已释放对象不得再操作）。 */
    static final class ReleaseResetCaseEntry extends Case {
        ReleaseResetCaseEntry(String name) { super(name); }

        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController engine = PlayerController.createForTest(sink);
            try {
                engine.playUrl("u4");
                sink.firePrepared(1000);
                // Released inside the try on purpose. The finally block then calls release a
                // second time on the same engine, exercising a repeated release.
                engine.release();
                Assert.isFalse(engine.isPlaying(), "release 后逻辑播放态为 false");
                Assert.isFalse(engine.isPrepared(), "release 后 prepared 为 false");
                // Snapshot of starts issued before release (the prepare may have started the
                // sink), so only later starts are counted.
                int before = sink.startCount;
                engine.pause();
                engine.resume();
                // Pause was never called before release in this case, so any non-zero count comes
                // from the post-release pause.
                Assert.equals(Integer.valueOf(0), Integer.valueOf(sink.pauseCount),
                        "release 后不得再驱动 sink（避免操作已释放对象）");
                Assert.equals(Integer.valueOf(before), Integer.valueOf(sink.startCount),
                        "release 后不得再驱动 sink.start");
            } finally {
                engine.release(); // 重复 release 应幂等
            }
        }
    }

    /** 切歌后 NowPlaying 必须整体覆盖：歌词/大屏标题的唯一数据源。 */
    static final class NowPlayingFullRefreshCaseEntry extends Case {
        NowPlayingFullRefreshCaseEntry(String name) { super(name); }

        @Override
        public void run() {
            PlayerController engine = PlayerController.createForTest(new FakeSink());
            try {
                Track a = new Track("A歌", "A手", "midA", "idA");
                Track b = new Track("B歌", "B手", "midB", "idB");
                List<Track> q1 = new ArrayList<Track>(); q1.add(a);
                // The queue, index, quality and URL are all set in one open call. The assertions
                // that follow read each value back through the getters.
                engine.open(PlayerController.OpenRequest.of("main", q1, 0, "320").url("urlA"));
                // Track.keyOf is expected to yield the mid value ("midA"); the later key
                // comparison relies on a and b having different mids.
                Assert.equals("midA", Track.keyOf(engine.getCurrentTrack()), "初次写入后当前曲应为 A");
                Assert.equals("urlA", engine.getCurrentUrl(), "URL 应同步写入");
                Assert.equals("320", engine.getCurrentQuality(), "音质应同步写入");
                List<Track> q2 = new ArrayList<Track>(); q2.add(b);
                // A second open with a different track, quality and URL. All three getters must
                // reflect the new values, not a mix with the first open.
                engine.open(PlayerController.OpenRequest.of("main", q2, 0, "flac").url("urlB"));
                Assert.equals("midB", Track.keyOf(engine.getCurrentTrack()),
                        "切歌后当前曲必须整体覆盖为 B（否则顶栏/歌词停在上一首）");
                Assert.equals("urlB", engine.getCurrentUrl(), "切歌后 URL 必须同步覆盖");
                Assert.equals("flac", engine.getCurrentQuality(), "切歌后音质必须同步覆盖");
                Assert.isFalse(Track.keyOf(a).equals(Track.keyOf(engine.getCurrentTrack())),
                        "切歌前后 key 必须不同，UI 才可能判定为换曲");
            } finally {
                engine.release();
            }
        }
    }

    /** Observer 注册顺序：同一事件按 addObserver 顺序逐个收到（先注册先收到）。 */
    static final class ObserverOrderCaseEntry extends Case {
        ObserverOrderCaseEntry(String name) { super(name); }

        /**
         * Each observer appends its own digit to the shared builder, so the resulting string
         * records the order in which they were called.
         */
        static final class FirstRegisteredObserver implements PlayerController.Observer {
            final StringBuilder order;
            FirstRegisteredObserver(StringBuilder order) { this.order = order; }

            @Override
            public void onNowPlayingSnapshot(NowPlaying playing) {
                this.order.append("1");
            }
        }

        static final class SecondRegisteredObserver implements PlayerController.Observer {
            final StringBuilder order;
            SecondRegisteredObserver(StringBuilder order) { this.order = order; }

            @Override
            public void onNowPlayingSnapshot(NowPlaying playing) {
                this.order.append("2");
            }
        }

        @Override
        public void run() {
            PlayerController engine = PlayerController.createForTest(new FakeSink());
            try {
                StringBuilder order = new StringBuilder();
                engine.addObserver(new FirstRegisteredObserver(order));
                engine.addObserver(new SecondRegisteredObserver(order));
                // updatePlayUrl is the trigger here; one call should notify each registered
                // observer once.
                engine.updatePlayUrl(new Track("T", "A", "midT", "idT"), "u", "320");
                Assert.equals("12", order.toString(),
                        "必须按注册顺序回调（先注册先收到）");
            } finally {
                engine.release();
            }
        }
    }

    /** 注销严格对称：removeObserver 后不再收到通知（否则旧 UI 被幽灵回调改状态）。 */
    static final class ObserverUnregisterCaseEntry extends Case {
        ObserverUnregisterCaseEntry(String name) { super(name); }

        static final class HitCounterObserver implements PlayerController.Observer {
            /**
             * A one-element array serves as a mutable counter, since the observer writes through
             * the final reference.
             */
            final int[] hits;
            HitCounterObserver(int[] hits) { this.hits = hits; }

            @Override
            public void onNowPlayingSnapshot(NowPlaying playing) {
                this.hits[0]++;
            }
        }

        @Override
        public void run() {
            PlayerController engine = PlayerController.createForTest(new FakeSink());
            try {
                int[] hits = {0};
                PlayerController.Observer o = new HitCounterObserver(hits);
                engine.addObserver(o);
                engine.updatePlayUrl(new Track("T1", "A", "mid1", "id1"), "u1", "320");
                Assert.equals(Integer.valueOf(1), Integer.valueOf(hits[0]), "注册后应收到一次");
                engine.removeObserver(o);
                // The second update after removal must leave the count at 1. A count of 2 would
                // mean the observer was still registered.
                engine.updatePlayUrl(new Track("T2", "A", "mid2", "id2"), "u2", "320");
                Assert.equals(Integer.valueOf(1), Integer.valueOf(hits[0]),
                        "注销后不得再收到（否则旧 UI 会被幽灵回调改状态）");
            } finally {
                engine.release();
            }
        }
    }

    /** 异常隔离：单个 Observer 抛异常不得中断遍历。 */
    static final class ObserverExceptionIsolationCaseEntry extends Case {
        ObserverExceptionIsolationCaseEntry(String name) { super(name); }

        static final class ThrowingObserver implements PlayerController.Observer {
            @Override
            public void onNowPlayingSnapshot(NowPlaying playing) {
                throw new RuntimeException("boom");
            }
        }

        static final class CountingObserver implements PlayerController.Observer {
            final int[] after;
            CountingObserver(int[] after) { this.after = after; }

            @Override
            public void onNowPlayingSnapshot(NowPlaying playing) {
                this.after[0]++;
            }
        }

        @Override
        public void run() {
            PlayerController engine = PlayerController.createForTest(new FakeSink());
            try {
                int[] after = {0};
                // The throwing observer is registered first. Since notification follows
                // registration order, its exception is raised before the counting observer is
                // reached.
                engine.addObserver(new ThrowingObserver());
                engine.addObserver(new CountingObserver(after));
                engine.updatePlayUrl(new Track("T", "A", "midX", "idX"), "u", "320");
                // A count of 1 shows the dispatch continued past the exception. The exception also
                // did not escape updatePlayUrl into this run().
                Assert.equals(Integer.valueOf(1), Integer.valueOf(after[0]),
                        "前一个观察者抛异常后，后续观察者仍须收到（广播不是事务）");
            } finally {
                engine.release();
            }
        }
    }
}
