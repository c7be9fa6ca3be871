/*
 * Converts quality strings to their rank in ORDER, where a lower index means a higher-priority
 * quality, and to display labels. Both static methods hand off to QualityHelper$0$debug when
 * adrt$enabled is true.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

/**
 * 品质辅助：品质值与索引、中文标签之间的转换。
 */
public class QualityHelper {

    /**
     * Defaults to false; while false, indexOf and label run their own bodies instead of the
     * $0$debug ones.
     */
    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(174L, "com.zendetix.sunmusic.data.QualityHelper");
    }

    // 品质优先级顺序
    public static final String[] ORDER = new String[]{"master", "atmos_2", "atmos_51", "flac", "320", "128"};

    QualityHelper() {
        if (adrt$enabled) {
            ADRTThread _adrt_recorder = ADRT.onMethodEnter(174);try{_adrt_recorder.onStatementStart(26); _adrt_recorder.onThisAvailable(this);
            _adrt_recorder.onStatementStart(27);
            }finally{_adrt_recorder.onMethodExit();}
        }
    }

    /** 品质值转索引，空或未知时返回 -1 */
    public static int indexOf(String q) {
        if (adrt$enabled) return QualityHelper$0$debug.indexOf$(q);
        // Null and empty give -1 before the scan. A -1 result also covers values such as "atmos",
        // which label accepts but ORDER lacks.
        if (q == null || q.isEmpty()) return -1;
        for (int i = 0; i < ORDER.length; i++) {
            if (ORDER[i].equals(q)) return i;
        }
        return -1;
    }

    /** 品质值转中文标签 */
    public static String label(String q) {
        if (adrt$enabled) return QualityHelper$0$debug.label$(q);
        if ("master".equals(q)) return "臻品母带3.0";
        if ("atmos_2".equals(q) || "atmos".equals(q)) return "臻品全景声2.0";
        if ("atmos_51".equals(q)) return "臻品全景声5.1";
        if ("flac".equals(q)) return "SQ无损品质";
        if ("128".equals(q)) return "标准品质";
        return "HQ高品质"; // 320 及其他
    }
}
