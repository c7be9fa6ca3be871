/*
 * Drives the home screen: a searchable, paged track list, home/mine bottom tabs, a mini playback
 * bar, and the routing of play, skip, favorite, download and quality actions. The
 * SearchViewModel's track list is shared by the adapter, the prefetch controller and the player's
 * main queue. The presenter and coordinators reach back into the activity through small inner Host
 * classes. onCreate builds those collaborators before tab setup and restoreState use them, and
 * onDestroy unregisters the session, busy and coordinator callbacks it installed. A static weak
 * reference to the live instance lets playMainStatic start main-source playback without an
 * activity, applying the resolved stream only if the play intent is unchanged.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.AppCtx;
import com.zendetix.sunmusic.core.Auth;
import com.zendetix.sunmusic.core.Busy;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.core.StreamProbe;
import com.zendetix.sunmusic.data.CoverApi;
import com.zendetix.sunmusic.data.FavoritesStore;
import com.zendetix.sunmusic.data.HistoryStore;
import com.zendetix.sunmusic.data.PlayPrefs;
import com.zendetix.sunmusic.data.QualityHelper;
import com.zendetix.sunmusic.data.SearchViewModel;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.data.UserApi;
import com.zendetix.sunmusic.data.UserStore;
import com.zendetix.sunmusic.play.AudioFocusHelper;
import com.zendetix.sunmusic.play.PageBarBinder;
import com.zendetix.sunmusic.play.PagePlayer;
import com.zendetix.sunmusic.play.PlayBridge;
import com.zendetix.sunmusic.play.PlayPrefetcher;
import com.zendetix.sunmusic.play.PlayerController;
import com.zendetix.sunmusic.play.PrefetchController;
import com.zendetix.sunmusic.play.StreamResolver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Most inner classes here are non-static and keep a reference to this activity, so the global
 * registrations made with them in onCreate are undone again in onDestroy.
 */
public class MainActivity extends AppCompatActivity {

    /** 首页播放的共享调度入口：按索引转发给 playMainStatic。 */
    static final PlayerController.PlayRequest MAIN_HOST = new MainPlayRequest();

    /**
     * Holds no activity reference, so the one static instance registered as the main-source host
     * stays usable across activity recreation; each call looks up the live instance through
     * playMainStatic.
     */
    static class MainPlayRequest implements PlayerController.PlayRequest {
        @Override public void onPlayIndex(int index) {
            MainActivity.playMainStatic(index);
        }
    }

    /** 当前存活的 MainActivity 弱引用。 */
    static volatile WeakReference<MainActivity> CURRENT = null;

    /** 正在拉取封面的 key 集合，避免重复拉取。 */
    static final Set<String> COVER_ACTIVE =
            Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    // UI
    EditText etKeyword;
    /**
     * Status line under the search box; the presenter writes it through
     * SearchPresenterHost.setStatus, and handlePendingPlay and restoreState set it directly.
     */
    TextView  tvStatus;
    RecyclerView listRecycler;
    /**
     * Reads the SearchViewModel's tracks list by reference, so every change to that list has to be
     * followed by a notify call, which this class routes through runOnListIdle.
     */
    TrackAdapter adapter;

    // 底部迷你控制条 + 底部 Tab
    PageBarBinder miniBar;
    /**
     * Tab views are looked up in setupBottomBar and recolored by selectTab; they stay null until
     * setupBottomBar runs.
     */
    TextView tvHomeText, tvMineText;
    ImageView ivHomeIcon, ivMineIcon;

    // 底部双 Tab
    View pageHome, pageMine;
    /**
     * Created in onCreate before setupBottomBar, which calls into it; refreshMineStats and
     * selectTab depend on it existing.
     */
    MinePageController minePage;
    /**
     * Restored from STATE_HOME in onCreate, with true as the default, and applied by
     * setupBottomBar; onBackPressed reads it to choose between switching tab and exiting.
     */
    boolean isHomeTab = true;

    // 状态 / 业务
    PlayerController  player = PlayerController.get();
    /**
     * Captured once when the activity is constructed; several methods call PlayerController.get()
     * afresh instead of using this field.
     */
    SearchViewModel state;
    /**
     * Main-looper handler that carries background results back to the UI thread; onDestroy drops
     * whatever posts are still queued on it at that moment.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Built over the same tracks list as the adapter, so list positions and prefetch positions
     * agree. It is driven by scroll events and by the hosts' prefetchHead and prefetchFrom calls,
     * and it gets the quality from prefQuality on each request.
     */
    PrefetchController prefetcher;

    /** 播放协调器。*/
    PlaybackCoordinator coordinator;

    /** 下载协调器（运行时权限 + 下载当前曲目）。*/
    DownloadCoordinator downloader;
    /** 会话失效时刷新我的页。*/
    Auth.SessionListener sessionListener = new SessionKickListener();

    /**
     * Registered with Auth in onCreate and removed in onDestroy. When the session is kicked, the
     * mine-page refresh is posted through mainHandler, so it is skipped if onDestroy clears the
     * handler first.
     */
    class SessionKickListener implements Auth.SessionListener {
        final MainActivity activity = MainActivity.this;
        static MainActivity _access$0(SessionKickListener l) { return l.activity; }
        @Override public void onSessionKicked() {
            // 回主线程再刷 UI
            mainHandler.post(new SessionKickTask());
        }

        class SessionKickTask implements Runnable {
            final SessionKickListener listener = SessionKickListener.this;
            static SessionKickListener _access$0(SessionKickTask t) { return t.listener; }
            @Override
            public void run() {
                // isFinishing skips the refresh when the post runs while the activity is closing.
                if (!isFinishing()) refreshMineStats();
            }
        }
    }

    /** 音质协调器。*/
    QualityCoordinator quality;

    /**
     * Dark preference read at the very top of onCreate, before super.onCreate and setContentView
     * run.
     */
    boolean appliedDark;
    /** 触底加载是否已挂起，防重复 post。*/
    boolean loadMorePosted;

    /** 音频焦点 + 拔耳机自动暂停。*/
    AudioFocusHelper focusHelper;

    /** Busy 渲染状态变化 → 刷新播放视觉。*/
    Busy.Listener busyVisual = new BusyChangeListener();

