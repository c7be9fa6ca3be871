/*
 * Lets the user pick a playback quality tier, then swaps the current track's stream to that tier
 * while keeping its position, and keeps the quality badge in step. Rows in the picker dialog call
 * switchQuality through RowClickListener. switchQuality records the choice, refreshes the badge,
 * and hands a QualityFetchTask to Jobs.io. That task fetches the URL and posts a QualityApplyTask
 * back with runOnUiThread. An intent token taken from the player before the fetch lets the apply
 * step drop its result if a newer play request began meanwhile. Every Activity, view and callback
 * comes from the Host given at construction.
 */
package com.zendetix.sunmusic.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zendetix.sunmusic.R;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.StreamCache;
import com.zendetix.sunmusic.data.QualityHelper;
import com.zendetix.sunmusic.data.SongApi;
import com.zendetix.sunmusic.data.Track;
import com.zendetix.sunmusic.data.UserStore;
import com.zendetix.sunmusic.play.PlayerController;

/**
 * 音质逻辑。
 *
 * 包含：
 *   - showQualityPicker()：弹对话框选音质，超出可用上限的档位挂锁
 *   - switchQuality()：切音质 → 重取播放链接，保留进度，跟随模式同步写偏好
 *   - updateQualityTag()：刷新音质徽标（"本地" / 当前音质档位）
 *
 * 通过 {@link Host} 接口拉取所需 UI/行为。
 *   - 切音质时保留原进度 resumeMs
 *   - 仅在 getCurrentTrack().mid 非空时切换；否则安静 no-op
 *   - 走 Jobs.io("play") 在 IO 线程取 URL，回 UI 后调用 player.playUrl
 */
public class QualityCoordinator {

    /** 持有方需要暴露的能力。 */
    public interface Host {
        /** 换源成功后探测新链接的大小。 */
        void probeSizeAsync(String url, String echo);
        /** 按需请求音频焦点（换源播放前调用）。 */
        void requestAudioFocusIfNeeded();
        /** 让持有方刷新播放按钮图标。 */
        void updatePlayIcon();
        /** 音质切换成功后让持有方刷新播放页。 */
        void refreshPlayerPage();
        /** 持有方的当前 Activity（switchQuality 在 Toast/对话框里要用）。 */
        Activity activity();
        /** 音质标签 view（可能为 null）。 */
        TextView qualityText();
    }

    /**
     * Set once in the constructor and read on every call, including from the inner tasks, so a
     * Host must outlive any fetch still in flight.
     */
    final Host host;

    public QualityCoordinator(Host host) { this.host = host; }

    /** 音质选择：按 UserStore.qualityCeiling 决定可选区间，超出部分挂锁 → 点了引导开通会员。 */
    public void showQualityPicker() {
        // 以 topActivity()（最上层）为对话框宿主，取不到时用持有方 Activity。
        final Activity act = host.activity();
        final Activity dlgHost = (SunTuneApp.topActivity() != null)
                ? SunTuneApp.topActivity() : act;
        final String[] qualities = QualityHelper.ORDER;
        // These arrays are parallel to QualityHelper.ORDER. The loop walks ROW.length and reads
        // qualities[i], so every array must match ORDER in length and order.
        final int[] ROW        = {R.id.qg_master, R.id.qg_atmos, R.id.qg_atmos51, R.id.qg_flac, R.id.qg_320, R.id.qg_128};
        final int[] NAME       = {R.id.qg_name_master, R.id.qg_name_atmos, R.id.qg_name_atmos51, R.id.qg_name_flac, R.id.qg_name_320, R.id.qg_name_128};
        final int[] CHECK      = {R.id.qg_check_master, R.id.qg_check_atmos, R.id.qg_check_atmos51, R.id.qg_check_flac, R.id.qg_check_320, R.id.qg_check_128};
        final int[] LOCK       = {R.id.qg_lock_master, R.id.qg_lock_atmos, R.id.qg_lock_atmos51, R.id.qg_lock_flac, R.id.qg_lock_320, R.id.qg_lock_128};
        final int[] VIP        = {R.id.qg_vip_master, R.id.qg_vip_atmos, R.id.qg_vip_atmos51, R.id.qg_vip_flac, R.id.qg_vip_320, R.id.qg_vip_128};
        String cur = SettingsActivity.effectiveQuality(act);
        // Fallback when the effective quality is not found in ORDER: index 4 is the row whose id
        // is qg_320 in ROW, so that row gets the highlight.
        int curIdx = 4;
        for (int i = 0; i < qualities.length; i++) if (qualities[i].equals(cur)) { curIdx = i; break; }
        String ceiling = UserStore.qualityCeiling(act);       // 可用的最高档
        // ORDER is walked from the first row (qg_master) down, so every index below capIdx is a
        // tier above the ceiling.
        int capIdx = QualityHelper.indexOf(ceiling);

        View v = LayoutInflater.from(dlgHost).inflate(R.layout.dialog_quality, null);
        final AlertDialog dlg = new AlertDialog.Builder(dlgHost).setView(v).create();
        dlg.show();
        // 窗口：清掉系统背景 + 宽度取屏宽 88%。
        android.view.Window win = dlg.getWindow();
        if (win != null) {
            win.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
            android.view.WindowManager.LayoutParams wlp = win.getAttributes();
            // Width is 88% of the screen, truncated to an int: a 1080 px wide display gives (int)
            // 950.4 = 950 px.
            wlp.width = (int) (dlgHost.getResources().getDisplayMetrics().widthPixels * 0.88f);
            win.setAttributes(wlp);
        }

        for (int i = 0; i < ROW.length; i++) {
            final int idx = i;
            View row = v.findViewById(ROW[i]);
            TextView check = v.findViewById(CHECK[i]);
            View lock = v.findViewById(LOCK[i]);
            View vip = v.findViewById(VIP[i]);
            // 名称由 QualityHelper.label 动态设置
            TextView nv = v.findViewById(NAME[i]);
            if (nv != null) nv.setText(QualityHelper.label(qualities[i]));
            // Example: capIdx 3 locks rows 0, 1 and 2 and leaves rows 3 to 5 open. If indexOf
            // gives a negative index, no row is locked.
            boolean locked = (capIdx >= 0 && i < capIdx);
            if (locked) {
                // A locked row never shows the current-tier check, even when curIdx points at it.
                row.setBackgroundResource(0);            // 不叠当前音质高亮
                check.setVisibility(View.GONE);
                lock.setVisibility(View.VISIBLE);
                vip.setVisibility(View.VISIBLE);
            } else {
                lock.setVisibility(View.GONE);
                vip.setVisibility(View.GONE);
                if (i == curIdx) {
                    row.setBackgroundResource(R.drawable.bg_item_active);
                    check.setVisibility(View.VISIBLE);
                } else {
                    row.setBackgroundResource(0);
                    check.setVisibility(View.GONE);
                }
            }
            // 所有档位都可点：选了会切；超限档点了不是没反应，而是引导开通会员。
            row.setOnClickListener(new RowClickListener(locked, dlg, dlgHost, qualities, idx));
        }
        // Cancel only dismisses the dialog. Nothing is saved and no switch happens.
        v.findViewById(R.id.qg_cancel).setOnClickListener(new CancelClickListener(dlg));
    }

