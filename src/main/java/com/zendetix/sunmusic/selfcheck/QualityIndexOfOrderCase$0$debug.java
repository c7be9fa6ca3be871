/*
 * Repeats the three ordering comparisons of QualityIndexOfOrderCase.run between ADRT hooks. A
 * smaller indexOf result must mean a higher quality for each adjacent pair checked.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.QualityHelper;

public class QualityIndexOfOrderCase$0$debug {
    public static final void run(CasesCore.QualityIndexOfOrderCase _ADRT_this) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(126L);try {_ADRT_thread.onThisAvailable(_ADRT_this);
 	_ADRT_thread.onStatementStart(124);
// With the current table this compares 0 with 3; a swap of master and flac in ORDER would make it
// fail.
Assert.isTrue(QualityHelper.indexOf("master") < QualityHelper.indexOf("flac"), "master 高于 flac");
	_ADRT_thread.onStatementStart(125);
Assert.isTrue(QualityHelper.indexOf("flac") < QualityHelper.indexOf("320"), "flac 高于 320");
	_ADRT_thread.onStatementStart(126);
Assert.isTrue(QualityHelper.indexOf("320") < QualityHelper.indexOf("128"), "320 高于 128");
	_ADRT_thread.onStatementStart(127);
} finally {_ADRT_thread.onMethodExit();}
    }
}
