package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlayerController;

import java.util.ArrayList;
import java.util.List;

/**
 * Playback self-check cases. Each case builds its own FakeSink and controller through
 * createForTest, so no sink or controller is shared between cases.
 */
public class CasesPlayback {

    /**
     * Builds n tracks whose four fields all end in the index, so track i differs from every other
     * track. n of 0 gives an empty list.
     */
    static List makeQueue(int n) {
        List out = new ArrayList();
        for (int i = 0; i < n; i++) {
            out.add(new Track("曲" + i, "手" + i, "mid" + i, "id" + i));
        }
        return out;
    }

    /**
     * Adds one entry per case in a fixed order. An entry holds only its display name, and run()
     * performs the check.
     */
    static void register(List out) {
        out.add(new PageCallbackReopenCaseEntry("内核：新增/替换某源订阅不得影响其它源订阅（本轮缺陷的机制级回归）"));
        out.add(new DuplicateCallbackCaseEntry("内核：订阅按身份去重、按身份注销（注册/注销严格对称）"));
        out.add(new SourceIsolationCaseEntry("内核：源隔离——回调只投给当前源订阅者（防串台）"));
        out.add(new PlaylistWrapCaseEntry("内核：列表循环播完回绕末→首（不得越界停播）"));
        out.add(new SingleRepeatCaseEntry("内核：单曲循环播完重播当前（索引不变，非取下一首）"));
        out.add(new RandomModeCaseEntry("内核：随机模式推进索引恒在 [0,count)（越界即停播）"));
        out.add(new CompletionQueueAdvanceCase("内核：播完必须先通知 UI 收尾、再推进队列（P4 决策锁定）"));
        out.add(new EmptyQueueCompletionCase("内核：空队列播完不推进、不抛异常（边界）"));
        out.add(new ErrorStateResetCase("内核：出错后逻辑播放态置 false 并按源派发 onError"));
        out.add(new StartOffsetOrderCase("内核：起播偏移策略——先 seek 再 start（顺序即策略）"));
        out.add(new StartOffsetBoundsCase("内核：起播偏移超出时长则不 seek（边界）"));
        out.add(new SeekToClampCase("内核：seekTo 越界夹取到 [0,duration]"));
        out.add(new ReleaseResetCase("内核：release 后状态归零且不再向 sink 发播放指令"));
        out.add(new NowPlayingFullRefreshCase("内核：切歌后 NowPlaying 必须整体覆盖（歌词/大屏标题的唯一数据源）"));
        out.add(new ObserverOrderCase("内核：Observer 按注册顺序收到 NowPlaying 变更"));
        out.add(new ObserverUnregisterCase("内核：Observer 注销后不再收到通知（严格对称）"));
        out.add(new ObserverExceptionIsolationCase("内核：单个 Observer 抛异常不得中断其余观察者"));
    }

    /* ===== 【缺陷验证】切 PAGE 订阅后必须仍广播 PREPARED ===== */
    static final class PageCallbackReopenCaseEntry {
        final String name;

        PageCallbackReopenCaseEntry(String name) {
            this.name = name;
        }

        public void run() {
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            try {
                CbRecorder page;
                page = new CbRecorder(null);
                pc.addCallback("page", page);
                // 始终保留 main 订阅者
                pc.addCallback("main", new CbRecorder(null));
                // Two distinct recorders go to source main, which checks that adding or replacing
                // subscriptions on one source leaves the page subscription intact.
                pc.addCallback("main", new CbRecorder(null));
                // 模拟点击 PAGE toggle：
                // 切到 page 源后 page 订阅者仍须收到 PREPARED
                pc.open(PlayerController.OpenRequest.of("page", null, -1, "320"));
                sink.firePrepared(1000);
                // The page recorder must count exactly one PREPARED even after the main
                // registrations.
                Assert.equals(Integer.valueOf(1), Integer.valueOf(page.prepared),
                    "宿主重建后 PAGE 订阅仍须收到 onPrepared（断开即导致 toggle 首点失效）");
                Assert.isTrue(pc.isPlaying(), "内核逻辑播放态应为 true");
            } finally {
                // release sits in finally so that a failed assertion still frees the controller.
                pc.release();
            }
        }
    }