    /** 切音质：保留进度，不切歌；跟随模式下同步写全局默认。 */
    public void switchQuality(final String newQ) {
        final Activity act = host.activity();
        final PlayerController player = PlayerController.get();
        String old = SettingsActivity.effectiveQuality(act);
        // Choosing the tier already in effect does nothing. A null old value still goes on to
        // switch.
        if (old != null && old.equals(newQ)) return;
        // The session override is written first, so effectiveQuality already reports newQ before
        // the optional global write and the badge refresh below.
        SettingsActivity.setSessionQuality(newQ);               // 本次会话覆盖
        if (SettingsActivity.isFollowMode(act)) {               // 跟随：写全局默认
            act.getSharedPreferences("suntune_prefs", android.content.Context.MODE_PRIVATE)
                    .edit().putString("play_quality", newQ).apply();
        }
        updateQualityTag();
        Track cur = PlayerController.get().getCurrentTrack();   // 捕获当前 Track，回 UI 时优先使用
        final String mid = cur == null ? "" : cur.mid;
        // With no current track, or one with an empty mid, the new tier stays saved but no stream
        // is fetched.
        if (TextUtils.isEmpty(mid)) return;
        // Position and intent token are both captured on the UI thread before the fetch, so the
        // apply step can seek back and can detect being overtaken.
        final int resumeMs = player.getPosition();
        final long myIntent = player.beginIntent();
        android.widget.Toast.makeText(act, "切换音质...", android.widget.Toast.LENGTH_SHORT).show();
        // cur is passed along so the apply step updates the track that was playing when the switch
        // began.
        Jobs.io("play", new QualityFetchTask(newQ, mid, act, player, myIntent, cur, resumeMs));
    }

    /** 刷新音质徽标：本地→"本地"；否则→当前播放音质档位，为空时回退持久档位。 */
    public void updateQualityTag() {
        TextView qt = host.qualityText();
        if (qt == null) return;
        Activity act = host.activity();
        PlayerController pc = PlayerController.get();
        // The string "local" is the one value treated as a local file. Any other non-empty value
        // is shown through QualityHelper.label.
        String cq = pc.getCurrentQuality();
        if ("local".equals(cq)) {
            qt.setText("本地");
            // VIP 金 / 非 VIP 灰
            qt.setTextColor(UserStore.isVip(act) ? 0xFFB8901F : 0xFF888888);
        } else {
            String q = cq;
            // Only a null or empty current quality falls back to the persisted global preference,
            // which defaults to "320". The session override is not consulted here.
            if (q == null || q.length() <= 0) {                  // 为空才回退持久档位
                SharedPreferences sp = act.getSharedPreferences("suntune_prefs", android.content.Context.MODE_PRIVATE);
                q = sp.getString("play_quality", "320");
            }
            qt.setText(QualityHelper.label(q));
            qt.setTextColor(UserStore.isVip(act) ? 0xFFB8901F : 0xFF888888);
        }
    }

