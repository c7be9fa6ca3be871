/*
 * Static counterpart of TrackPrefetchListener.onReady that reports its steps to ADRT while
 * starting a prefetch of the first home tracks at the quality returned by
 * SettingsActivity.effectiveQuality.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlayPrefetcher;

import java.util.List;

public class SunTuneApp$TrackPrefetchListener$0$debug {

    public static final void onReady(SunTuneApp.TrackPrefetchListener $this, List<Track> tracks, String title) {
        ADRTThread _adrt = ADRT.onMethodEnter(216L);
        try {
            _adrt.onThisAvailable($this);
            _adrt.onObjectVariableDeclare("tracks", 1);
            _adrt.onVariableWrite(1, tracks);
            _adrt.onObjectVariableDeclare("title", 2);
            _adrt.onVariableWrite(2, title);
            _adrt.onStatementStart(150);
            // Null or empty lists return early, so prefetch is never called with an empty range.
            if (tracks == null || tracks.isEmpty()) {
                _adrt.onStatementStart(150);
                return ;
            }
            _adrt.onStatementStart(151);
            _adrt.onObjectVariableDeclare("quality", 4);
            String q = SettingsActivity.effectiveQuality($this.app);
            _adrt.onVariableWrite(4, q);
            _adrt.onStatementStart(152);
            // The bounds are 0 and min(8, size): with 20 tracks the end is 8, with 5 tracks it is
            // 5.
            PlayPrefetcher.prefetch(tracks, 0, Math.min(8, tracks.size()), q);
            _adrt.onStatementStart(153);
        } finally {
            _adrt.onMethodExit();
        }
    }

}
