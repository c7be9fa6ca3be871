/*
 * Runs the main screen's behaviour as static methods that each take the MainActivity as their
 * first argument. onCreate wires views, the shared SearchViewModel, the PlayerController and a set
 * of coordinators and inner-class listeners, and onDestroy unregisters the listeners and static
 * hooks it installed. Playback requests come in three ways: a list click through playAt, a pending
 * request left in PlayBridge and picked up on resume, and playMainStatic$, which works with or
 * without a live activity. State is shared through activity fields and static hooks:
 * MainActivity.CURRENT, PlayBridge.control, PlayBridge.pauseRequest and the PlayerController
 * singleton. Most methods rely on onCreate having run first, because it assigns the coordinator,
 * downloader, presenter, minePage and quality fields that they delegate to.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.Auth;
import com.zendetix.sunmusic.core.Busy;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.data.FavoritesStore;
import com.zendetix.sunmusic.data.PlayPrefs;
import com.zendetix.sunmusic.data.SearchViewModel;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.data.UserApi;
import com.zendetix.sunmusic.data.UserStore;
import com.zendetix.sunmusic.play.AudioFocusHelper;
import com.zendetix.sunmusic.play.PageBarBinder;
import com.zendetix.sunmusic.play.PlayBridge;
import com.zendetix.sunmusic.play.PlayerController;
import com.zendetix.sunmusic.play.PrefetchController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity 的调试插桩版本：每个方法经 ADRT 上报方法进入/退出、语句行号与局部变量。
 */
public class MainActivityDebug {

