/*
 * Repeats the nine QualityHelper.label checks of QualityLabelCase.run, calling an ADRT statement
 * hook before each one. The checks cover the six codes in ORDER, the "atmos" alias, and the
 * fallback for null and for unknown codes.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.QualityHelper;

public class QualityLabelCase$0$debug {
    public static final void run(CasesCore.QualityLabelCase _ADRT_this) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(126L);try {_ADRT_thread.onThisAvailable(_ADRT_this);
 	_ADRT_thread.onStatementStart(132);
Assert.equals("臻品母带3.0", QualityHelper.label("master"), "master");
	_ADRT_thread.onStatementStart(133);
Assert.equals("臻品全景声2.0", QualityHelper.label("atmos_2"), "atmos_2");
	_ADRT_thread.onStatementStart(134);
// "atmos" is not in ORDER and indexOf rejects it, yet label must still give it the atmos_2 display
// string.
Assert.equals("臻品全景声2.0", QualityHelper.label("atmos"), "atmos 视作 atmos_2 等价写法");
	_ADRT_thread.onStatementStart(135);
Assert.equals("臻品全景声5.1", QualityHelper.label("atmos_51"), "atmos_51");
	_ADRT_thread.onStatementStart(136);
Assert.equals("SQ无损品质", QualityHelper.label("flac"), "flac");
	_ADRT_thread.onStatementStart(137);
Assert.equals("HQ高品质", QualityHelper.label("320"), "320");
	_ADRT_thread.onStatementStart(138);
Assert.equals("标准品质", QualityHelper.label("128"), "128");
	_ADRT_thread.onStatementStart(139);
// Null and the unknown code below both expect the same string as "320", so that entry doubles as
// the default label.
Assert.equals("HQ高品质", QualityHelper.label(null), "null 兜底为 HQ");
	_ADRT_thread.onStatementStart(140);
Assert.equals("HQ高品质", QualityHelper.label("bogus"), "未知档位兜底为 HQ");
	_ADRT_thread.onStatementStart(141);
} finally {_ADRT_thread.onMethodExit();}
    }
}
