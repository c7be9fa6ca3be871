/*
 * Repeats the six QualityHelper.indexOf checks of QualityIndexOfExactCase.run, calling an ADRT
 * statement hook before each one. It is reached only through that case's adrt$enabled flag.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.QualityHelper;

public class QualityIndexOfExactCase$0$debug {
    public static final void run(CasesCore.QualityIndexOfExactCase _ADRT_this) {
        ADRTThread _ADRT_thread = ADRT.onMethodEnter(126L);try {_ADRT_thread.onThisAvailable(_ADRT_this);
 	_ADRT_thread.onStatementStart(113);
Assert.equals(0, QualityHelper.indexOf("master"), "master");
	_ADRT_thread.onStatementStart(114);
Assert.equals(5, QualityHelper.indexOf("128"), "128");
	_ADRT_thread.onStatementStart(115);
// "atmos" must miss even though "atmos_2" is in ORDER, because indexOf matches whole codes only;
// the empty, null and unknown inputs below must give -1 the same way.
Assert.equals(-1, QualityHelper.indexOf("atmos"), "atmos 非档位（历史精确匹配语义）");
	_ADRT_thread.onStatementStart(116);
Assert.equals(-1, QualityHelper.indexOf(""), "空串");
	_ADRT_thread.onStatementStart(117);
Assert.equals(-1, QualityHelper.indexOf(null), "null");
	_ADRT_thread.onStatementStart(118);
Assert.equals(-1, QualityHelper.indexOf("bogus"), "未知档位");
	_ADRT_thread.onStatementStart(119);
} finally {_ADRT_thread.onMethodExit();}
    }
}
