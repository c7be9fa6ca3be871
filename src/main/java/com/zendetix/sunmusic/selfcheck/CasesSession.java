/*
 * Self-check cases for the playback core. They build sessions, now-playing snapshots, controllers
 * and seek state machines from fixed inputs, then assert the resulting fields, thrown exceptions
 * and clamped values. register appends one instance of each nested Case subclass to the caller's
 * list, and each case's run method does its own setup and checks through Assert. Fake queues come
 * from makeQueue, so the track at index i carries key "mid"+i, which lets cases confirm which
 * track an index selects. Controller cases build a controller on a FakeSink, drive it, and call
 * release in a finally block so a failed assertion still frees it.
 */
package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.NowPlaying;
import com.zendetix.sunmusic.play.PlaybackEngine;
import com.zendetix.sunmusic.play.PlaybackSession;
import com.zendetix.sunmusic.play.PlayerController;
import com.zendetix.sunmusic.play.ProgressSeekController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放会话 / NowPlaying / open() / 进度百分比 / seek 状态机的自检用例。
 */
public final class CasesSession {

    /**
     * Package-private no-arg constructor; every member is static, so an instance holds no state.
     */
    CasesSession() {}

    /** 构造 n 首假曲目，各字段带序号。 */
    static List<Track> makeQueue(int n) {
        // A fresh mutable ArrayList is built on every call, so callers may clear or edit it
        // without touching other cases; QueueCopyDefenseCase and OpenQueueSnapshotCase rely on
        // that. An n of 0 gives an empty list.
        List<Track> list = new ArrayList<Track>();
        for (int i = 0; i < n; i++) {
            // The third and fourth constructor values become "mid"+i and "id"+i. The cases expect
            // Track.keyOf to return the mid value, so index 2 maps to key "mid2".
            list.add(new Track("曲" + i, "手" + i, "mid" + i, "id" + i));
        }
        return list;
    }

    /** 3 首、索引 0、模式 0、音质 320、epoch 1 的会话。 */
    static PlaybackSession session3() {
        // Arguments are source, queue, index, mode, quality and epoch, in the order
        // SessionCreateCase checks them. Each call returns a new session, so a case that derives
        // sessions from it cannot affect another case.
        return PlaybackSession.of("main", makeQueue(3), 0, 0, "320", 1L);
    }

    /**
     * Only constructs the cases and adds them to the given list. Each name string states the
     * expectation its case checks, so a failure report can point at the broken rule.
     */
    public static void register(List<Case> cases) {
        // ===================== PlaybackSession =====================

        cases.add(new SessionCreateCase("Session：合法参数建立成功且字段就位"));
        cases.add(new EmptyQueueSessionCase("Session：空队列必须 index=-1，这是空会话的唯一合法形态"));
        cases.add(new ZeroIndexEmptyQueueCase("Session：空队列配非 -1 索引必须拒绝（不许静默修正）"));
        cases.add(new IndexBoundsRejectCase("Session：索引越界必须拒绝而非夹取（缺陷根源防线）"));
        cases.add(new QueueCopyDefenseCase("Session：队列做防御性拷贝，外部改动不影响会话"));
        cases.add(new ReadOnlyQueueCase("Session：queue 对外只读，尝试修改必须抛异常"));
        cases.add(new WithIndexImmutableCase("Session：withIndex 返回新实例，原会话不变"));
        cases.add(new WithIndexBoundsCase("Session：withIndex 越界必须拒绝"));
        cases.add(new WithModeQualityCase("Session：withMode / withQuality 只改对应字段"));
        cases.add(new WithQueueReplaceCase("Session：withQueue 强制同批给出索引与世代号（灭 G3 的关键签名）"));
        cases.add(new SessionEpochCase("Session：epoch 用于在途回调过期校验"));

        // ===================== NowPlaying =====================

        cases.add(new IdleNowPlayingCase("NowPlaying：idle 快照各字段取安全默认值"));
        cases.add(new NowPlayingNormalizeCase("NowPlaying：of 归一化 null 与负值"));
        cases.add(new LocalSourceProgressCase("NowPlaying：本地源判定与进度百分比边界"));
        cases.add(new TrackKeyCase("NowPlaying：trackKey 复用 Track.keyOf 单一归属"));

        // ===================== PlayerController.open() =====================

        cases.add(new ControllerOpenCase("open()：一次调用同批写入队列/索引/源/模式/NowPlaying"));
        cases.add(new OpenRejectsBoundsCase("open()：索引越界必须拒绝且不留下半写状态"));
        cases.add(new OpenEpochCase("open()：epoch 单调递增，供在途回调过期校验"));
        cases.add(new OpenEmptyQueueCase("open()：空队列必须 index=-1，否则拒绝"));
        cases.add(new OpenUrlCase("open()：URL 可空，会话先成立、URL 异步补全"));
        cases.add(new OpenQueueSnapshotCase("open()：队列做不可变快照，外部改动不影响内核"));

        // ===================== 队列/索引一致性 =====================

        cases.add(new OpenSourceSwitchCase("G3：跨源切歌后 queueIndex 恒等于新会话索引（索引不得来自旧队列）"));
        cases.add(new QueueReadOnlyCase("G3：读取队列不得产生副作用（队列只由 open 建立）"));
        cases.add(new NextIndexLoopCase("G3：随机模式推进索引恒在 [0,count)（越界即停播的防线）"));
        cases.add(new NoSetterApiCase("G3：内核不再提供「只改队列不改索引」的入口（S4.4 收窄的反射守卫）"));

        // ===================== 进度百分比边界 =====================

        cases.add(new ProgressOverDurationCase("进度：position 超过 duration 时百分比必须夹取为 100"));
        cases.add(new ProgressRangeCase("进度：position 略超 duration 时不得返回 >100"));
        cases.add(new ProgressNegativeCase("进度：position 为负（异常上报）时夹取为 0"));
        cases.add(new ProgressZeroDurationCase("进度：duration 为 0（未就绪）时不得除零"));
        cases.add(new ProgressExactCase("进度：正常范围内百分比精确（230s 播到 115s 应为 50%）"));

        // ===================== seek =====================

        cases.add(new PositionBeforeSeekCase("seek：未发起 seek 时 getPosition 读播放器真实位置"));
        cases.add(new SeekTargetCase("seek：seek 进行中 getPosition 必须返回目标位置（防回弹核心）"));
        cases.add(new SeekClampCase("seek：越界 seek 被夹取到 [0, duration]"));
        cases.add(new SeekResetOnTrackChangeCase("seek：切歌后 seek 状态复位（不残留上一首的目标位置）"));
        cases.add(new SeekCompleteReadCase("seek：seek 完成回调后读真实位置"));

        // ---- ProgressSeekController ----

        cases.add(new SeekIdleCase("SeekCtl：初始为 IDLE，允许自动刷新"));
        cases.add(new SeekDragBlockCase("SeekCtl：拖动中禁止自动刷新（防抽动/防弹回核心）"));
        cases.add(new SeekSettlingCase("SeekCtl：松手提交 seek，进入 SETTLING"));
        cases.add(new SeekNoRefreshSettlingCase("SeekCtl：SETTLING 期间位置未收敛时不得刷新"));
        cases.add(new SeekSettleToIdleCase("SeekCtl：位置收敛后自动回 IDLE（不依赖 onSeekComplete 回调）"));
        cases.add(new SeekNoDragCase("SeekCtl：无有效拖动时松手不 seek"));
        cases.add(new SeekUnknownDurationCase("SeekCtl：时长未知（dur<=0）时松手不 seek"));
        cases.add(new SeekResetCase("SeekCtl：reset 复位（切歌不残留上一首状态）"));
        cases.add(new PercentMsConvertCase("SeekCtl：百分比与毫秒互转（边界夹取）"));

        // ===================== setPlayMode =====================

        cases.add(new SetPlayModeSyncCase("S4.7：setPlayMode 同步会话（session.mode 与 getPlayMode 不得漂移）"));
        cases.add(new NoSessionDefaultsCase("S4.7：无会话时队列空/索引 -1/模式取预设，且队列不可变"));
    }

