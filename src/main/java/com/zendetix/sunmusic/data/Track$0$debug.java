/*
 * Mirrors the identity rules of Track.keyOf and Track.key while reporting method entry, each
 * variable write and each statement start to an ADRTThread; Track hands off to these methods when
 * its adrt$enabled flag is set, so their results must match the untraced paths exactly.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

public class Track$0$debug {
    public static final String keyOf$(Track t) {
        		ADRTThread adrt$thread = ADRT.onMethodEnter(171L);
		try {
			adrt$thread.onObjectVariableDeclare("t", 0);
			adrt$thread.onVariableWrite(0, t);
			adrt$thread.onStatementStart(26);
						if (t == null) {
										adrt$thread.onStatementStart(26);
			adrt$thread.onMethodExit();
			return "";
							}

						adrt$thread.onStatementStart(27);
			if (t.mid == null || t.mid.length() <= 0) {
										adrt$thread.onStatementStart(28);
			adrt$thread.onMethodExit();
			return t.songId != null ? t.songId : "";
							}

						adrt$thread.onStatementStart(27);
			adrt$thread.onMethodExit();
			return t.mid;
		} catch(Throwable adrt$ret){
			adrt$thread.onMethodExit();
			throw adrt$ret;
		}
    }

    public static final String key(Track track) {
        		ADRTThread adrt$thread = ADRT.onMethodEnter(171L);
		try {
			adrt$thread.onThisAvailable(track);
			adrt$thread.onStatementStart(33);
			String returnValue = Track.keyOf(track);
			adrt$thread.onMethodExit();
			return returnValue;
		} catch(Throwable adrt$ret){
			adrt$thread.onMethodExit();
			throw adrt$ret;
		}
    }
}