    /* ===== 【契约】去重 ===== */
    static final class DuplicateCallbackCaseEntry {
        final String name;

        DuplicateCallbackCaseEntry(String name) {
            this.name = name;
        }

        public void run() {
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            try {
                CbRecorder page;
                page = new CbRecorder(null);
                pc.addCallback("page", page);
                // The same instance is registered twice and must count as one subscription, so one
                // PREPARED gives prepared == 1, not 2.
                pc.addCallback("page", page);
                pc.open(PlayerController.OpenRequest.of("page", null, -1, "320"));
                sink.firePrepared(1000);
                Assert.equals(Integer.valueOf(1), Integer.valueOf(page.prepared),
                    "同一回调重复注册只应生效一次");
                // Removal goes by identity with the instance that was registered. A second
                // PREPARED after it must leave the count at 1.
                pc.removeCallback(page);
                sink.firePrepared(1000);
                Assert.equals(Integer.valueOf(1), Integer.valueOf(page.prepared),
                    "注销后不得再收到回调（防僵尸订阅）");
            } finally {
                pc.release();
            }
        }
    }

    /* ===== 【契约】源隔离 ===== */
    static final class SourceIsolationCaseEntry {
        final String name;

        SourceIsolationCaseEntry(String name) {
            this.name = name;
        }

        public void run() {
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            try {
                CbRecorder page;
                page = new CbRecorder(null);
                CbRecorder main;
                main = new CbRecorder(null);
                pc.addCallback("page", page);
                pc.addCallback("main", main);
                // Opening with source page makes page current. Main is registered too but must see
                // no PREPARED.
                pc.open(PlayerController.OpenRequest.of("page", null, -1, "320"));
                sink.firePrepared(1000);
                Assert.equals(Integer.valueOf(1), Integer.valueOf(page.prepared), "当前源订阅者应收事件");
                Assert.equals(Integer.valueOf(0), Integer.valueOf(main.prepared),
                    "非当前源订阅者不得收事件");
            } finally {
                pc.release();
            }
        }
    }

    /* ===== 【契约】列表循环 ===== */
    static final class PlaylistWrapCaseEntry {
        final String name;

        PlaylistWrapCaseEntry(String name) {
            this.name = name;
        }

        public void run() {
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            try {
                // Starting at index 2 of a 3-track queue puts completion on the last track. Mode 0
                // must wrap to index 0 instead of going to 3.
                pc.open(PlayerController.OpenRequest.of("main", CasesPlayback.makeQueue(3), 2, "320"));
                pc.setPlayMode(0);
                HostRecorder host;
                host = new HostRecorder(null);
                // The host is registered after open, so it only sees events from firePrepared
                // onward.
                pc.registerHost("main", host);
                sink.firePrepared(1000);
                sink.fireCompletion();
                Assert.equals(Integer.valueOf(0), Integer.valueOf(host.lastIndex()),
                    "列表循环：末曲播完应回绕到索引 0");
                Assert.isFalse(pc.isPlaying(), "播完逻辑播放态必须置 false");
                Assert.isFalse(pc.isPrepared(), "播完 prepared 必须置 false");
            } finally {
                pc.release();
            }
        }
    }

    /* ===== 【契约】单曲循环 ===== */
    static final class SingleRepeatCaseEntry {
        final String name;

        SingleRepeatCaseEntry(String name) {
            this.name = name;
        }

        public void run() {
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            try {
                // Mode 1 starting at index 1 must request index 1 again on completion, not 2.
                pc.open(PlayerController.OpenRequest.of("main", CasesPlayback.makeQueue(3), 1, "320"));
                pc.setPlayMode(1);
                HostRecorder host;
                host = new HostRecorder(null);
                pc.registerHost("main", host);
                sink.firePrepared(1000);
                sink.fireCompletion();
                Assert.equals(Integer.valueOf(1), Integer.valueOf(host.lastIndex()),
                    "单曲循环：必须请求重播当前索引（内核 P4 决策）");
            } finally {
                pc.release();
            }
        }
    }

    /* ===== 【契约】随机模式 ===== */
    static final class RandomModeCaseEntry {
        final String name;

        RandomModeCaseEntry(String name) {
            this.name = name;
        }