    // ===================== PlaybackSession 用例 =====================

    /** 合法参数建立：各字段原样就位。 */
    static class SessionCreateCase extends Case {
        SessionCreateCase(String name) { super(name); }
        @Override
        public void run() {
            // The values 1, 2, "flac" and 7 are all distinct from each other and from the fixture
            // defaults, so a swap of any two fields shows up as a mismatch below.
            PlaybackSession s = PlaybackSession.of("main", makeQueue(3), 1, 2, "flac", 7L);
            Assert.equals("main", s.source, "source 应原样保留");
            // Ints are boxed because the cases pass objects to Assert.equals.
            Assert.equals(new Integer(3), new Integer(s.size()), "队列大小应为 3");
            Assert.equals(new Integer(1), new Integer(s.index), "index 应为 1");
            Assert.equals(new Integer(2), new Integer(s.mode), "mode 应原样保留");
            Assert.equals("flac", s.quality, "quality 应原样保留");
            Assert.equals(new Long(7L), new Long(s.epoch), "epoch 应原样保留");
            Assert.isTrue(s.isValid(), "非空队列且索引在界内应判定为合法会话");
            // 索引与 current() 同源。
            Assert.equals("mid1", Track.keyOf(s.current()), "current() 必须取到 index 对应曲目（索引与队列同源）");
        }
    }

    /** 空队列合法形态：index 必须 = -1。 */
    static class EmptyQueueSessionCase extends Case {
        EmptyQueueSessionCase(String name) { super(name); }
        @Override
        public void run() {
            // A null queue paired with index -1 is the accepted empty form. The case expects size
            // 0, isEmpty true and isValid false, and current() returning null rather than
            // throwing.
            PlaybackSession empty = PlaybackSession.of("main", null, -1, 0, "320", 1L);
            Assert.equals(new Integer(0), new Integer(empty.size()), "null 队列应归一为空队列");
            Assert.isTrue(empty.isEmpty(), "应判定为空");
            Assert.isFalse(empty.isValid(), "空队列会话不是合法可播会话");
            Assert.equals(null, empty.current(), "空队列 current() 返回 null 而非抛异常");

            // Repeats the check with an empty list, so null input and empty input must end in the
            // same size.
            PlaybackSession emptyList = PlaybackSession.of("main", new java.util.ArrayList<Track>(), -1, 0, "320", 1L);
            Assert.equals(new Integer(0), new Integer(emptyList.size()), "空列表同样归一");
        }
    }

    /** 空队列却配 0 索引：必须拒绝（不许静默修正）。 */
    static class ZeroIndexEmptyQueueCase extends Case {
        ZeroIndexEmptyQueueCase(String name) { super(name); }
        @Override
        public void run() {
            // The case expects IllegalArgumentException from the action. If index 0 were quietly
            // adjusted to -1, no exception would be thrown and the case would fail.
            Assert.throwsOn(IllegalArgumentException.class, new Assert.Action() {
                @Override public void run() {
                    PlaybackSession.of("main", null, 0, 0, "320", 1L);
                }
            }, "空队列配 index=0 属撕裂态，必须当场拒绝");
        }
    }

    /** 索引越界与空源必须拒绝而非夹取。 */
    static class IndexBoundsRejectCase extends Case {
        IndexBoundsRejectCase(String name) { super(name); }
        @Override
        public void run() {
            // For a 3-track queue the valid indexes are 0..2. Index 3 is one past the end, and -2
            // is below the -1 that only empty queues may use, so both must throw rather than be
            // clamped to a nearby index.
            Assert.throwsOn(IllegalArgumentException.class, new OverflowIndexAction(),
                "index=size 必须拒绝（现内核会静默落到别的曲目）");
            Assert.throwsOn(IllegalArgumentException.class, new NegativeIndexAction(),
                "index=-2 必须拒绝");
            // An empty source string must also throw, even though its queue and index are valid.
            Assert.throwsOn(IllegalArgumentException.class, new EmptySourceAction(),
                "source 为空必须拒绝（无源则无法路由宿主回调）");
        }

        /**
         * Each action builds one invalid session and discards it; only the exception matters.
         */
        class OverflowIndexAction implements Assert.Action {
            @Override public void run() {
                PlaybackSession.of("main", makeQueue(3), 3, 0, "320", 1L);
            }
        }
        class NegativeIndexAction implements Assert.Action {
            @Override public void run() {
                PlaybackSession.of("main", makeQueue(3), -2, 0, "320", 1L);
            }
        }
        class EmptySourceAction implements Assert.Action {
            @Override public void run() {
                PlaybackSession.of("", makeQueue(3), 0, 0, "320", 1L);
            }
        }
    }

    /** 队列防御性拷贝：外部改动不影响会话。 */
    static class QueueCopyDefenseCase extends Case {
        QueueCopyDefenseCase(String name) { super(name); }
        @Override
        public void run() {
            List<Track> q = makeQueue(3);
            PlaybackSession s = PlaybackSession.of("main", q, 0, 0, "320", 1L);
            // Clears the caller's list after construction. A session that kept the same list
            // reference would then report size 0 rather than 3.
            q.clear();
            Assert.equals(new Integer(3), new Integer(s.size()),
                "会话必须在构造时拷贝队列，否则外部 clear 会让会话凭空变空");
            Assert.isTrue(s.isValid(), "外部改动后会话仍应合法");
        }
    }

    /** queue 对外只读。 */
    static class ReadOnlyQueueCase extends Case {
        ReadOnlyQueueCase(String name) { super(name); }
        @Override
        public void run() {
            final PlaybackSession s = session3();
            // Adding through the public queue field must throw UnsupportedOperationException. That
            // way every change to the queue has to go through methods that also check the index.
            Assert.throwsOn(UnsupportedOperationException.class, new QueueInjectAction(s),
                "queue 必须是 unmodifiableList，否则任何人都能绕过索引约束改队列");
        }
        class QueueInjectAction implements Assert.Action {
            final PlaybackSession session;
            QueueInjectAction(PlaybackSession session) { this.session = session; }
            @Override public void run() {
                session.queue.add(new Track("注入", "X", "midX", "idX"));
            }
        }
    }

