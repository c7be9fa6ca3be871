/*
 * Handles the becoming-noisy broadcast in traced form: it reports the context, the intent and each
 * statement to an ADRTThread. It forwards to helper.cb.onBecomingNoisy only for an intent whose
 * action is ACTION_AUDIO_BECOMING_NOISY.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class AudioFocusHelper$NoisyReceiver$0$debug {
    public static final void onReceive(AudioFocusHelper.NoisyReceiver instance, Context context, Intent intent) {
		ADRTThread adrt$thread = ADRT.onMethodEnter(183L);
		try {
			adrt$thread.onThisAvailable(instance);
			adrt$thread.onObjectVariableDeclare("context", 1);
			adrt$thread.onVariableWrite(1, context);
			adrt$thread.onObjectVariableDeclare("intent", 2);
			adrt$thread.onVariableWrite(2, intent);
			adrt$thread.onStatementStart(61);
						// A null intent or any other action is ignored, and a null callback drops
						// the event rather than failing.
						if (intent != null && AudioManager.ACTION_AUDIO_BECOMING_NOISY
							.equals(intent.getAction())) {
										adrt$thread.onStatementStart(62);
			if (instance.helper.cb != null) {
										adrt$thread.onStatementStart(62);
			instance.helper.cb.onBecomingNoisy();
			}
	
					}

			adrt$thread.onStatementStart(64);
			adrt$thread.onMethodExit();
			return;
		} catch(Throwable adrt$ret){
			adrt$thread.onMethodExit();
			throw adrt$ret;
		}
	}
}
