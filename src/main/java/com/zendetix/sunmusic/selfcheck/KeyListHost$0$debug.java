/*
 * Traced versions of KeyListHost's three Host methods; each takes the host as _this and reads its
 * keys list directly. itemCount returns the list size. keyAt maps out-of-range positions and null
 * entries to "" and otherwise returns the stored key. onSelectionChanged does nothing beyond
 * reporting the call. Every method pairs ADRT.onMethodEnter with onMethodExit on both the return
 * and exception paths.
 */
package com.zendetix.sunmusic.selfcheck;

import adrt.ADRT;
import adrt.ADRTThread;

public class KeyListHost$0$debug {
    public static final int itemCount(CasesSelection.KeyListHost _this){
        ADRTThread adrtThread = ADRT.onMethodEnter(136L);
        try {
            adrtThread.onThisAvailable(_this);
            adrtThread.onStatementStart(32);
            int size = _this.keys.size();
            adrtThread.onMethodExit();
            return size;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    /**
     * The position argument is declared and written to the tracer before the bounds check, so it
     * is recorded even when the method returns early. Example: with keys ["a", "", "c"], position
     * 5 fails 5 < 3 and returns "".
     */
    public static final String keyAt(CasesSelection.KeyListHost _this,int position){
        ADRTThread adrtThread = ADRT.onMethodEnter(136L);
        try {
            adrtThread.onThisAvailable(_this);
            adrtThread.onIntVariableDeclare("position", 1);
            adrtThread.onVariableWrite(1,position);
            adrtThread.onStatementStart(34);
            // 越界返回空串，语义等同于"空键不可选"
            if (position < 0 || position >= _this.keys.size()) {
                adrtThread.onStatementStart(34);
                adrtThread.onMethodExit();
                return "";
            }
            adrtThread.onStatementStart(35);
            String k = null ;
            adrtThread.onObjectVariableDeclare("k", 3);
            k = (String) _this.keys.get(position);
            adrtThread.onVariableWrite(3, k);
            adrtThread.onStatementStart(36);
            // A stored null becomes "", which matches the untraced keyAt; callers never receive
            // null.
            String key = k == null ? "" : k;
            adrtThread.onMethodExit();
            return key;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    public static final void onSelectionChanged(CasesSelection.KeyListHost _this){
        ADRTThread adrtThread = ADRT.onMethodEnter(136L);
        try {
            adrtThread.onThisAvailable(_this);
            adrtThread.onStatementStart(38);
            // 无 UI，模块忽略通知
            adrtThread.onMethodExit();
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }
}