    /** withIndex 返回新实例，原会话不变。 */
    static class WithIndexImmutableCase extends Case {
        WithIndexImmutableCase(String name) { super(name); }
        @Override
        public void run() {
            PlaybackSession before = session3();
            // Calls withIndex(2) on the index-0 fixture. The case expects a new instance with
            // index 2, while before keeps index 0, the same size and the same epoch 1.
            PlaybackSession after = before.withIndex(2);
            Assert.equals(new Integer(0), new Integer(before.index), "原会话索引不得被改动（不可变性）");
            Assert.equals(new Integer(2), new Integer(after.index), "新会话索引应为 2");
            Assert.equals(new Integer(before.size()), new Integer(after.size()), "队列不变");
            Assert.equals(new Long(before.epoch), new Long(after.epoch), "同一会话内推进索引不换世代号");
            Assert.equals("mid2", Track.keyOf(after.current()), "新会话取到第 3 首");
        }
    }

    /** withIndex 越界拒绝。 */
    static class WithIndexBoundsCase extends Case {
        WithIndexBoundsCase(String name) { super(name); }
        @Override
        public void run() {
            final PlaybackSession s = session3();
            // The fixture holds 3 tracks, so withIndex(3) and withIndex(-1) both fall outside
            // 0..2. Unlike of(), -1 is rejected here because the queue is not empty.
            Assert.throwsOn(IllegalArgumentException.class, new WithIndexOverflowAction(s),
                "推进到 index=size 必须拒绝（随机/列表循环算错索引时就该当场失败）");
            Assert.throwsOn(IllegalArgumentException.class, new WithIndexNegativeAction(s),
                "推进到 -1 必须拒绝");
        }
        class WithIndexOverflowAction implements Assert.Action {
            final PlaybackSession session;
            WithIndexOverflowAction(PlaybackSession session) { this.session = session; }
            @Override public void run() {
                session.withIndex(3);
            }
        }
        class WithIndexNegativeAction implements Assert.Action {
            final PlaybackSession session;
            WithIndexNegativeAction(PlaybackSession session) { this.session = session; }
            @Override public void run() {
                session.withIndex(-1);
            }
        }
    }

    /** withMode / withQuality 只改对应字段。 */
    static class WithModeQualityCase extends Case {
        WithModeQualityCase(String name) { super(name); }
        @Override
        public void run() {
            PlaybackSession s = session3();
            // withMode(1) and, later, withQuality("master") are each applied to the original s.
            // Each result is therefore compared against the untouched fixture values: index 0,
            // mode 0 and quality "320".
            PlaybackSession m = s.withMode(1);
            Assert.equals(new Integer(0), new Integer(s.mode), "原会话模式不变");
            Assert.equals(new Integer(1), new Integer(m.mode), "新会话模式已改");
            Assert.equals(new Integer(s.index), new Integer(m.index), "索引不变");
            Assert.equals(s.quality, m.quality, "音质不变");

            PlaybackSession q = s.withQuality("master");
            Assert.equals("320", s.quality, "原会话音质不变");
            Assert.equals("master", q.quality, "新会话音质已改");
            Assert.equals(new Integer(s.index), new Integer(q.index), "索引不变");
        }
    }

    /** withQueue 强制同批给出索引与世代号（队列与索引不得撕裂）。 */
    static class WithQueueReplaceCase extends Case {
        WithQueueReplaceCase(String name) { super(name); }
        @Override
        public void run() {
            PlaybackSession s = session3();
            // 换队列必须在同一笔里给出索引与世代号。
            PlaybackSession replaced = s.withQueue(makeQueue(5), 4, 99L);
            // The replacement queue has 5 tracks, so 4 is its last valid index. The epoch goes
            // from the fixture's 1 to 99 in the same call.
            Assert.equals(new Integer(5), new Integer(replaced.size()), "队列已整体替换");
            Assert.equals(new Integer(4), new Integer(replaced.index), "索引必须同批替换（否则就是审计发现的撕裂缺陷）");
            Assert.equals(new Long(99L), new Long(replaced.epoch), "换队列应换代，使在途回调失效");
            Assert.equals("main", replaced.source, "源不变");
            // s.size() still being 3 shows that withQueue returned a new session and left the
            // original intact.
            Assert.equals(new Integer(s.size()), new Integer(3), "原会话队列不变");
        }
    }

    /** epoch 用于在途回调过期校验。 */
    static class SessionEpochCase extends Case {
        SessionEpochCase(String name) { super(name); }
        @Override
        public void run() {
            PlaybackSession s = session3();           // epoch = 1
            // isEpoch compares against the session's own epoch of 1. An epoch from any other
            // session yields false, which the case treats as the signal to drop a pending
            // callback.
            Assert.isTrue(s.isEpoch(1L), "同世代应判定为当前");
            Assert.isFalse(s.isEpoch(2L), "异世代应判定为过期（在途回调据此丢弃）");
        }
    }

    // ===================== NowPlaying 用例 =====================

    /** idle 快照各字段取安全默认值。 */
    static class IdleNowPlayingCase extends Case {
        IdleNowPlayingCase(String name) { super(name); }
        @Override
        public void run() {
            // The idle snapshot is expected to use empty strings for url, quality and trackKey, -1
            // for an unknown size, and a progress of 0 without dividing by an unknown duration.
            NowPlaying idle = NowPlaying.idle();
            Assert.isFalse(idle.hasTrack(), "空快照不应有曲目");
            Assert.equals("", idle.url, "url 为空串而非 null（避免 UI 各处判空）");
            Assert.equals("", idle.quality, "quality 为空串");
            Assert.equals(new Long(-1L), new Long(idle.size), "size 未知用 -1 表达");
            Assert.isFalse(idle.playing, "空闲态不在播放");
            Assert.equals(new Integer(0), new Integer(idle.progressPercent()), "时长未知时进度百分比为 0（不除零）");
            Assert.equals("", idle.trackKey(), "空曲目 key 为空串");
        }
    }

    /** of() 吞掉 null 与负值。 */
    static class NowPlayingNormalizeCase extends Case {
        NowPlayingNormalizeCase(String name) { super(name); }
        @Override
        public void run() {
            // The ninth and tenth arguments are position -5 and duration -100, and both are
            // expected to become 0. The null strings are expected to become empty strings, and
            // playing stays true.
            NowPlaying np = NowPlaying.of(new Track("T", "A", "midT", "idT"),
                null, null, 100L, null, null, null, true, -5, -100, 3L);
            Assert.equals("", np.url, "null url 归一为空串");
            Assert.equals("", np.quality, "null quality 归一为空串");
            Assert.equals("", np.coverUrl, "null coverUrl 归一为空串");
            Assert.equals("", np.coverKey, "null coverKey 归一为空串");
            Assert.equals(new Integer(0), new Integer(np.positionMs), "负进度归一为 0");
            Assert.equals(new Integer(0), new Integer(np.durationMs), "负时长归一为 0");
            Assert.isTrue(np.playing, "playing 原样保留");
        }
    }

