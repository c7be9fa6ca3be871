/*
 * Carries out AudioFocusHelper's public methods in traced form, each taking the helper as instance
 * and reading or writing its package-private fields directly, so those fields must stay visible
 * within the package. Every method reports entry, local variables and statement starts to an
 * ADRTThread and then does the same work as the plain method. It calls onMethodExit on both the
 * normal and the exceptional path before rethrowing, so enter and exit stay paired. Behaviour here
 * must match AudioFocusHelper exactly, because which copy runs depends only on that class's
 * adrt$enabled flag.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.IntentFilter;
import android.media.AudioManager;

import com.zendetix.sunmusic.core.Logx;

public class AudioFocusHelper$0$debug {
    public static final void setCallback(AudioFocusHelper instance, AudioFocusHelper.Callback cb) {
		ADRTThread adrt$thread = ADRT.onMethodEnter(183L);
		try {
			adrt$thread.onThisAvailable(instance);
			adrt$thread.onObjectVariableDeclare("c", 1);
			adrt$thread.onVariableWrite(1, cb);
			adrt$thread.onStatementStart(73);
						// Replaces any earlier callback. Null is accepted and silences later
						// notifications, because each notifier checks cb for null.
						instance.cb = cb;
			adrt$thread.onStatementStart(74);
			adrt$thread.onMethodExit();
			return;
		} catch(Throwable adrt$ret){
			adrt$thread.onMethodExit();
			throw adrt$ret;
		}
	}

    public static final boolean request(AudioFocusHelper instance) {
		ADRTThread adrt$thread = ADRT.onMethodEnter(183L);
		try {
			adrt$thread.onThisAvailable(instance);
			adrt$thread.onStatementStart(78);
						// With no AudioManager, no request is made and focused keeps its previous
						// value.
						if (instance.am == null) {
				adrt$thread.onStatementStart(78);
				adrt$thread.onMethodExit();
				return false;
							}

			adrt$thread.onStatementStart(79);
			adrt$thread.onIntVariableDeclare("r", 2);
			int r = instance.am.requestAudioFocus(instance.focusListener,
									AudioManager.STREAM_MUSIC,
									AudioManager.AUDIOFOCUS_GAIN);
			adrt$thread.onVariableWrite(2, r);
			adrt$thread.onStatementStart(81);
			// Any result other than AUDIOFOCUS_REQUEST_GRANTED, such as a failed request, leaves
			// focused false, so the return value and isFocused agree.
			instance.focused = (r == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
			adrt$thread.onStatementStart(82);
			boolean returnValue = instance.focused;
			adrt$thread.onMethodExit();
			return returnValue;
		} catch(Throwable adrt$ret){
			adrt$thread.onMethodExit();
			throw adrt$ret;
		}
	}

    public static final void abandon(AudioFocusHelper instance) {
		ADRTThread adrt$thread = ADRT.onMethodEnter(183L);
		try {
			adrt$thread.onThisAvailable(instance);
			adrt$thread.onStatementStart(87);
						if (instance.am != null) {
				adrt$thread.onStatementStart(88);
								// A failure while abandoning is only logged, and the method still
								// goes on to clear focused.
								try {
					adrt$thread.onStatementStart(88);
					instance.am.abandonAudioFocus(instance.focusListener);
				} catch (Exception e) {
					adrt$thread.onObjectVariableDeclare("e", 2);
					adrt$thread.onVariableWrite(2, e);
					adrt$thread.onStatementStart(88);
					adrt$thread.onStatementStart(88);
					Logx.d("AudioFocusHelper",
							"audio focus op ignored: " + e.getClass().getSimpleName());
				}
			}
		adrt$thread.onStatementStart(90);
			// Cleared even when am is null or abandonAudioFocus threw, so isFocused reports false
			// after every abandon.
			instance.focused = false;
			adrt$thread.onStatementStart(91);
			adrt$thread.onMethodExit();
			return;
		} catch(Throwable adrt$ret){
			adrt$thread.onMethodExit();
			throw adrt$ret;
		}
	}

    public static final boolean isFocused(AudioFocusHelper instance) {
		ADRTThread adrt$thread = ADRT.onMethodEnter(183L);
		try {
			adrt$thread.onThisAvailable(instance);
			adrt$thread.onStatementStart(94);
			boolean returnValue = instance.focused;
			adrt$thread.onMethodExit();
			return returnValue;
		} catch(Throwable adrt$ret){
			adrt$thread.onMethodExit();
			throw adrt$ret;
		}
	}

    public static final void registerNoisy(AudioFocusHelper instance) {
		ADRTThread adrt$thread = ADRT.onMethodEnter(183L);
		try {
			adrt$thread.onThisAvailable(instance);
			adrt$thread.onStatementStart(99);
						// Prevents registering the same receiver twice; a second call does nothing
						// while registered is true.
						if (instance.registered) {
				adrt$thread.onStatementStart(99);
				adrt$thread.onMethodExit();
				return;
								}

			adrt$thread.onStatementStart(100);
						try {
				adrt$thread.onStatementStart(101);
				adrt$thread.onObjectVariableDeclare("f", 2);
				IntentFilter f = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
				adrt$thread.onVariableWrite(2, f);
				adrt$thread.onStatementStart(102);
				instance.appCtx.registerReceiver(instance.noisyReceiver, f);
				adrt$thread.onStatementStart(103);
				// Set only after registerReceiver returns, so a registration that throws leaves
				// registered false and a later call tries again.
				instance.registered = true;
			} catch (Exception e) {
				adrt$thread.onObjectVariableDeclare("e", 2);
				adrt$thread.onVariableWrite(2, e);
				adrt$thread.onStatementStart(104);
				adrt$thread.onStatementStart(104);
				Logx.d("AudioFocusHelper",
						"audio focus op ignored: " + e.getClass().getSimpleName());
			}
					adrt$thread.onStatementStart(106);
			adrt$thread.onMethodExit();
			return;
		} catch(Throwable adrt$ret){
			adrt$thread.onMethodExit();
			throw adrt$ret;
		}
	}

    public static final void unregisterNoisy(AudioFocusHelper instance) {
		ADRTThread adrt$thread = ADRT.onMethodEnter(183L);
		try {
			adrt$thread.onThisAvailable(instance);
			adrt$thread.onStatementStart(109);
						// Skips unregistering a receiver that this helper does not have
						// registered.
						if (!instance.registered) {
				adrt$thread.onStatementStart(109);
				adrt$thread.onMethodExit();
				return;
							}

			adrt$thread.onStatementStart(110);
						try {
				adrt$thread.onStatementStart(110);
				instance.appCtx.unregisterReceiver(instance.noisyReceiver);
			} catch (Exception e) {
				adrt$thread.onObjectVariableDeclare("e", 2);
				adrt$thread.onVariableWrite(2, e);
				adrt$thread.onStatementStart(110);
				adrt$thread.onStatementStart(110);
				Logx.d("AudioFocusHelper",
						"audio focus op ignored: " + e.getClass().getSimpleName());
			}
					adrt$thread.onStatementStart(111);
			// Reset even if unregisterReceiver threw, so the next registerNoisy registers again.
			instance.registered = false;
			adrt$thread.onStatementStart(112);
			adrt$thread.onMethodExit();
			return;
		} catch(Throwable adrt$ret){
			adrt$thread.onMethodExit();
			throw adrt$ret;
		}
	}
}
