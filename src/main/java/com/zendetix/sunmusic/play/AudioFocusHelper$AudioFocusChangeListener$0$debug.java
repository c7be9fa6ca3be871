/*
 * Handles focus changes in traced form for AudioFocusHelper.AudioFocusChangeListener, sorting each
 * change into loss, gain or ignored. The three loss cases break out of the switch into shared code
 * that clears helper.focused and calls onFocusLoss. AUDIOFOCUS_GAIN sets focused, calls
 * onFocusGain and returns. Any other value returns without touching state or the callback.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.media.AudioManager;

public class AudioFocusHelper$AudioFocusChangeListener$0$debug {
    public static final void onAudioFocusChange(AudioFocusHelper.AudioFocusChangeListener instance, int change) {
		ADRTThread adrt$thread = ADRT.onMethodEnter(183L);
		try {
			adrt$thread.onThisAvailable(instance);
			adrt$thread.onIntVariableDeclare("change", 1);
			adrt$thread.onVariableWrite(1, change);
			adrt$thread.onStatementStart(41);
			switch (change) {
					// The cases come in a different order from the plain listener, but this
					// changes nothing, because every loss case only breaks to the same code after
					// the switch.
					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
						adrt$thread.onStatementStart(44);
						break;
					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
						adrt$thread.onStatementStart(43);
						break;
					case AudioManager.AUDIOFOCUS_LOSS:
						adrt$thread.onStatementStart(42);
						break;
					case AudioManager.AUDIOFOCUS_GAIN:
						adrt$thread.onStatementStart(48);
			adrt$thread.onStatementStart(49);
						instance.helper.focused = true;
						adrt$thread.onStatementStart(50);
			if (instance.helper.cb != null) {
						adrt$thread.onStatementStart(50);
			instance.helper.cb.onFocusGain();
			}
	
						adrt$thread.onStatementStart(51);
						adrt$thread.onStatementStart(55);
						adrt$thread.onMethodExit();
						return;
					default:
						adrt$thread.onStatementStart(52);
						adrt$thread.onStatementStart(53);
						adrt$thread.onStatementStart(55);
						adrt$thread.onMethodExit();
						return;
				}
			// every focus-loss case continues here
			adrt$thread.onStatementStart(45);
			instance.helper.focused = false;
			adrt$thread.onStatementStart(46);
			if (instance.helper.cb != null) {
				adrt$thread.onStatementStart(46);
				instance.helper.cb.onFocusLoss();
			}
			adrt$thread.onStatementStart(47);
			adrt$thread.onStatementStart(55);
			adrt$thread.onMethodExit();
			return;
		} catch(Throwable adrt$ret){
			adrt$thread.onMethodExit();
			throw adrt$ret;
		}
	}
}