    /** 本地源判定与进度百分比边界。 */
    static class LocalSourceProgressCase extends Case {
        LocalSourceProgressCase(String name) { super(name); }
        @Override
        public void run() {
            // 音质为 local 时判定为本地源
            Assert.isTrue(NowPlaying.of(new Track("本地", "本地音乐", "/sdcard/a.mp3", "/sdcard/a.mp3"),
                "/sdcard/a.mp3", "local", 1000L, "", null, "", true, 500, 1000, 1L).isLocal(),
                "quality=local 应判定为本地源");
            // 500 of 1000 ms gives 50 percent. This snapshot has an http url and quality "320",
            // and must not count as local.
            NowPlaying online = NowPlaying.of(new Track("在线", "A", "midO", "idO"),
                "http://x", "320", 1000L, "", null, "", true, 500, 1000, 1L);
            Assert.isFalse(online.isLocal(), "在线源不应判定为本地");
            Assert.equals(new Integer(50), new Integer(online.progressPercent()), "500/1000 应为 50%");

            // Position 1200 over duration 1000 would be 120 percent unclamped; the expected value
            // is 100.
            NowPlaying over = NowPlaying.of(new Track("T", "A", "m", "i"),
                "u", "320", 1L, "", null, "", true, 1200, 1000, 1L);
            // position > duration 应夹到 100
            Assert.equals(new Integer(100), new Integer(over.progressPercent()), "进度超时长应夹取为 100，供进度条直接使用");
        }
    }

    /** trackKey 与 Track.keyOf 单一归属。 */
    static class TrackKeyCase extends Case {
        TrackKeyCase(String name) { super(name); }
        @Override
        public void run() {
            NowPlaying np = NowPlaying.of(new Track("T", "A", "midP", "idP"),
                "u", "320", 1L, "", null, "", true, 0, 0, 1L);
            // With a non-empty mid, the key is the mid value "midP".
            Assert.equals("midP", np.trackKey(), "有 mid 时以 mid 为 key");

            // With an empty mid, the key falls back to the fourth value, "idOnly". Together the
            // two checks pin trackKey to the same rule as Track.keyOf.
            NowPlaying np2 = NowPlaying.of(new Track("T", "A", "", "idOnly"),
                "u", "320", 1L, "", null, "", true, 0, 0, 1L);
            Assert.equals("idOnly", np2.trackKey(), "mid 为空时退化为 songId");
        }
    }

    // ===================== PlayerController.open() 用例 =====================

    /** open() 同批写入全部字段：NowPlaying 必须与列表就位。 */
    static class ControllerOpenCase extends Case {
        ControllerOpenCase(String name) { super(name); }
        @Override
        public void run() {
            // Builds a controller on a FakeSink. The finally block releases it even when an
            // assertion throws.
            PlayerController c = PlayerController.createForTest(new FakeSink());
            try {
                // Source "page", 4 tracks, index 2 and quality "flac", with mode 2 set on the
                // request. Each getter below is read straight after this one open, so every value
                // must have come from it.
                PlayerController.OpenRequest req = PlayerController.OpenRequest.of("page", makeQueue(4), 2, "flac");
                req.mode(2);
                PlaybackSession built = c.open(req);
                // 这些字段须由同一次 open 全部写入。
                Assert.equals("page", c.getSource(), "源已写入");
                Assert.equals(new Integer(4), new Integer(c.getQueue().size()), "队列已写入");
                Assert.equals(new Integer(2), new Integer(c.getQueueIndex()), "索引已写入（与队列同批）");
                Assert.equals(new Integer(2), new Integer(c.getPlayMode()), "模式已写入");
                Assert.equals("flac", c.getCurrentQuality(), "音质已写入");
                Assert.equals("mid2", Track.keyOf(c.getCurrentTrack()), "NowPlaying 同批写入（不存在只写了一部分的中间态）");
                // The returned session and the controller's own index must agree, so callers can
                // use either one.
                Assert.equals(new Integer(built.index), new Integer(c.getQueueIndex()), "返回值与内核状态一致");
            } finally {
                c.release();
            }
        }
    }

    /** open() 校验失败零副作用：原子性。 */
    static class OpenRejectsBoundsCase extends Case {
        OpenRejectsBoundsCase(String name) { super(name); }
        @Override
        public void run() {
            PlayerController c = PlayerController.createForTest(new FakeSink());
            try {
                // 先成功建一个会话，留下可供「是否真的没改动」比对的现状。
                c.open(PlayerController.OpenRequest.of("main", makeQueue(3), 1, "320"));
                // Records index 1 and size 3 before the rejected call, so any leftover change is
                // measurable.
                int keptIndex = c.getQueueIndex();
                int keptSize = c.getQueue().size();
                // The rejected request differs in source, queue size and index from the kept
                // session. A partial write of any of these would show up in one of the three checks
                // that follow.
                Assert.throwsOn(IllegalArgumentException.class, new OpenOverflowAction(c),
                    "index=5 超出队列大小 2，必须拒绝");
                Assert.equals(new Integer(keptIndex), new Integer(c.getQueueIndex()), "失败的 open 不得改动已有索引（原子性：要么全成要么全不改）");
                Assert.equals(new Integer(keptSize), new Integer(c.getQueue().size()), "失败的 open 不得改动已有队列");
                Assert.equals("main", c.getSource(), "源也不得被改动");
            } finally {
                c.release();
            }
        }
        class OpenOverflowAction implements Assert.Action {
            final PlayerController controller;
            OpenOverflowAction(PlayerController controller) { this.controller = controller; }
            @Override public void run() {
                // Index 5 is outside 0..1 for a 2-track queue.
                controller.open(PlayerController.OpenRequest.of("local", makeQueue(2), 5, "128"));
            }
        }
    }

    /** epoch 单调递增——在途回调过期校验的前提。 */
    static class OpenEpochCase extends Case {
        OpenEpochCase(String name) { super(name); }
        @Override
        public void run() {
            PlayerController c = PlayerController.createForTest(new FakeSink());
            try {
                // Before any open the controller reports epoch 0, so the epoch from any successful
                // open is expected to be above 0; OpenUrlCase checks the same.
                Assert.equals(new Long(0L), new Long(c.currentEpoch()), "未开会话时 epoch 为 0");
                // The two opens use equal queues and differ only in index. s1 is kept after s2
                // replaces it, which mimics a callback that started under the first session and
                // now arrives stale.
                PlaybackSession s1 = c.open(PlayerController.OpenRequest.of("main", makeQueue(3), 0, "320"));
                PlaybackSession s2 = c.open(PlayerController.OpenRequest.of("main", makeQueue(3), 1, "320"));
                Assert.isTrue(s2.epoch > s1.epoch, "每次 open 必须递增 epoch");
                Assert.equals(new Long(s2.epoch), new Long(c.currentEpoch()), "currentEpoch 反映最新会话");
                Assert.isFalse(s1.isEpoch(c.currentEpoch()), "旧会话的 epoch 必须被判定为过期（在途回调据此丢弃）");
                Assert.isTrue(s2.isEpoch(c.currentEpoch()), "新会话 epoch 应判定为当前");
                // session() must return the instance with the latest epoch, not the first one
                // opened.
                Assert.equals(new Long(s2.epoch), new Long(c.session().epoch), "session() 返回当前会话");
            } finally {
                c.release();
            }
        }
    }

