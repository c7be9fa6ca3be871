/*
 * Keeps a foreground service whose notification and MediaSession mirror the player, and turns
 * notification buttons and session callbacks into PlayerController or PagePlayer calls. Both
 * inputs end in onStartCommand. An intent carrying one of the three action strings is run against
 * the player, and then the playing flag is re-read from PlayerController. Any other intent only
 * copies the title, artist and playing extras into the fields. Either way the session state and
 * metadata are rewritten from those fields, and the notification is rebuilt and reposted through
 * startForeground under one fixed id. While debugEnabled is set, each method instead runs its
 * counterpart in PlaybackServiceDebug.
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
 * 通知栏播放器：常驻前台通知 + MediaStyle（紧凑模式显示三键）+ 上一首/播放/下一首。
 * 通知三键通过显式 service Intent 触发，经本服务 onStartCommand 路由。
 */
public class PlaybackService extends Service {

    /**
     * Checked first by each method below. While it is true, the work goes to PlaybackServiceDebug,
     * which runs its own copy of the steps and reports each one to ADRTThread.
     */
    private static boolean debugEnabled;
    /**
     * These strings are compared with equals in onStartCommand and set as the action of the
     * PendingIntents from serviceAction, so both sides must see the same value.
     */
    static String ACTION_TOGGLE = "com.zendetix.sunmusic.action.TOGGLE";
    static String ACTION_PREV = "com.zendetix.sunmusic.action.PREV";
    static String ACTION_NEXT = "com.zendetix.sunmusic.action.NEXT";

    /**
     * Used when the channel is created on API 26+ and by both notification builders. The debug
     * copies repeat the literal "suntune_playback" rather than this constant.
     */
    private static final String CHANNEL_ID = "suntune_playback";
    /**
     * Fixed id given to startForeground on every command, so each rebuild replaces the one
     * notification instead of adding another.
     */
    private static final int NOTI_ID = 1001;

    /**
     * Created in onCreate only on API 21+, then released and set to null in onDestroy.
     * updateSessionState and build both check it for null.
     */
    MediaSession session;
    /**
     * Set by plain update intents, and an absent extra leaves the old value. The constructor
     * starts both title and artist as empty strings.
     */
    String title;
    String artist;
    /**
     * Drives the session state, the ongoing flag and the play/pause button. It is re-read from
     * PlayerController after a button action, and taken from the extra on plain updates, where a
     * missing extra gives false.
     */
    boolean playing;

    static {
        ADRT.onClassLoad(210L, "com.zendetix.sunmusic.ui.PlaybackService");
    }

    /**
     * Routes media-button and controller commands into the service. Play toggles only while not
     * playing and pause only while playing, handled at once as the notification's toggle action,
     * so the notification, the session and the app's screens show the result.
     */
    class PlaybackSessionCallback extends MediaSession.Callback {
        private static boolean debugEnabled;
        /**
         * Enclosing service, exposed through getOuter so the static debug helpers can reach
         * toggle, next and prev.
         */
        private final PlaybackService outer = PlaybackService.this;

        static {
            ADRT.onClassLoad(210L, "com.zendetix.sunmusic.ui.PlaybackService$100000000");
        }

        /**
         * Goes through onStartCommand rather than calling toggle, so the refresh steps there also
         * run. Without the isPlaying check, a play request arriving while already playing would
         * pass through toggle and pause the music.
         */
        @Override public void onPlay() {
            if (debugEnabled) {
                PlaybackSessionCallbackDebug.onPlay(this);
            } else if (!PlayerController.get().isPlaying()) {
                outer.onStartCommand(new Intent(ACTION_TOGGLE), 0, 0);
            }
        }
        /**
         * Mirror of onPlay: only a playing player is toggled, so a pause request on a paused
         * player changes nothing.
         */
        @Override public void onPause() {
            if (debugEnabled) {
                PlaybackSessionCallbackDebug.onPause(this);
            } else if (PlayerController.get().isPlaying()) {
                outer.onStartCommand(new Intent(ACTION_TOGGLE), 0, 0);
            }
        }
        /**
         * Skips call next and prev directly and do not pass through onStartCommand, so they skip
         * the snapshot dispatch, session update and notification rebuild that a button press gets.
         */
        @Override public void onSkipToNext() {
            if (debugEnabled) {
                PlaybackSessionCallbackDebug.onSkipToNext(this);
            } else {
                outer.next();
            }
        }
        @Override public void onSkipToPrevious() {
            if (debugEnabled) {
                PlaybackSessionCallbackDebug.onSkipToPrevious(this);
            } else {
                outer.prev();
            }
        }

