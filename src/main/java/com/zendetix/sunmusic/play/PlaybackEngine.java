package com.zendetix.sunmusic.play;

import java.util.Random;

/**
 * 播放引擎：按播放模式计算下一首/上一首索引。
 * <p>
 * 纯逻辑，无 UI 依赖。
 */
public final class PlaybackEngine {

    /**
     * 播放模式：列表循环。
     */
    public static final int MODE_LIST = 0;
    /**
     * 播放模式：单曲循环。
     */
    public static final int MODE_SINGLE = 1;
    /**
     * 播放模式：随机。
     */
    public static final int MODE_RANDOM = 2;

    /**
     * 随机模式使用的随机源。
     */
    static Random RANDOM = new Random();

    PlaybackEngine() {
    }

    /**
     * 算下一首索引：随机模式随机取；其余模式按列表长度取模前进。
     *
     * @param count        列表长度。
     * @param currentIndex 当前索引。
     * @param playMode     播放模式（MODE_LIST/MODE_SINGLE/MODE_RANDOM）。
     * @return 下一首索引；count<=0 时返 0。
     */
    public static int nextIndex(int count, int currentIndex, int playMode) {
        // Returns 0 even though an empty list has no index 0.
        if (count <= 0) return 0;
        if (playMode == MODE_RANDOM) {
            // Result is in 0..count-1 and may repeat the current index.
            return RANDOM.nextInt(count);
        }
        // MODE_SINGLE and unknown modes also advance; count 5, index 4 gives 0.
        return (currentIndex + 1) % count;
    }

    /**
     * 算上一首索引：随机模式随机取；其余模式按列表长度取模回退。
     *
     * @param count        列表长度。
     * @param currentIndex 当前索引。
     * @param playMode     播放模式。
     * @return 上一首索引；count<=0 时返 0。
     */
    public static int prevIndex(int count, int currentIndex, int playMode) {
        if (count <= 0) return 0;
        if (playMode == MODE_RANDOM) {
            return RANDOM.nextInt(count);
        }
        // Adding count keeps the operand non-negative for index 0..count-1; index 0, count 5 gives
        // 4.
        return (currentIndex - 1 + count) % count;
    }

}