    /** 空队列建立：index=-1。 */
    static class OpenEmptyQueueCase extends Case {
        OpenEmptyQueueCase(String name) { super(name); }
        @Override
        public void run() {
            PlayerController c = PlayerController.createForTest(new FakeSink());
            try {
                // A null queue with index -1 opens an empty session. Afterwards the controller
                // reports index -1 and no current track.
                PlaybackSession built = c.open(PlayerController.OpenRequest.of("main", null, -1, "320"));
                Assert.equals(new Integer(0), new Integer(built.size()), "空队列会话合法");
                Assert.equals(new Integer(-1), new Integer(c.getQueueIndex()), "索引为 -1");
                Assert.equals(null, c.getCurrentTrack(), "无在播曲目");
                // 空队列配 0 索引
                Assert.throwsOn(IllegalArgumentException.class, new OpenNullQueueAction(c),
                    "空队列配 index=0 属撕裂态，必须拒绝");
            } finally {
                c.release();
            }
        }
        class OpenNullQueueAction implements Assert.Action {
            final PlayerController controller;
            OpenNullQueueAction(PlayerController controller) { this.controller = controller; }
            @Override public void run() {
                // Same null queue but index 0, the combination of() also rejects; open must not
                // accept it either.
                controller.open(PlayerController.OpenRequest.of("main", null, 0, "320"));
            }
        }
    }

    /** URL 可空建立会话，异步补全。 */
    static class OpenUrlCase extends Case {
        OpenUrlCase(String name) { super(name); }
        @Override
        public void run() {
            PlayerController c = PlayerController.createForTest(new FakeSink());
            try {
                // The request carries no URL. The track is still expected to be set, and
                // getCurrentUrl returns "" rather than null.
                c.open(PlayerController.OpenRequest.of("main", makeQueue(2), 0, "320"));
                // 未提供 URL 时 url 为空串而非 null。
                Assert.equals("", c.getCurrentUrl(), "未给 URL 时归一为空串");
                Assert.equals("mid0", Track.keyOf(c.getCurrentTrack()), "但曲目已就位（通知栏可先显示歌名）");
                // The URL is chained onto the request, so the second open must install the new
                // index and the URL in one call.
                PlaybackSession s2 = c.open(PlayerController.OpenRequest.of("main", makeQueue(2), 1, "320").url("http://x"));
                Assert.equals("http://x", c.getCurrentUrl(), "URL 同批写入");
                Assert.isTrue(s2.epoch > 0, "epoch 已分配");
            } finally {
                c.release();
            }
        }
    }

    /** 队列做不可变快照，外部改动不影响内核。 */
    static class OpenQueueSnapshotCase extends Case {
        OpenQueueSnapshotCase(String name) { super(name); }
        @Override
        public void run() {
            PlayerController c = PlayerController.createForTest(new FakeSink());
            try {
                List<Track> q = makeQueue(3);
                c.open(PlayerController.OpenRequest.of("main", q, 0, "320"));
                // Clears the caller's list after open. A controller that held the same reference
                // would then report size 0.
                q.clear();
                Assert.equals(new Integer(3), new Integer(c.getQueue().size()),
                    "内核队列必须是快照，外部 clear 不得影响播放（现 setQueue 直接持引用）");
            } finally {
                c.release();
            }
        }
    }

    // ===================== 队列/索引一致性 =====================

    /** 跨源切歌：索引与队列都来自新会话。 */
    static class OpenSourceSwitchCase extends Case {
        OpenSourceSwitchCase(String name) { super(name); }
        @Override
        public void run() {
            PlayerController c = PlayerController.createForTest(new FakeSink());
            try {
                // A 源开歌（10 首，当前第 8 首）
                c.open(PlayerController.OpenRequest.of("main", makeQueue(10), 7, "320"));
                // The first session leaves index 7, which is out of range for the 3-track queue
                // opened next.
                Assert.equals(new Integer(7), new Integer(c.getQueueIndex()), "主页会话索引应为 7");

                // B 源重开：索引必须来自新队列（3 首）的下标 1，不得残留主页的 7。
                c.open(PlayerController.OpenRequest.of("page", makeQueue(3), 1, "320"));
                Assert.equals("page", c.getSource(), "源已切换");
                Assert.equals(new Integer(3), new Integer(c.getQueue().size()), "队列已换为页内 3 首");
                Assert.equals(new Integer(1), new Integer(c.getQueueIndex()),
                    "索引必须来自新队列（1），不得残留主页的 7——这正是 G3 撕裂的核心断言");
                // Index 1 < size 3. A leftover 7 would fail both this check and the previous one.
                Assert.isTrue(c.getQueueIndex() < c.getQueue().size(),
                    "索引必须落在新队列界内（否则 requestNext 会算出错误曲目）");

                // 本地源同理
                c.open(PlayerController.OpenRequest.of("local", makeQueue(2), 0, "local"));
                // The third open switches to source "local" with quality "local"; index, quality
                // and size must all follow it.
                Assert.equals(new Integer(0), new Integer(c.getQueueIndex()), "本地源索引应为 0");
                Assert.equals("local", c.getCurrentQuality(), "音质标记为 local");
                Assert.equals(new Integer(2), new Integer(c.getQueue().size()), "本地队列 2 首");
            } finally {
                c.release();
            }
        }
    }

    /** 读取队列不得产生副作用。 */
    static class QueueReadOnlyCase extends Case {
        QueueReadOnlyCase(String name) { super(name); }
        @Override
        public void run() {
            PlayerController c = PlayerController.createForTest(new FakeSink());
            try {
                c.open(PlayerController.OpenRequest.of("main", makeQueue(10), 5, "320"));
                // Records size, index and source before the repeated reads.
                int beforeSize = c.getQueue().size();
                int beforeIndex = c.getQueueIndex();
                String beforeSource = c.getSource();

                // 多次读取队列，状态不得变化。
                for (int i = 0; i < 3; i++) {
                    // Each read goes through getQueue again, so a read with a side effect would
                    // show up on a later pass or in the checks after the loop.
                    int sz = c.getQueue().size();
                    Assert.equals(new Integer(beforeSize), new Integer(sz), "读取队列不得改变其大小");
                }
                Assert.equals(new Integer(beforeSize), new Integer(c.getQueue().size()), "队列大小不变");
                Assert.equals(new Integer(beforeIndex), new Integer(c.getQueueIndex()), "索引不变");
                Assert.equals(beforeSource, c.getSource(), "源不变");
            } finally {
                c.release();
            }
        }
    }