    /**
     * Collapses Busy changes into at most one visual refresh per flip of Busy.isRenderable. For
     * example, the sequence false→true→true triggers one refresh, and the repeated true is dropped
     * by the comparison with lastRenderable.
     */
    class BusyChangeListener implements Busy.Listener {
        final MainActivity activity = MainActivity.this;
        static MainActivity _access$0(BusyChangeListener l) { return l.activity; }
        @Override public void onBusyChanged() {
            // 仅在渲染状态翻转时刷新
            boolean render = Busy.isRenderable();
            if (render == lastRenderable) return;
            lastRenderable = render;
            Jobs.main(new VisualRefreshTask());
        }
        class VisualRefreshTask implements Runnable {
            final BusyChangeListener listener = BusyChangeListener.this;
            static BusyChangeListener _access$0(VisualRefreshTask t) { return t.listener; }
            @Override
            public void run() {
                // Drops a refresh that arrives while the activity is finishing or before the
                // coordinator has been created.
                if (isFinishing() || coordinator == null) return;
                coordinator.refreshVisuals();
            }
        }
    }
    /** 上次回调时的渲染状态。*/
    volatile boolean lastRenderable = false;
    /** 双返回键退出：上次返回时间戳（ms）。*/
    long backPressedTime = 0;

    /**
     * The steps in onCreate run in a set order. The adapter and prefetcher bind to state.tracks
     * before the player may open that list as its main queue. The coordinators, mine page and mini
     * bar are created before setupBottomBar, uiEnsurePerm and restoreState call into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在 setContentView 之前读取深色偏好
        appliedDark = readDarkPref();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // restoreState relies on this model still holding earlier search results, keyword and
        // current index when the activity is recreated.
        state = SearchViewModel.get();
        if (savedInstanceState != null) {
            isHomeTab = savedInstanceState.getBoolean(STATE_HOME, true);
        }

        etKeyword   = findViewById(R.id.et_keyword);
        tvStatus    = findViewById(R.id.tv_status);
        Button btnSearch = findViewById(R.id.btn_search);
        listRecycler= findViewById(R.id.recycler_view);

        listRecycler.setLayoutManager(new LinearLayoutManager(this));

        // Adapter 直接读 SearchViewModel 单例的 tracks。
        adapter = new TrackAdapter();
        adapter.bindSource(state.tracks);
        listRecycler.setAdapter(adapter);

        // Shares state.tracks with the adapter, so prefetching by position refers to the same rows
        // the list shows.
        prefetcher = new PrefetchController(state.tracks, new PrefetchQualityProvider());
        prefetcher.attachRecycler(listRecycler);

        // 搜索/翻页的业务编排交给 SearchPresenter。
        presenter = new SearchPresenter(new SearchPresenterHost());

        // 滚动监听：接近底部时加载下一页。
        listRecycler.addOnScrollListener(new ScrollLoadListener());

        adapter.setOnItemClickListener(new ItemClickListener());

        btnSearch.setOnClickListener(new SearchClickListener());
        // The button and the keyboard search action both end in presenter.doSearch, which reads
        // the keyword through SearchPresenterHost.getKeywordInput.
        etKeyword.setOnEditorActionListener(new EditorActionHandler());

        // The audio focus helper and its noisy-audio registration are set up before any playback
        // can start from this screen.
        initAudioFocus();
        // 尚未绑定会话且无当前曲目 → 绑定首页队列（不自动播放）
        PlayerController pc = PlayerController.get();
        // The list is opened as the main queue only when the player has neither a session nor a
        // current track, so an existing page, local or main session is left untouched on
        // recreation.
        if (pc.session() == null && pc.getCurrentTrack() == null) {
            pc.open(PlayerController.OpenRequest.of(PlayerController.SOURCE_MAIN, state.tracks,
                    -1, SettingsActivity.effectiveQuality(this)));
        }
        // Published weakly so playMainStatic and MAIN_HOST can reach this instance without keeping
        // it alive once it is destroyed.
        CURRENT = new WeakReference<>(this);

        // Registered on every create, but the object is always the static MAIN_HOST, so
        // re-registration after recreation keeps the same dispatcher.
        pc.registerHost(PlayerController.SOURCE_MAIN, MAIN_HOST);
        // Cleared again in onDestroy. While set, play/pause, skip, download, quality and favorite
        // requests from the player page and bottom bar land in PlayControlBridge.
        PlayBridge.control = new PlayControlBridge();

        // Each collaborator gets its own inner Host adapter instead of the activity itself, so
        // each sees only the calls it needs.
        coordinator = new PlaybackCoordinator(new CoordinatorHost());
        downloader = new DownloadCoordinator(new DownloadHost());
        minePage = new MinePageController(new MineHost());
        Auth.addSessionListener(sessionListener);
        quality = new QualityCoordinator(new QualityHost());
        // The mini bar is bound here, before setupBottomBar's selectTab shows or hides it by tab.
        miniBar = new PageBarBinder(this);
        miniBar.bind();
        miniBar.setVisibleByTab(isHomeTab);
        // Undone by unregisterCallback in onDestroy, together with the Busy and Auth listeners
        // added around it.
        coordinator.registerCallback();
        Busy.addListener(busyVisual);
        setupBottomBar();

        // Asks the download coordinator to check its runtime permission up front; the answer comes
        // back through onRequestPermissionsResult.
        uiEnsurePerm();

        // 按 SearchViewModel 与 savedInstanceState 恢复列表
        restoreState(savedInstanceState);
    }

    private static final String STATE_HOME = "state_is_home";
    private static final String STATE_KEYWORD = "state_keyword";

    public SearchViewModel getPlayerState() {
        return state;
    }

    public TrackAdapter getAdapter() {
        return adapter;
    }

    public void downloadCurrent() { downloader.downloadCurrent(); }

    final void uiEnsurePerm() { downloader.ensurePerm(); }

    /** 权限回调，结果交给 DownloadCoordinator。*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results are passed on; the permission names are not
        // forwarded.
        downloader.onPermissionResult(requestCode, grantResults);
    }

    public void showQualityPicker() { quality.showQualityPicker(); }

    final void updateQualityTag() { quality.updateQualityTag(); }

    /** 音频焦点丢失或拔耳机时自动暂停。*/
    final void initAudioFocus() {
        focusHelper = new AudioFocusHelper(this);
        focusHelper.setCallback(new AudioFocusCallback());
        // The noisy-audio receiver stays registered for the whole life of the activity. Focus
        // itself is requested separately through requestAudioFocusIfNeeded, which the playback and
        // quality hosts expose.
        focusHelper.registerNoisy();
    }

