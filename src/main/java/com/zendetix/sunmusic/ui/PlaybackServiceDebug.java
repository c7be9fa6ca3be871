/*
 * Holds the debug-path bodies of PlaybackService's methods, each a static method that takes the
 * service as self and runs while the service's debugEnabled flag is set. Each opens with
 * ADRT.onMethodEnter and reports statement starts, local declarations and writes to the returned
 * ADRTThread. Each calls onMethodExit both before a normal return and when any Throwable is
 * caught, then rethrows it. Service state is read and written through package-visible fields and
 * helpers of self, and the parent lifecycle calls go through superOnCreate and superOnDestroy.
 * After a button action, this onStartCommand goes straight to the refresh and leaves playing at
 * its last value.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.play.PagePlayer;
import com.zendetix.sunmusic.play.PlayerController;

/**
 * Never needs an instance: every member is static and takes its target as a parameter.
 */
public class PlaybackServiceDebug {
    /**
     * Keeps the service's order: the parent onCreate first, then the channel, then an active
     * session with its callback.
     */
    public static final void onCreate(PlaybackService self) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onThisAvailable(self);
            adrtThread.onStatementStart(56);
            // Calling self.onCreate here instead would hand control straight back to this method
            // while debugEnabled is set.
            self.superOnCreate();
            adrtThread.onStatementStart(57);
            self.createChannel();
            adrtThread.onStatementStart(58);
            if (Build.VERSION.SDK_INT >= 21) {
                adrtThread.onStatementStart(59);
                self.session = new MediaSession(self, "SunTune");
                adrtThread.onStatementStart(60);
                // self.new ties the inner callback to this service, so its outer field and
                // getOuter return self.
                self.session.setCallback(self.new PlaybackSessionCallback());
                adrtThread.onStatementStart(66);
                self.session.setActive(true);
            }
            adrtThread.onStatementStart(68);
            // Exit is reported before the return, and the catch reports it on failure, so each
            // normal or thrown exit reports exactly once.
            adrtThread.onMethodExit();
            return;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    /**
     * Same three-way choice as PlaybackService.toggle. For example, with a non-page source,
     * nothing prepared and queue index 2 it calls requestPlayIndex(2), and with index -1 it does
     * nothing.
     */
    public static final void toggle(PlaybackService self) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onThisAvailable(self);
            adrtThread.onStatementStart(82);
            // Each local is declared first and then written under the same number, which links the
            // two reports.
            adrtThread.onObjectVariableDeclare("pc", 2);
            PlayerController pc = PlayerController.get();
            adrtThread.onVariableWrite(2, pc);
            adrtThread.onStatementStart(83);
            adrtThread.onObjectVariableDeclare("src", 3);
            String src = pc.getSource();
            adrtThread.onVariableWrite(3, src);
            adrtThread.onStatementStart(84);
            if (PlayerController.SOURCE_PAGE.equals(src)) {
                adrtThread.onStatementStart(85);
                PagePlayer.get().toggle();
                adrtThread.onStatementStart(86);
                // The page branch reports its own exit and returns early, skipping the shared exit
                // at the end.
                adrtThread.onMethodExit();
                return;
            } else if (pc.isPrepared()) {
                adrtThread.onStatementStart(89);
                if (pc.isPlaying()) {
                    adrtThread.onStatementStart(89);
                    pc.pause();
                } else {
                    adrtThread.onStatementStart(89);
                    pc.resume();
                }
            } else {
                adrtThread.onStatementStart(90);
                if (pc.getQueueIndex() >= 0) {
                    adrtThread.onStatementStart(91);
                    pc.requestPlayIndex(pc.getQueueIndex());
                }
            }
            adrtThread.onStatementStart(93);
            adrtThread.onMethodExit();
            return;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    /**
     * Forwards to requestNext without checking the source and with no refresh of session or
     * notification.
     */
    public static final void next(PlaybackService self) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onThisAvailable(self);
            adrtThread.onStatementStart(97);
            PlayerController.get().requestNext();
            adrtThread.onStatementStart(98);
            adrtThread.onMethodExit();
            return;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    /**
     * Forwards to requestPrev in the same way as next.
     */
    public static final void prev(PlaybackService self) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onThisAvailable(self);
            adrtThread.onStatementStart(102);
            PlayerController.get().requestPrev();
            adrtThread.onStatementStart(103);
            adrtThread.onMethodExit();
            return;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    /**
     * Records the three parameters, then routes the action or copies extras as the service version
     * does, and always ends with a session update and startForeground.
     */
    public static final int onStartCommand(PlaybackService self, Intent intent, int flags, int startId) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onThisAvailable(self);
            adrtThread.onObjectVariableDeclare("intent", 1);
            adrtThread.onVariableWrite(1, intent);
            adrtThread.onIntVariableDeclare("flags", 2);
            adrtThread.onVariableWrite(2, flags);
            adrtThread.onIntVariableDeclare("startId", 3);
            adrtThread.onVariableWrite(3, startId);
            adrtThread.onStatementStart(106);
            // A null intent skips all routing and goes straight to the refresh.
            if (intent != null) {
                adrtThread.onStatementStart(107);
                adrtThread.onObjectVariableDeclare("act", 5);
                String act = intent.getAction();
                adrtThread.onVariableWrite(5, act);
                adrtThread.onStatementStart(108);
                if (PlaybackService.ACTION_TOGGLE.equals(act)) {
                    adrtThread.onStatementStart(109);
                    self.toggle();
                } else {
                    adrtThread.onStatementStart(110);
                    if (PlaybackService.ACTION_PREV.equals(act)) {
                        adrtThread.onStatementStart(111);
                        self.prev();
                    } else {
                        adrtThread.onStatementStart(112);
                        if (PlaybackService.ACTION_NEXT.equals(act)) {
                            adrtThread.onStatementStart(113);
                            self.next();
                        } else {
                            // Plain update: title and artist keep their old values when the extras
                            // are absent, and playing defaults to false.
                            adrtThread.onStatementStart(115);
                            adrtThread.onObjectVariableDeclare("t", 6);
                            String t = intent.getStringExtra("title");
                            adrtThread.onVariableWrite(6, t);
                            adrtThread.onStatementStart(116);
                            adrtThread.onObjectVariableDeclare("a", 7);
                            String a = intent.getStringExtra("artist");
                            adrtThread.onVariableWrite(7, a);
                            adrtThread.onStatementStart(117);
                            if (t != null) {
                                adrtThread.onStatementStart(117);
                                self.title = t;
                            }
                            adrtThread.onStatementStart(118);
                            if (a != null) {
                                adrtThread.onStatementStart(118);
                                self.artist = a;
                            }
                            adrtThread.onStatementStart(119);
                            self.playing = intent.getBooleanExtra("playing", false);
                        }
                    }
                }
            }
            // On the action paths, playing is not re-read from PlayerController and no snapshot is
            // dispatched, so the refresh uses the flag from the last plain update.
            adrtThread.onStatementStart(122);
            self.updateSessionState();
            adrtThread.onStatementStart(123);
            // The literal 1001 equals NOTI_ID, so this path replaces the same notification as the
            // regular one.
            self.startForeground(1001, self.build());
            adrtThread.onStatementStart(124);
            adrtThread.onMethodExit();
            return Service.START_STICKY;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    /**
     * Publishes STATE_PLAYING or STATE_PAUSED from self.playing with unknown position, then title
     * and artist metadata. Before API 21, or with no session, it reports exit and returns early.
     */
    public static final void updateSessionState(PlaybackService self) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onThisAvailable(self);
            adrtThread.onStatementStart(128);
            if (Build.VERSION.SDK_INT < 21 || self.session == null) {
                adrtThread.onStatementStart(128);
                adrtThread.onMethodExit();
                return;
            }
            adrtThread.onStatementStart(129);
            adrtThread.onIntVariableDeclare("state", 2);
            int state = self.playing ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED;
            adrtThread.onVariableWrite(2, state);
            adrtThread.onStatementStart(130);
            adrtThread.onLongVariableDeclare("actions", 3);
            // Same five-action mask as the service version; play and pause are both always
            // offered.
            long actions = PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
                    | PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_SKIP_TO_NEXT
                    | PlaybackState.ACTION_SKIP_TO_PREVIOUS;
            adrtThread.onVariableWrite(3, actions);
            adrtThread.onStatementStart(133);
            self.session.setPlaybackState(new PlaybackState.Builder()
                    .setActions(actions)
                    .setState(state, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1f)
                    .build());
            adrtThread.onStatementStart(137);
            adrtThread.onObjectVariableDeclare("md", 5);
            MediaMetadata md = new MediaMetadata.Builder()
                    .putString(MediaMetadata.METADATA_KEY_TITLE, self.title)
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, self.artist)
                    .build();
            adrtThread.onVariableWrite(5, md);
            adrtThread.onStatementStart(141);
            self.session.setMetadata(md);
            adrtThread.onStatementStart(142);
            adrtThread.onMethodExit();
            return;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    /**
     * Collects the content intent and the three action intents (request codes 1 to 3), applies the
     * "SunTune" and empty-artist fallbacks, and then builds with the platform builder on API 21+
     * or NotificationCompat below that.
     */
    public static final Notification build(PlaybackService self) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onThisAvailable(self);
            adrtThread.onStatementStart(145);
            adrtThread.onObjectVariableDeclare("pi", 2);
            PendingIntent pi = self.contentIntent();
            adrtThread.onVariableWrite(2, pi);
            adrtThread.onStatementStart(146);
            adrtThread.onObjectVariableDeclare("pt", 3);
            PendingIntent pt = self.serviceAction(1, PlaybackService.ACTION_TOGGLE);
            adrtThread.onVariableWrite(3, pt);
            adrtThread.onStatementStart(147);
            adrtThread.onObjectVariableDeclare("pp", 4);
            PendingIntent pp = self.serviceAction(2, PlaybackService.ACTION_PREV);
            adrtThread.onVariableWrite(4, pp);
            adrtThread.onStatementStart(148);
            adrtThread.onObjectVariableDeclare("pn", 5);
            PendingIntent pn = self.serviceAction(3, PlaybackService.ACTION_NEXT);
            adrtThread.onVariableWrite(5, pn);
            adrtThread.onStatementStart(150);
            adrtThread.onObjectVariableDeclare("t", 6);
            String t = (self.title == null || self.title.length() == 0) ? "SunTune" : self.title;
            adrtThread.onVariableWrite(6, t);
            adrtThread.onStatementStart(151);
            adrtThread.onObjectVariableDeclare("a", 7);
            String a = self.artist == null ? "" : self.artist;
            adrtThread.onVariableWrite(7, a);
            adrtThread.onStatementStart(153);
            if (Build.VERSION.SDK_INT >= 21) {
                adrtThread.onStatementStart(154);
                adrtThread.onObjectVariableDeclare("b", 8);
                adrtThread.onStatementStart(155);
                // Declared without a value, so each API branch can report its own write of b.
                Notification.Builder b;
                if (Build.VERSION.SDK_INT >= 26) {
                    adrtThread.onStatementStart(156);
                    b = new Notification.Builder(self, "suntune_playback");
                    adrtThread.onVariableWrite(8, b);
                } else {
                    adrtThread.onStatementStart(158);
                    b = new Notification.Builder(self);
                    adrtThread.onVariableWrite(8, b);
                }
                adrtThread.onStatementStart(160);
                // The three addAction calls fix the action positions that the compact view refers
                // to below.
                b.setSmallIcon(R.drawable.ic_music_note)
                 .setContentTitle(t)
                 .setContentText(a)
                 .setContentIntent(pi)
                 .setOnlyAlertOnce(true)
                 .setOngoing(self.playing)
                 .setVisibility(Notification.VISIBILITY_PUBLIC)
                 .addAction(R.drawable.ic_prev, "上一首", pp)
                 .addAction(self.playing ? R.drawable.ic_pause : R.drawable.ic_play, self.playing ? "暂停" : "播放", pt)
                 .addAction(R.drawable.ic_next, "下一首", pn);
                adrtThread.onStatementStart(171);
                if (self.session != null) {
                    adrtThread.onStatementStart(172);
                    // Indices 0, 1 and 2 mean previous, play/pause and next, in the order they
                    // were added above.
                    b.setStyle(new Notification.MediaStyle()
                            .setMediaSession(self.session.getSessionToken())
                            .setShowActionsInCompactView(0, 1, 2));
                }
                adrtThread.onStatementStart(176);
                // The result is held in a local so exit can be reported before returning it.
                Notification adrtReturn0 = b.build();
                adrtThread.onMethodExit();
                return adrtReturn0;
            }
            // Reached only below API 21, because the branch above always returns.
            adrtThread.onStatementStart(179);
            // Reported under the name "cb" although the Java local is b; only the recorded name
            // differs.
            adrtThread.onObjectVariableDeclare("cb", 8);
            NotificationCompat.Builder b = new NotificationCompat.Builder(self, "suntune_playback")
                    .setSmallIcon(R.drawable.ic_music_note)
                    .setContentTitle(t)
                    .setContentText(a)
                    .setContentIntent(pi)
                    .setOnlyAlertOnce(true)
                    .setOngoing(self.playing)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            adrtThread.onVariableWrite(8, b);
            adrtThread.onStatementStart(187);
            // Same action order as the platform branch, so position 1 is always play/pause.
            b.addAction(R.drawable.ic_prev, "上一首", pp);
            adrtThread.onStatementStart(188);
            b.addAction(self.playing ? R.drawable.ic_pause : R.drawable.ic_play, self.playing ? "暂停" : "播放", pt);
            adrtThread.onStatementStart(190);
            b.addAction(R.drawable.ic_next, "下一首", pn);
            adrtThread.onStatementStart(191);
            Notification adrtReturn1 = b.build();
            adrtThread.onMethodExit();
            return adrtReturn1;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    /**
     * Opens MainActivity, bringing an existing instance forward through CLEAR_TOP and SINGLE_TOP,
     * with request code 0 and FLAG_UPDATE_CURRENT.
     */
    public static final PendingIntent contentIntent(PlaybackService self) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onThisAvailable(self);
            adrtThread.onStatementStart(195);
            adrtThread.onObjectVariableDeclare("open", 2);
            Intent open = new Intent(self, MainActivity.class);
            adrtThread.onVariableWrite(2, open);
            adrtThread.onStatementStart(196);
            open.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            adrtThread.onStatementStart(197);
            PendingIntent adrtReturn2 = PendingIntent.getActivity(self, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            adrtThread.onMethodExit();
            return adrtReturn2;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    /**
     * Explicit intent back to PlaybackService carrying only the action, so a press takes the
     * routing branch of onStartCommand.
     */
    public static final PendingIntent serviceAction(PlaybackService self, int reqCode, String action) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onThisAvailable(self);
            adrtThread.onIntVariableDeclare("reqCode", 1);
            adrtThread.onVariableWrite(1, reqCode);
            adrtThread.onObjectVariableDeclare("action", 2);
            adrtThread.onVariableWrite(2, action);
            adrtThread.onStatementStart(201);
            adrtThread.onObjectVariableDeclare("i", 4);
            Intent i = new Intent(self, PlaybackService.class);
            adrtThread.onVariableWrite(4, i);
            adrtThread.onStatementStart(202);
            i.setAction(action);
            adrtThread.onStatementStart(203);
            PendingIntent adrtReturn3 = PendingIntent.getService(self, reqCode, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            adrtThread.onMethodExit();
            return adrtReturn3;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    /**
     * Uses the literal channel id, which has to stay equal to CHANNEL_ID, or the two paths would
     * post to different channels.
     */
    public static final void createChannel(PlaybackService self) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onThisAvailable(self);
            adrtThread.onStatementStart(207);
            if (Build.VERSION.SDK_INT >= 26) {
                adrtThread.onStatementStart(208);
                adrtThread.onObjectVariableDeclare("nm", 2);
                NotificationManager nm =
                        (NotificationManager) self.getSystemService(Context.NOTIFICATION_SERVICE);
                adrtThread.onVariableWrite(2, nm);
                adrtThread.onStatementStart(210);
                // The channel is created only when none exists, so an existing channel keeps its
                // settings.
                if (nm != null && nm.getNotificationChannel("suntune_playback") == null) {
                    adrtThread.onStatementStart(211);
                    adrtThread.onObjectVariableDeclare("ch", 3);
                    NotificationChannel ch = new NotificationChannel(
                            "suntune_playback", "播放控制",
                            NotificationManager.IMPORTANCE_LOW);
                    adrtThread.onVariableWrite(3, ch);
                    adrtThread.onStatementStart(213);
                    ch.setShowBadge(false);
                    adrtThread.onStatementStart(214);
                    nm.createNotificationChannel(ch);
                }
            }
            adrtThread.onStatementStart(217);
            adrtThread.onMethodExit();
            return;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    /**
     * Static entry with no self, so it makes no onThisAvailable call. A null ctx reports exit and
     * returns.
     */
    public static final void startOrUpdate(Context ctx, String title, String artist, boolean playing) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onObjectVariableDeclare("ctx", 0);
            adrtThread.onVariableWrite(0, ctx);
            adrtThread.onObjectVariableDeclare("title", 1);
            adrtThread.onVariableWrite(1, title);
            adrtThread.onObjectVariableDeclare("artist", 2);
            adrtThread.onVariableWrite(2, artist);
            adrtThread.onBoolVariableDeclare("playing", 3);
            adrtThread.onVariableWrite(3, playing);
            adrtThread.onStatementStart(221);
            if (ctx == null) {
                adrtThread.onStatementStart(221);
                adrtThread.onMethodExit();
                return;
            }
            adrtThread.onStatementStart(222);
            adrtThread.onObjectVariableDeclare("i", 5);
            Intent i = new Intent(ctx, PlaybackService.class);
            adrtThread.onVariableWrite(5, i);
            adrtThread.onStatementStart(223);
            i.putExtra("title", title);
            adrtThread.onStatementStart(224);
            i.putExtra("artist", artist);
            adrtThread.onStatementStart(225);
            i.putExtra("playing", playing);
            adrtThread.onStatementStart(226);
            // The inner catch logs start failures and carries on, so they never reach the outer
            // catch and are never rethrown.
            try {
                adrtThread.onStatementStart(227);
                // API 26+ needs startForegroundService, which onStartCommand answers with
                // startForeground on every call.
                if (Build.VERSION.SDK_INT >= 26) {
                    adrtThread.onStatementStart(227);
                    ctx.startForegroundService(i);
                } else {
                    adrtThread.onStatementStart(228);
                    ctx.startService(i);
                }
            } catch (Exception e) {
                adrtThread.onObjectVariableDeclare("e", 7);
                adrtThread.onVariableWrite(7, e);
                adrtThread.onStatementStart(229);
                adrtThread.onStatementStart(229);
                Logx.d("PlaybackService", "notif op ignored: " + e.getClass().getSimpleName());
            }
            adrtThread.onStatementStart(231);
            adrtThread.onMethodExit();
            return;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    /**
     * Deactivates and releases the session and clears the field before the parent onDestroy, which
     * goes through superOnDestroy.
     */
    public static final void onDestroy(PlaybackService self) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onThisAvailable(self);
            adrtThread.onStatementStart(235);
            if (Build.VERSION.SDK_INT >= 21 && self.session != null) {
                adrtThread.onStatementStart(236);
                self.session.setActive(false);
                adrtThread.onStatementStart(237);
                self.session.release();
                adrtThread.onStatementStart(238);
                self.session = null;
            }
            adrtThread.onStatementStart(240);
            // Calling self.onDestroy here would hand control straight back to this method while
            // debugEnabled is set.
            self.superOnDestroy();
            adrtThread.onStatementStart(241);
            adrtThread.onMethodExit();
            return;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }

    /**
     * Always yields null through a local, so binding is refused on this path as well.
     */
    public static final IBinder onBind(PlaybackService self, Intent intent) {
        ADRTThread adrtThread = ADRT.onMethodEnter(210L);
        try {
            adrtThread.onThisAvailable(self);
            adrtThread.onObjectVariableDeclare("intent", 1);
            adrtThread.onVariableWrite(1, intent);
            adrtThread.onStatementStart(245);
            IBinder adrtReturn4 = null;
            adrtThread.onMethodExit();
            return adrtReturn4;
        } catch (Throwable e) {
            adrtThread.onMethodExit();
            throw e;
        }
    }
}