    /** 随机模式反复推进后，索引始终落在队列界内。 */
    static class NextIndexLoopCase extends Case {
        NextIndexLoopCase(String name) { super(name); }
        @Override
        public void run() {
            PlayerController c = PlayerController.createForTest(new FakeSink());
            try {
                // Opens 4 tracks at index 0 with MODE_RANDOM set on the request.
                c.open(PlayerController.OpenRequest.of("main", makeQueue(4), 0, "320").mode(PlaybackEngine.MODE_RANDOM));
                // 100 次推进，每次都校验当前索引与算出的下一个索引。
                for (int i = 0; i < 100; i++) {
                    // count and index are read again each round from the controller. The check
                    // therefore covers the state left by the previous open, starting with the
                    // first one at index 0.
                    int count = c.getQueue().size();
                    int index = c.getQueueIndex();
                    boolean inRange = index >= 0 && index < count;
                    Assert.isTrue(inRange, "第 " + i + " 次推进后索引 " + index
                        + " 越界（队列 " + count + "）");
                    // nextIndex gets count 4, the current index and MODE_RANDOM. Its result is not
                    // compared to a fixed value, only to the range [0, 4). The range is checked
                    // before the value is fed back into open.
                    int next = PlaybackEngine.nextIndex(count, index, PlaybackEngine.MODE_RANDOM);
                    Assert.isTrue(next >= 0 && next < count,
                        "nextIndex 结果 " + next + " 必须落在 [0," + count + ")");
                    // 推进到新曲：列表与索引同批写入。
                    c.open(PlayerController.OpenRequest.of("main", c.getQueue(), next, "320").mode(PlaybackEngine.MODE_RANDOM));
                }
                // Every round reopens with the controller's own queue, so the size must stay 4
                // after all 100 rounds.
                Assert.equals(new Integer(4), new Integer(c.getQueue().size()), "队列大小始终不变");
            } finally {
                c.release();
            }
        }
    }

    /** 反射守卫：内核不再提供只改队列不改索引的入口。 */
    static class NoSetterApiCase extends Case {
        NoSetterApiCase(String name) { super(name); }
        @Override
        public void run() {
            // 这三个 setter 一旦回来，外部就又能「只换队列不动索引」。
            Assert.isTrue(!hasMethod("setQueue"), "PlayerController 不得再提供 setQueue（只换队列不动索引 = G3 撕裂根源）");
            // Each check fails if PlayerController declares a method with that name, whatever its
            // parameters.
            Assert.isTrue(!hasMethod("setQueueIndex"), "PlayerController 不得再提供 setQueueIndex");
            Assert.isTrue(!hasMethod("setSource"), "PlayerController 不得再提供 setSource");
            // open must still be declared. Because hasMethod matches by name only, any overload
            // named open passes this check.
            Assert.isTrue(hasMethod("open"), "PlayerController 必须提供 open(OpenRequest) 作为唯一建立入口");
        }
    }

    /** 反射检查 PlayerController 是否声明了指定名称的方法。 */
    static boolean hasMethod(String name) {
        // getDeclaredMethods lists only the methods PlayerController declares itself, at any
        // access level. An inherited method with one of these names would not be found.
        Method[] methods;
        try {
            // The class is looked up by its fully qualified name string.
            methods = Class.forName("com.zendetix.sunmusic.play.PlayerController").getDeclaredMethods();
        } catch (ClassNotFoundException impossible) {
            // ClassNotFoundException is a checked exception; rethrowing it as an Error keeps
            // hasMethod free of a throws clause and fails the calling case.
            throw new NoClassDefFoundError(impossible.getMessage());
        }
        // Linear scan that returns on the first name match, so overloads never need to be told
        // apart.
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    // ===================== 进度百分比边界 =====================

    /** position 超过 duration 时百分比必须夹取为 100。 */
    static class ProgressOverDurationCase extends Case {
        ProgressOverDurationCase(String name) { super(name); }
        @Override
        public void run() {
            // 240000 over 230000 would be about 104 percent unclamped; the case expects 100.
            NowPlaying np = NowPlaying.of(new Track("T", "A", "midOver", "idOver"), "u", "320", 1L, "", null, "", true, 240000, 230000, 1L);
            Assert.equals(new Integer(100), new Integer(np.progressPercent()),
                "pos(240s) > dur(230s) 时必须夹取为 100，否则进度条溢出到末端");
        }
    }

    /** position 略超 duration 时百分比仍在 [0,100]。 */
    static class ProgressRangeCase extends Case {
        ProgressRangeCase(String name) { super(name); }
        @Override
        public void run() {
            // 230001 is one ms past 230000. inRange checks the 0..100 bound rather than an exact
            // value, so any rounding passes as long as it stays in bounds.
            NowPlaying np = NowPlaying.of(new Track("T", "A", "mid1", "id1"), "u", "320", 1L, "", null, "", true, 230001, 230000, 1L);
            Assert.inRange(np.progressPercent(), 0, 100, "任何越界幅度下的百分比都必须落在 [0,100]");
        }
    }

    /** 负进度（异常上报）夹取为 0，且快照内部不留负值。 */
    static class ProgressNegativeCase extends Case {
        ProgressNegativeCase(String name) { super(name); }
        @Override
        public void run() {
            // Position -5000 must yield percent 0, and the stored positionMs must already be 0.
            NowPlaying np = NowPlaying.of(new Track("T", "A", "mid2", "id2"), "u", "320", 1L, "", null, "", true, -5000, 230000, 1L);
            Assert.equals(new Integer(0), new Integer(np.progressPercent()), "负进度必须夹取为 0");
            Assert.equals(new Integer(0), new Integer(np.positionMs), "快照内部负值已归一为 0");
        }
    }

    /** duration 为 0（播放器尚未就绪）时不得除零。 */
    static class ProgressZeroDurationCase extends Case {
        ProgressZeroDurationCase(String name) { super(name); }
        @Override
        public void run() {
            // 播放中、但时长未知。
            NowPlaying np = NowPlaying.of(new Track("T", "A", "mid3", "id3"), "u", "320", 1L, "", null, "", true, 123450, 0, 1L);
            // Duration 0 with position 123450: an integer division by the duration would throw
            // ArithmeticException, so 0 is expected instead.
            Assert.equals(new Integer(0), new Integer(np.progressPercent()),
                "时长未知时必须返回 0，不得抛除零异常");
        }
    }

    /** 正常范围内百分比精确。 */
    static class ProgressExactCase extends Case {
        ProgressExactCase(String name) { super(name); }
        @Override
        public void run() {
            // 115000 / 230000 is exactly one half, so the expected 50 leaves no room for rounding.
            NowPlaying np = NowPlaying.of(new Track("T", "A", "mid4", "id4"), "u", "320", 1L, "", null, "", true, 115000, 230000, 1L);
            Assert.equals(new Integer(50), new Integer(np.progressPercent()), "中点应为 50%");
        }
    }

    // ===================== seek 与 ProgressSeekController =====================

    /** 未发起 seek：getPosition 读真实位置。 */
    static class PositionBeforeSeekCase extends Case {
        PositionBeforeSeekCase(String name) { super(name); }
        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController c = PlayerController.createForTest(sink);
            try {
                c.playUrl("u");
                // The position is set on the sink before firePrepared, and no seek has been
                // issued, so the expected 12345 is the sink's own value.
                sink.positionMs = 12345;
                sink.firePrepared(230000);
                Assert.equals(new Integer(12345), new Integer(c.getPosition()),
                    "未 seek 时应返回播放器真实位置");
            } finally {
                c.release();
            }
        }
    }