    /** showQualityPicker 行点击：locked 引导开通会员，否则选档切音质。 */
    class RowClickListener implements View.OnClickListener {
        final boolean locked;
        final AlertDialog dlg;
        final Activity dlgHost;
        final String[] qualities;
        final int idx;
        RowClickListener(boolean locked, AlertDialog dlg, Activity dlgHost, String[] qualities, int idx) {
            this.locked = locked; this.dlg = dlg; this.dlgHost = dlgHost; this.qualities = qualities; this.idx = idx;
        }
        /**
         * Both branches dismiss the dialog before acting, so a switch or the member dialog never
         * opens over the picker.
         */
        @Override public void onClick(View x) {
            // 会员档：引导开通会员，不切档位。
            if (locked) {
                dlg.dismiss();
                android.widget.Toast.makeText(dlgHost, "该音质为会员专享", android.widget.Toast.LENGTH_SHORT).show();
                MemberDialog.show(dlgHost);
                return;
            }
            dlg.dismiss();
            // This runs the full switchQuality path, including the equality check, so picking the
            // current tier just closes the dialog.
            switchQuality(qualities[idx]);                // 切音质（保留进度 / 跟随模式同步写默认）
        }
    }

    /** showQualityPicker 取消按钮。 */
    class CancelClickListener implements View.OnClickListener {
        final AlertDialog dlg;
        CancelClickListener(AlertDialog dlg) { this.dlg = dlg; }
        @Override public void onClick(View x) { dlg.dismiss(); }
    }

    /** switchQuality IO 任务：取 URL → 回 UI 替换播放源 + 探测大小 + toast。 */
    class QualityFetchTask implements Runnable {
        final String newQ, mid;
        final Activity act;
        final PlayerController player;
        final long myIntent;
        final Track curLocal;
        final int resumeMs;
        QualityFetchTask(String newQ, String mid, Activity act, PlayerController player,
                         long myIntent, Track curLocal, int resumeMs) {
            this.newQ = newQ; this.mid = mid; this.act = act; this.player = player;
            this.myIntent = myIntent; this.curLocal = curLocal; this.resumeMs = resumeMs;
        }
        @Override public void run() {
            // echo starts as the requested tier, so if the fetch throws, the apply step still has
            // a tier name while url stays null.
            String url = null; String echo = newQ;
            try {
                // r[0] is the stream URL and r[1] is the tier that was actually returned, which is
                // used from here on instead of newQ for labels and the size probe.
                String[] r = SongApi.fetchUrlOnce(mid, newQ);           // 切音质只取一次
                url = r[0]; echo = r[1];
                if (url != null && url.length() > 0) {
                    // The cache key joins mid and the requested tier with "@", so mid abc with
                    // newQ x is stored under abc@x, even when echo names a different tier.
                    StreamCache.putUrl(mid + "@" + newQ, url);          // 同步写 StreamCache
                }
            } catch (Exception e) { Logx.logNet("QualityCoordinator", "fetch url " + newQ, e); }
            // The apply step is posted even after a failure, so the user always gets either the
            // unavailable toast or the switched toast.
            act.runOnUiThread(new QualityApplyTask(player, myIntent, url, act, curLocal, echo, resumeMs));
        }

        /** 取 URL 完成后回 UI：实际换源 + 探测大小 + toast。 */
        class QualityApplyTask implements Runnable {
            final PlayerController player;
            final long myIntent;
            final String url;
            final Activity act;
            final Track curLocal;
            final String echo;
            final int resumeMs;
            QualityApplyTask(PlayerController player, long myIntent, String url, Activity act,
                             Track curLocal, String echo, int resumeMs) {
                this.player = player; this.myIntent = myIntent; this.url = url;
                this.act = act; this.curLocal = curLocal; this.echo = echo; this.resumeMs = resumeMs;
            }
            @Override public void run() {
                // A newer beginIntent has replaced this one, for example the user skipped to
                // another track, so this result is dropped without any toast.
                if (player.currentIntent() != myIntent) return;         // 已不是这次意图
                // Duration 0 equals Toast.LENGTH_SHORT. An empty URL leaves the old stream
                // playing, although the session tier was already changed.
                if (url == null || url.length() == 0) { Toast.makeText(act, "该音质暂不可用", 0).show(); return; }
                host.requestAudioFocusIfNeeded();                       // 聚焦继播
                // The track captured at switch time is preferred. The player's current track is
                // used only when that was null.
                player.updatePlayUrl(curLocal != null ? curLocal : player.getCurrentTrack(), url, echo);
                // The new source starts at resumeMs, so playback continues from where the old
                // stream was.
                player.playUrl(url, resumeMs);                          // 换源同时 seek 回原进度
                // The probe gets echo, the served tier, so the reported size matches the stream
                // that is playing.
                host.probeSizeAsync(url, echo); host.updatePlayIcon(); host.refreshPlayerPage();
                Toast.makeText(act, "已切换到 " + QualityHelper.label(echo), 0).show();
            }
        }
    }
}