    /**
     * Focus loss and unplugged audio both pause only a prepared player that is playing, then
     * refresh the visible rows, the play icon and a visible player page. Focus gain does nothing,
     * so playback is not resumed automatically.
     */
    class AudioFocusCallback implements AudioFocusHelper.Callback {
            final MainActivity activity = MainActivity.this;
            @Override public void onFocusLoss() {
                if (state != null && player.isPrepared() && player.isPlaying()) {
                    player.pause();
                    refreshListRows(); updatePlayIcon(); PlayerActivity.notifyIfVisible();
                }
            }
            @Override public void onFocusGain() {
            }
            @Override public void onBecomingNoisy() {
                if (state != null && player.isPrepared() && player.isPlaying()) {
                    player.pause();
                    refreshListRows(); updatePlayIcon(); PlayerActivity.notifyIfVisible();
                }
            }
    }

    /**
     * Becomes a no-op once cleanupAudioFocus has cleared the helper.
     */
    final void requestAudioFocusIfNeeded() {
        if (focusHelper != null) focusHelper.request();
    }

    /**
     * Nulling the helper makes later focus requests no-ops and keeps a second cleanup call
     * harmless.
     */
    final void cleanupAudioFocus() {
        if (focusHelper != null) {
            focusHelper.abandon();
            focusHelper.unregisterNoisy();
            focusHelper = null;
        }
    }

    public void updatePlayIcon() { coordinator.updatePlayIcon(); }

    /** 只重绑视口内可见行的播放状态。*/
    final void refreshListRows() {
        // Only rows in the viewport are rebound, so the cost depends on the visible rows, not on
        // the list length.
        TrackRowBinder.rebindVisiblePlaying(listRecycler, adapter, R.id.tv_playing);
    }

    final void applyCover() {
        if (miniBar != null) miniBar.applyCover();
    }

    /**
     * Each resume re-syncs UI that may have changed while the screen was hidden: the quality tag,
     * the cover, visible rows, mine stats and the mini bar. It then applies a pending pause
     * request and a pending play handoff, in that order.
     */
    @Override
    protected void onResume() {
        super.onResume();

        updateQualityTag();

        // Reported on every resume, not only on first launch.
        UserApi.reportAppOpen(this);

        // Cover and rows are refreshed only when a row of the main list is selected.
        if (state != null && state.currentIndex >= 0) {
            applyCover();
            refreshListRows();
        }

        refreshMineStats();

        if (miniBar != null) miniBar.start();
        if (miniBar != null) miniBar.refresh();

        // 一次性暂停请求
        if (PlayBridge.pauseRequest) {
            // The flag is cleared before acting, so the request is used once even when nothing is
            // playing and no pause happens.
            PlayBridge.pauseRequest = false;
            if (state != null && player.isPrepared() && player.isPlaying()) {
                player.pause();
                refreshListRows();
                updatePlayIcon();
                PlayerActivity.notifyIfVisible();
            }
        }

        handlePendingPlay();

        // A fresh listener is installed on every resume; it shows the update on whatever activity
        // the updater passes in.
        AppUpdater.setOnUpdateReady(new UpdateReadyHandler());
        // The notice wait runs on an IO job so that onResume itself does not block on it.
        Jobs.io(new NoticeTask());
    }

