/*
 * Maps quality strings to a position in QualityHelper.ORDER and to display labels. It applies the
 * same checks as QualityHelper.indexOf and label, and reports each variable write and statement
 * start to an ADRTThread recorder. QualityHelper calls these methods when its adrt$enabled flag is
 * set, and the finally blocks close the recorder session on every return.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

public class QualityHelper$0$debug {

    public static final int indexOf$(String q) {
        ADRTThread _adrt_recorder = ADRT.onMethodEnter(174);try{ _adrt_recorder.onObjectVariableDeclare("q", 0); _adrt_recorder.onVariableWrite(0, q);/** 品质值转索引，空或未知时返回 -1 */
        _adrt_recorder.onStatementStart(34); if (q == null || q.length() == 0) { _adrt_recorder.onStatementStart(34); return -1; } { _adrt_recorder.onStatementStart(35); }
        // Linear scan in ORDER's priority order: "flac" matches at i = 3, while "FLAC" matches
        // nothing because equals is case-sensitive.
        _adrt_recorder.onStatementStart(35); _adrt_recorder.onIntVariableDeclare("i", 2); int i = 0; _adrt_recorder.onVariableWrite(2, i); while (i < QualityHelper.ORDER.length) { { _adrt_recorder.onStatementStart(36); if (QualityHelper.ORDER[i].equals(q)) { _adrt_recorder.onStatementStart(36); return i; } } _adrt_recorder.onStatementStart(35); i++; _adrt_recorder.onVariableWrite(2, i); }
        _adrt_recorder.onStatementStart(38); return -1;
    }finally{_adrt_recorder.onMethodExit();}}

    public static final String label$(String q) {
        ADRTThread _adrt_recorder = ADRT.onMethodEnter(174);try{ _adrt_recorder.onObjectVariableDeclare("q", 0); _adrt_recorder.onVariableWrite(0, q);/** 品质值转中文标签 */
        _adrt_recorder.onStatementStart(47); if ("master".equals(q)) { _adrt_recorder.onStatementStart(47); return "臻品母带3.0"; }
        _adrt_recorder.onStatementStart(48); if ("atmos_2".equals(q) || "atmos".equals(q)) { _adrt_recorder.onStatementStart(48); return "臻品全景声2.0"; }
        _adrt_recorder.onStatementStart(49); if ("atmos_51".equals(q)) { _adrt_recorder.onStatementStart(49); return "臻品全景声5.1"; }
        _adrt_recorder.onStatementStart(50); if ("flac".equals(q)) { _adrt_recorder.onStatementStart(50); return "SQ无损品质"; }
        _adrt_recorder.onStatementStart(51); if ("128".equals(q)) { _adrt_recorder.onStatementStart(51); return "标准品质"; }
        // Reached for "320" and for any unmatched value, null included, since every check calls
        // equals on the literal rather than on q.
        _adrt_recorder.onStatementStart(52); return "HQ高品质"; // 320 及其他
    }finally{_adrt_recorder.onMethodExit();}}

}
