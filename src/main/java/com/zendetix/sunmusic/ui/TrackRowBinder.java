/*
 * Refreshes per-row state in a RecyclerView backed by TrackAdapter: the playing bar of the row
 * whose track is current in PlayerController, and the tint of each row's favorite icon.
 * forEachVisibleRow walks the attached children, resolves each one's adapter position and Track,
 * and passes the pair to a RowVisitor. rebindVisiblePlaying and rebindVisibleFav supply
 * PlayingRowVisitor and FavoriteRowVisitor to do the per-row work. Each entry point first checks a
 * static adrt$enabled flag and, when it is set, hands the call to the matching $debug class. Rows
 * that are not attached are never touched.
 */
package com.zendetix.sunmusic.ui;

import adrt.ADRT;
import adrt.ADRTThread;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.Busy;
import com.zendetix.sunmusic.data.FavoritesStore;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.play.PlayBridge;
import com.zendetix.sunmusic.play.PlayerController;

public final class TrackRowBinder {
    /**
     * When set, each static method of TrackRowBinder delegates to TrackRowBinder$0$debug and skips
     * its own body. The nested visitors check their own separate flags.
     */
    private static boolean adrt$enabled;

    static {
        ADRT.onClassLoad(220L, "com.zendetix.sunmusic.ui.TrackRowBinder");
    }

    /**
     * Package-private constructor. When the flag is set, it only reports entry and exit to ADRT.
     */
    TrackRowBinder() {
        if (adrt$enabled) {
            ADRTThread adrtInfo = ADRT.onMethodEnter(220L);
            try {
                adrtInfo.onStatementStart(33);
                adrtInfo.onThisAvailable(this);
                adrtInfo.onStatementStart(34);
                adrtInfo.onMethodExit();
            } catch (final Throwable adrtInfo$variable) {
                adrtInfo.onMethodExit();
                throw adrtInfo$variable;
            }
        }
    }

    /**
     * 按当前播放状态设置 itemRoot 中 playBarId 对应的 PlayingBarView 的 Pending、可见性与动画；
     * 找不到该 view 或类型不符时忽略。
     */
    public static void bindPlaying(View itemRoot, @IdRes int playBarId, @NonNull Track t) {
        if (adrt$enabled) {
            TrackRowBinder$0$debug.bindPlaying$(itemRoot, playBarId, t);
            return;
        }
        if (itemRoot == null) return;

        View v = itemRoot.findViewById(playBarId);
        if (!(v instanceof PlayingBarView)) return;

        PlayingBarView bar = (PlayingBarView) v;

        PlayerController pc = PlayerController.get();
        // curKey may be null. It is compared as "" below, so a null curKey can never match a
        // non-empty row key.
        String curKey = PlayBridge.keyOf(pc.getCurrentTrack());
        String key = PlayBridge.keyOf(t);
        // Example: with key "a" and curKey "a" the row is current. With key "a" and curKey null it
        // is not. With key "" it never is.
        boolean isCurrent = (key != null && key.length() > 0
                && key.equals(curKey != null ? curKey : ""));

        // 当前行在 busy:play 期间且尚未准备就绪时显示 Pending 态。
        boolean pending = isCurrent && !pc.isPrepared() && Busy.isBusy("play");
        // Pending is set before visibility and animation, and animation is then gated on the same
        // pending value.
        bar.setPending(pending);
        // 当前行显示播放条；其他行隐藏
        bar.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        // 只有"当前行 且 非 Pending 且 正在播放"才播放柱动画
        bar.setAnimating(isCurrent && !pending && pc.isPlaying());
    }