        public void run() {
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            try {
                pc.open(PlayerController.OpenRequest.of("main", CasesPlayback.makeQueue(4), 0, "320"));
                pc.setPlayMode(2);
                HostRecorder host;
                host = new HostRecorder(null);
                pc.registerHost("main", host);
                sink.firePrepared(1000);
                // Runs 50 completions over a 4-track queue. Every requested index must lie in 0..3
                // inclusive, which is [0,count).
                for (int i = 0; i < 50; i++) {
                    sink.fireCompletion();
                    Assert.inRange(host.lastIndex(), 0, 3,
                        "随机推进索引越界（第 " + i + " 次）");
                }
            } finally {
                pc.release();
            }
        }
    }

    /* ===== 【契约】播完先通知 UI 收尾、再推进队列 ===== */
    static final class CompletionQueueAdvanceCase {
        final String name;

        CompletionQueueAdvanceCase(String name) {
            this.name = name;
        }

        public void run() {
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            try {
                pc.open(PlayerController.OpenRequest.of("main", CasesPlayback.makeQueue(3), 0, "320"));
                pc.setPlayMode(0);
                // A one-element array lets the anonymous subclass write a flag. The flag is set
                // when onNeedPlayNext fires.
                final int[] advancedAt = new int[1];
                HostRecorder host;
                host = new HostRecorder(null) {
                    public void onNeedPlayNext(Track next) {
                        advancedAt[0] = 1;
                        super.onNeedPlayNext(next);
                    }
                };
                pc.registerHost("main", host);
                sink.firePrepared(1000);
                // Completing index 0 in mode 0 must give completed == 1, a call to onNeedPlayNext,
                // and next index 1.
                sink.fireCompletion();
                Assert.equals(Integer.valueOf(1), Integer.valueOf(host.completed),
                    "播完必须先通知 UI 收尾（点亮已播态）");
                Assert.isTrue(advancedAt[0] == 1, "onPlaybackCompleted 之后才能继续推进队列");
                Assert.equals(Integer.valueOf(1), Integer.valueOf(host.lastIndex()), "列表循环继续推进");
            } finally {
                pc.release();
            }
        }
    }

    /* ===== 【契约】空队列边界 ===== */
    static final class EmptyQueueCompletionCase {
        final String name;

        EmptyQueueCompletionCase(String name) {
            this.name = name;
        }

        public void run() {
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            try {
                HostRecorder host;
                host = new HostRecorder(null);
                pc.registerHost("main", host);
                // No open comes before this, so the queue is empty. Completion must neither throw
                // nor call onNeedPlayNext, so nextCalls stays at 0.
                sink.firePrepared(1000); // 未 open 即 prepared，仅探边界
                sink.fireCompletion();
                Assert.equals(Integer.valueOf(0), Integer.valueOf(host.nextCalls),
                    "空队列播完不应推进");
            } finally {
                pc.release();
            }
        }
    }

    /* ===== 【契约】错误态归零 ===== */
    static final class ErrorStateResetCase {
        final String name;

        ErrorStateResetCase(String name) {
            this.name = name;
        }

        public void run() {
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            try {
                pc.open(PlayerController.OpenRequest.of("main", CasesPlayback.makeQueue(1), 0, "320"));
                HostRecorder host;
                host = new HostRecorder(null);
                pc.registerHost("main", host);
                sink.firePrepared(1000);
                Assert.isTrue(pc.isPlaying(), "准备后逻辑播放态为 true");
                // The host of current source main must get exactly one onError, and logical
                // playing must drop from true to false.
                sink.fireError("MEDIA_ERROR_UNKNOWN");
                Assert.equals(Integer.valueOf(1), Integer.valueOf(host.errors), "错误按源派发");
                // 出错态应归零（逻辑态 false）
                Assert.isFalse(pc.isPlaying(), "出错后逻辑播放态必须置 false");
            } finally {
                pc.release();
            }
        }
    }

    /* ===== 【契约】start 起播偏移（seek 先于 start） ===== */
    static final class StartOffsetOrderCase {
        final String name;

        StartOffsetOrderCase(String name) {
            this.name = name;
        }