    /**
     * Back handling has three levels: close a visible player page, otherwise leave the mine tab,
     * otherwise require a second press on the home tab. For example, presses at 0 ms and 1500 ms
     * exit. Presses at 0 ms and 2500 ms only re-arm the timer and show the toast again.
     */
    @Override
    public void onBackPressed() {
        if (PlayerActivity.isVisible()) {
            PlayerActivity.finishIfVisible();
        } else if (!isHomeTab) {
            // 非首页在底部 Tab（我的）→ 回首页 Tab
            selectTab(true);
        } else {
            // 首页 → 双返回键退出：2 秒内再按一次才真正退出
            long now = System.currentTimeMillis();
            // The comparison is strict, so a second press exactly 2000 ms later still exits.
            if (now - backPressedTime > 2000) {
                backPressedTime = now;
                Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * RecyclerView 处于布局计算中时直接刷新会抛 IllegalStateException，
     * 此时改为 post 到下一轮执行。
     */
    final void runOnListIdle(final Runnable r) {
        // A null runnable is ignored. When the list is not computing layout, the runnable runs
        // synchronously on the calling thread.
        if (r == null) return;
        RecyclerView rv = listRecycler;
        if (rv != null && rv.isComputingLayout()) rv.post(r);
        else r.run();
    }

    /**
     * Takes a track list handed over through PlayBridge. The handoff is consumed only when the
     * index lies inside the list; for example, index 3 with a 3-item list returns early and leaves
     * the handoff in place.
     */
    final void handlePendingPlay() {
        List<Track> seed = PlayBridge.peekTracks();
        int idx = PlayBridge.peekIndex();
        if (seed == null || idx < 0 || idx >= seed.size()) return;
        PlayBridge.consume();   // 读后即清
        selectTab(true);
        // A copy of the seed replaces the shown results under an empty keyword, so the list now
        // shows the handed-over queue.
        state.saveResult("", new ArrayList<>(seed), "正在播放 · " + seed.size() + " 首");
        tvStatus.setText("正在播放 · " + seed.size() + " 首");
        runOnListIdle(new AdapterRefreshTask());
        state.curKeyword = "";
        state.noMore = true; // 当作已穷尽，不再 loadMore
        // playAt runs after the list has been replaced, so the index refers to the seed's order.
        playAt(idx);
    }

    /**
     * Three cases are handled. If the model has already searched, its results are shown again
     * without a new load. On a fresh launch the top list is loaded. On a recreation with an empty
     * model, the saved keyword is searched again, or the top list is loaded if that keyword was
     * blank.
     */
    final void restoreState(Bundle savedInstanceState) {
        if (state.hasSearched) {
            etKeyword.setText(state.keyword);
            tvStatus.setText(state.status);
            runOnListIdle(new RestoreRefreshTask());
            // The bounds check keeps a stale currentIndex beyond the list from driving the mini
            // bar or play icon.
            if (state.currentIndex >= 0 && state.tracks.size() > state.currentIndex) {
                if (miniBar != null) miniBar.refresh();
                updatePlayIcon();
            }
        } else if (savedInstanceState == null) {
            etKeyword.setText("");
            presenter.loadTop();
        } else {
            String keyword = savedInstanceState.getString(STATE_KEYWORD, "");
            if (!TextUtils.isEmpty(keyword)) {
                etKeyword.setText(keyword);
                // doSearch reads the keyword from the edit text, so setText has to come first.
                presenter.doSearch();
            } else {
                presenter.loadTop();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_HOME, isHomeTab);
        // Saves whatever is typed, even if it was never searched; restoreState replays it only
        // when the model is empty.
        outState.putString(STATE_KEYWORD, etKeyword.getText().toString());
    }

    /**
     * The steps after super.onDestroy undo the registrations made in onCreate. The presenter and
     * coordinator are destroyed only when the activity is finishing, not when it is recreated.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayBridge.control = null;
        if (miniBar != null) miniBar.stop();
        // 仅当自己仍是当前弱引用持有者时清空
        WeakReference<MainActivity> ref = CURRENT;
        // A newer instance may already have set CURRENT in its own onCreate, and the identity
        // check leaves that newer reference in place.
        if (ref != null && ref.get() == this) CURRENT = null;
        coordinator.unregisterCallback();
        Busy.removeListener(busyVisual);
        Auth.removeSessionListener(sessionListener);
        cleanupAudioFocus();
        // Drops the queued session-kick, cover and size posts so they cannot touch this instance's
        // views afterwards.
        mainHandler.removeCallbacksAndMessages(null);
        if (isFinishing()) {
            if (presenter != null) presenter.destroy();
            if (coordinator != null) coordinator.destroy();
        }
    }

    private static final String TAG = "MainActivity";

    /** 读本机存的深色偏好（默认深色）。*/
    final boolean readDarkPref() {
        return getSharedPreferences(PlayPrefs.PREFS, MODE_PRIVATE).getBoolean(PlayPrefs.KEY_DARK, PlayPrefs.DEFAULT_DARK);
    }

    SearchPresenter presenter;

    /**
     * minePage.setupBottomBar runs after the tab views are looked up, and selectTab then applies
     * the restored isHomeTab to pages, colors and the mini bar.
     */
    final void setupBottomBar() {
        pageHome = findViewById(R.id.page_home);
        pageMine = findViewById(R.id.page_mine);
        ivHomeIcon = findViewById(R.id.iv_home_icon);
        tvHomeText = findViewById(R.id.tv_home_text);
        ivMineIcon = findViewById(R.id.iv_mine_icon);
        tvMineText = findViewById(R.id.tv_mine_text);
        minePage.setupBottomBar();
        selectTab(isHomeTab);
    }

    final void refreshMineStats() { minePage.refreshMineStats(); }

    /** 当前生效的音质档。*/
    final String prefQuality() { return SettingsActivity.effectiveQuality(this); }

    /**
     * 切换底部 Tab（首页/我的）。
     */
    final void selectTab(boolean home) {
        // Page visibility, the icon and label colors and the mini bar are switched together. Mine
        // stats are refreshed on every switch, including switches back to home.
        isHomeTab = home;
        pageHome.setVisibility(home ? View.VISIBLE : View.GONE);
        pageMine.setVisibility(home ? View.GONE : View.VISIBLE);
        int on = ContextCompat.getColor(this, R.color.brand);
        int off = ContextCompat.getColor(this, R.color.icon_inactive);
        ivHomeIcon.setColorFilter(home ? on : off);
        tvHomeText.setTextColor(home ? on : off);
        ivMineIcon.setColorFilter(home ? off : on);
        if (miniBar != null) miniBar.setVisibleByTab(home);
        tvMineText.setTextColor(home ? off : on);
        refreshMineStats();
    }

    /** 列表滚动：预加载可见项，接近底部时加载下一页。*/
    class ScrollLoadListener extends RecyclerView.OnScrollListener {
        final MainActivity activity = MainActivity.this;
        static MainActivity _access$0(ScrollLoadListener x) { return x.activity; }
        /**
         * Every scroll triggers a visible-item prefetch. The next page is posted only when
         * scrolling down with the last visible row within 3 of the end. For example, with 20
         * items, last visible 16 is below 17 and loads nothing, while last visible 17 posts a
         * load.
         */
        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            prefetcher.prefetchVisible();
            // 仅在向下滑(dy>0)且距底部 ≤3 条时触底加载
            if (dy <= 0) return;
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (lm == null) return;
            int last = lm.findLastVisibleItemPosition();
            int total = adapter.getItemCount();
            // No load is posted while a page is already loading, after the end was reached, or on
            // an empty list.
            if (state.loadingMore || state.noMore || total <= 0) return;
            if (last < total - 3) return;
            // 去重：同一触底只挂一次 post
            if (loadMorePosted) return;
            // The flag is reset in LoadMoreTask, so many scroll events before the post runs still
            // yield a single loadMore call.
            loadMorePosted = true;
            recyclerView.post(new LoadMoreTask());
        }
        @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // 滑动停下后，按最终可视区再预加载一次
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Runs once when scrolling settles, in addition to the per-scroll prefetchVisible
                // calls.
                prefetcher.prefetchVisibleForce();
            }
        }

        class LoadMoreTask implements Runnable {
            final ScrollLoadListener listener = ScrollLoadListener.this;
            static ScrollLoadListener _access$0(LoadMoreTask t) { return t.listener; }
            @Override
            public void run() {
                // The flag is reset before loadMore, so a loadMore that returns early still leaves
                // later scrolls free to trigger again.
                loadMorePosted = false;
                presenter.loadMore();
            }
        }
    }

    /** 列表项单击 → 播放对应行。*/
    class ItemClickListener implements TrackAdapter.OnItemClickListener {
        final MainActivity activity = MainActivity.this;
        static MainActivity _access$0(ItemClickListener x) { return x.activity; }
        /**
         * The row position is used directly as the index into state.tracks, which is the list the
         * adapter displays.
         */
        @Override public void onItemClick(Track track, int position) {
            if (miniBar != null) miniBar.requestAutoExpand();
            playAt(position);
        }
    }

    /** 搜索按钮点击 → presenter 搜索。*/
    class SearchClickListener implements View.OnClickListener {
        final MainActivity activity = MainActivity.this;
        static MainActivity _access$0(SearchClickListener x) { return x.activity; }
        @Override public void onClick(View v) {
            presenter.doSearch();
        }
    }

    /** 搜索框输入法「搜索」键 → presenter 搜索。*/
    class EditorActionHandler implements TextView.OnEditorActionListener {
        final MainActivity activity = MainActivity.this;
        static MainActivity _access$0(EditorActionHandler x) { return x.activity; }
        @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Other editor actions return false so their default handling still applies.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                presenter.doSearch(); return true;
            }
            return false;
        }
    }

    /**
     * 播放页 / 底部栏按钮进入的控制桥。
     */
    class PlayControlBridge implements PlayBridge.Control {
        final MainActivity activity = MainActivity.this;
        static MainActivity _access$0(PlayControlBridge x) { return x.activity; }
        /**
         * Dispatch order: a page session toggles PagePlayer, and a local session toggles the
         * controller. Otherwise a prepared main player toggles and the icon updates. Otherwise, if
         * a main row is selected, playback restarts via playAt. With nothing selected the press
         * does nothing.
         */
        @Override public void onPlayPause() {
            // 按会话来源分发
            PlayerController pc = PlayerController.get();
            String src = pc.getSource();
            if (PlayerController.SOURCE_PAGE.equals(src)) {
                PagePlayer.get().toggle();
            } else if (PlayerController.SOURCE_LOCAL.equals(src)) {
                if (pc.isPlaying()) pc.pause(); else pc.resume();
            } else if (player.isPrepared()) {
                if (player.isPlaying()) player.pause(); else player.resume();
                updatePlayIcon();
            } else if (state.currentIndex >= 0) {
                playAt(state.currentIndex);
            }
        }
        @Override public void onPrev()    {
            // Page and local sessions step through their own queues, as play/pause goes by source.
            PlayerController pc = PlayerController.get();
            if (PlayerController.SOURCE_PAGE.equals(pc.getSource())
                    || PlayerController.SOURCE_LOCAL.equals(pc.getSource())) { pc.requestPrev(); return; }
            int n = adapter.getItemCount();
            if (n == 0) return;
            // Steps back with wrap-around. With n=5 and currentIndex 0, (0-1+5)%5 = 4. With
            // currentIndex -1 the result is 3.
            playAt((state.currentIndex - 1 + n) % n);
        }
        @Override public void onNext()    {
            // Page and local sessions step through their own queues, as play/pause goes by source.
            PlayerController pc = PlayerController.get();
            if (PlayerController.SOURCE_PAGE.equals(pc.getSource())
                    || PlayerController.SOURCE_LOCAL.equals(pc.getSource())) { pc.requestNext(); return; }
            if (adapter.getItemCount() == 0) return;
            // The next index comes from the coordinator according to the play mode, not from a
            // plain +1.
            playAt(coordinator.nextByMode());
        }
        @Override public void onDownload()  { downloadCurrent(); }
        @Override public void onPickQuality() { showQualityPicker(); }
        @Override public void onToggleFav() { toggleFavCurrent(); }
    }

    /** 收藏/取消收藏当前曲目。*/
    public void toggleFavCurrent() {
        PlayerController pc = PlayerController.get();
        // The player's current track is preferred, falling back to the row at state.currentIndex.
        // The toast appears only when neither exists. If the index is set but the adapter has no
        // item there, the method returns silently.
        if (pc.getCurrentTrack() == null && state.currentIndex < 0) {
            Toast.makeText(this, "当前没有可收藏的歌曲", Toast.LENGTH_SHORT).show();
            return;
        }
        Track t = pc.getCurrentTrack();
        if (t == null) t = adapter.getItem(state.currentIndex);
        if (t == null) return;
        // toggle returns the new state, true meaning the track is now a favorite, and that picks
        // the toast text.
        boolean liked = FavoritesStore.toggle(this, t);
        Toast.makeText(this,
                liked ? "已加入收藏 ♥" : "已取消收藏", Toast.LENGTH_SHORT).show();
        rebindVisibleFav();
        PlayerActivity.notifyIfVisible();
    }

    /** 按收藏状态重绘视口内可见行。*/
    final void rebindVisibleFav() {
        TrackRowBinder.rebindVisibleFav(listRecycler, adapter);
    }

    /** 登录门禁：未登录 → 弹窗引导登录，返回 true 表示本次不起播。*/
    final boolean requireLoginForPlay() {
        // Returns false at once when logged in. Otherwise it shows the dialog and returns true
        // immediately without waiting for the choice. A successful login only refreshes mine
        // stats, so the blocked play has to be started again.
        if (UserStore.isLoggedIn(this)) return false;
        new AlertDialog.Builder(this)
                .setTitle("需要登录")
                .setMessage("登录后才能在线播放音乐，是否现在登录？")
                .setPositiveButton("去登录", new LoginPromptClickListener())
                .setNegativeButton("取消", null).show();
        return true;
    }

    final void loadCoverUrlAsync(final String key, final String mid) {
        // There are three early exits: an empty key, a cover already cached for the key, or a
        // fetch already in flight, which makes COVER_ACTIVE.add return false.
        if (TextUtils.isEmpty(key)) return;
        if (!TextUtils.isEmpty(StreamCache.getCover(key))) return;
        if (!COVER_ACTIVE.add(key)) return;   // 同 key 正在拉取
        // CoverLoadTask removes the key from COVER_ACTIVE in its finally block, so a failed fetch
        // does not block later attempts for that key.
        Jobs.io(new CoverLoadTask(key, mid));
    }

    /** 异步探测播放 URL 的大小，完成后提示音质与大小。*/
    final void probeSizeAsync(final String url, final String quality) {
        // The intent is captured now, before the probe, so the result can be discarded if another
        // play has started by the time it returns.
        final long playIntent = player.currentIntent();
        Jobs.io(new SizeProbeTask(url, playIntent, quality));
    }

    public void playAt(int index) {
        // All main-list playback ends here, including playMainStatic when a live instance exists.
        coordinator.playAt(index);
    }

    /**
     * Static, so it holds no activity. playMainStatic uses it when no activity is alive and passes
     * it the application context instead.
     */
    static class StreamResolveTask implements Runnable {
        final Track track;
        final String quality;
        final PlayerController controller;
        final long playIntent;
        final Context context;
        final List queue;
        final int index;

        @Override
        public void run() {
                StreamResolver.Result result = StreamResolver.resolve(track, quality);
                // A new main-looper Handler is created because this static class has no
                // mainHandler, so onDestroy's clearing does not affect this post.
                new Handler(Looper.getMainLooper())
                    .post(new PlayResultApplier(controller, playIntent, result, track, context, queue, index, quality));
        }

        StreamResolveTask(Track track, String quality, PlayerController controller, long playIntent, Context context, List queue, int index) {
            this.track = track;
            this.quality = quality;
            this.controller = controller;
            this.playIntent = playIntent;
            this.context = context;
            this.queue = queue;
            this.index = index;
        }

        class PlayResultApplier implements Runnable {
            final PlayerController controller;
            final long playIntent;
            final StreamResolver.Result result;
            final Track track;
            final Context context;
            final List queue;
            final int index;
            final String quality;

            @Override
            public void run() {
                // If another play was opened after this one, the intent differs and this result is
                // discarded.
                if (controller.currentIntent() != playIntent) return;
                // A null or empty URL is only logged, and nothing is shown to the user.
                if (result.url == null || result.url.length() == 0) {
                    Logx.w(TAG, "[NOUI] 无可播放资源: " + track.title);
                    return;
                }
                // The URL is recorded against the track with result.quality, the quality the
                // resolver reports, rather than the requested quality.
                controller.updatePlayUrl(track, result.url, result.quality);
                controller.playUrl(result.url);
                PlaybackService.startOrUpdate(context, track.title, track.artist, true);
                // 预取后面两首
                PlayPrefetcher.prefetch(queue, index + 1, 2, quality);
            }

            PlayResultApplier(PlayerController controller, long playIntent, StreamResolver.Result result, Track track,
                    Context context, List queue, int index, String quality) {
                this.controller = controller;
                this.playIntent = playIntent;
                this.result = result;
                this.track = track;
                this.context = context;
                this.queue = queue;
                this.index = index;
                this.quality = quality;
            }
        }
    }

    /**
     * The quality is read on every call, so a settings change applies to the next prefetch without
     * rebuilding the controller.
     */
    class PrefetchQualityProvider implements PrefetchController.QualityProvider {
        static MainActivity _access$0(PrefetchQualityProvider p) { return p.activity; }
        final MainActivity activity = MainActivity.this;
        @Override
            public String get() {
                return prefQuality();
            }
    }

    /**
     * Connects SearchPresenter to this activity's views; every list notification from the
     * presenter goes through runOnListIdle.
     */
    class SearchPresenterHost implements SearchPresenter.Host {
        private final MainActivity activity = MainActivity.this;
        static MainActivity _access$0(SearchPresenterHost h) { return h.activity; }

        public SearchPresenterHost() {}

        @Override
        public boolean isAlive() {
                return !activity.isFinishing();
            }

        @Override
        public String getKeywordInput() { return activity.etKeyword == null ? "" : activity.etKeyword.getText().toString(); }

        @Override
        public void hideKeyboard() {
            // Failures while hiding the keyboard are logged at debug level and otherwise ignored.
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && activity.etKeyword != null) {
                    imm.hideSoftInputFromWindow(activity.etKeyword.getWindowToken(), 0);
                }
            } catch (Exception e) { Logx.d(TAG, "hide keyboard ignored: " + e.getClass().getSimpleName()); }
        }

        @Override
        public void setStatus(String s) {
            if (activity.tvStatus != null) activity.tvStatus.setText(s);
        }

        @Override
        public void runOnListIdle(Runnable r) { activity.runOnListIdle(r); }

        @Override
        public void notifyListChanged() {
            runOnListIdle(new NotifyChangedTask());
        }

        /**
         * For example, notifyListInserted(20, 10) after a page load adds rows 20–29 without
         * rebinding the first 20.
         */
        @Override
            public void notifyListInserted(int start, int count) {
                runOnListIdle(new NotifyInsertedTask(start, count));
            }

            class NotifyChangedTask implements Runnable {
                static SearchPresenterHost _access$0(NotifyChangedTask t) { return t.host; }
                final SearchPresenterHost host = SearchPresenterHost.this;
                @Override
            public void run() {
                // The adapter is checked because the task may run after a post to a later frame.
                if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
            }
            }

            class NotifyInsertedTask implements Runnable {
                static SearchPresenterHost _access$0(NotifyInsertedTask t) { return t.host; }
                final SearchPresenterHost host = SearchPresenterHost.this;
                final int start;
                final int count;

                @Override
            public void run() {
                    if (activity.adapter != null) activity.adapter.notifyItemRangeInserted(start, count);
                }

                NotifyInsertedTask(int start, int count) {
                    this.start = start;
                    this.count = count;
                }
            }

        @Override
        public void toastShort(String s) { Toast.makeText(activity, s, Toast.LENGTH_SHORT).show(); }

        @Override
        public void toastLong(String s) { Toast.makeText(activity, s, Toast.LENGTH_LONG).show(); }

        @Override
        public void resetPrefetch() { PlayPrefetcher.reset(); }

        @Override
        public void prefetchHead(List<Track> tracks) {
            if (activity.prefetcher != null) activity.prefetcher.prefetchHead(tracks);
        }
    }

    /**
     * Gives PlaybackCoordinator access to views, list state and side effects. The mini bar
     * accessors return null while the bar does not exist.
     */
    class CoordinatorHost implements PlaybackCoordinator.Host {
        private final MainActivity activity = MainActivity.this;
        static MainActivity _access$0(CoordinatorHost h) { return h.activity; }

        public CoordinatorHost() {}

        @Override
        public boolean isAlive() { return !activity.isFinishing(); }
        @Override
        public Context context() { return activity; }
        @Override
        public TrackAdapter adapter() { return activity.adapter; }
        @Override
        public RecyclerView recycler() { return activity.listRecycler; }
        @Override
        public ImageView playIcon() { return activity.miniBar == null ? null : activity.miniBar.playIcon(); }
        @Override
        public ProgressBar progressBar() { return activity.miniBar == null ? null : activity.miniBar.progressBar(); }
        @Override
        public ImageView thumb() { return activity.miniBar == null ? null : activity.miniBar.thumbView(); }
        @Override
        public void refreshPlayerPage() { PlayerActivity.notifyIfVisible(); }
        @Override
        public void refreshMiniBar() { if (activity.miniBar != null) activity.miniBar.refresh(); }

        /**
         * Returns -1 when there is no model, the same value used for "no row selected".
         */
        @Override
        public int currentIndex() { return activity.state == null ? -1 : activity.state.currentIndex; }

        @Override
        public void playAt(int index) { activity.playAt(index); }

        @Override
        public String effectiveQuality() { return SettingsActivity.effectiveQuality(activity); }

        @Override
        public void toastShort(String s) { Toast.makeText(activity, s, Toast.LENGTH_SHORT).show(); }

        @Override
        public void setStateCurrentIndex(int index) {
            // Writes through to the shared model, so restoreState and the mini bar see the new
            // index.
            if (activity.state != null) activity.state.currentIndex = index;
        }

        /**
         * Returns the live list, not a copy, so changes made through it reach the adapter's data.
         */
        @Override
        public List<Track> tracks() { return activity.state.tracks; }

        @Override
        public void requestAudioFocusIfNeeded() { activity.requestAudioFocusIfNeeded(); }

        @Override
        public void updateQualityTag() { activity.updateQualityTag(); }

        @Override
        public void prefetchFrom(int index, int count) {
            if (activity.prefetcher != null) activity.prefetcher.prefetchFrom(index, count);
        }

        @Override
        public void probeSizeAsync(String url, String quality) {
            activity.probeSizeAsync(url, quality);
        }

        @Override
        public void applyCover() { activity.applyCover(); }

        @Override
        public void loadCoverUrlAsync(String key, String mid) {
            activity.loadCoverUrlAsync(key, mid);
        }

        @Override
        public void historyAdd(Track t) { HistoryStore.add(activity, t); }

        @Override
        public boolean requireLoginForPlay() { return activity.requireLoginForPlay(); }
    }

    class DownloadHost implements DownloadCoordinator.Host {
        private final MainActivity activity = MainActivity.this;
        static MainActivity _access$0(DownloadHost h) { return h.activity; }

        public DownloadHost() {}

        @Override
        public Activity activity() { return activity; }
    }

    class MineHost implements MinePageController.Host {
        private final MainActivity activity = MainActivity.this;
        static MainActivity _access$0(MineHost h) { return h.activity; }

        public MineHost() {}

        @Override
        public Activity activity() { return activity; }

        @Override
        public void selectTab(boolean home) { activity.selectTab(home); }
    }

    class QualityHost implements QualityCoordinator.Host {
        private final MainActivity activity = MainActivity.this;
        static MainActivity _access$0(QualityHost h) { return h.activity; }

        public QualityHost() {}

        @Override
        public Activity activity() { return activity; }

        @Override
        public TextView qualityText() { return activity.miniBar == null ? null : activity.miniBar.qualityText(); }

        @Override
        public void requestAudioFocusIfNeeded() { activity.requestAudioFocusIfNeeded(); }

        @Override
        public void probeSizeAsync(String url, String quality) { activity.probeSizeAsync(url, quality); }

        @Override
        public void updatePlayIcon() { activity.updatePlayIcon(); }

        @Override
        public void refreshPlayerPage() { PlayerActivity.notifyIfVisible(); }
    }

    class LoginPromptClickListener implements DialogInterface.OnClickListener {
        private final MainActivity activity = MainActivity.this;
        static MainActivity _access$0(LoginPromptClickListener l) { return l.activity; }

        LoginPromptClickListener() {}

        /**
         * The positive button opens the login dialog; the negative button has a null listener and
         * just dismisses.
         */
        @Override public void onClick(DialogInterface d, int w) {
            LoginDialog.show(activity, new LoginSuccessListener());
        }

        class LoginSuccessListener implements LoginDialog.OnLoggedIn {
            static LoginPromptClickListener _access$0(LoginSuccessListener l) { return l.listener; }
            final LoginPromptClickListener listener = LoginPromptClickListener.this;
            /**
             * After login only the mine stats refresh; the play that led to the prompt is not
             * retried.
             */
            @Override public void onLoggedIn() { activity.refreshMineStats(); }
        }
    }

    /**
     * Lookup order is the cached cover for key, then the cached cover for mid, then CoverApi over
     * the network, and a network hit is cached under key. For example, with key A, mid B and
     * nothing cached, it fetches by B and stores the result under A.
     */
    class CoverLoadTask implements Runnable {
        final MainActivity activity = MainActivity.this;
        final String key;
        final String mid;

        @Override
        public void run() {
                try {
                    String cover = StreamCache.getCover(key);
                    if (TextUtils.isEmpty(cover) && !TextUtils.isEmpty(mid)) {
                        cover = StreamCache.getCover(mid);   // 按 mid 回查
                    }
                    if (TextUtils.isEmpty(cover) && !TextUtils.isEmpty(mid)) {
                        cover = CoverApi.fetchCoverUrl(mid);
                        if (!TextUtils.isEmpty(cover)) StreamCache.putCover(key, cover); // 按原 key 缓存
                    }
                    // Posted even when nothing was found; the apply step then sets an empty cover
                    // URL.
                    mainHandler.post(new CoverApplyTask(key, cover));
                } finally {
                    COVER_ACTIVE.remove(key);
                }
        }

        CoverLoadTask(String key, String mid) {
            this.key = key;
            this.mid = mid;
        }

        class CoverApplyTask implements Runnable {
            final CoverLoadTask loadTask = CoverLoadTask.this;
            final String key;
            final String cover;

            @Override
            public void run() {
                // 仅当 key 仍是当前曲目的封面 key 时才应用
                if (!key.equals(player.getNowPlayingCoverKey())) return;
                // The bitmap is reset so an old image is not left paired with the new URL.
                player.setNowPlayingCoverUrl(cover == null ? "" : cover);
                player.setNowPlayingCoverBitmap(null);
                PlayerActivity.notifyIfVisible();
                applyCover();
            }

                CoverApplyTask(String key, String cover) {
                    this.key = key;
                    this.cover = cover;
                }
        }
    }

    class SizeProbeTask implements Runnable {
        final MainActivity activity = MainActivity.this;
        final String url;
        final long playIntent;
        final String quality;

        @Override
        public void run() {
                // Runs on the IO job. A size of zero or less is later shown as unknown.
                final long size = StreamProbe.contentLength(url);
                mainHandler.post(new SizeToastTask(playIntent, size, quality));
            }

            class SizeToastTask implements Runnable {
                final SizeProbeTask probe = SizeProbeTask.this;
                final long playIntent;
                final long size;
                final String quality;

                @Override
            public void run() {
                    if (isFinishing()) return;
                    // 已切到别的播放请求则丢弃
                    if (player.currentIntent() != playIntent) return;
                    // The size is also stored on the player, not just shown in the toast.
                    player.setNowPlayingSize(size);
                    // For example, 5242880 bytes gives 5242880/1024/1024 = 5.00, shown as
                    // "5.00MB". Locale.US keeps a dot as the decimal separator.
                    Toast.makeText(MainActivity.this,
                            "品质:" + QualityHelper.label(quality) + "  大小:"
                                    + (size > 0 ? String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0) : "未知"),
                            Toast.LENGTH_LONG).show();
                }

                SizeToastTask(long playIntent, long size, String quality) {
                    this.playIntent = playIntent;
                    this.size = size;
                    this.quality = quality;
                }
            }

        SizeProbeTask(String url, long playIntent, String quality) {
            this.url = url;
            this.playIntent = playIntent;
            this.quality = quality;
        }
    }

    class UpdateReadyHandler implements AppUpdater.UpdateReadyListener {
        /**
         * Shows the update on the activity the updater passes, which need not be this one.
         */
        @Override public void onUpdateReady(Activity a) {
            AppUpdater.showUpdateOn(a, null);
        }
    }

    class NoticeTask implements Runnable {
        final MainActivity activity = MainActivity.this;

        NoticeTask() {}

        @Override
        public void run() {
            AppUpdater.awaitNotice(3000);
            AppUpdater.showNoticeOn(activity, null);
        }
    }

    /**
     * Posted through runOnListIdle by handlePendingPlay; the adapter is checked in case it is
     * gone.
     */
    class AdapterRefreshTask implements Runnable {
        final MainActivity activity = MainActivity.this;

        AdapterRefreshTask() {}

        @Override
        public void run() { if (activity.adapter != null) activity.adapter.notifyDataSetChanged(); }
    }

    /**
     * Used by restoreState to redraw the restored list once layout is idle.
     */
    class RestoreRefreshTask implements Runnable {
        final MainActivity activity = MainActivity.this;

        RestoreRefreshTask() {}

        @Override
        public void run() { if (activity.adapter != null) activity.adapter.notifyDataSetChanged(); }
    }

    /* super-call bridges named as MainActivityDebug calls them */
    static void superOnCreate(MainActivity a, Bundle b) { a.superOnCreate(b); }
    /**
     * Each bridge calls the AppCompatActivity implementation directly, skipping this class's
     * override of the same method.
     */
    void superOnCreate(Bundle b) { super.onCreate(b); }
    static void superOnRequestPermissionsResult(MainActivity a, int code, String[] perms, int[] res) { a.superOnRequestPermissionsResult(code, perms, res); }
    void superOnRequestPermissionsResult(int code, String[] perms, int[] res) { super.onRequestPermissionsResult(code, perms, res); }
    static void superOnResume(MainActivity a) { a.superOnResume(); }
    void superOnResume() { super.onResume(); }
    static void superOnBackPressed(MainActivity a) { a.superOnBackPressed(); }
    void superOnBackPressed() { super.onBackPressed(); }
    static void superOnSaveInstanceState(MainActivity a, Bundle b) { a.superOnSaveInstanceState(b); }
    void superOnSaveInstanceState(Bundle b) { super.onSaveInstanceState(b); }
    static void superOnDestroy(MainActivity a) { a.superOnDestroy(); }
    void superOnDestroy() { super.onDestroy(); }

    /**
     * 首页播放的静态调度入口。
     *   - 有存活的 MainActivity → 直接走它的 playAt
     *   - 否则按控制器当前队列解析播放地址并起播（需已登录）
     */
    public static void playMainStatic(final int idx) {
        WeakReference<MainActivity> ref = CURRENT;
        MainActivity inst = ref == null ? null : ref.get();
        // A finishing instance is treated as absent, and the path without an activity is taken
        // instead.
        if (inst != null && !inst.isFinishing()) {
            inst.playAt(idx);
            return;
        }
        PlayerController pc = PlayerController.get();
        final List<Track> q = pc.getQueue();
        // An out-of-range index, a missing queue or a null track ends the call silently.
        if (q == null || idx < 0 || idx >= q.size()) return;
        final Track t = q.get(idx);
        if (t == null) return;
        final Context app = AppCtx.get();
        // Without a login nothing happens and no prompt is shown, unlike requireLoginForPlay.
        if (app == null || !UserStore.isLoggedIn(app)) return;
        final String quality = PlayPrefs.effectiveQuality(app);
        // The controller is reopened on its own queue at idx, keeping its play mode. The intent is
        // read after open, so it identifies this request when PlayResultApplier checks it.
        pc.open(PlayerController.OpenRequest.of(PlayerController.SOURCE_MAIN, q, idx, quality)
                .mode(pc.getPlayMode()));
        final long playIntent = pc.currentIntent();
        // The stream is resolved off the calling thread, and PlayResultApplier applies it on the
        // main looper.
        Jobs.io("play", new StreamResolveTask(t, quality, pc, playIntent, app, q, idx));
    }

}
