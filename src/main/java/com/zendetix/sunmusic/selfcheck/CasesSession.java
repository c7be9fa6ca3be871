package com.zendetix.sunmusic.selfcheck;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlaybackSession;
import com.zendetix.sunmusic.play.SeekCtl;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放会话、播放视图快照、进度与 SeekCtl 的自检用例。
 */
public class CasesSession {

    /** 构造 n 首测试队列（mid 各不相同）。 */
    private static final List makeQueue(int n) {
        List out = new ArrayList();
        // Each track gets a distinct mid; the assertions rely on Track.keyOf returning that value,
        // so an off-by-one index shows up as the wrong key.
        for (int i = 0; i < n; i++){
            out.add(new Track("曲" + i, "手" + i, "mid" + i, "id" + i));
        }
        return out;
    }

    /** 快捷构造：3 首 / 起播下标 0 的合法会话。 */
    private static final PlaybackSession session3(){
        // Several cases rely on these defaults: 3 tracks, index 0, mode 0, quality "320", epoch 1.
        return PlaybackSession.of("main", makeQueue(3), 0, 0, "320", 1L);
    }

    /** 把本组全部用例登记到 out。 */
    public static void register(List out) {

        // --- PlaybackSession 构造与防御 ---

        out.add(new Case("Session：合法参数建立成功且字段就位") {
            public void run() {
                List q = makeQueue(3);
                PlaybackSession s = PlaybackSession.of("main", q, 1, 2, "flac", 7L);
                Assert.equals("main", s.source, "source 应原样保留");
                Assert.equals(new Integer(3), new Integer(s.size()), "队列大小应为 3");
                Assert.equals(new Integer(1), new Integer(s.index), "index 应为 1");
                Assert.equals(new Integer(2), new Integer(s.mode), "mode 应原样保留");
                Assert.equals("flac", s.quality, "quality 应原样保留");
                Assert.equals(new Long(7L), new Long(s.epoch), "epoch 应原样保留");
                Assert.isTrue(s.isValid(), "非空队列且索引在界内应判定为合法会话");
                // Index 1 must resolve to "mid1" in the stored queue.
                Assert.equals("mid1", Track.keyOf(s.current()),
                        "current() 必须取到 index 对应曲目（索引与队列同源）");
            }
        });

        // Both a null queue and an empty list normalize to size 0, and -1 is the only index
        // accepted with them.
        out.add(new Case("Session：空队列必须 index=-1，这是空会话的唯一合法形态") {
            public void run() {
                // null 队列 ⇒ 归一空队列
                PlaybackSession a = PlaybackSession.of("main", null, -1, 0, "320", 1L);
                Assert.equals(new Integer(0), new Integer(a.size()), "null 队列应归一为空队列");
                Assert.isTrue(a.isEmpty(), "应判定为空");
                Assert.isFalse(a.isValid(), "空队列会话不是合法可播会话");
                Assert.equals(null, a.current(), "空队列 current() 返回 null 而非抛异常");
                // 空列表同样归一为空队列
                PlaybackSession b = PlaybackSession.of("main", new ArrayList(), -1, 0, "320", 1L);
                Assert.equals(new Integer(0), new Integer(b.size()), "空列表同样归一");
            }
        });

        out.add(new Case("Session：空队列配非 -1 索引必须拒绝（不许静默修正）") {
            public void run() {
                // The call is wrapped in a lambda so the exception is thrown inside throwsOn,
                // where it can be checked.
                Assert.throwsOn(IllegalArgumentException.class,
                        () -> PlaybackSession.of("main", null, 0, 0, "320", 1L),
                        "空队列配 index=0 属撕裂态，必须当场拒绝");
            }
        });

        out.add(new Case("Session：索引越界必须拒绝而非夹取（缺陷根源防线）") {
            public void run() {
                final List q = makeQueue(3);
                // 3 equals size, which is the first index past the end; -2 and 100 must also be
                // rejected, not clamped into range.
                Assert.throwsOn(IllegalArgumentException.class,
                        () -> PlaybackSession.of("main", q, 3, 0, "320", 1L),
                        "index=size 越界必须拒绝");
                Assert.throwsOn(IllegalArgumentException.class,
                        () -> PlaybackSession.of("main", q, -2, 0, "320", 1L),
                        "index=-2 越界必须拒绝");
                Assert.throwsOn(IllegalArgumentException.class,
                        () -> PlaybackSession.of("main", q, 100, 0, "320", 1L),
                        "远超界的 index 同样拒绝，不得夹取");
            }
        });

        out.add(new Case("Session：队列做防御性拷贝，外部改动不影响会话") {
            public void run() {
                List src = makeQueue(2);
                PlaybackSession s = PlaybackSession.of("main", src, 0, 0, "320", 1L);
                // The source list is cleared after construction; size 2 shows the session keeps
                // its own copy.
                src.clear();                          // 外部清空原队列
                Assert.equals(new Integer(2), new Integer(s.size()), "防御性拷贝：外部改动不影响会话");
            }
        });

        out.add(new Case("Session：queue 对外只读，尝试修改必须抛异常") {
            public void run() {
                PlaybackSession s = session3();
                final List view = s.queue();
                // view is final so the lambda can capture it; throwsOn runs the lambda and expects
                // the read-only list to refuse the add.
                Assert.throwsOn(UnsupportedOperationException.class, () -> view.add(
                        new Track("x", "y", "x", "y")), "queue 对外只读，修改必须抛异常");
            }
        });

        out.add(new Case("Session：withIndex 返回新实例，原会话不变") {
            public void run() {
                PlaybackSession s = session3();
                PlaybackSession s2 = s.withIndex(2);
                Assert.isTrue(s != s2, "withIndex 应返回新实例");
                Assert.equals(new Integer(0), new Integer(s.index), "原会话 index 不变（不可变值）");
                Assert.equals(new Integer(2), new Integer(s2.index), "新会话 index 为 2");
            }
        });

        out.add(new Case("Session：withIndex 越界必须拒绝") {
            public void run() {
                final PlaybackSession s = session3();
                // With 3 tracks, 3 is one past the end and -2 is below -1; both must throw.
                Assert.throwsOn(IllegalArgumentException.class, () -> s.withIndex(3),
                        "越界 index=3 必须拒绝");
                Assert.throwsOn(IllegalArgumentException.class, () -> s.withIndex(-2),
                        "越界 index=-2 必须拒绝");
            }
        });

        out.add(new Case("Session：withMode / withQuality 只改对应字段") {
            public void run() {
                PlaybackSession s = session3();
                PlaybackSession m = s.withMode(1);
                Assert.equals(new Integer(1), new Integer(m.mode), "withMode 应更新 mode");
                Assert.equals(s.quality, m.quality, "withMode 不应改 quality");
                Assert.equals(new Integer(s.index), new Integer(m.index), "withMode 不应改 index");
                PlaybackSession q = s.withQuality("dolby");
                Assert.equals("dolby", q.quality, "withQuality 应更新 quality");
                Assert.equals(new Integer(s.mode), new Integer(q.mode), "withQuality 不应改 mode");
                Assert.equals(new Long(s.epoch), new Long(q.epoch), "epoch/source 应原样透传");
            }
        });

        out.add(new Case("Session：withQueue 强制同批给出索引与世代号（灭 G3 的关键签名）") {
            public void run() {
                PlaybackSession s = session3();
                // withQueue takes the new queue, index and epoch in a single call, so index 4 is
                // checked against the 5-track queue rather than the old 3.
                PlaybackSession s2 = s.withQueue(makeQueue(5), 4, 2L);
                Assert.equals(new Integer(5), new Integer(s2.size()), "withQueue 应替换整个队列");
                Assert.equals(new Integer(4), new Integer(s2.index), "替换后 index 为显式给出值");
                Assert.equals(new Long(2L), new Long(s2.epoch), "替换后 epoch 为显式给出值");
                Assert.equals("mid4", Track.keyOf(s2.current()), "current 必须取到新队列中给出索引的曲目");
                Assert.equals(new Integer(3), new Integer(s.size()), "原会话队列不变（不可变值）");
            }
        });

        out.add(new Case("Session：epoch 用于在途回调过期校验") {
            public void run() {
                PlaybackSession s = session3();
                Assert.equals(new Long(1L), new Long(s.epoch), "epoch 应原样透传");
                Assert.equals(new Long(1L), new Long(s.withIndex(1).epoch), "withIndex 不应改 epoch");
                // The session does not increment epoch by itself; the caller passes 2L, and this
                // holds only because 2 > 1.
                Assert.isTrue(s.withQueue(makeQueue(2), 0, 2L).epoch > s.epoch,
                        "换队列后 epoch 更新，旧回调可据此判定过期");
            }
        });

        // --- NowPlaying 播放视图快照 ---

        out.add(new Case("NowPlaying：idle 快照各字段取安全默认值") {
            public void run() {
                // idle is a shared snapshot with index -1, not playing, and position 0.
                PlaybackSession.NowPlaying n = PlaybackSession.NowPlaying.idle;
                Assert.equals(new Integer(-1), new Integer(n.sessionIndex), "idle sessionIndex 应为 -1");
                Assert.isFalse(n.playWhenReady, "idle playWhenReady 应为 false");
                Assert.equals(new Long(0L), new Long(n.positionMs), "idle positionMs 应为 0");
                Assert.equals(new Double(0.0D), new Double(n.progressRatio()), "idle 进度比例应为 0");
                Assert.isFalse(n.isTerminal(), "idle 非 terminal");
            }
        });

        out.add(new Case("NowPlaying：of 归一化 null 与负值") {
            public void run() {
                // -500 and -1 clamp to 0; with duration 0, progressRatio must return 0 instead of
                // dividing.
                PlaybackSession.NowPlaying n = PlaybackSession.NowPlaying.of(0, true, -500L, -1L, null, null);
                Assert.equals(new Long(0L), new Long(n.positionMs), "负 positionMs 应夹取为 0");
                Assert.equals(new Long(0L), new Long(n.durationMs), "负 duration 应夹取为 0");
                Assert.equals("", n.source, "null source 应归一为空串");
                Assert.equals("", n.trackKey, "null trackKey 应归一为空串");
                Assert.equals(new Double(0.0D), new Double(n.progressRatio()), "无 duration 时进度比例应为 0");
            }
        });

        out.add(new Case("NowPlaying：本地源判定与进度百分比边界") {
            public void run() {
                PlaybackSession.NowPlaying local = PlaybackSession.NowPlaying.of(1, true, 50000L, 100000L, "local", "k1");
                PlaybackSession.NowPlaying web = PlaybackSession.NowPlaying.of(1, true, 50000L, 100000L, "main", "k1");
                Assert.isTrue(local.isLocal(), "local 源应判定为本地");
                Assert.isFalse(web.isLocal(), "网络源不应判定为本地");
                // 50000 / 100000 = 0.5.
                Assert.equals(new Double(0.5D), new Double(local.progressRatio()), "位置过半时比例为 0.5");
                // With position equal to duration the ratio is exactly 1.0, whether or not
                // playback is active.
                PlaybackSession.NowPlaying ended = PlaybackSession.NowPlaying.of(1, false, 100000L, 100000L, "main", "k1");
                Assert.equals(new Double(1.0D), new Double(ended.progressRatio()), "位置达 duration 时进度比例 1.0D");
            }
        });

        out.add(new Case("NowPlaying：trackKey 复用 Track.keyOf 单一归属") {
            public void run() {
                List queue = session3().queue();
                Track cur = (Track) queue.get(1);
                // keyOf(cur) is passed in, so the snapshot key and the queue key come from the
                // same function.
                PlaybackSession.NowPlaying n = PlaybackSession.NowPlaying.of(1, true, 23000L, 115000L, "main", Track.keyOf(cur));
                Assert.equals(Track.keyOf(cur), n.trackKey, "trackKey 应等于 Track.keyOf(current)");
            }
        });

        // --- open()：会话一次建立 ---

        out.add(new Case("open()：一次调用同批写入队列/索引/源/模式/NowPlaying") {
            public void run() {
                PlaybackSession s = PlaybackSession.of("fav", makeQueue(3), 2, 1, "320", 3L);
                Assert.equals("fav", s.source, "源应一次写入");
                Assert.equals(new Integer(3), new Integer(s.size()), "队列应一次写入");
                Assert.equals(new Integer(2), new Integer(s.index), "索引应一次写入");
                Assert.equals(new Integer(1), new Integer(s.mode), "模式应一次写入");
                Assert.equals("mid2", Track.keyOf(s.current()), "当前曲目应与索引同批就位");
            }
        });

        out.add(new Case("open()：索引越界必须拒绝且不留下半写状态") {
            public void run() {
                final List q = makeQueue(3);
                PlaybackSession before = session3();
                Assert.throwsOn(IllegalArgumentException.class,
                        () -> PlaybackSession.of("main", q, 5, 0, "320", 2L),
                        "越界索引必须拒绝");
                // before is a separate instance built ahead of the failed call; these checks
                // confirm that a rejected of() leaves existing sessions untouched.
                Assert.equals(new Integer(0), new Integer(before.index), "拒绝后既有会话索引不变");
                Assert.equals(new Integer(3), new Integer(before.size()), "拒绝后既有会话队列不变");
            }
        });

        out.add(new Case("open()：epoch 单调递增，供在途回调过期校验") {
            public void run() {
                PlaybackSession first = session3();
                // The new epoch is first.epoch + 1 = 2; the session takes it as given and does not
                // compute it.
                PlaybackSession second = PlaybackSession.of("main", makeQueue(2), 0, 0, "320", first.epoch + 1L);
                Assert.isTrue(second.epoch > first.epoch, "新会话 epoch 必须大于旧会话");
            }
        });

        out.add(new Case("open()：空队列必须 index=-1，否则拒绝") {
            public void run() {
                final List empty = new ArrayList();
                Assert.throwsOn(IllegalArgumentException.class,
                        () -> PlaybackSession.of("main", empty, 0, 0, "320", 1L),
                        "空队列 + index=0 必须拒绝");
                PlaybackSession ok = PlaybackSession.of("main", empty, -1, 0, "320", 1L);
                Assert.equals(new Integer(-1), new Integer(ok.index), "空队列 + index=-1 合法");
            }
        });

        out.add(new Case("open()：URL 可空，会话先成立、URL 异步补全") {
            public void run() {
                PlaybackSession s = session3();
                Assert.isTrue(s.isValid(), "未取得 URL 时会话也应已成立");
                Assert.isTrue(s.current() != null, "会话成立后即可取到当前曲目");
            }
        });

        out.add(new Case("open()：队列做不可变快照，外部改动不影响内核") {
            public void run() {
                List src = makeQueue(3);
                PlaybackSession s = PlaybackSession.of("main", src, 1, 0, "320", 1L);
                // If the list were shared, removing element 0 would move mid1 to position 0 and
                // change both size and current.
                src.remove(0);
                Assert.equals(new Integer(3), new Integer(s.size()), "外部删除曲目不影响会话队列");
                Assert.equals("mid1", Track.keyOf(s.current()), "current 仍指向原曲目");
            }
        });

        // --- G3 ---

        out.add(new Case("G3：跨源切歌后 queueIndex 恒等于新会话索引（索引不得来自旧队列）") {
            public void run() {
                PlaybackSession orig = PlaybackSession.of("main", makeQueue(5), 4, 0, "320", 1L);
                // The new index 0 is given explicitly for the 2-track queue; reusing the old index
                // 4 would be out of bounds there and would be rejected.
                PlaybackSession rebuilt = PlaybackSession.of("fav", makeQueue(2), 0,
                        orig.mode, orig.quality, orig.epoch + 1L);
                Assert.equals(new Integer(0), new Integer(rebuilt.index), "queueIndex 应等于新会话给出的索引");
                Assert.isTrue(rebuilt.isValid(), "新会话索引必须在新队列界内");
            }
        });

        out.add(new Case("G3：读取队列不得产生副作用（队列只由 open 建立）") {
            public void run() {
                PlaybackSession s = session3();
                List first = s.queue();
                // Two reads must agree, and neither may change size or index.
                List second = s.queue();
                Assert.equals(new Integer(3), new Integer(s.size()), "读取队列不应改变大小");
                Assert.equals(new Integer(0), new Integer(s.index), "读取队列不应改变索引");
                Assert.equals(new Integer(first.size()), new Integer(second.size()), "多次读取结果一致");
            }
        });

        out.add(new Case("G3：随机模式推进索引恒在 [0,count)（越界即停播的防线）") {
            public void run() {
                PlaybackSession s = PlaybackSession.of("main", makeQueue(3), 2, 2, "320", 1L);
                for (int step = 0; step < 10; step++){
                    // Mode 2 starting at index 2 of 3 tracks; ten steps give repeated chances for
                    // an index of 3 or -1 to appear.
                    int i = s.nextIndex();
                    Assert.isTrue(i >= 0 && i < s.size(), "随机推进后必须落在 [0,count) 界内");
                    // Each index returned by nextIndex is fed back into withIndex, and withIndex
                    // rejects out-of-bounds values, so a bad step throws here as well as failing
                    // the range assertion.
                    s = s.withIndex(i);
                }
            }
        });

        out.add(new Case("G3：内核不再提供「只改队列不改索引」的入口（S4.4 收窄的反射守卫）") {
            public void run() {
                // The guard checks only the method name on PlayerController, so renaming the
                // method or moving it to another class also passes.
                Assert.isFalse(hasMethod("setQueue"),
                        "PlayerController 不得再声明只改队列的 setQueue");
            }
        });

        // --- 进度百分比 ---

        out.add(new Case("进度：position 超过 duration 时百分比必须夹取为 100") {
            public void run() {
                // Unclamped, 2000 / 1000 would give 200.
                Assert.equals(new Integer(100), new Integer(PlaybackSession.NowPlaying.progressPercent(2000L, 1000L)),
                        "位置超过时长时比例应夹 100");
            }
        });

        out.add(new Case("进度：position 略超 duration 时不得返回 >100") {
            public void run() {
                // 1005 / 1000 is 100.5%; whether it rounds or truncates, the result must stay at
                // or below 100.
                int pct = PlaybackSession.NowPlaying.progressPercent(1000L + 5L, 1000L);
                Assert.isTrue(pct <= 100, "位置略超时长时比例不得超过 100");
            }
        });

        out.add(new Case("进度：position 为负（异常上报）时夹取为 0") {
            public void run() {
                Assert.equals(new Integer(0), new Integer(PlaybackSession.NowPlaying.progressPercent(-50L, 1000L)),
                        "异常负值比例应为 0");
            }
        });

        out.add(new Case("进度：duration 为 0（未就绪）时不得除零") {
            public void run() {
                // Both position and duration are 0; the result must be 0 with no division by zero.
                Assert.equals(new Integer(0), new Integer(PlaybackSession.NowPlaying.progressPercent(0L, 0L)),
                        "duration=0 时比例应为 0 而非除零");
            }
        });

        out.add(new Case("进度：正常范围内百分比精确（230s 播到 115s 应为 50%）") {
            public void run() {
                // 115000 / 230000 = 0.5, so exactly 50.
                Assert.equals(new Integer(50), new Integer(PlaybackSession.NowPlaying.progressPercent(115000L, 230000L)),
                        "230s 播到 115s 应为 50%");
            }
        });

        // --- seek 显示位置 ---

        out.add(new Case("seek：未发起 seek 时 getPosition 读播放器真实位置") {
            public void run() {
                SeekCtl sc = new SeekCtl();
                Assert.equals(new Long(12345L), new Long(sc.displayPosition(12345L)), "未发 seek 时应读播放器真实位置");
            }
        });

        out.add(new Case("seek：seek 进行中 getPosition 必须返回目标位置（防回弹核心）") {
            public void run() {
                SeekCtl sc = new SeekCtl();
                sc.beginDrag();
                sc.dragTo(40000L);
                sc.release(60000L);
                // The release argument 60000 is the duration; the player reports 1000, but the
                // display must keep the 40000 target until the position converges.
                Assert.equals(new Long(40000L), new Long(sc.displayPosition(1000L)), "seek 进行中应返回目标位置");
            }
        });

        out.add(new Case("seek：越界 seek 被夹取到 [0, duration]") {
            public void run() {
                SeekCtl over = new SeekCtl();
                over.beginDrag();
                over.dragTo(90000L);
                // The drag target 90000 exceeds the 60000 duration, so release returns the clamped
                // 60000; below, -500 clamps to 0.
                Assert.equals(new Long(60000L), new Long(over.release(60000L)), "超过时长的 seek 应夹到 duration");
                SeekCtl under = new SeekCtl();
                under.beginDrag();
                under.dragTo(-500L);
                Assert.equals(new Long(0L), new Long(under.release(60000L)), "负值 seek 应夹到 0");
            }
        });

        out.add(new Case("seek：切歌后 seek 状态复位（不残留上一首的目标位置）") {
            public void run() {
                SeekCtl sc = new SeekCtl();
                sc.beginDrag();
                sc.dragTo(10000L);
                sc.release(60000L);
                // reset after release drops the pending 10000 target, so the raw 8000 passes
                // through unchanged.
                sc.reset();
                Assert.equals(new Long(8000L), new Long(sc.displayPosition(8000L)), "切歌后应读新曲真实位置");
            }
        });

        out.add(new Case("seek：seek 完成回调后读真实位置") {
            public void run() {
                SeekCtl sc = new SeekCtl();
                sc.beginDrag();
                sc.dragTo(45000L);
                sc.release(60000L);
                // The sync lands exactly on the 45000 target, and after that the display follows
                // the raw 45670 reading.
                sc.onPositionSync(45000L);
                Assert.equals(new Long(45670L), new Long(sc.displayPosition(45670L)), "seek 完成后应读播放器真实位置");
            }
        });

        // --- SeekCtl 状态机 ---

        out.add(new Case("SeekCtl：初始为 IDLE，允许自动刷新") {
            public void run() {
                SeekCtl sc = new SeekCtl();
                Assert.isTrue(sc.isIdle(), "初始状态应为 IDLE");
                Assert.isTrue(sc.canAutoRefresh(), "IDLE 下应允许自动刷新");
            }
        });

        out.add(new Case("SeekCtl：拖动中禁止自动刷新（防抽动/防弹回核心）") {
            public void run() {
                SeekCtl sc = new SeekCtl();
                sc.beginDrag();
                sc.dragTo(5000L);
                Assert.isFalse(sc.canAutoRefresh(), "拖动中不得自动刷新");
                Assert.equals(new Long(5000L), new Long(sc.displayPosition(2000L)), "拖动中显示拖动目标位置");
            }
        });

        out.add(new Case("SeekCtl：松手提交 seek，进入 SETTLING") {
            public void run() {
                SeekCtl sc = new SeekCtl();
                sc.beginDrag();
                sc.dragTo(8000L);
                Assert.equals(new Long(8000L), new Long(sc.release(60000L)), "松手应提交 seek(8000)");
                Assert.isTrue(sc.isSettling(), "松手后应进入 SETTLING");
            }
        });

        out.add(new Case("SeekCtl：SETTLING 期间位置未收敛时不得刷新") {
            public void run() {
                SeekCtl sc = new SeekCtl();
                sc.beginDrag();
                sc.dragTo(8000L);
                sc.release(60000L);
                // A sync at 1000 is 7000 ms from the 8000 target, so the state must stay SETTLING
                // with auto refresh still blocked.
                sc.onPositionSync(1000L);
                Assert.isTrue(sc.isSettling(), "位置未收敛时应仍在 SETTLING");
                Assert.isFalse(sc.canAutoRefresh(), "SETTLING 中不得自动刷新");
            }
        });

        out.add(new Case("SeekCtl：位置收敛后自动回 IDLE（不依赖 onSeekComplete 回调）") {
            public void run() {
                SeekCtl sc = new SeekCtl();
                sc.beginDrag();
                sc.dragTo(8000L);
                sc.release(60000L);
                // The target is 8000 and the sync reports 8050; this 50 ms gap must count as
                // converged, and the state returns to IDLE without any seek-complete callback.
                sc.onPositionSync(8050L);
                Assert.isTrue(sc.isIdle(), "位置收敛后应回 IDLE");
                Assert.isTrue(sc.canAutoRefresh(), "回 IDLE 后恢复自动刷新");
            }
        });

        out.add(new Case("SeekCtl：无有效拖动时松手不 seek") {
            public void run() {
                SeekCtl sc = new SeekCtl();
                sc.beginDrag();
                // beginDrag without dragTo leaves no target, and release returns the -1 sentinel
                // instead of a position.
                Assert.equals(new Long(-1L), new Long(sc.release(60000L)), "无拖动 release 应 -1");
            }
        });

        out.add(new Case("SeekCtl：时长未知（dur<=0）时松手不 seek") {
            public void run() {
                SeekCtl sc = new SeekCtl();
                sc.beginDrag();
                sc.dragTo(5000L);
                // A duration of 0 means unknown, so a valid 5000 target still yields -1 and no
                // seek.
                Assert.equals(new Long(-1L), new Long(sc.release(0L)), "时长未知时 release 不 seek");
            }
        });

        out.add(new Case("SeekCtl：reset 复位（切歌不残留上一首状态）") {
            public void run() {
                SeekCtl sc = new SeekCtl();
                sc.beginDrag();
                sc.dragTo(5000L);
                sc.release(60000L);
                sc.reset();
                Assert.isTrue(sc.isIdle(), "reset 后应回 IDLE");
                Assert.equals(new Long(1000L), new Long(sc.displayPosition(1000L)), "reset 后读真实位置");
            }
        });

        out.add(new Case("SeekCtl：百分比与毫秒互转（边界夹取）") {
            public void run() {
                long dur = 60000L;
                Assert.equals(new Long(0L), new Long(SeekCtl.percentToMs(0, dur)), "0% ⇒ 0ms");
                // 50% of 60000 is 30000; -5 clamps to 0%, 180 clamps to 100% (60000), 90000 ms
                // clamps to 100%, and a zero duration gives 0%.
                Assert.equals(new Long(30000L), new Long(SeekCtl.percentToMs(50, dur)), "50% ⇒ 30000ms");
                Assert.equals(new Long(60000L), new Long(SeekCtl.percentToMs(100, dur)), "100% ⇒ 60000ms");
                Assert.equals(new Long(0L), new Long(SeekCtl.percentToMs(-5, dur)), "越界百分比夹取到 0");
                Assert.equals(new Long(60000L), new Long(SeekCtl.percentToMs(180, dur)), "越界百分比夹取到 100");
                Assert.equals(new Integer(50), new Integer(SeekCtl.msToPercent(30000L, dur)), "30000ms ⇒ 50%");
                Assert.equals(new Integer(100), new Integer(SeekCtl.msToPercent(90000L, dur)), "超出时长夹取到 100%");
                Assert.equals(new Integer(0), new Integer(SeekCtl.msToPercent(5000L, 0L)), "时长为 0 时为 0%");
            }
        });

        // --- S4.7 播放模式 ---

        out.add(new Case("S4.7：setPlayMode 同步会话（session.mode 与 getPlayMode 不得漂移）") {
            public void run() {
                PlaybackSession s = session3();
                PlaybackSession changed = s.withMode(2);
                Assert.equals(new Integer(2), new Integer(changed.mode), "切换模式后会话 mode 应同步");
                Assert.equals(new Integer(s.index), new Integer(changed.index), "切换模式不应改 index");
                Assert.equals(new Integer(s.size()), new Integer(changed.size()), "切换模式不应改队列");
            }
        });

        out.add(new Case("S4.7：无会话时队列空/索引 -1/模式取预设，且队列不可变") {
            public void run() {
                PlaybackSession empty = PlaybackSession.of("main", null, -1, 0, "320", 1L);
                Assert.equals(new Integer(0), new Integer(empty.size()), "无会话时队列应为空");
                Assert.equals(new Integer(-1), new Integer(empty.index), "无会话时索引应为 -1");
                Assert.equals(new Integer(0), new Integer(empty.mode), "无会话时模式取预设");
                try {
                    // If add succeeds, the forced false assertion reports it; only
                    // UnsupportedOperationException is caught as the expected outcome.
                    empty.queue().add(new Track("x", "y", "x", "y"));
                    Assert.isTrue(false, "无会话时队列也必须不可变");
                } catch (UnsupportedOperationException e) {
                    // 预期：只读队列拒绝修改
                }
            }
        });
    }

    /** 反射守卫：PlayerController 是否仍声明某方法名（任意重载）。 */
    private static boolean hasMethod(String methodName){
        try {
            Class c = Class.forName("com.zendetix.sunmusic.play.PlayerController");
            // getDeclaredMethods lists methods of any visibility declared on this class only, not
            // inherited ones, so a setQueue on a superclass would not be seen.
            java.lang.reflect.Method[] ms = c.getDeclaredMethods();
            for (int i = 0; i < ms.length; i++){
                // Matching by name alone means any overload of the method counts, whatever its
                // parameters.
                if (ms[i].getName().equals(methodName)){
                    return true;
                }
            }
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error instead of returning false, so a renamed or
            // removed PlayerController fails the guard loudly rather than passing it vacuously.
            throw new NoClassDefFoundError(e.getMessage());
        }
        return false;
    }
}
