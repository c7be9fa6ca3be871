/*
 * Forwards one visited row to TrackRowBinder.bindPlaying using the visitor's stored barId, and
 * reports itemRoot, t and the statement starts to ADRT around that call. PlayingRowVisitor.visit
 * calls it when its adrt$enabled flag is set, and the visitor is reported through onThisAvailable.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;

import com.zendetix.sunmusic.data.Track;

public class TrackRowBinder$PlayingRowVisitor$0$debug {
    public static final void visit(
            TrackRowBinder.PlayingRowVisitor v, View itemRoot,
            Track t) {
        ADRTThread adrtInfo = ADRT.onMethodEnter(220L);
        try {
            adrtInfo.onThisAvailable(v);
            adrtInfo.onObjectVariableDeclare("itemRoot", 1);
            adrtInfo.onVariableWrite(1, itemRoot);
            adrtInfo.onObjectVariableDeclare("t", 2);
            adrtInfo.onVariableWrite(2, t);
            adrtInfo.onStatementStart(105);
            TrackRowBinder.bindPlaying(itemRoot, v.barId, t);
            adrtInfo.onStatementStart(106);
            adrtInfo.onMethodExit();
        } catch (final Throwable adrtInfo$variable) {
            adrtInfo.onMethodExit();
            throw adrtInfo$variable;
        }
    }
}
