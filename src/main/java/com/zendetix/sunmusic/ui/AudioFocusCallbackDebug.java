/*
 * Holds the bodies of the three MainActivity.AudioFocusCallback callbacks. onFocusLoss and
 * onBecomingNoisy follow one rule: they pause only when a state exists and the player is both
 * prepared and playing. They then refresh the list rows, the play icon and a visible
 * PlayerActivity. onFocusGain only reports its entry and exit and does not resume playback.
 */
package com.zendetix.sunmusic.ui;

/** 焦点丢失/外放变化回调里的暂停逻辑（仅 state!=null 且正在播放时）。 */
// BEGIN-ADRT-INSTRUMENTATION
public class AudioFocusCallbackDebug {
    public static final void onFocusLoss(final MainActivity.AudioFocusCallback task) {

Long idD = Long.valueOf(208);
adrt.ADRTThread zADRTThreadD = adrt.ADRT.onMethodEnter(idD);
		// onMethodExit sits in the finally block, so the exit is reported even when the body
		// throws.
		try {
zADRTThreadD.onThisAvailable(task);
{ zADRTThreadD.onStatementStart(542);
// The && chain stops at the first false test, so isPlaying is only queried once state is non-null
// and the player is prepared.
if (task.activity.state != null && task.activity.player.isPrepared()
			&& task.activity.player.isPlaying()) {
			zADRTThreadD.onStatementStart(543);
		// The pause comes first, so the three refresh calls below run after the player state has
		// already changed.
		task.activity.player.pause();
		zADRTThreadD.onStatementStart(544);
		task.activity.refreshListRows();
		zADRTThreadD.onStatementStart(545);
		task.activity.updatePlayIcon();
		zADRTThreadD.onStatementStart(546);
		PlayerActivity.notifyIfVisible();
	}
zADRTThreadD.onStatementStart(548);
}
			} finally { zADRTThreadD.onMethodExit(); }
		}

    public static final void onBecomingNoisy(final MainActivity.AudioFocusCallback task) {

Long idD = Long.valueOf(208);
adrt.ADRTThread zADRTThreadD = adrt.ADRT.onMethodEnter(idD);
		try {
zADRTThreadD.onThisAvailable(task);
{ zADRTThreadD.onStatementStart(558);
// Uses the same guard and the same steps in the same order as onFocusLoss.
if (task.activity.state != null && task.activity.player.isPrepared()
			&& task.activity.player.isPlaying()) {
			zADRTThreadD.onStatementStart(559);
		task.activity.player.pause();
		zADRTThreadD.onStatementStart(560);
		task.activity.refreshListRows();
		zADRTThreadD.onStatementStart(561);
		task.activity.updatePlayIcon();
		zADRTThreadD.onStatementStart(562);
		PlayerActivity.notifyIfVisible();
	}
zADRTThreadD.onStatementStart(564);
}
			} finally { zADRTThreadD.onMethodExit(); }
		}

    public static final void onFocusGain(final MainActivity.AudioFocusCallback task) {

Long idD = Long.valueOf(208);
adrt.ADRTThread zADRTThreadD = adrt.ADRT.onMethodEnter(idD);
		try {
zADRTThreadD.onThisAvailable(task);
{ zADRTThreadD.onStatementStart(553); }
			} finally { zADRTThreadD.onMethodExit(); }
		}
}
// END-ADRT-INSTRUMENTATION