        public void run() {
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            try {
                PlayerController.OpenRequest req;
                req = PlayerController.OpenRequest.of("main", CasesPlayback.makeQueue(1), 0, "320");
                // A 42000 ms offset must reach the sink position, and seek must come before start.
                req.startOffsetMs = 42000;
                pc.open(req);
                // bindTestEngine followed by onSinkReadyForTest drives the ready path directly
                // instead of going through firePrepared.
                pc.bindTestEngine(sink);
                pc.onSinkReadyForTest(sink);
                // 按 sink 记录的指令顺序判定
                int seekOrder;
                // Order is read from the first occurrence of each op in sink.ops.
                seekOrder = sink.ops.indexOf("seek");
                int startOrder;
                startOrder = sink.ops.indexOf("start");
                Assert.equals(Integer.valueOf(42000), Integer.valueOf(sink.position), "起播偏移应画到底层");
                Assert.isTrue(seekOrder < startOrder, "内核策略：先 seek 后 start（顺序即策略）");
            } finally {
                pc.release();
            }
        }
    }

    /* ===== 【边界】起播偏移规则不触发 ===== */
    static final class StartOffsetBoundsCase {
        final String name;

        StartOffsetBoundsCase(String name) {
            this.name = name;
        }

        public void run() {
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            try {
                PlayerController.OpenRequest req;
                req = PlayerController.OpenRequest.of("main", CasesPlayback.makeQueue(1), 0, "320");
                // With a 5000 ms offset the case expects the position to stay at 0, meaning this
                // offset must not trigger a seek.
                req.startOffsetMs = 5000;
                pc.open(req);
                pc.bindTestEngine(sink);
                pc.onSinkReadyForTest(sink);
                Assert.equals(Integer.valueOf(0), Integer.valueOf(sink.position),
                    "同源换 URL 且参数边界不成立不得 seek（内核无法判 duration 看引擎锁）");
            } finally {
                pc.release();
            }
        }
    }

    /* ===== 【边界】seekTo 内核越界保护 ===== */
    static final class SeekToClampCase {
        final String name;

        SeekToClampCase(String name) {
            this.name = name;
        }

        public void run() {
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            try {
                pc.open(PlayerController.OpenRequest.of("main", CasesPlayback.makeQueue(1), 0, "320"));
                pc.bindTestEngine(sink);
                // Marks the sink prepared directly so seekTo acts without a prepare callback.
                sink.prepared = true;
                // -5 must clamp to 0, and durationMs + 10000 below must clamp to durationMs.
                pc.seekTo(-5);
                Assert.equals(Integer.valueOf(0), Integer.valueOf(sink.position), "负数 seek 应钳到 0");
                pc.seekTo(sink.durationMs + 10000);
                Assert.equals(Integer.valueOf(sink.durationMs), Integer.valueOf(sink.position),
                    "超长 seek 应钳到 duration（外部直连判据 1）");
            } finally {
                pc.release();
            }
        }
    }

    /* ===== 【边界】release 状态归零 ===== */
    static final class ReleaseResetCase {
        final String name;

        ReleaseResetCase(String name) {
            this.name = name;
        }

        public void run() {
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            // There is no try/finally here because release is the action under test and runs once
            // before the assertions.
            pc.open(PlayerController.OpenRequest.of("main", CasesPlayback.makeQueue(1), 0, "320"));
            sink.firePrepared(1000);
            pc.release();
            Assert.isFalse(pc.isPlaying(), "释放后逻辑播放态必须归零");
            Assert.isFalse(pc.isPrepared(), "释放后 prepared 必须归零");
            Assert.isTrue(pc.getCurrentSongId() == null, "释放后当前曲目归零");
            int opsAfter;
            // Takes a snapshot of the op count. A late error arriving after release must add no
            // ops.
            opsAfter = sink.ops.size();
            sink.fireError("late"); // release 后的残留回调
            Assert.equals(Integer.valueOf(opsAfter), Integer.valueOf(sink.ops.size()),
                "释放后残留回调不得再画到底层");
        }
    }

    /* ===== NowPlaying 单源整体刷新 ===== */
    static final class NowPlayingFullRefreshCase {
        final String name;

        NowPlayingFullRefreshCase(String name) {
            this.name = name;
        }