    /**
     * 从播放页回到主界面播放指定下标。
     */
    public static final void playMainStatic$(int index) {
        // Every method follows the same pattern: it takes a thread handle on entry and reports
        // variable declarations, writes and statement starts as it runs. It calls onMethodExit
        // before each return and again in the catch block before rethrowing, so a thrown exception
        // still closes the entry.
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onIntVariableDeclare("index", 0);
            thread.onVariableWrite(0, index);
            thread.onStatementStart(177);
            thread.onObjectVariableDeclare("ref", 2);
            // 优先走 CURRENT（MainActivity 存活时）
            WeakReference<MainActivity> ref = MainActivity.CURRENT;
            thread.onVariableWrite(2, ref);
            thread.onStatementStart(178);
            thread.onObjectVariableDeclare("live", 3);
            // ref is null until an onCreate has stored it, and get() yields null once the activity
            // is gone; both cases fall through to the fallback path below.
            MainActivity live = (ref != null) ? ref.get() : null;
            thread.onVariableWrite(3, live);
            thread.onStatementStart(179);
            // A finishing activity counts as absent, so playback is not routed through a screen
            // that is being torn down; the live path hands off to playAt and the coordinator.
            if (live != null && !live.isFinishing()) {
                thread.onStatementStart(180);
                live.playAt(index);
                thread.onStatementStart(181);
                thread.onMethodExit();
                return;
            }

            // 兜底：MainActivity 已不在，直接通过 PlayerController 发起播放，URL 在后台线程解析。
            thread.onStatementStart(183);
            thread.onObjectVariableDeclare("pc", 4);
            PlayerController pc = PlayerController.get();
            thread.onVariableWrite(4, pc);
            thread.onStatementStart(184);
            thread.onObjectVariableDeclare("q", 5);
            // The fallback plays from the controller's existing queue; an out-of-range index
            // returns silently, e.g. with a queue of 3 only 0, 1 and 2 go on, while -1 or 3 do
            // nothing.
            List<Track> q = pc.getQueue();
            thread.onVariableWrite(5, q);
            thread.onStatementStart(185);
            if (q == null || index < 0 || index >= q.size()) {
                thread.onStatementStart(185);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(186);
            thread.onObjectVariableDeclare("t", 6);
            Track t = q.get(index);
            thread.onVariableWrite(6, t);
            thread.onStatementStart(187);
            if (t == null) {
                thread.onStatementStart(187);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(188);
            thread.onObjectVariableDeclare("ctx", 7);
            // The application context is used because this path has no activity; if it is not yet
            // available the request is dropped.
            final Context ctx = AppCtx.get();
            thread.onVariableWrite(7, ctx);
            thread.onStatementStart(189);
            if (ctx == null) {
                thread.onStatementStart(189);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(190);
            // With no activity there is nowhere to show the login prompt used by
            // requireLoginForPlay, so a logged-out user gets a silent return here.
            if (!UserStore.isLoggedIn(ctx)) {
                thread.onStatementStart(190);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(191);
            thread.onObjectVariableDeclare("quality", 8);
            // The quality is read once and passed to both the open request and the resolve task,
            // so the queue entry and the resolved stream use the same setting.
            final String quality = PlayPrefs.effectiveQuality(ctx);
            thread.onVariableWrite(8, quality);

            // 同步置队列与索引
            thread.onStatementStart(193);
            // open runs on the calling thread and sets queue, index and the controller's current
            // play mode before any background work is queued.
            pc.open(PlayerController.OpenRequest.of("main", q, index, quality)
                    .mode(pc.getPlayMode()));

            // 任务入队时记下当前意图，落地时据此判断是否仍属于本次播放
            thread.onStatementStart(197);
            thread.onLongVariableDeclare("myIntent", 9);
            // The intent value is read after open, so it belongs to the request just made rather
            // than to an earlier one.
            final long myIntent = pc.currentIntent();
            thread.onVariableWrite(9, myIntent);
            thread.onStatementStart(198);
            // The track, quality, controller, intent value, context, queue and index all go to
            // StreamResolveTask, which runs on the io pool under the "play" name.
            Jobs.io("play", new MainActivity.StreamResolveTask(t, quality, pc, myIntent, ctx, q, index));
            thread.onStatementStart(219);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * Step order matters: state must be set before the adapter, prefetcher and idle open request
     * read state.tracks. The coordinators and miniBar must exist before registerCallback,
     * setupBottomBar and selectTab use them, and the presenter must exist before restoreState at
     * the end calls doSearch or loadTop.
     */
    public static final void onCreate(MainActivity activity, Bundle savedInstanceState) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onObjectVariableDeclare("savedInstanceState", 1);
            thread.onVariableWrite(1, savedInstanceState);
            thread.onStatementStart(226);
            // The dark-mode preference is read into appliedDark before the superOnCreate call and
            // before the layout is inflated.
            activity.appliedDark = activity.readDarkPref();
            thread.onStatementStart(227);
            // The superclass onCreate runs through a static helper on MainActivity that is handed
            // the activity, after the dark flag is set and before setContentView.
            MainActivity.superOnCreate(activity, savedInstanceState);
            thread.onStatementStart(228);
            activity.setContentView(R.layout.activity_main);

            // 绑定共享 ViewModel
            thread.onStatementStart(230);
            // The adapter, the prefetcher and the idle open request below all take state.tracks,
            // so state has to be assigned first.
            activity.state = SearchViewModel.get();

            // 恢复 Tab 状态
            thread.onStatementStart(232);
            if (savedInstanceState != null) {
                thread.onStatementStart(233);
                // A bundle without the key restores to the home tab; with no bundle, isHomeTab
                // keeps whatever value the field already holds.
                activity.isHomeTab = savedInstanceState.getBoolean("state_is_home", true);
            }

            // 绑定视图
            thread.onStatementStart(236);
            activity.etKeyword = activity.findViewById(R.id.et_keyword);
            thread.onStatementStart(237);
            activity.tvStatus = activity.findViewById(R.id.tv_status);
            thread.onStatementStart(238);
            thread.onObjectVariableDeclare("btnSearch", 3);
            Button btnSearch = activity.findViewById(R.id.btn_search);
            thread.onVariableWrite(3, btnSearch);

            thread.onStatementStart(240);
            thread.onObjectVariableDeclare("rv", 4);
            RecyclerView rv = activity.findViewById(R.id.recycler_view);
            thread.onVariableWrite(4, rv);
            thread.onStatementStart(241);
            activity.listRecycler = rv;
            thread.onStatementStart(242);
            rv.setLayoutManager(new LinearLayoutManager(activity));
            thread.onStatementStart(243);
            activity.adapter = new TrackAdapter();
            thread.onStatementStart(244);
            // The adapter is given state.tracks, the same list object that the prefetcher and the
            // idle open request receive.
            activity.adapter.bindSource(activity.state.tracks);
            thread.onStatementStart(245);
            rv.setAdapter(activity.adapter);

            // 预取控制器：绑定主界面列表
            thread.onStatementStart(247);
            // PrefetchQualityProvider is an inner class of the activity, so the prefetcher asks it
            // for a quality rather than holding a fixed one.
            activity.prefetcher = new PrefetchController(activity.state.tracks, activity.new PrefetchQualityProvider());
            thread.onStatementStart(250);
            activity.prefetcher.attachRecycler(rv);

            thread.onStatementStart(251);
            // The presenter talks back to the activity through SearchPresenterHost; restoreState
            // depends on it for the first search or top-list load.
            activity.presenter = new SearchPresenter(activity.new SearchPresenterHost());

            // 主界面滚动监听
            thread.onStatementStart(252);
            rv.addOnScrollListener(activity.new ScrollLoadListener());

            // Item 单击
            thread.onStatementStart(286);
            activity.adapter.setOnItemClickListener(activity.new ItemClickListener());

            // 搜索按钮
            thread.onStatementStart(295);
            btnSearch.setOnClickListener(activity.new SearchClickListener());

            // 回车键触发搜索
            thread.onStatementStart(302);
            activity.etKeyword.setOnEditorActionListener(activity.new EditorActionHandler());

            // 初始化 AudioFocus
            thread.onStatementStart(313);
            activity.initAudioFocus();

            thread.onStatementStart(315);
            thread.onObjectVariableDeclare("pcMain", 5);
            PlayerController pcMain = PlayerController.get();
            thread.onVariableWrite(5, pcMain);

            // 会话不存在且没有当前曲目 → open 一个不播放的请求
            thread.onStatementStart(322);
            // Opening only when there is neither a session nor a current track means a recreated
            // activity does not replace a queue that is already set up.
            if (pcMain.session() == null && pcMain.getCurrentTrack() == null) {
                thread.onStatementStart(325);
                pcMain.open(
                        PlayerController.OpenRequest.of(
                                "main", activity.state.tracks, -1,
                                SettingsActivity.effectiveQuality(activity)));
            }

            // 注册为“主界面宿主”
            thread.onStatementStart(331);
            // CURRENT is read by playMainStatic$ and is cleared in onDestroy only while it still
            // points at this instance.
            MainActivity.CURRENT = new WeakReference<>(activity);
            thread.onStatementStart(332);
            pcMain.registerHost("main", MainActivity.MAIN_HOST);
            // 控制桥
            thread.onStatementStart(333);
            // PlayBridge.control is reset to null in onDestroy.
            PlayBridge.control = activity.new PlayControlBridge();

            thread.onStatementStart(378);
            // The coordinator must exist before registerCallback below and before any playAt or
            // updatePlayIcon call, because those delegate to it without a null check.
            activity.coordinator = new PlaybackCoordinator(activity.new CoordinatorHost());
            thread.onStatementStart(379);
            // The downloader must be assigned before uiEnsurePerm runs near the end of onCreate.
            activity.downloader = new DownloadCoordinator(activity.new DownloadHost());
            thread.onStatementStart(380);
            activity.minePage = new MinePageController(activity.new MineHost());

            // 登录会话变化监听
            thread.onStatementStart(382);
            // The same listener object is removed in onDestroy, so the field must not be
            // reassigned while registered.
            Auth.addSessionListener(activity.sessionListener);
            thread.onStatementStart(383);
            activity.quality = new QualityCoordinator(activity.new QualityHost());

            // ===== 底部导航 + 迷你播放器接入 =====
            thread.onStatementStart(384);
            activity.miniBar = new PageBarBinder(activity);
            thread.onStatementStart(385);
            // bind runs before setVisibleByTab and before setupBottomBar, whose selectTab call
            // also toggles the bar's visibility.
            activity.miniBar.bind();
            // 按当前 Tab 决定迷你条可见性
            thread.onStatementStart(386);
            activity.miniBar.setVisibleByTab(activity.isHomeTab);
            thread.onStatementStart(387);
            activity.coordinator.registerCallback();
            thread.onStatementStart(388);
            // busyVisual is removed again in onDestroy, in step with the coordinator callback.
            Busy.addListener(activity.busyVisual);

            thread.onStatementStart(389);
            // setupBottomBar looks up the tab views and calls selectTab with the restored
            // isHomeTab, so the tab read from the bundle takes effect here.
            activity.setupBottomBar();

            thread.onStatementStart(390);
            // Delegates to downloader.ensurePerm; any permission result comes back through
            // onRequestPermissionsResult.
            activity.uiEnsurePerm();

            // 恢复状态（或触发初始加载）
            thread.onStatementStart(391);
            // Runs last because it uses etKeyword, tvStatus, miniBar and the presenter, which are
            // all assigned above.
            activity.restoreState(savedInstanceState);
            thread.onStatementStart(392);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    public static final SearchViewModel getPlayerState(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(396);
            // Returns the SearchViewModel that onCreate assigned; the field is null before
            // onCreate.
            SearchViewModel state = activity.state;
            thread.onMethodExit();
            return state;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    public static final TrackAdapter getAdapter(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(401);
            TrackAdapter adapter = activity.adapter;
            thread.onMethodExit();
            return adapter;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 收藏：切换正在播放歌曲的收藏状态。
     */
    public static final void toggleFavCurrent(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(409);
            // Gives up only when both sources are empty; a controller track is preferred, and the
            // list row at currentIndex is the fallback.
            if (PlayerController.get().getCurrentTrack() == null && activity.state.currentIndex < 0) {
                thread.onStatementStart(410);
                Toast.makeText(activity, "当前没有可收藏的歌曲", Toast.LENGTH_SHORT).show();
                thread.onStatementStart(411);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(413);
            thread.onObjectVariableDeclare("t", 2);
            Track t = PlayerController.get().getCurrentTrack();
            thread.onVariableWrite(2, t);
            thread.onStatementStart(414);
            if (t == null) {
                thread.onStatementStart(414);
                // getItem may still return null for an index the adapter does not hold, which the
                // next check catches.
                t = activity.adapter.getItem(activity.state.currentIndex);
                thread.onVariableWrite(2, t);
            }
            thread.onStatementStart(415);
            if (t == null) {
                thread.onStatementStart(415);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(416);
            thread.onBoolVariableDeclare("now", 3);
            // toggle returns the new state: true means the track is now a favourite, and that
            // picks the toast text.
            boolean now = FavoritesStore.toggle(activity, t);
            thread.onVariableWrite(3, now);
            thread.onStatementStart(417);
            Toast.makeText(activity, now ? "已加入收藏 ♥" : "已取消收藏", Toast.LENGTH_SHORT).show();
            thread.onStatementStart(420);
            // Visible list rows and the player screen, if shown, are refreshed so their favourite
            // marks match the new state.
            activity.rebindVisibleFav();
            thread.onStatementStart(421);
            PlayerActivity.notifyIfVisible();
            thread.onStatementStart(422);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 刷新当前可见列表行的收藏标记显示。
     */
    public static final void rebindVisibleFav(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(433);
            // TrackRowBinder updates rows through listRecycler and adapter, so both fields must
            // already be set by onCreate.
            TrackRowBinder.rebindVisibleFav(activity.listRecycler, activity.adapter);
            thread.onStatementStart(434);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    public static final boolean requireLoginForPlay(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(438);
            // Returns true when the user is not logged in and the prompt has been shown, false
            // when playback may go ahead; the negative button only closes the dialog.
            if (!UserStore.isLoggedIn(activity)) {
                thread.onStatementStart(439);
                new AlertDialog.Builder(activity)
                        .setTitle("需要登录")
                        .setMessage("登录后才能在线播放音乐，是否现在登录？")
                        .setPositiveButton("去登录", activity.new LoginPromptClickListener())
                        .setNegativeButton("取消", null)
                        .show();
                thread.onStatementStart(455);
                thread.onMethodExit();
                return true;
            }
            thread.onStatementStart(438);
            thread.onMethodExit();
            return false;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 异步加载封面 URL。
     */
    public static final void loadCoverUrlAsync(MainActivity activity, final String key, final String mid) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onObjectVariableDeclare("key", 1);
            thread.onVariableWrite(1, key);
            thread.onObjectVariableDeclare("mid", 2);
            thread.onVariableWrite(2, mid);
            thread.onStatementStart(461);
            // An empty key has nothing to cache under, so no load is started.
            if (TextUtils.isEmpty(key)) {
                thread.onStatementStart(461);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(462);
            // A non-empty cached cover for the key means the URL is already known.
            if (!TextUtils.isEmpty(StreamCache.getCover(key))) {
                thread.onStatementStart(462);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(463);
            // A false result from add means the key is already registered as loading, so a second
            // request for the same key is dropped.
            if (!MainActivity.COVER_ACTIVE.add(key)) {
                thread.onStatementStart(463);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(464);
            // CoverLoadTask receives the key and mid and runs on the io pool.
            Jobs.io(activity.new CoverLoadTask(key, mid));
            thread.onStatementStart(489);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 异步探测音频大小。
     */
    public static final void probeSizeAsync(MainActivity activity, final String url, final String quality) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onObjectVariableDeclare("url", 1);
            thread.onVariableWrite(1, url);
            thread.onObjectVariableDeclare("quality", 2);
            thread.onVariableWrite(2, quality);
            thread.onStatementStart(494);
            thread.onLongVariableDeclare("myIntent", 4);
            // The player's intent value is captured when the probe is queued and handed to
            // SizeProbeTask together with the URL and quality.
            final long myIntent = activity.player.currentIntent();
            thread.onVariableWrite(4, myIntent);
            thread.onStatementStart(495);
            Jobs.io(activity.new SizeProbeTask(url, myIntent, quality));
            thread.onStatementStart(514);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 歌曲切换编排入口。
     */
    public static final void playAt(MainActivity activity, int position) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onIntVariableDeclare("position", 1);
            thread.onVariableWrite(1, position);
            thread.onStatementStart(515);
            // coordinator is assigned in onCreate; before that this call would fail.
            activity.coordinator.playAt(position);
            thread.onStatementStart(515);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 委托 DownloadCoordinator 检查权限。
     */
    public static final void uiEnsurePerm(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(517);
            // Called at the end of onCreate; downloader must already be assigned.
            activity.downloader.ensurePerm();
            thread.onStatementStart(517);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 下载当前歌曲；委托给 DownloadCoordinator。
     */
    public static final void downloadCurrent(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(519);
            activity.downloader.downloadCurrent();
            thread.onStatementStart(519);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 转给 DownloadCoordinator.onPermissionResult。
     */
    public static final void onRequestPermissionsResult(MainActivity activity, int requestCode,
                                                        String[] permissions, int[] grantResults) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onIntVariableDeclare("requestCode", 1);
            thread.onVariableWrite(1, requestCode);
            thread.onObjectVariableDeclare("permissions", 2);
            thread.onVariableWrite(2, permissions);
            thread.onObjectVariableDeclare("grantResults", 3);
            thread.onVariableWrite(3, grantResults);
            thread.onStatementStart(523);
            // The superclass handling runs first; only requestCode and grantResults are forwarded,
            // and the permissions array is not passed on.
            MainActivity.superOnRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            thread.onStatementStart(524);
            activity.downloader.onPermissionResult(requestCode, grantResults);
            thread.onStatementStart(525);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /* ========== 音质选择 ========== */

    /**
     * 弹出音质选择对话框。
     */
    public static final void showQualityPicker(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(528);
            activity.quality.showQualityPicker();
            thread.onStatementStart(528);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 更新音质标签显示。
     */
    public static final void updateQualityTag(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(529);
            activity.quality.updateQualityTag();
            thread.onStatementStart(529);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 初始化 AudioFocusHelper，设置回调并注册 noisy 监听。
     */
    public static final void initAudioFocus(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(537);
            // A new helper replaces any existing one; cleanupAudioFocus abandons focus and
            // unregisters the noisy listener before nulling it.
            activity.focusHelper = new AudioFocusHelper(activity);
            thread.onStatementStart(538);
            activity.focusHelper.setCallback(activity.new AudioFocusCallback());
            thread.onStatementStart(566);
            // registerNoisy is paired with unregisterNoisy in cleanupAudioFocus.
            activity.focusHelper.registerNoisy();
            thread.onStatementStart(567);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 请求音频焦点。
     */
    public static final void requestAudioFocusIfNeeded(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(571);
            // focusHelper is null after cleanupAudioFocus, so a request made after onDestroy does
            // nothing.
            if (activity.focusHelper != null) {
                thread.onStatementStart(571);
                activity.focusHelper.request();
            }
            thread.onStatementStart(572);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 释放焦点和监听器。
     */
    public static final void cleanupAudioFocus(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(576);
            if (activity.focusHelper != null) {
                thread.onStatementStart(577);
                activity.focusHelper.abandon();
                thread.onStatementStart(578);
                activity.focusHelper.unregisterNoisy();
                thread.onStatementStart(579);
                // Clearing the field makes a second cleanup, or a later focus request, a no-op.
                activity.focusHelper = null;
            }
            thread.onStatementStart(581);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    public static final void updatePlayIcon(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(583);
            // Delegates to the coordinator, which decides the icon for the current playback state.
            activity.coordinator.updatePlayIcon();
            thread.onStatementStart(583);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 刷新可见列表项的播放高亮。
     */
    public static final void refreshListRows(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(596);
            // tv_playing is the row view id used to mark the playing track.
            TrackRowBinder.rebindVisiblePlaying(activity.listRecycler, activity.adapter, R.id.tv_playing);
            thread.onStatementStart(597);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 让迷你条应用封面。
     */
    public static final void applyCover(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(599);
            // miniBar may be null if onCreate has not reached its PageBarBinder step.
            if (activity.miniBar != null) {
                thread.onStatementStart(599);
                activity.miniBar.applyCover();
            }
            thread.onStatementStart(600);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    public static final void onResume(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(604);
            MainActivity.superOnResume(activity);

            thread.onStatementStart(605);
            // The quality tag is re-read on every resume rather than only at creation.
            activity.updateQualityTag();

            thread.onStatementStart(606);
            // An app-open report is sent on every resume, not only the first.
            UserApi.reportAppOpen(activity);

            thread.onStatementStart(607);
            // Cover and row highlights are refreshed only when the ViewModel has a selected row.
            if (activity.state != null && activity.state.currentIndex >= 0) {
                thread.onStatementStart(608);
                activity.applyCover();
                thread.onStatementStart(609);
                activity.refreshListRows();
            }

            thread.onStatementStart(611);
            activity.refreshMineStats();

            thread.onStatementStart(612);
            if (activity.miniBar != null) {
                thread.onStatementStart(612);
                // start runs before refresh, each behind its own null check, so the bar is running
                // when it redraws.
                activity.miniBar.start();
            }
            thread.onStatementStart(613);
            if (activity.miniBar != null) {
                thread.onStatementStart(613);
                activity.miniBar.refresh();
            }

            // 处理挂起的暂停请求
            thread.onStatementStart(614);
            if (PlayBridge.pauseRequest) {
                thread.onStatementStart(615);
                // The flag is cleared before the playback check, so a pause request is used up
                // even when nothing is playing.
                PlayBridge.pauseRequest = false;
                thread.onStatementStart(616);
                // Pausing needs a prepared player that is actually playing; the list rows, play
                // icon and player screen are then updated to show the pause.
                if (activity.state != null && activity.player.isPrepared() && activity.player.isPlaying()) {
                    thread.onStatementStart(617);
                    activity.player.pause();
                    thread.onStatementStart(618);
                    activity.refreshListRows();
                    thread.onStatementStart(619);
                    activity.updatePlayIcon();
                    thread.onStatementStart(620);
                    PlayerActivity.notifyIfVisible();
                }
            }

            // 处理通过静态桥挂起的播放请求
            thread.onStatementStart(623);
            // Pending play requests are handled after the pause request, so a queued play is not
            // paused straight away by the same resume.
            activity.handlePendingPlay();

            thread.onStatementStart(625);
            // The update-ready handler is set again on each resume, pointing at this activity's
            // inner class.
            AppUpdater.setOnUpdateReady(activity.new UpdateReadyHandler());

            thread.onStatementStart(631);
            // NoticeTask is queued on the io pool on every resume.
            Jobs.io(activity.new NoticeTask());
            thread.onStatementStart(638);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    public static final void onBackPressed(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            // PlayerActivity 可见 → 先关掉它
            thread.onStatementStart(642);
            // The player screen is closed first, and the press ends there.
            if (PlayerActivity.isVisible()) {
                thread.onStatementStart(643);
                PlayerActivity.finishIfVisible();
                thread.onStatementStart(644);
                thread.onMethodExit();
                return;
            }

            // 不在首页 → 先切到首页
            thread.onStatementStart(646);
            // On the mine tab, back switches to home instead of leaving.
            if (!activity.isHomeTab) {
                thread.onStatementStart(649);
                activity.selectTab(true);
                thread.onStatementStart(650);
                thread.onMethodExit();
                return;
            }

            // 首页 → 两秒内再按一次退出
            thread.onStatementStart(652);
            thread.onLongVariableDeclare("now", 2);
            long now = System.currentTimeMillis();
            thread.onVariableWrite(2, now);
            thread.onStatementStart(653);
            // Two presses within 2000 ms exit. E.g. backPressedTime 10000 and now 11500 gives
            // 1500, so the screen exits; now 12500 gives 2500, so the time is stored and the toast
            // is shown.
            if (now - activity.backPressedTime <= 2000) {
                thread.onStatementStart(657);
                MainActivity.superOnBackPressed(activity);
            } else {
                thread.onStatementStart(654);
                activity.backPressedTime = now;
                thread.onStatementStart(655);
                Toast.makeText(activity, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            }
            thread.onStatementStart(659);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 若 RecyclerView 正在计算布局则 post 执行，否则立即执行。
     */
    public static final void runOnListIdle(MainActivity activity, final Runnable r) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onObjectVariableDeclare("r", 1);
            thread.onVariableWrite(1, r);
            thread.onStatementStart(673);
            // A null runnable is ignored.
            if (r == null) {
                thread.onStatementStart(673);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(674);
            thread.onObjectVariableDeclare("rv", 3);
            final RecyclerView rv = activity.listRecycler;
            thread.onVariableWrite(3, rv);
            thread.onStatementStart(675);
            // RecyclerView rejects adapter changes while it is computing a layout, so the work is
            // posted to run after the current pass; with no RecyclerView it runs at once.
            if (rv != null && rv.isComputingLayout()) {
                thread.onStatementStart(676);
                rv.post(r);
                thread.onStatementStart(677);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(679);
            r.run();
            thread.onStatementStart(680);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 检查并处理 PlayBridge 挂起的播放请求
     */
    public static final void handlePendingPlay(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(684);
            thread.onObjectVariableDeclare("pending", 2);
            // peekTracks and peekIndex do not remove the request; consume is called only after the
            // pair is found valid.
            List<Track> pending = PlayBridge.peekTracks();
            thread.onVariableWrite(2, pending);
            thread.onStatementStart(685);
            thread.onIntVariableDeclare("idx", 3);
            int idx = PlayBridge.peekIndex();
            thread.onVariableWrite(3, idx);
            thread.onStatementStart(686);
            // An invalid request stays in PlayBridge, e.g. 5 tracks with index 5 or -1 is neither
            // played nor consumed.
            if (pending != null && idx >= 0 && idx < pending.size()) {
                thread.onStatementStart(687);
                PlayBridge.consume();

                // 切回首页
                thread.onStatementStart(688);
                activity.selectTab(true);

                thread.onStatementStart(689);
                // The ViewModel gets an empty keyword, a new ArrayList holding the pending tracks
                // and a status built from the count, e.g. 5 tracks give the text ending in 5.
                activity.state.saveResult("", new ArrayList<>(pending), "正在播放 · " + pending.size() + " 首");
                thread.onStatementStart(690);
                activity.tvStatus.setText("正在播放 · " + pending.size() + " 首");

                // 等列表空闲后再处理
                thread.onStatementStart(692);
                // AdapterRefreshTask is queued through runOnListIdle, so the adapter refresh waits
                // until any layout pass has finished.
                activity.runOnListIdle(activity.new AdapterRefreshTask());

                // 不再触发搜索/加载更多
                thread.onStatementStart(697);
                activity.state.curKeyword = "";
                thread.onStatementStart(698);
                activity.state.noMore = true;

                thread.onStatementStart(699);
                // idx is played after the list has been replaced, so it indexes the pending tracks
                // now in state.tracks.
                activity.playAt(idx);
            }
            thread.onStatementStart(701);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    public static final void restoreState(MainActivity activity, Bundle savedInstanceState) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onObjectVariableDeclare("savedInstanceState", 1);
            thread.onVariableWrite(1, savedInstanceState);
            thread.onStatementStart(704);
            // Once a search has run, the ViewModel already holds keyword, status and tracks, so
            // nothing is fetched again.
            if (activity.state.hasSearched) {
                // 已有搜索结果，直接显示
                thread.onStatementStart(705);
                activity.etKeyword.setText(activity.state.keyword);
                thread.onStatementStart(706);
                activity.tvStatus.setText(activity.state.status);

                thread.onStatementStart(708);
                // RestoreRefreshTask runs through runOnListIdle, for the same layout reason as in
                // handlePendingPlay.
                activity.runOnListIdle(activity.new RestoreRefreshTask());

                thread.onStatementStart(713);
                // The index must fall inside the list, e.g. 10 tracks accept currentIndex 0 to 9;
                // only then are the mini bar and play icon refreshed.
                if (activity.state.currentIndex >= 0 && activity.state.tracks.size() > activity.state.currentIndex) {
                    thread.onStatementStart(714);
                    if (activity.miniBar != null) {
                        thread.onStatementStart(714);
                        activity.miniBar.refresh();
                    }
                    thread.onStatementStart(715);
                    activity.updatePlayIcon();
                }
                thread.onStatementStart(717);
                thread.onMethodExit();
                return;
            }
            thread.onStatementStart(719);
            if (savedInstanceState != null) {
                thread.onStatementStart(723);
                thread.onObjectVariableDeclare("kw", 3);
                // A saved non-empty keyword reruns the search; an empty or missing one loads the
                // top list.
                String kw = savedInstanceState.getString("state_keyword", "");
                thread.onVariableWrite(3, kw);
                thread.onStatementStart(724);
                if (!TextUtils.isEmpty(kw)) {
                    thread.onStatementStart(725);
                    activity.etKeyword.setText(kw);
                    thread.onStatementStart(726);
                    activity.presenter.doSearch();
                } else {
                    thread.onStatementStart(728);
                    activity.presenter.loadTop();
                }
            } else {
                thread.onStatementStart(720);
                // A fresh start with no bundle clears the search box and loads the top list.
                activity.etKeyword.setText("");
                thread.onStatementStart(721);
                activity.presenter.loadTop();
            }
            thread.onStatementStart(731);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    public static final void onSaveInstanceState(MainActivity activity, Bundle outState) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onObjectVariableDeclare("outState", 1);
            thread.onVariableWrite(1, outState);
            thread.onStatementStart(735);
            MainActivity.superOnSaveInstanceState(activity, outState);
            thread.onStatementStart(736);
            // state_is_home is read back in onCreate and state_keyword in restoreState, so the key
            // names must match there.
            outState.putBoolean("state_is_home", activity.isHomeTab);
            thread.onStatementStart(737);
            outState.putString("state_keyword", activity.etKeyword.getText().toString());
            thread.onStatementStart(738);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    public static final void onDestroy(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(743);
            // The superclass teardown runs first, then each registration made in onCreate is
            // undone.
            MainActivity.superOnDestroy(activity);

            // 清空控制桥
            thread.onStatementStart(744);
            PlayBridge.control = null;

            thread.onStatementStart(745);
            if (activity.miniBar != null) {
                thread.onStatementStart(745);
                activity.miniBar.stop();
            }

            // 清除静态宿主引用
            thread.onStatementStart(748);
            thread.onObjectVariableDeclare("curRef", 2);
            WeakReference<MainActivity> curRef = MainActivity.CURRENT;
            thread.onVariableWrite(2, curRef);
            thread.onStatementStart(749);
            // Only a reference that still points at this instance is cleared, so one stored by
            // another MainActivity instance is left intact.
            if (curRef != null && curRef.get() == activity) {
                thread.onStatementStart(749);
                MainActivity.CURRENT = null;
            }

            thread.onStatementStart(750);
            // Undoes coordinator.registerCallback from onCreate, followed by the busy and session
            // listener removals.
            activity.coordinator.unregisterCallback();
            thread.onStatementStart(751);
            Busy.removeListener(activity.busyVisual);

            thread.onStatementStart(752);
            Auth.removeSessionListener(activity.sessionListener);

            thread.onStatementStart(753);
            // Abandons focus, unregisters the noisy listener and nulls focusHelper.
            activity.cleanupAudioFocus();

            // 取消未执行的 Handler 回调
            thread.onStatementStart(757);
            // A null token removes every pending callback and message on mainHandler, so none runs
            // against the destroyed activity.
            activity.mainHandler.removeCallbacksAndMessages(null);

            // 仅在真正结束时销毁 presenter 与 coordinator
            thread.onStatementStart(760);
            if (activity.isFinishing()) {
                thread.onStatementStart(761);
                // Both fields are checked for null before destroy is called.
                if (activity.presenter != null) {
                    thread.onStatementStart(761);
                    activity.presenter.destroy();
                }
                thread.onStatementStart(762);
                if (activity.coordinator != null) {
                    thread.onStatementStart(762);
                    activity.coordinator.destroy();
                }
            }
            thread.onStatementStart(765);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    public static final boolean readDarkPref(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(768);
            thread.onObjectVariableDeclare("sp", 2);
            SharedPreferences sp = activity.getSharedPreferences("suntune_prefs", Context.MODE_PRIVATE);
            thread.onVariableWrite(2, sp);
            thread.onStatementStart(769);
            // With no stored value the dark mode defaults to on.
            boolean dark = sp.getBoolean("dark_mode", true);
            thread.onMethodExit();
            return dark;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /* ========== 底部导航 ========== */

    public static final void setupBottomBar(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(773);
            activity.pageHome = activity.findViewById(R.id.page_home);
            thread.onStatementStart(774);
            activity.pageMine = activity.findViewById(R.id.page_mine);
            thread.onStatementStart(775);
            activity.ivHomeIcon = activity.findViewById(R.id.iv_home_icon);
            thread.onStatementStart(776);
            activity.tvHomeText = activity.findViewById(R.id.tv_home_text);
            thread.onStatementStart(777);
            activity.ivMineIcon = activity.findViewById(R.id.iv_mine_icon);
            thread.onStatementStart(778);
            activity.tvMineText = activity.findViewById(R.id.tv_mine_text);

            thread.onStatementStart(779);
            // minePage must exist before this call; onCreate creates it before calling
            // setupBottomBar.
            activity.minePage.setupBottomBar();

            thread.onStatementStart(780);
            // Applies the tab restored in onCreate, which sets page visibility, icon colours and
            // mini bar visibility together.
            activity.selectTab(activity.isHomeTab);
            thread.onStatementStart(781);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 刷新「我」页统计。
     */
    public static final void refreshMineStats(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(782);
            activity.minePage.refreshMineStats();
            thread.onStatementStart(782);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    /**
     * 返回设置中选定的有效音质。
     */
    public static final String prefQuality(MainActivity activity) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onStatementStart(785);
            // Reads the quality through SettingsActivity.effectiveQuality, the same call onCreate
            // uses for the idle open request.
            String quality = SettingsActivity.effectiveQuality(activity);
            thread.onMethodExit();
            return quality;
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }

    public static final void selectTab(MainActivity activity, boolean home) {
        ADRTThread thread = ADRT.onMethodEnter(208L);
        try {
            thread.onThisAvailable(activity);
            thread.onBoolVariableDeclare("home", 1);
            thread.onVariableWrite(1, home);
            thread.onStatementStart(791);
            // The flag is updated first, so onBackPressed and onSaveInstanceState see the tab now
            // shown.
            activity.isHomeTab = home;
            thread.onStatementStart(792);
            activity.pageHome.setVisibility(home ? View.VISIBLE : View.GONE);
            thread.onStatementStart(793);
            activity.pageMine.setVisibility(home ? View.GONE : View.VISIBLE);

            thread.onStatementStart(794);
            thread.onIntVariableDeclare("active", 3);
            // Both colours are resolved on each call; the selected tab gets brand and the other
            // gets icon_inactive.
            int active = ContextCompat.getColor(activity, R.color.brand);
            thread.onVariableWrite(3, active);
            thread.onStatementStart(795);
            thread.onIntVariableDeclare("inactive", 4);
            int inactive = ContextCompat.getColor(activity, R.color.icon_inactive);
            thread.onVariableWrite(4, inactive);
            thread.onStatementStart(796);
            activity.ivHomeIcon.setColorFilter(home ? active : inactive);
            thread.onStatementStart(797);
            activity.tvHomeText.setTextColor(home ? active : inactive);
            thread.onStatementStart(798);
            activity.ivMineIcon.setColorFilter(home ? inactive : active);
            thread.onStatementStart(799);
            // The mini bar follows the tab, with a null check in case it has not been created yet.
            if (activity.miniBar != null) {
                thread.onStatementStart(799);
                activity.miniBar.setVisibleByTab(home);
            }
            thread.onStatementStart(800);
            activity.tvMineText.setTextColor(home ? inactive : active);
            // 每次切换都重拉「我」页统计
            thread.onStatementStart(801);
            // Mine-page stats are refreshed on every tab switch, including switching to home.
            activity.refreshMineStats();
            thread.onStatementStart(802);
            thread.onMethodExit();
        } catch (Throwable e) {
            thread.onMethodExit();
            throw e;
        }
    }
}
