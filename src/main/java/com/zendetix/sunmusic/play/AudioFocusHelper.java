/*
 * Tracks whether this app holds music audio focus and listens for the becoming-noisy broadcast,
 * forwarding both kinds of event to one Callback. The constructor keeps the application context
 * and the AudioManager. Callers set a callback, call request before playing and abandon
 * afterwards, and pair registerNoisy with unregisterNoisy. The inner listener and receiver update
 * the shared focused flag and call cb. When adrt$enabled is set, every public method hands off to
 * a static twin in a $0$debug class.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTLogCatReader;
import adrt.ADRTThread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.zendetix.sunmusic.core.Logx;

/**
 * Wraps Android audio-focus + the "becoming noisy" (unplugging headphones)
 * broadcast and reports both to a {@link Callback}.
 */
public class AudioFocusHelper {

    /**
     * Receives focus loss for any of the three loss kinds, focus gain, and the becoming-noisy
     * broadcast; the helper calls it only while cb is non-null.
     */
    public interface Callback {
        void onFocusLoss();
        void onFocusGain();
        void onBecomingNoisy();
    }

    class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        private static boolean adrt$enabled;

        final AudioFocusHelper helper;
        AudioFocusChangeListener() {
            super();
            // The traced listener reads focused and cb through this field, so it must point at the
            // owning helper.
            helper = AudioFocusHelper.this;
        }

        static {
            ADRT.onClassLoad(183L, "com.zendetix.sunmusic.play.AudioFocusHelper$100000000");
        }

        public void onAudioFocusChange(int change) {
			if(adrt$enabled) {
				AudioFocusHelper$AudioFocusChangeListener$0$debug.onAudioFocusChange(this, change);
				return;
			}

					// Transient and duckable losses are handled the same way as a permanent loss:
					// each clears focused and fires onFocusLoss. Gain kinds other than
					// AUDIOFOCUS_GAIN fall to default and change nothing.
					switch (change) {
								case AudioManager.AUDIOFOCUS_LOSS:
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					helper.focused = false;
					if (helper.cb != null) helper.cb.onFocusLoss();
					break;
				case AudioManager.AUDIOFOCUS_GAIN:
					helper.focused = true;
					if (helper.cb != null) helper.cb.onFocusGain();
					break;
				default:
					break;
			}
		

        }
    }
    class NoisyReceiver extends BroadcastReceiver {
        private static boolean adrt$enabled;

        final AudioFocusHelper helper;
        NoisyReceiver() {
            super();
            helper = AudioFocusHelper.this;
        }

        static {
            ADRT.onClassLoad(183L, "com.zendetix.sunmusic.play.AudioFocusHelper$100000001");
        }

        public void onReceive(android.content.Context context,android.content.Intent intent) {
			ADRTLogCatReader.onContext(context, "com.aide.MOLI");
			if(adrt$enabled) {
				AudioFocusHelper$NoisyReceiver$0$debug.onReceive(this, context, intent);
				return;
			}

						// Other actions and a null intent are ignored, and the receiver only
						// forwards the event, leaving focused unchanged.
						if (intent != null && AudioManager.ACTION_AUDIO_BECOMING_NOISY
					.equals(intent.getAction())) {
								if (helper.cb != null) helper.cb.onBecomingNoisy();
		}
    	

        }
    }

    final Context appCtx;
    final AudioManager am;
    Callback cb;

    /**
     * Written by request, abandon and the focus listener; isFocused only reads it.
     */
    boolean focused = false;
    /**
     * True only after a registerReceiver call returned without throwing; it guards both
     * registerNoisy and unregisterNoisy against repeated calls.
     */
    boolean registered = false;

    /**
     * Each object is created once per helper, so the same listener reaches both requestAudioFocus
     * and abandonAudioFocus, and the same receiver reaches both register and unregister, as those
     * paired calls need.
     */
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusChangeListener();
    BroadcastReceiver noisyReceiver = new NoisyReceiver();

    static {
        ADRT.onClassLoad(183L, "com.zendetix.sunmusic.play.AudioFocusHelper");
    }

    public AudioFocusHelper(Context ctx) {
		if (!adrt$enabled) {
			// getSystemService can return null, which is why request and abandon test am before
			// using it.
			appCtx = ctx.getApplicationContext();
			am = (AudioManager) appCtx.getSystemService(Context.AUDIO_SERVICE);
		} else {
			ADRTThread adrt$thread = ADRT.onMethodEnter(183L);
			try {
				adrt$thread.onObjectVariableDeclare("ctx", 1);
				adrt$thread.onVariableWrite(1, ctx);
				adrt$thread.onStatementStart(67);
				adrt$thread.onThisAvailable(this);
				adrt$thread.onStatementStart(68);
				appCtx = ctx.getApplicationContext();
				adrt$thread.onStatementStart(69);
				am = (AudioManager) appCtx.getSystemService(Context.AUDIO_SERVICE);
				adrt$thread.onStatementStart(70);
				adrt$thread.onMethodExit();
			} catch (Throwable adrt$ret) {
				adrt$thread.onMethodExit();
				throw adrt$ret;
			}
		}

    }

    private static boolean adrt$enabled;

    public void setCallback(Callback cb) {
		if(adrt$enabled) {
			AudioFocusHelper$0$debug.setCallback(this, cb);
			return;
		}

		this.cb = cb;

    }

    /**
     * Ask for AUDIOFOCUS_GAIN before playback starts.
     *
     * @return true if focus was granted; false if it was not or the
     *         AudioManager is unavailable.
     */
    public boolean request() {
		if(adrt$enabled) {
			return AudioFocusHelper$0$debug.request(this);
		}

		if (am == null) return false;
    	
        int r = am.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        focused = (r == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        return focused;

    }

    public void abandon() {
		if(adrt$enabled) {
			AudioFocusHelper$0$debug.abandon(this);
			return;
		}

							// Exceptions from the system service are logged by class name only and
							// are not thrown to the caller.
							if (am != null) {
								try {
					am.abandonAudioFocus(focusListener);
				} catch (Exception e) {
					Logx.d("AudioFocusHelper",
							"audio focus op ignored: " + e.getClass().getSimpleName());
				}
			}
		focused = false;

    }

    public boolean isFocused() {
		if(adrt$enabled) {
			return AudioFocusHelper$0$debug.isFocused(this);
		}

		return focused;

    }

    public void registerNoisy() {
		if(adrt$enabled) {
			AudioFocusHelper$0$debug.registerNoisy(this);
			return;
		}

							if (registered) return;
		try {
			IntentFilter f = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
			appCtx.registerReceiver(noisyReceiver, f);
			registered = true;
		} catch (Exception e) {
			Logx.d("AudioFocusHelper",
					"audio focus op ignored: " + e.getClass().getSimpleName());
		}

    }

    public void unregisterNoisy() {
		if(adrt$enabled) {
			AudioFocusHelper$0$debug.unregisterNoisy(this);
			return;
		}

							if (!registered) return;
		try {
			appCtx.unregisterReceiver(noisyReceiver);
		} catch (Exception e) {
			Logx.d("AudioFocusHelper",
					"audio focus op ignored: " + e.getClass().getSimpleName());
		}
		registered = false;

    }
}