    /**
     * 遍历当前所有可见行（有适配器位置且能取到 Track 的行），返回访问的行数。
     */
    public static int forEachVisibleRow(@Nullable RecyclerView rv,
                                        @Nullable TrackAdapter a,
                                        @Nullable RowVisitor v) {
        if (adrt$enabled) {
            return TrackRowBinder$0$debug.forEachVisibleRow$(rv, a, v);
        }
        if (rv == null || a == null || v == null) return 0;
        int count = 0;
        // Only attached children are walked, so the count returned is at most n. For example, 5
        // children with one NO_POSITION and one null Track give 3.
        int n = rv.getChildCount();
        for (int i = 0; i < n; i++) {
            View child = rv.getChildAt(i);
            if (child == null) continue;
            int pos = rv.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION) continue;
            Track t = a.getItem(pos);
            if (t == null) continue;
            v.visit(child, t);
            count++;
        }
        return count;
    }

    /**
     * Receives the root view of a visible row together with that row's Track. It is called only
     * for rows that have an adapter position and a non-null item.
     */
    public interface RowVisitor {
        void visit(@NonNull View itemRoot, @NonNull Track t);
    }

    /** 逐可见行调用 bindPlaying 刷新播放条。 */
    public static int rebindVisiblePlaying(@Nullable RecyclerView rv,
                                           @Nullable TrackAdapter a,
                                           @IdRes int playBarId) {
        if (adrt$enabled) {
            return TrackRowBinder$0$debug.rebindVisiblePlaying$(rv, a, playBarId);
        }
        // A new visitor is created on each call, and it carries only the bar id.
        return forEachVisibleRow(rv, a, new PlayingRowVisitor(playBarId));
    }

    static final class PlayingRowVisitor implements RowVisitor {
        private static boolean adrt$enabled;
        /**
         * View id of the PlayingBarView that bindPlaying looks up inside each row.
         */
        final int barId;

        static {
            ADRT.onClassLoad(220L, "com.zendetix.sunmusic.ui.TrackRowBinder$100000000");
        }

        PlayingRowVisitor(int barId) {
            this.barId = barId;
        }

        @Override
        public void visit(@NonNull View itemRoot, @NonNull Track t) {
            if (adrt$enabled) {
                TrackRowBinder$PlayingRowVisitor$0$debug.visit(this, itemRoot, t);
                return;
            }
            TrackRowBinder.bindPlaying(itemRoot, barId, t);
        }
    }

    /** 刷新可见行收藏图标的着色（只着色 fav icon，不动标题）。 */
    public static int rebindVisibleFav(@Nullable RecyclerView rv,
                                       @Nullable TrackAdapter a) {
        if (adrt$enabled) {
            return TrackRowBinder$0$debug.rebindVisibleFav$(rv, a);
        }
        // The visitor needs rv to get each row's view holder and read its cached icon.
        return forEachVisibleRow(rv, a, new FavoriteRowVisitor(rv));
    }

    static final class FavoriteRowVisitor implements RowVisitor {
        private static boolean adrt$enabled;
        /**
         * RecyclerView whose children are visited; used only for getChildViewHolder.
         */
        final RecyclerView rv;

        static {
            ADRT.onClassLoad(220L, "com.zendetix.sunmusic.ui.TrackRowBinder$100000001");
        }

        FavoriteRowVisitor(RecyclerView rv) {
            this.rv = rv;
        }

        @Override
        public void visit(@NonNull View itemRoot, @NonNull Track t) {
            if (adrt$enabled) {
                TrackRowBinder$FavoriteRowVisitor$0$debug.visit(this, itemRoot, t);
                return;
            }
            ImageView fav = null;
            // itemRoot comes from forEachVisibleRow as a child of this same rv, which
            // getChildViewHolder requires.
            RecyclerView.ViewHolder vh = rv.getChildViewHolder(itemRoot);
            if (vh instanceof TrackAdapter.VH) fav = ((TrackAdapter.VH) vh).fav;
            // Falls back to a view-id lookup when the holder is not a TrackAdapter.VH or has no
            // cached icon. If neither lookup finds the icon, the row is skipped.
            if (fav == null) fav = itemRoot.findViewById(R.id.item_fav);
            if (fav == null) return;
            // Favorite state is read from FavoritesStore with the row view's context. Favorites
            // get the fixed color literal, and other rows get the icon_inactive color resource.
            boolean isFav = FavoritesStore.isFav(itemRoot.getContext(), t);
            // 收藏时使用固定的红色着色
            fav.setColorFilter(isFav ? 0xFFFF5A5F
                    : ContextCompat.getColor(itemRoot.getContext(), R.color.icon_inactive));
        }
    }
}