        /**
         * Used by PlaybackSessionCallbackDebug, which is handed the callback but acts on the
         * service.
         */
        PlaybackService getOuter() {
            return outer;
        }
    }

    /**
     * The channel is created here, before any onStartCommand can call startForeground, because API
     * 26+ needs the channel to exist before a notification is posted to it. Activating the session
     * with its callback lets media buttons reach PlaybackSessionCallback.
     */
    @Override public void onCreate() {
        ADRT.onContext(this, "com.aide.MOLI");
        if (debugEnabled) {
            PlaybackServiceDebug.onCreate(this);
        } else {
            super.onCreate();
            createChannel();
            if (Build.VERSION.SDK_INT >= 21) {
                session = new MediaSession(this, "SunTune");
                session.setCallback(new PlaybackSessionCallback());
                session.setActive(true);
            }
        }
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        ADRT.onContext(this, "com.aide.MOLI");
        if (debugEnabled) {
            return PlaybackServiceDebug.onStartCommand(this, intent, flags, startId);
        } else {
            // A null intent arrives when the system restarts the service after START_STICKY.
            // Nothing is routed then, and the notification is rebuilt from the current fields.
            if (intent != null) {
                String act = intent.getAction();
                // After an action the notification, the session and the app's screens (through a
                // snapshot) show the player's state; title and artist stay until the next update.
                boolean action = true;
                // Button intents carry only an action and no extras. If one fell into the extras
                // branch, playing would be reset to false.
                if (ACTION_TOGGLE.equals(act)) toggle();
                else if (ACTION_PREV.equals(act)) prev();
                else if (ACTION_NEXT.equals(act)) next();
                else {
                    action = false;
                    // 状态更新：title/artist/playing
                    String t = intent.getStringExtra("title");
                    String a = intent.getStringExtra("artist");
                    if (t != null) title = t;
                    if (a != null) artist = a;
                    // Unlike title and artist, playing is always overwritten: an intent without
                    // the extra gives false.
                    playing = intent.getBooleanExtra("playing", false);
                }
                if (action) {
                    PlayerController pc = PlayerController.get();
                    // Re-read because toggle, prev or next may have changed it. The extras path
                    // trusts the caller's value instead.
                    playing = pc.isPlaying();
                    pc.dispatchNowPlaying(pc.getCurrentTrack());
                }
            }
            // The session is updated first and then the notification. Both read the same playing,
            // title and artist fields, so they show the same state.
            updateSessionState();
            // Called on every command, including plain updates. This meets the requirement that
            // startForegroundService (used by startOrUpdate on API 26+) be followed by
            // startForeground, and it replaces the notification in place.
            startForeground(NOTI_ID, build());
            return START_STICKY;
        }
    }

    /**
     * Picks one of three paths. If the source is SOURCE_PAGE, PagePlayer toggles. Otherwise a
     * prepared controller pauses or resumes. Otherwise an unprepared controller restarts its queue
     * position, so queue index 3 gives requestPlayIndex(3), while an index below zero does
     * nothing.
     */
    final void toggle() {
        if (debugEnabled) {
            PlaybackServiceDebug.toggle(this);
        } else {
            PlayerController pc = PlayerController.get();
            String src = pc.getSource();
            if (PlayerController.SOURCE_PAGE.equals(src)) {
                PagePlayer.get().toggle();
            } else if (pc.isPrepared()) {
                if (pc.isPlaying()) pc.pause();
                else pc.resume();
            } else if (pc.getQueueIndex() >= 0) {
                pc.requestPlayIndex(pc.getQueueIndex());
            }
        }
    }
    /**
     * Hands off without checking the source, so page playback gets no special case here, unlike in
     * toggle.
     */
    final void next() {
        if (debugEnabled) {
            PlaybackServiceDebug.next(this);
        } else {
            PlayerController.get().requestNext();
        }
    }
    final void prev() {
        if (debugEnabled) {
            PlaybackServiceDebug.prev(this);
        } else {
            PlayerController.get().requestPrev();
        }
    }