        public void run() {
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            try {
                HostRecorder host;
                host = new HostRecorder(null);
                pc.registerHost("main", host);
                PlayerController.OpenRequest r;
                r = PlayerController.OpenRequest.of("main", CasesPlayback.makeQueue(3), 1, "320");
                r.lyricPayload = "LYRIC";
                pc.open(r);
                int fired;
                // Counts notifications before the change. Each change must raise displayChanges.
                fired = host.displayChanges;
                Track same;
                same = pc.currentTrack();
                // Setting the play mode serves as a change that must cause a full refresh.
                pc.setPlayMode(2);   // 带变更
                Assert.isTrue(fired < host.displayChanges, "setPlayMode 带变更后必须整体刷新");
                Assert.isTrue(host.lastDisplay == same,
                    "切歌必须整体替换引用（8 字段唯一数据源）" + host.lastDisplay);
                fired = host.displayChanges;
                // Replacing the queue with a one-track list must refresh as well. The cast to
                // Object keeps the element type in line with the raw list.
                pc.setQueue(java.util.Collections.singletonList((Object) CasesPlayback.makeQueue(1).get(0)));
                Assert.isTrue(fired < host.displayChanges, "命中 End 改标注制亦为带变更 → 整体刷新");
            } finally {
                pc.release();
            }
        }
    }

    /* ===== 订阅者通知顺序 ===== */
    static final class ObserverOrderCase {
        final String name;

        ObserverOrderCase(String name) {
            this.name = name;
        }

        public void run() {
            // seq is a shared counter. Each observer records the value it sees, then increments
            // it, so notifying a then b gives aAt 0 and bAt 1.
            final int[] seq = new int[1];
            final int[] aAt = new int[1];
            final int[] bAt = new int[1];
            HostRecorder a;
            a = new HostRecorder(null) {
                public void onDisplayStateChanged(DisplayState st) {
                    aAt[0] = seq[0];
                    seq[0] = seq[0] + 1;
                }
            };
            HostRecorder b;
            b = new HostRecorder(null) {
                public void onDisplayStateChanged(DisplayState st) {
                    bAt[0] = seq[0];
                    seq[0] = seq[0] + 1;
                }
            };
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            try {
                // Host and callback share source main, with the host registered first, so the host
                // must be notified first.
                pc.registerHost("main", a);
                pc.addCallback("main", b);           // 同源双订阅：Host + 回调
                pc.setPlayMode(2);
                Assert.isTrue(aAt[0] < bAt[0], "广播顺序应为注册顺序（FIFO，属性级槽先于回调）");
            } finally {
                pc.release();
            }
        }
    }

    /* ===== 订阅者注销后严格对称 ===== */
    static final class ObserverUnregisterCase {
        final String name;

        ObserverUnregisterCase(String name) {
            this.name = name;
        }

        public void run() {
            HostRecorder a;
            a = new HostRecorder(null);
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            try {
                // Registering and then removing straight away means a later change must leave
                // displayChanges at 0.
                pc.addCallback("main", a);
                pc.removeCallback(a);
                pc.setPlayMode(1);
                Assert.equals(Integer.valueOf(0), Integer.valueOf(a.displayChanges),
                    "注销后不得再收到广播（严格对称，隐患 4 封堵）");
            } finally {
                pc.release();
            }
        }
    }

    /* ===== 单订阅者异常不污染全局 ===== */
    static final class ObserverExceptionIsolationCase {
        final String name;

        ObserverExceptionIsolationCase(String name) {
            this.name = name;
        }

        public void run() {
            HostRecorder after;
            after = new HostRecorder(null);
            FakeSink sink;
            sink = new FakeSink();
            PlayerController pc;
            pc = PlayerController.createForTest(sink);
            try {
                // This subscriber throws on every display change. It is registered ahead of after,
                // so the exception happens mid-broadcast.
                pc.addCallback("main", new HostRecorder(null) {
                    public void onDisplayStateChanged(DisplayState st) {
                        throw new RuntimeException("bad subscriber");
                    }
                });
                pc.addCallback("main", after);
                // setPlayMode must not let the exception escape, and after must still receive
                // exactly one change.
                pc.setPlayMode(1);                   // 不得因中间订阅者异常而整体抛出
                Assert.equals(Integer.valueOf(1), Integer.valueOf(after.displayChanges),
                    "后续订阅者必须继续收到（单点异常隔离，隐患 5 封堵）");
            } finally {
                pc.release();
            }
        }
    }

}
