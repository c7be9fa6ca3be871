/*
 * Repeats the checks of QualityOrderCountCase.run, which pin QualityHelper.ORDER to exactly six
 * codes in a fixed order from highest to lowest. Each check is preceded by an ADRT statement hook.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.QualityHelper;

public class QualityOrderCountCase$0$debug {
    public static final void run(CasesCore.QualityOrderCountCase _ADRT_this) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(126L);try {_ADRT_thread.onThisAvailable(_ADRT_this);
 	_ADRT_thread.onStatementStart(101);
// The length is checked first so that a shorter table fails with this message before any index
// access below can throw.
Assert.equals(6, QualityHelper.ORDER.length,
                    "客户端暴露 6 档（OGG 两档为服务端内部通路，刻意不收）");
	_ADRT_thread.onStatementStart(102);
Assert.equals("master", QualityHelper.ORDER[0], "第 0 档最高");
	_ADRT_thread.onStatementStart(103);
Assert.equals("atmos_2", QualityHelper.ORDER[1], "第 1 档");
	_ADRT_thread.onStatementStart(104);
Assert.equals("atmos_51", QualityHelper.ORDER[2], "第 2 档");
	_ADRT_thread.onStatementStart(105);
Assert.equals("flac", QualityHelper.ORDER[3], "第 3 档");
	_ADRT_thread.onStatementStart(106);
Assert.equals("320", QualityHelper.ORDER[4], "第 4 档");
	_ADRT_thread.onStatementStart(107);
Assert.equals("128", QualityHelper.ORDER[5], "第 5 档最低");
	_ADRT_thread.onStatementStart(108);
} finally {_ADRT_thread.onMethodExit();}
    }
}