    /**
     * Returns early before API 21 or after onDestroy has cleared the session. Position is reported
     * as unknown at speed 1, so controllers show play or pause but no progress.
     */
    final void updateSessionState() {
        if (debugEnabled) {
            PlaybackServiceDebug.updateSessionState(this);
        } else {
            if (Build.VERSION.SDK_INT < 21 || session == null) return;
            int state = playing ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED;
            // All five actions are advertised whatever the state. PlaybackSessionCallback drops a
            // redundant play or pause itself.
            long actions = PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
                    | PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_SKIP_TO_NEXT
                    | PlaybackState.ACTION_SKIP_TO_PREVIOUS;
            session.setPlaybackState(new PlaybackState.Builder()
                    .setActions(actions)
                    .setState(state, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1f)
                    .build());
            // Metadata takes the raw fields, so an empty title stays empty here, because build's
            // "SunTune" fallback applies only to the notification.
            MediaMetadata md = new MediaMetadata.Builder()
                    .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
                    .build();
            session.setMetadata(md);
        }
    }

    /**
     * On API 21+ uses the platform builder, so MediaStyle can carry the session token. Below that
     * it uses NotificationCompat, which gets the same three actions but no media style.
     */
    final Notification build() {
        if (debugEnabled) {
            return PlaybackServiceDebug.build(this);
        } else {
            PendingIntent pi = contentIntent();
            // Request codes 1 to 3, together with the different action strings, keep the three
            // PendingIntents apart. FLAG_UPDATE_CURRENT lets repeated builds reuse them.
            PendingIntent pt = serviceAction(1, ACTION_TOGGLE);
            PendingIntent pp = serviceAction(2, ACTION_PREV);
            PendingIntent pn = serviceAction(3, ACTION_NEXT);

            // A null or empty title shows as "SunTune", and a null artist shows as an empty line.
            String t = (title == null || title.length() == 0) ? "SunTune" : title;
            String a = artist == null ? "" : artist;

            if (Build.VERSION.SDK_INT >= 21) {
                // The channel-taking constructor exists only from API 26; earlier releases have no
                // channels.
                Notification.Builder b = Build.VERSION.SDK_INT >= 26
                        ? new Notification.Builder(this, CHANNEL_ID)
                        : new Notification.Builder(this);
                // The notification is ongoing only while playing, and setOnlyAlertOnce stops each
                // rebuild from alerting again.
                b.setSmallIcon(R.drawable.ic_music_note)
                 .setContentTitle(t)
                 .setContentText(a)
                 .setContentIntent(pi)
                 .setOnlyAlertOnce(true)
                 .setOngoing(playing)
                 .setVisibility(Notification.VISIBILITY_PUBLIC)
                 .addAction(R.drawable.ic_prev, "上一首", pp)
                 .addAction(playing ? R.drawable.ic_pause : R.drawable.ic_play, playing ? "暂停" : "播放", pt)
                 .addAction(R.drawable.ic_next, "下一首", pn);
                // Compact-view indices 0, 1 and 2 are positions in addAction order (previous,
                // play/pause, next). Reordering the addAction calls changes what the compact view
                // shows. Without a session, only plain actions remain.
                if (session != null) {
                    b.setStyle(new Notification.MediaStyle()
                            .setMediaSession(session.getSessionToken())
                            .setShowActionsInCompactView(0, 1, 2));
                }
                return b.build();
            } else {
                NotificationCompat.Builder b = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_music_note)
                        .setContentTitle(t)
                        .setContentText(a)
                        .setContentIntent(pi)
                        .setOnlyAlertOnce(true)
                        .setOngoing(playing)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                b.addAction(R.drawable.ic_prev, "上一首", pp);
                b.addAction(playing ? R.drawable.ic_pause : R.drawable.ic_play, playing ? "暂停" : "播放", pt);
                b.addAction(R.drawable.ic_next, "下一首", pn);
                return b.build();
            }
        }
    }

    /**
     * Tapping the notification opens MainActivity. CLEAR_TOP with SINGLE_TOP brings an existing
     * instance forward instead of stacking a new one, and request code 0 with FLAG_UPDATE_CURRENT
     * reuses one PendingIntent.
     */
    final PendingIntent contentIntent() {
        if (debugEnabled) {
            return PlaybackServiceDebug.contentIntent(this);
        } else {
            Intent open = new Intent(this, MainActivity.class);
            open.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return PendingIntent.getActivity(this, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Explicit intent to this service that carries only the action, so a press reaches
     * onStartCommand with no extras and takes the routing branch.
     */
    final PendingIntent serviceAction(int reqCode, String action) {
        if (debugEnabled) {
            return PlaybackServiceDebug.serviceAction(this, reqCode, action);
        } else {
            Intent i = new Intent(this, PlaybackService.class);
            i.setAction(action);
            return PendingIntent.getService(this, reqCode, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Nothing happens below API 26. On later versions the low-importance channel without badges is
     * created once. An existing channel is left untouched, so later edits to its name or
     * importance here do not reach devices that already have it.
     */
    final void createChannel() {
        if (debugEnabled) {
            PlaybackServiceDebug.createChannel(this);
        } else {
            if (Build.VERSION.SDK_INT < 26) return;
            NotificationManager nm =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel ch = new NotificationChannel(
                        CHANNEL_ID, "播放控制",
                        NotificationManager.IMPORTANCE_LOW);
                ch.setShowBadge(false);
                nm.createNotificationChannel(ch);
            }
        }
    }

    /** 同步通知/会话状态。 */
    public static void startOrUpdate(Context ctx, String title, String artist, boolean playing) {
        if (debugEnabled) {
            PlaybackServiceDebug.startOrUpdate(ctx, title, artist, playing);
        } else {
            // A null context returns silently.
            if (ctx == null) return;
            Intent i = new Intent(ctx, PlaybackService.class);
            // Title and artist may be null, and onStartCommand then keeps the previous values;
            // playing is always sent.
            i.putExtra("title", title);
            i.putExtra("artist", artist);
            i.putExtra("playing", playing);
            try {
                // Any Exception from starting the service is caught and logged by its class name
                // only, so callers never see it.
                if (Build.VERSION.SDK_INT >= 26) ctx.startForegroundService(i);
                else ctx.startService(i);
            } catch (Exception e) {
                // 启动失败时忽略
                Logx.d("PlaybackService", "notif op ignored: " + e.getClass().getSimpleName());
            }
        }
    }

    /**
     * The session is deactivated and released before super, and set to null so later
     * updateSessionState or build calls skip it.
     */
    @Override public void onDestroy() {
        ADRT.onContext(this, "com.aide.MOLI");
        if (debugEnabled) {
            PlaybackServiceDebug.onDestroy(this);
        } else {
            if (Build.VERSION.SDK_INT >= 21 && session != null) {
                session.setActive(false);
                session.release();
                session = null;
            }
            super.onDestroy();
        }
    }
    /**
     * A start-only service: returning null refuses binding.
     */
    @Override public IBinder onBind(Intent intent) {
        ADRT.onContext(this, "com.aide.MOLI");
        if (debugEnabled) {
            return PlaybackServiceDebug.onBind(this, intent);
        } else {
            return null;
        }
    }

    /**
     * Both branches start the fields as empty strings and false. The debug branch also reports to
     * ADRTThread and signals method exit on normal end and on any Throwable, which it rethrows.
     */
    public PlaybackService() {
        super();
        if (!debugEnabled) {
            title = "";
            artist = "";
            playing = false;
        } else {
            ADRTThread adrtThread = ADRT.onMethodEnter(210L);
            try {
                adrtThread.onStatementStart(246);
                adrtThread.onThisAvailable(this);
                title = "";
                artist = "";
                playing = false;
                adrtThread.onStatementStart(247);
                adrtThread.onMethodExit();
            } catch (Throwable e) {
                adrtThread.onMethodExit();
                throw e;
            }
        }
    }

    // 供调试路径调用父类实现
    void superOnCreate() {
        // Lets the separate PlaybackServiceDebug class reach Service.onCreate, which it cannot
        // call through super.
        super.onCreate();
    }

    void superOnDestroy() {
        super.onDestroy();
    }
}
