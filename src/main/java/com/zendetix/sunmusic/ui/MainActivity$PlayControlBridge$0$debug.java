/*
 * Forwards the playback control bar's events to the activity reached through _access$0.
 * Play/pause, previous and next first ask PlayerController.get() for the current source. Page and
 * local sources are handled by PagePlayer or PlayerController. Any other source falls back to the
 * activity's own player, adapter list and state.currentIndex. Download, quality picking and
 * favourite toggling are single-call forwards to the activity. Each method reports its entry to an
 * ADRTThread and reports its exit on both the normal and exception paths, rethrowing any
 * Throwable.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import com.zendetix.sunmusic.play.PagePlayer;
import com.zendetix.sunmusic.play.PlayerController;

/**
 * 播放控制事件转发：播放/暂停、上一首、下一首、下载、音质选择、收藏。
 */
public class MainActivity$PlayControlBridge$0$debug {

    // 控制当前真实播放状态。
    public static final void onPlayPause(MainActivity.PlayControlBridge bridge) {
        // Entry is reported before the try block. Every return path below calls onMethodExit
        // first, and so does the catch block.
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(bridge);
            thread.onStatementStart(336);
            thread.onObjectVariableDeclare("_pc", 2);
            PlayerController _pc = PlayerController.get();
            thread.onVariableWrite(2, _pc);
            thread.onStatementStart(337);
            thread.onObjectVariableDeclare("_src", 3);
            String _src = _pc.getSource();
            thread.onVariableWrite(3, _src);
            // 页面源：走 PagePlayer；本地源：直通 PlayerController。
            thread.onStatementStart(338);
            if (!PlayerController.SOURCE_PAGE.equals(_src)) {
                thread.onStatementStart(339);
                // The constants are the receivers of equals, so a null source fails both checks
                // and reaches the activity-player branch instead of throwing.
                if (!PlayerController.SOURCE_LOCAL.equals(_src)) {
                    // 其他源：未就绪时重新播放当前选中曲目。
                    thread.onStatementStart(340);
                    // An unprepared activity player cannot simply resume, so the current selection
                    // is replayed through playAt. A currentIndex below 0 is skipped, and the tap
                    // then does nothing.
                    if (!MainActivity.PlayControlBridge._access$0(bridge).player.isPrepared()) {
                        thread.onStatementStart(344);
                        if (MainActivity.PlayControlBridge._access$0(bridge).state.currentIndex >= 0) {
                            thread.onStatementStart(345);
                            MainActivity.PlayControlBridge._access$0(bridge)
                                    .playAt(MainActivity.PlayControlBridge._access$0(bridge).state.currentIndex);
                        }
                    } else {
                        thread.onStatementStart(341);
                        // With a prepared player, the action follows isPlaying: a playing player
                        // pauses, otherwise it resumes. updatePlayIcon then brings the button in
                        // line with the new state.
                        if (!MainActivity.PlayControlBridge._access$0(bridge).player.isPlaying()) {
                            thread.onStatementStart(341);
                            MainActivity.PlayControlBridge._access$0(bridge).player.resume();
                        } else {
                            thread.onStatementStart(341);
                            MainActivity.PlayControlBridge._access$0(bridge).player.pause();
                        }
                        thread.onStatementStart(343);
                        MainActivity.PlayControlBridge._access$0(bridge).updatePlayIcon();
                    }
                    thread.onStatementStart(347);
                    thread.onMethodExit();
                } else {
                    thread.onStatementStart(339);
                    // A local source toggles on PlayerController directly, and this branch makes
                    // no updatePlayIcon call.
                    if (!_pc.isPlaying()) {
                        thread.onStatementStart(339);
                        _pc.resume();
                    } else {
                        thread.onStatementStart(339);
                        _pc.pause();
                    }
                    thread.onStatementStart(339);
                    thread.onMethodExit();
                }
            } else {
                thread.onStatementStart(338);
                // For a page source, the play-or-pause choice is left entirely to
                // PagePlayer.toggle(); no isPlaying check is made here.
                PagePlayer.get().toggle();
                thread.onStatementStart(338);
                thread.onMethodExit();
            }
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    // Handle prev。
    public static final void onPrev(MainActivity.PlayControlBridge bridge) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(bridge);
            // Page and local sessions step through their own queues, as play/pause goes by source.
            PlayerController _pc = PlayerController.get();
            if (PlayerController.SOURCE_PAGE.equals(_pc.getSource())
                    || PlayerController.SOURCE_LOCAL.equals(_pc.getSource())) {
                _pc.requestPrev();
                // This early path reports no statement starts, but it still reports the exit
                // before returning.
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(351);
            thread.onIntVariableDeclare("count", 2);
            // In the fallback, the adapter's item count serves as the list length.
            int count = MainActivity.PlayControlBridge._access$0(bridge).adapter.getItemCount();
            thread.onVariableWrite(2, count);
            thread.onStatementStart(352);
            // An empty list returns without playing. The check also keeps the modulo below from
            // dividing by zero, which would throw ArithmeticException.
            if (count != 0) {
                thread.onStatementStart(353);
                // Steps back with wrap-around; adding count before the modulo keeps the index
                // non-negative. For example, currentIndex 0 with count 5 gives (0 - 1 + 5) % 5 =
                // 4, the last item; currentIndex 3 gives 2; currentIndex -1 gives 3.
                MainActivity.PlayControlBridge._access$0(bridge)
                        .playAt((MainActivity.PlayControlBridge._access$0(bridge).state.currentIndex - 1 + count) % count);
                thread.onStatementStart(354);
                thread.onMethodExit();
            } else {
                thread.onStatementStart(352);
                thread.onMethodExit();
            }
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    // Handle next。
    public static final void onNext(MainActivity.PlayControlBridge bridge) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(bridge);
            // Page and local sessions step through their own queues, as play/pause goes by source.
            PlayerController _pc = PlayerController.get();
            if (PlayerController.SOURCE_PAGE.equals(_pc.getSource())
                    || PlayerController.SOURCE_LOCAL.equals(_pc.getSource())) {
                _pc.requestNext();
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(358);
            thread.onIntVariableDeclare("count", 2);
            // Unlike onPrev, no arithmetic is done here. The target index comes from
            // coordinator.nextByMode(), and the count only guards against an empty list.
            int count = MainActivity.PlayControlBridge._access$0(bridge).adapter.getItemCount();
            thread.onVariableWrite(2, count);
            thread.onStatementStart(359);
            if (count != 0) {
                thread.onStatementStart(360);
                MainActivity.PlayControlBridge._access$0(bridge)
                        .playAt(MainActivity.PlayControlBridge._access$0(bridge).coordinator.nextByMode());
                thread.onStatementStart(361);
                thread.onMethodExit();
            } else {
                thread.onStatementStart(359);
                thread.onMethodExit();
            }
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    // Handle download。
    public static final void onDownload(MainActivity.PlayControlBridge bridge) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(bridge);
            thread.onStatementStart(365);
            // Single forward; which track counts as current is decided inside downloadCurrent.
            MainActivity.PlayControlBridge._access$0(bridge).downloadCurrent();
            thread.onStatementStart(366);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    // Handle pick quality。
    public static final void onPickQuality(MainActivity.PlayControlBridge bridge) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(bridge);
            thread.onStatementStart(370);
            // Single forward to the activity's quality picker.
            MainActivity.PlayControlBridge._access$0(bridge).showQualityPicker();
            thread.onStatementStart(371);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    // Handle toggle fav。
    public static final void onToggleFav(MainActivity.PlayControlBridge bridge) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(bridge);
            thread.onStatementStart(375);
            // Single forward; the favourite state is toggled by toggleFavCurrent on the activity.
            MainActivity.PlayControlBridge._access$0(bridge).toggleFavCurrent();
            thread.onStatementStart(376);
            thread.onMethodExit();
            return;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