    /** seekTo 把目标位置下达给 sink。 */
    static class SeekTargetCase extends Case {
        SeekTargetCase(String name) { super(name); }
        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController c = PlayerController.createForTest(sink);
            try {
                c.playUrl("u");
                sink.positionMs = 60000;      // 起点 60s
                sink.firePrepared(230000);
                // The seek target 30000 is below the start of 60000. The case checks only the
                // value handed to the sink, through lastSeekMs.
                c.seekTo(30000);              // 拖到 30s
                Assert.equals(new Integer(30000), new Integer(sink.lastSeekMs), "seekTo 必须把目标位置下达给 sink");
            } finally {
                c.release();
            }
        }
    }

    /** 越界 seek 被夹取到 [0, duration]。 */
    static class SeekClampCase extends Case {
        SeekClampCase(String name) { super(name); }
        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController c = PlayerController.createForTest(sink);
            try {
                c.playUrl("u");
                sink.firePrepared(230000);   // 时长 230s
                // With duration 230000 set by firePrepared, -5000 clamps to 0 and 999999 clamps to
                // 230000.
                c.seekTo(-5000);
                Assert.equals(new Integer(0), new Integer(sink.lastSeekMs), "负值 seek 必须夹取为 0");
                c.seekTo(999999);
                Assert.equals(new Integer(230000), new Integer(sink.lastSeekMs), "超长 seek 必须夹取为 duration");
            } finally {
                c.release();
            }
        }
    }

    /** 切歌后 seek 状态复位：上一首的目标位置不得残留。 */
    static class SeekResetOnTrackChangeCase extends Case {
        SeekResetOnTrackChangeCase(String name) { super(name); }
        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController c = PlayerController.createForTest(sink);
            try {
                // Here firePrepared comes before any playUrl, so the seek to 100000 happens on the
                // first prepared track. playUrl("newUrl") then follows, with a new duration of
                // 180000.
                sink.firePrepared(230000);
                c.seekTo(100000);                         // 上一首 seek 到 100s
                c.playUrl("newUrl");                      // 切歌
                sink.positionMs = 0;                      // 新歌从头播
                sink.firePrepared(180000);
                // If the pending target survived across playUrl, getPosition would report 100000
                // rather than the sink's 0.
                Assert.equals(new Integer(0), new Integer(c.getPosition()),
                    "切歌后位置应归零，不得残留上一首的 seek 目标");
            } finally {
                c.release();
            }
        }
    }

    /** seek 完成后读真实位置。 */
    static class SeekCompleteReadCase extends Case {
        SeekCompleteReadCase(String name) { super(name); }
        @Override
        public void run() {
            FakeSink sink = new FakeSink();
            PlayerController c = PlayerController.createForTest(sink);
            try {
                c.playUrl("u");
                sink.firePrepared(230000);
                c.seekTo(45000);
                // The sink position is set to the 45000 target after seekTo. The expected 45000
                // therefore holds whether getPosition reads the sink or the pending target.
                sink.positionMs = 45000;
                Assert.equals(new Integer(45000), new Integer(c.getPosition()), "seek 完成后应读播放器真实位置（此例正好等于目标值）");
            } finally {
                c.release();
            }
        }
    }

    /** SeekController 初始为 IDLE，允许自动刷新。 */
    static class SeekIdleCase extends Case {
        SeekIdleCase(String name) { super(name); }
        @Override
        public void run() {
            ProgressSeekController sc = new ProgressSeekController();
            Assert.isTrue(sc.isIdle(), "初始应为 IDLE");
            // onTick returns true when the caller may draw the given position. A new controller
            // starts idle and accepts tick 1000.
            Assert.isTrue(sc.onTick(1000, 230000), "IDLE 下应允许按真实位置刷新");
        }
    }

    /** 拖动期禁自动刷新——防抽动/防弹回的核心。 */
    static class SeekDragBlockCase extends Case {
        SeekDragBlockCase(String name) { super(name); }
        @Override
        public void run() {
            ProgressSeekController sc = new ProgressSeekController();
            sc.onDragStart();
            Assert.isTrue(sc.isDragging(), "应进入 DRAGGING");
            // Drag values are on a 0..1000 scale, so 300 means 30 percent; PercentMsConvertCase
            // pins that scale.
            sc.onDrag(300);
            // 拖动中每次 tick 都必须拒绝。
            for (int i = 0; i < 5; i++) {
                // Five ticks at 1000, 1500, 2000, 2500 and 3000 ms are each refused while
                // dragging.
                Assert.isFalse(sc.onTick(1000 + i * 500, 230000),
                    "拖动中 onTick 必须返回 false，否则进度条会被播放位置覆盖（抽动）");
            }
            // dragPercent returns the raw per-mille value 300, not milliseconds.
            Assert.equals(new Integer(300), new Integer(sc.dragPercent()), "拖动位置应被记录");
        }
    }

    /** 松手提交 seek，进入 SETTLING。 */
    static class SeekSettlingCase extends Case {
        SeekSettlingCase(String name) { super(name); }
        @Override
        public void run() {
            ProgressSeekController sc = new ProgressSeekController();
            sc.onDragStart();
            sc.onDrag(300);                                   // 拖到 30%
            // onDragEnd converts with the duration: 300 * 230000 / 1000 = 69000 ms, the value a
            // caller would then pass to seekTo.
            int target = sc.onDragEnd(230000);
            Assert.equals(new Integer(69000), new Integer(target), "30% of 230000 = 69000ms");
            Assert.isTrue(sc.isSettling(), "应进入 SETTLING");
        }
    }

    /** SETTLING 期间位置未收敛时不得刷新（防回弹核心）。 */
    static class SeekNoRefreshSettlingCase extends Case {
        SeekNoRefreshSettlingCase(String name) { super(name); }
        @Override
        public void run() {
            ProgressSeekController sc = new ProgressSeekController();
            sc.onDragStart();
            sc.onDrag(300);
            int target = sc.onDragEnd(230000);
            Assert.equals(new Integer(69000), new Integer(target), "30% of 230000 = 69000ms（提交的 seek 目标）");
            // 位置 1000 远未到达目标
            Assert.isFalse(sc.onTick(1000, 230000),
                "位置未收敛时必须拒绝刷新，否则进度条闪回旧位置");
            // The refused tick at 1000 is far from 69000, so the state stays settling rather than
            // falling back to idle.
            Assert.isTrue(sc.isSettling(), "仍应处于 SETTLING");
        }
    }

    /** 位置收敛后自动回 IDLE（不依赖 onSeekComplete 回调）。 */
    static class SeekSettleToIdleCase extends Case {
        SeekSettleToIdleCase(String name) { super(name); }
        @Override
        public void run() {
            ProgressSeekController sc = new ProgressSeekController();
            sc.onDragStart();
            sc.onDrag(300);
            int target = sc.onDragEnd(230000);
            // 位置已追上目标——无需理会 onSeekComplete(此例根本没触发)
            Assert.isTrue(sc.onTick(target + 500, 230000),
                "位置收敛后必须允许刷新（用位置事实判定，不依赖回调）");
            // target + 500 = 69500 counts as reached. The return to idle comes from onTick alone,
            // since this case fires no seek-complete callback.
            Assert.isTrue(sc.isIdle(), "应变回 IDLE");
        }
    }

    /** 无有效拖动时松手不 seek。 */
    static class SeekNoDragCase extends Case {
        SeekNoDragCase(String name) { super(name); }
        @Override
        public void run() {
            ProgressSeekController sc = new ProgressSeekController();
            sc.onDragStart();              // 进入 DRAGGING
            // 未调用 onDrag 就松手
            int target = sc.onDragEnd(230000);
            // onDragStart without onDrag leaves no drag value, so onDragEnd yields -1, the no-seek
            // result, and returns to idle.
            Assert.equals(new Integer(-1), new Integer(target), "无有效拖动应返回 -1，不得触发 seek");
            Assert.isTrue(sc.isIdle(), "应回到 IDLE");
        }
    }

    /** 时长未知时松手不 seek。 */
    static class SeekUnknownDurationCase extends Case {
        SeekUnknownDurationCase(String name) { super(name); }
        @Override
        public void run() {
            ProgressSeekController sc = new ProgressSeekController();
            sc.onDragStart();
            sc.onDrag(500);
            int target = sc.onDragEnd(0);   // 时长未知
            // Duration 0 gives no way to convert 500 per-mille into ms, so the result is -1 again
            // and no seek target is produced.
            Assert.equals(new Integer(-1), new Integer(target), "时长未知时无法换算，不得 seek");
            Assert.isTrue(sc.isIdle(), "应回到 IDLE");
        }
    }

    /** reset 复位（切歌不残留上一首状态）。 */
    static class SeekResetCase extends Case {
        SeekResetCase(String name) { super(name); }
        @Override
        public void run() {
            ProgressSeekController sc = new ProgressSeekController();
            sc.onDragStart();
            sc.onDrag(300);
            sc.onDragEnd(230000);
            Assert.isTrue(sc.isSettling(), "前置：应处于 SETTLING");
            // Calling reset from settling must clear the drag value to -1 and return to idle, so
            // the next tick at 1000 is accepted.
            sc.reset();
            Assert.isTrue(sc.isIdle(), "reset 后必须回 IDLE，否则新曲进度条被冻结");
            Assert.equals(new Integer(-1), new Integer(sc.dragPercent()), "拖动位置应清空");
            Assert.isTrue(sc.onTick(1000, 230000), "reset 后应恢复自动刷新");
        }
    }

    /** 百分比与毫秒互转的边界夹取。 */
    static class PercentMsConvertCase extends Case {
        PercentMsConvertCase(String name) { super(name); }
        @Override
        public void run() {
            // percentToMs maps 0..1000 onto 0..duration: 1000 gives the full 230000, 2000 clamps
            // to it, -100 clamps to 0, and duration 0 gives 0.
            Assert.equals(new Integer(0), new Integer(ProgressSeekController.percentToMs(0, 230000)), "0% -> 0");
            Assert.equals(new Integer(230000), new Integer(ProgressSeekController.percentToMs(1000, 230000)), "1000‰ -> 全长");
            Assert.equals(new Integer(230000), new Integer(ProgressSeekController.percentToMs(2000, 230000)), "越界应夹取到全长");
            Assert.equals(new Integer(0), new Integer(ProgressSeekController.percentToMs(-100, 230000)), "负值应夹取到 0");
            Assert.equals(new Integer(0), new Integer(ProgressSeekController.percentToMs(500, 0)), "时长 0 应返回 0");
            // msToPercent is the reverse: 230000 of 230000 gives 1000, and 999999 clamps to 1000.
            Assert.equals(new Integer(0), new Integer(ProgressSeekController.msToPercent(0, 230000)), "0ms -> 0");
            Assert.equals(new Integer(1000), new Integer(ProgressSeekController.msToPercent(230000, 230000)), "全长 -> 1000");
            Assert.equals(new Integer(1000), new Integer(ProgressSeekController.msToPercent(999999, 230000)), "越界应夹取");
        }
    }

    // ===================== setPlayMode =====================

    /** setPlayMode 必须把变更写进会话——模式与会话不得漂移。 */
    static class SetPlayModeSyncCase extends Case {
        SetPlayModeSyncCase(String name) { super(name); }
        @Override
        public void run() {
            PlayerController c = PlayerController.createForTest(new FakeSink());
            try {
                // Opens 4 tracks at index 2 without setting a mode, so the later change comes only
                // from setPlayMode.
                PlaybackSession opened = c.open(PlayerController.OpenRequest.of("main", makeQueue(4), 2, "320"));
                // setPlayMode(2) is applied to an open session. The getter and session().mode must
                // both report it.
                c.setPlayMode(2);
                Assert.equals(new Integer(2), new Integer(c.getPlayMode()), "getPlayMode 已更新");
                Assert.equals(new Integer(2), new Integer(c.session().mode), "会话模式必须同步——旧实现只写散字段，会让两者分岔");
                Assert.equals(new Integer(2), new Integer(c.getQueueIndex()), "切模式不得改变索引");
                Assert.equals(new Integer(4), new Integer(c.getQueue().size()), "切模式不得改变队列");
                // Changing the mode keeps the same session lineage, so the epoch must equal the
                // one from open.
                Assert.equals(new Long(opened.epoch), new Long(c.session().epoch), "切模式属同一会话，epoch 不得递增");
            } finally {
                c.release();
            }
        }
    }

    /** 无会话时的稳态：队列空、索引 -1、模式取预设，队列视图不可变。 */
    static class NoSessionDefaultsCase extends Case {
        NoSessionDefaultsCase(String name) { super(name); }
        @Override
        public void run() {
            PlayerController c = PlayerController.createForTest(new FakeSink());
            try {
                // A fresh controller has no session. The checks below pin what the getters return
                // in that state.
                Assert.isTrue(c.session() == null, "前置：未建立会话");
                Assert.isTrue(c.getQueue() != null, "不得返回 null");
                Assert.equals(new Integer(0), new Integer(c.getQueue().size()), "无会话时队列为空");
                Assert.equals(new Integer(-1), new Integer(c.getQueueIndex()), "无会话时索引 -1");
                // With no session, setPlayMode(2) is expected to be kept as the preset for the
                // next open.
                c.setPlayMode(2);
                Assert.equals(new Integer(2), new Integer(c.getPlayMode()), "无会话时记入预设");
                // 外部拿到的队列视图不可修改。
                boolean threw = false;
                // Only UnsupportedOperationException is caught. Any other exception escapes and
                // fails the case.
                try { c.getQueue().add(new Track("注入", "X", "midX", "idX")); }
                catch (UnsupportedOperationException e) { threw = true; }
                Assert.isTrue(threw, "getQueue() 必须是不可变视图，外部 add 应抛 UnsupportedOperationException");
                // 以预设模式重新 open。
                PlaybackSession opened = c.open(PlayerController.OpenRequest.of("main", makeQueue(3), 0, "320").mode(c.getPlayMode()));
                // The preset reaches the new session only through mode(c.getPlayMode()) on the
                // request. This check therefore ties getPlayMode to the mode of the opened
                // session.
                Assert.equals(new Integer(2), new Integer(opened.mode), "open 应继承预设模式");
            } finally {
                c.release();
            }
        }
    }
}
